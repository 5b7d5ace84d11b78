/*
 * Adds ad-plugin handling on top of BaseChannelSDK: after the SDK is created it can run a
 * permission step and then initialise the ISDKAdPlugin found in the plugin map, and it forwards ad
 * display and Activity lifecycle events to that plugin. The isDenied flag is the shared state: it
 * starts true, and it becomes false once initAd has run. isInitedAd reads this flag before it asks
 * the plugin. init later runs onAdPluginGranted again when ads are not yet initialised, then hands
 * over to onInitSDKGranted for subclass work.
 */
package com.selnovex.sdk.channel.formwork;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.ad.AdEventHandler;
import com.selnovex.sdk.channel.ad.listener.AdListener;
import com.selnovex.sdk.channel.utils.PermissionHelper;
import com.selnovex.sdk.channel.utils.Util;

public abstract class BaseAdChannelSDK extends BaseChannelSDK {
    /**
     * True until initAd runs; while true, isInitedAd reports false without asking the plugin.
     */
    private boolean isDenied = true;
    private boolean isAdPermissionRequesting = false;

    @Override
    public void onPostSDKCreate(final Context context) {
        super.onPostSDKCreate(context);
        // With the default settings this branch runs, and isNeedReqPermission returns false, so
        // requestAdPermission calls the grant callback synchronously with code 0; with the default
        // onAdPluginGranted, initAd therefore runs before onPostSDKCreate returns.
        if (isAutoAdRequestPermission()) {
            requestAdPermission(context, 0, new PermissionHelper.PermissionGrantCallback() {
                @Override
                public void onPermissionGranted(int requestCode, String... permissions) {
                    isAdPermissionRequesting = false;
                    onAdPluginGranted(context);
                }
            }, new PermissionHelper.PermissionDenyCallback() {
                @Override
                public void onPermissionDenied(int requestCode, String... permissions) {
                    // The flag set here is cleared again right away, because onAdPluginGranted
                    // goes on to initAd.
                    isDenied = true;
                    isAdPermissionRequesting = false;
                    onAdPluginGranted(context);
                }
            });
        } else {
            // Automatic request is off, so ads stay uninitialised here; init starts them later
            // through initChannelSDK, because isInitedAd returns false.
            isDenied = true;
            isAdPermissionRequesting = true;
        }
    }

    /**
     * 是否在创建SDK对象之后就请求广告权限
     */
    protected boolean isAutoAdRequestPermission() {
        // Returning false defers ad initialisation until init is called with the main activity.
        return true;
    }

    /**
     * 广告权限取得之后调用初始化
     */
    protected void onAdPluginGranted(Context context) {
        // The default passes empty strings for appId and appKey; override this to pass real values
        // to initAd.
        initAd(context, "", "");
    }

    /**
     * 初始化广告，依赖{@link ISDKAdPlugin}
     *
     * @param appId  广告平台appId
     * @param appKey 广告平台key
     */
    protected final void initAd(Context context, String appId, String appKey) {
        // With no ad plugin registered, nothing is initialised, but isDenied is still cleared, so
        // isInitedAd then reaches its null check and returns false.
        ISDKAdPlugin adPlugin = getPlugin(ISDKAdPlugin.TYPE_ID);
        if (adPlugin != null) {
            adPlugin.setDebug(isDebug);
            adPlugin.init(sdkConfiguration, appId, appKey);
        }
        isDenied = false;
    }

    /**
     * Returns true only when initAd has run and the registered ad plugin reports itself
     * initialised.
     */
    protected final boolean isInitedAd() {
        if (isDenied) return false;

        ISDKAdPlugin adPlugin = getPlugin(ISDKAdPlugin.TYPE_ID);
        if (adPlugin != null) {
            return adPlugin.isInited();
        }
        return false;
    }

    /**
     * 只是默认提供权限请求，并预置了广告需要的权限，也可以完全无视这个方法自行写业务代码，或仅在子类调用。
     */
    protected int requestAdPermission(Context context, int reqCode, PermissionHelper.PermissionGrantCallback grantCallback, PermissionHelper.PermissionDenyCallback denyCallback) {
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        isAdPermissionRequesting = true;
        if (isNeedReqPermission(context)) {
            return super.requestPermission(context, reqCode, grantCallback, denyCallback, permissions);
        }
        // On this path the grant callback gets request code 0 while the method returns the
        // caller's reqCode.
        grantCallback.onPermissionGranted(0, permissions);
        return reqCode;
    }

    /**
     * Does nothing when no ad plugin is registered.
     */
    protected void setAdUserId(String userId) {
        ISDKAdPlugin adPlugin = getPlugin(ISDKAdPlugin.TYPE_ID);
        if (adPlugin != null) {
            adPlugin.setUserId(userId);
        }
    }

    /**
     * Final, so subclass setup goes in onInitSDKGranted, which runs after any pending ad
     * initialisation.
     */
    @Override
    public final void init(final Activity activity) {
        if (isDenied) {
            PermissionHelper.getInstance().getLastRequestCode();
            initChannelSDK(activity);
        } else {
            initChannelSDK(activity);
        }
    }

    /**
     * Empty hook run at the end of init, after the ad plugin has had its chance to initialise; it
     * receives the activity passed to init.
     */
    protected void onInitSDKGranted(Activity mainActivity) {

    }

    private void initChannelSDK(Activity activity) {
        isAdPermissionRequesting = false;
        // Covers the case where onPostSDKCreate did not initialise ads, for example when automatic
        // requests are off: ads start here with the activity as context, before the subclass hook.
        if (!isInitedAd()) {
            onAdPluginGranted(activity);
        }
        this.onInitSDKGranted(activity);
    }

    // Both permissions are checked, but the request is currently always skipped
    private boolean isNeedReqPermission(Context context) {
        Util.isPermissionDefine(context, Manifest.permission.READ_PHONE_STATE);
        Util.isPermissionDefine(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return false;
    }

    /**
     * Empty, so touch events are not forwarded to the ad plugin.
     */
    @Override
    public void dispatchTouchEvent(MotionEvent e) {
    }

    /**
     * Called from showAd after its appId and appKey check. It uses the ad plugin when one is
     * registered; otherwise the base version reports "not support ad" to the listener and returns
     * null.
     */
    @Override
    protected AdEventHandler loadAd(Activity activity, int adType, AdDisplayOptions displayOptions, AdListener listener) {
        ISDKAdPlugin plugin = getPlugin(ISDKAdPlugin.TYPE_ID);
        if (plugin != null) {
            return plugin.showAd(activity, adType, displayOptions, listener);
        }
        return super.loadAd(activity, adType, displayOptions, listener);
    }

    /**
     * Each lifecycle forwarder below skips the plugin until it reports isInited, so events that
     * come before initialisation are dropped. Unlike isInitedAd, these forwarders do not check
     * isDenied.
     */
    @Override
    public void onCreate(Activity act) {
        ISDKAdPlugin adPlugin = getPlugin(ISDKAdPlugin.TYPE_ID);
        if (adPlugin != null && adPlugin.isInited()) {
            adPlugin.onActivityCreate(act);
        }
    }

    @Override
    public void onStart(Activity act) {
        ISDKAdPlugin adPlugin = getPlugin(ISDKAdPlugin.TYPE_ID);
        if (adPlugin != null && adPlugin.isInited()) {
            adPlugin.onActivityStart(act);
        }
    }

    @Override
    public void onPause(Activity act) {
        ISDKAdPlugin adPlugin = getPlugin(ISDKAdPlugin.TYPE_ID);
        if (adPlugin != null && adPlugin.isInited()) {
            adPlugin.onActivityPause(act);
        }
    }

    @Override
    public void onResume(Activity act) {
        ISDKAdPlugin adPlugin = getPlugin(ISDKAdPlugin.TYPE_ID);
        if (adPlugin != null && adPlugin.isInited()) {
            adPlugin.onActivityResume(act);
        }
    }

    @Override
    public void onNewIntent(Activity act, Intent intent) {
        ISDKAdPlugin adPlugin = getPlugin(ISDKAdPlugin.TYPE_ID);
        if (adPlugin != null && adPlugin.isInited()) {
            adPlugin.onActivityNewIntent(act, intent);
        }
    }

    @Override
    public void onStop(Activity act) {
        ISDKAdPlugin adPlugin = getPlugin(ISDKAdPlugin.TYPE_ID);
        if (adPlugin != null && adPlugin.isInited()) {
            adPlugin.onActivityStop(act);
        }
    }

    @Override
    public void onDestroy(Activity act) {
        ISDKAdPlugin adPlugin = getPlugin(ISDKAdPlugin.TYPE_ID);
        if (adPlugin != null && adPlugin.isInited()) {
            adPlugin.onActivityDestroy(act);
        }
    }
}
