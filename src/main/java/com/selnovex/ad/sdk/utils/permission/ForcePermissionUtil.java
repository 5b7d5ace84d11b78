/*
 * Asks the user for a set of Android runtime permissions and, if any are refused, walks them
 * through two dialogs: one that opens the app's settings page and one they tap after coming back.
 * A static flag blocks overlapping requests and is cleared by each button or callback that
 * finishes the flow. In forced mode the negative buttons get an empty label, and the completion
 * check restarts the whole request until every permission is held. Otherwise the flow ends with
 * the callback's onPass, whatever the user chose.
 */
package com.selnovex.ad.sdk.utils.permission;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.selnovex.ad.sdk.dialog.CustomAlertDialog;
import com.selnovex.ad.sdk.utils.PermissionUtils;
import com.selnovex.sdk.channel.utils.MethodPasser;

import java.util.ArrayList;
import java.util.List;

public final class ForcePermissionUtil {

    /**
     * Shared by all calls. It is true from the start of doRequest until the flow finishes, so a
     * request arriving in between is dropped without ever calling its action.
     */
    private static boolean isRequesting = false;

    private ForcePermissionUtil() {

    }

    public static void requestAndroidPermission(final Activity activity, final String[] permissions,
                                                final String explain, final String sceneName, final boolean isForce,
                                                final MethodPasser action) {
        // Runs on the UI thread because doRequest builds and shows dialogs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doRequest(activity, permissions, explain, sceneName, isForce, action);
            }
        });

    }

    private static void doRequest(final Activity activity, final String[] permissions,
                                  final String info, final String sceneName, final boolean isForce, final MethodPasser action) {
        // A concurrent request returns here and its action is never notified.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        // Only the non-forced flow gets a cancel label for the two negative buttons.
        String cancelTips = "";
        if (!isForce) {
            cancelTips = "取消";
        }
        // Built before settingDialog, whose settings button shows it. Auto-dismiss is off, so
        // every listener dismisses its dialog itself.
        final CustomAlertDialog completeDialog = new CustomAlertDialog.Builder()
                .setCancelable(false)
                .setIsAutoDismiss(false)
                .setTitle("权限申请完成")
                .setInfo("请在设置中赋予对应权限，再点击下面的按钮")
                .setPositiveButton("我已赋予权限", new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick(View v, Dialog dialog) {
                        dialog.dismiss();
                        //检查权限是否都已授予；强制权限时未全部授予则重新申请
                        boolean isPassAll = true;
                        // Rechecks each permission live instead of using the granted and denied
                        // lists, since the user may have changed them in the settings page.
                        for (String permission : permissions) {
                            if (!PermissionUtils.hasAndroidPermission(activity, permission)) {
                                isPassAll = false;
                                break;
                            }
                        }
                        // Cleared before the forced retry below; otherwise the new doRequest would
                        // return at once.
                        isRequesting = false;

                        if (isForce) {
                            if (isPassAll) {
                                if (action != null) {
                                    action.onPass();
                                }
                            } else {
                                // Restarts the full flow with the same arguments, repeating until
                                // every permission is held.
                                requestAndroidPermission(activity, permissions, info, sceneName, isForce, action);
                            }
                        } else {
                            //不管什么路径，最后都会回到这里去
                            if (action != null) {
                                action.onPass();
                            }
                        }
                    }
                })
                .setNegativeButton(cancelTips, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick(View v, Dialog dialog) {
                        isRequesting = false;
                        if (action != null) {
                            action.onPass();
                        }
                        dialog.dismiss();
                    }
                }).create(activity);
        final CustomAlertDialog settingDialog = new CustomAlertDialog.Builder()
                .setCancelable(false)
                .setIsAutoDismiss(false)
                .setTitle("申请权限")
                .setInfo(info)
                .setPositiveButton("去设置", new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick(View v, Dialog dialog) {
                        PermissionUtils.jumpAppSetting(activity);
                        dialog.dismiss();
                        completeDialog.show();
                    }
                })
                .setNegativeButton(cancelTips, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick(View v, Dialog dialog) {
                        isRequesting = false;
                        if (action != null) {
                            action.onPass();
                        }
                        dialog.dismiss();
                    }
                }).create(activity);

        // sceneName is forwarded only in non-forced mode.
        PermissionUtils.requestAndroidPermission(activity, permissions, isForce ? "" : sceneName, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted(String permission) {
                granted.add(permission);
                // Counts results, assuming one callback per permission. For example, with 3
                // permissions, three grants call onPass. Two grants and one denial also reach 3,
                // but that path shows the settings dialog instead.
                if (granted.size() >= permissions.length) {
                    isRequesting = false;
                    //不管什么路径，最后都会回到这里去
                    if (action != null) {
                        action.onPass();
                    }
                } else {
                    //接下来有一个批量处理的过程
                    if (granted.size() + denied.size() >= permissions.length) {
                        settingDialog.show();
                    }
                }
            }

            @Override
            public void onDenied(String permission) {
                denied.add(permission);
                //接下来有一个批量处理的过程
                if (granted.size() + denied.size() >= permissions.length) {
                    settingDialog.show();
                }
            }
        });
    }
}
