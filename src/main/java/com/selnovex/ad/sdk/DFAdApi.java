package com.selnovex.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bun.miitmdid.core.JLibrary;
import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.dialog.OnDialogListener;
import com.selnovex.ad.sdk.model.IAd;
import com.selnovex.ad.sdk.utils.Log;
import com.selnovex.ad.sdk.utils.Util;

/**
 * Provide the Global access to Use ad sdk friendly.
 */
public class DFAdApi {
    /**
     * Event ids used by the dispatchEvent methods. The component dispatcher maps ids 10, 11, 12,
     * 13, 15, 16 and 17 to dedicated behaviour methods; 14 and any other id fall through to the
     * generic dispatch.
     */
    public static final int EVENT_ENTER_GAME = 10;           // 进入游戏
    public static final int EVENT_REGISTER = 11;             // 注册
    public static final int EVENT_PAY = 12;                  // 付费
    public static final int EVENT_CREATE_ROLE = 13;          // 创建角色
    public static final int EVENT_START_GAME = 14;           // 开始
    public static final int EVENT_LEVEL_UP = 15;             // 升级
    public static final int EVENT_LOGIN = 16;                // 登录
    public static final int EVENT_LOGOUT = 17;               // 登出

    private static DFAdApi singleton;
    private IAdSDK adSDK;
    private Activity mainActivity;

    private DFAdApi() {
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls still produce one instance.
     */
    public static DFAdApi getInstance() {
        synchronized (DFAdApi.class) {
            if (singleton == null) {
                singleton = new DFAdApi();
            }
        }

        return singleton;
    }

    /**
     * init ad sdk.
     *
     * @param initOptions init object.
     */
    public synchronized void init(final AdInitOptions initOptions) {
        // Only the first successful init creates the SDK. Later calls are ignored, even when they
        // pass different or null options.
        if (adSDK == null) {
            if (initOptions == null) {
                // A null argument is rejected only while uninitialised, and the check runs before
                // any state changes.
                throw new IllegalArgumentException(String.format("%s can not be initialized with null", AdInitOptions.class.getSimpleName()));
            }

            adSDK = initOptions.create();
        }
    }

    /**
     * indicate whether it has been initialized.
     *
     * @return boolean whether it has been initialized.
     */
    public boolean isInited() {
        return adSDK != null;
    }

    /**
     * Return a ad object friendly.
     *
     * @param context  activity context
     * @param options data object
     * @param <T>      IAd implements subClass.
     * @return IAd
     */
    public <T extends IAd> T createAd(final Context context, final AdDataOptions options) {
        // Returns null rather than throwing when init has not run or options are null, so callers
        // must null-check the result.
        if (!isInited() || options == null) {
            return null;
        }

        // The cast to T is unchecked. A mismatched T fails with ClassCastException at the caller's
        // assignment, not here.
        return adSDK.createAd(context, options);
    }

    public void dispatchEvent(int eventId) {
        dispatchEvent(eventId, null);
    }

    /**
     * Options may be null; the component dispatcher substitutes "" or 0 for each missing field.
     */
    public void dispatchEvent(int eventId, AdEventOptions options) {
        // Calls made before init are dropped silently, not queued.
        if (!isInited()) {
            return;
        }
        adSDK.dispatchGameEvent(eventId, options);
    }

    /**
     * real name auth friendly.
     *
     * @param activity               - activity.
     * @param userIdentify           - user identify.
     * @param callback               - callback when real name auth finish.
     */
    public void realNameAuth(final Activity activity, final String userIdentify, final RealNameAuthCallback callback) {
        // Defaults enableExit to true.
        realNameAuth(activity, userIdentify, true, callback);
    }

    /**
     * real name auth friendly.
     *
     * @param activity               - activity.
     * @param userIdentify           - user identify.
     * @param enableExit             - if user failed authentication, enable exit or not.
     * @param callback               - callback when real name auth finish.
     */
    public void realNameAuth(final Activity activity, final String userIdentify, final boolean enableExit, final RealNameAuthCallback callback) {
        if (!isInited()) {
            return;
        }

        adSDK.realNameAuth(activity, userIdentify, enableExit, callback);
    }

    /**
     * show custom tip dialog.
     *
     * @param context
     * @param title
     * @param body
     * @param cancelable
     * @param canceledOnTouchOutside
     * @param dismissMills
     * @param listener
     */
    public void showTip(final Context context, final String title, final String body, boolean cancelable, boolean canceledOnTouchOutside, long dismissMills, final OnDialogListener listener) {
        if (!isInited()) {
            return;
        }

        adSDK.showTipDialog(context, title, body, cancelable, canceledOnTouchOutside, dismissMills, listener);
    }

    /**
     * dispatch on AppAttachBaseContext event.
     * call it at Application attachBaseContext(Context base)
     *
     * @param context
     */
    public void onAppAttachBaseContext(final Context context) {
        // Every failure is swallowed and printed, so a bad config never crashes the Application's
        // attachBaseContext.
        try {
            Bundle metaData = Util.getAppMetaData(context);
            boolean canInitJLibrary = true;
            // A missing key keeps the default of true, so the library is initialised unless it is
            // explicitly turned off.
            if (metaData.containsKey("DFADSDK_AD_INIT_JNILIBRARY")) {
                canInitJLibrary = metaData.getBoolean("DFADSDK_AD_INIT_JNILIBRARY");
            }

            if (canInitJLibrary) {
                try {
                    // Setting the "DFADSDK_AD_INIT_JNILIBRARY" meta-data to false skips this step.
                    // NoClassDefFoundError is caught so that the app still starts when the library
                    // is absent at runtime.
                    JLibrary.InitEntry(context);
                } catch (NoClassDefFoundError | Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                Log.d("onAttachBaseContext skip init JLibrary");
            }

            // Components are loaded from the asset file here, and only here, so this method must
            // run before any other lifecycle dispatch can reach a component. If the load fails,
            // every later dispatch becomes a no-op.
            ExtendedComponentFactory.getInstance().load(context).onAppAttachBaseContext(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null is accepted and stored, clearing the reference; it is only logged.
     */
    public void setMainActivity(Activity activity) {
        if (activity == null) {
            android.util.Log.i("DFAdSDK", "setMainActivity null DFAdApi");
        }
        mainActivity = activity;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * dispatch on AppCreate event.
     * call it at Application onCreate()
     *
     * @param context
     */
    public void onAppCreate(final Context context) {
        // Runs without the init check, so it works before init is called.
        Util.disableAPIDialog();
        Util.setWebViewDataDirectorySuffix(context);

        // Forwards only to components already loaded in onAppAttachBaseContext; if none were
        // loaded, this forwarding does nothing.
        ExtendedComponentFactory.getInstance().onAppCreate(context);
    }

    /**
     * dispatch on AppConfigurationChanged event.
     * call it at Application onConfigurationChanged(Configuration newConfig)
     *
     * @param context
     */
    public void onAppConfigurationChanged(final Context context, Configuration newConfig) {
        ExtendedComponentFactory.getInstance().onAppConfigurationChanged(context, newConfig);
    }

    /**
     * dispatch on ActivityCreate event.
     * call it at Activity onCreate(@Nullable Bundle savedInstanceState)
     *
     * @param context
     */
    public void onActivityCreate(final Activity context) {
        // All Activity lifecycle calls are dropped until init has created the SDK.
        if (!isInited()) {
            return;
        }

        adSDK.onActivityCreate(context);
    }

    /**
     * dispatch on ActivityStart event.
     * call it at Activity onStart()
     *
     * @param context
     */
    public void onActivityStart(final Activity context) {
        if (!isInited()) {
            return;
        }

        adSDK.onActivityStart(context);
    }

    /**
     * dispatch on ActivityNewIntent event.
     * call it at Activity onNewIntent(Intent intent)
     *
     * @param context
     */
    public void onActivityNewIntent(final Activity context, final Intent intent) {
        if (!isInited()) {
            return;
        }

        adSDK.onActivityNewIntent(context, intent);
    }

    /**
     * dispatch on ActivityResume event.
     * call it at Activity onResume()
     *
     * @param context
     */
    public void onActivityResume(final Activity context) {
        if (!isInited()) {
            return;
        }

        adSDK.onActivityResume(context);
    }

    /**
     * dispatch on ActivityPause event.
     * call it at Activity onPause()
     *
     * @param context
     */
    public void onActivityPause(final Activity context) {
        if (!isInited()) {
            return;
        }

        adSDK.onActivityPause(context);
    }

    /**
     * dispatch on ActivityStop event.
     * call it at Activity onStop()
     *
     * @param context
     */
    public void onActivityStop(final Activity context) {
        if (!isInited()) {
            return;
        }

        adSDK.onActivityStop(context);
    }

    /**
     * dispatch on ActivityDestroy event.
     * call it at Activity onDestroy()
     */
    public void onActivityDestroy(final Activity context) {
        if (!isInited()) {
            return;
        }

        adSDK.onActivityDestroy(context);
    }
}
