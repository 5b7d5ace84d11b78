/*
 * Robolectric tests that drive the ad SDK the way a caller does: through DFAdApi, its splash,
 * native and permission activities, its dialogs and its permission helpers. Each test starts from
 * the singletons and server state reset in AdTestBase, and most call initAd first. Network work
 * happens off the test thread, so tests poll AdEndpoints.requests() with Await.until before
 * asserting. Callback order is checked through the inherited events list, which Recorder fills,
 * and through Recording.latest. The two nested activities subclass the SDK's ad activities so that
 * tests can reach their containers and see hand-offs instead of navigating.
 */
package com.selnovex.ad.sdk;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnovex.ad.sdk.activity.DFNativeAdActivity;
import com.selnovex.ad.sdk.activity.DFPermissionActivity;
import com.selnovex.ad.sdk.activity.DFSplashAdActivity;
import com.selnovex.ad.sdk.dialog.OnDialogListener;
import com.selnovex.ad.sdk.dialog.RealNameAuthDialog;
import com.selnovex.ad.sdk.dialog.TipDialog;
import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.model.BannerAd;
import com.selnovex.ad.sdk.model.FullVideoAd;
import com.selnovex.ad.sdk.model.IAd;
import com.selnovex.ad.sdk.model.InterstitialAd;
import com.selnovex.ad.sdk.model.NativeAd;
import com.selnovex.ad.sdk.model.RewardedVideoAd;
import com.selnovex.ad.sdk.model.SplashAd;
import com.selnovex.ad.sdk.utils.PermissionHelper;
import com.selnovex.ad.sdk.utils.PermissionUtils;
import com.selnovex.ad.sdk.utils.permission.ForcePermissionUtil;
import com.selnovex.sdk.channel.demo.R;
import com.selnovex.sdk.channel.http.utils.MD5;
import com.selnovex.testing.Await;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** The ad SDK features, each through DFAdApi or an activity as a caller uses them. */
public class AdFeaturesTest extends AdTestBase {

    /**
     * Init runs before any permission is granted, so the SDK only starts DFPermissionActivity, and
     * activation waits for a resume after the grant.
     */
    @Test
    public void initAsksForPermissionsThenActivatesOnResume() {
        DFAdApi.getInstance().init(new AdInitOptions.Builder(app).setAdAppId("ad_app").setAdAppKey("ad_key").build());
        assertEquals(DFPermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DFAdApi.getInstance().onActivityResume(activity);
        // Activation is the user request of type 1; it arrives asynchronously, hence the wait.
        Await.until(() -> requests("user", "1").size() == 1);
        Map<String, String> p = requests("user", "1").get(0);
        assertEquals("1001", p.get("gameid"));
        assertEquals("ad_app", p.get("appid"));
        // The sign is MD5 of game id, device, time and game key in that order, e.g. "1001" +
        // device + time + "demo_game_key", with device and time read back from the request itself.
        assertEquals(MD5.getMD5("1001" + p.get("device") + p.get("time") + "demo_game_key"), p.get("sign"));
        // Type 1 builds an InterstitialAd (see the mapping checked in the next test); once
        // activated, load reports only "loaded".
        IAd ad = DFAdApi.getInstance().createAd(activity, new AdDataOptions.Builder(1).build());
        ad.setAdListener(new Recorder());
        ad.load();
        assertEquals(List.of("loaded"), events);
    }

    @Test
    public void adsOfEveryTypeLoadShowAndReport() {
        Activity activity = initAd();
        // Index in this array is the AdDataOptions type: 0 rewarded video, 1 interstitial, 2
        // banner, 3 splash, 4 native, 5 full video.
        Class<?>[] models = {RewardedVideoAd.class, InterstitialAd.class, BannerAd.class, SplashAd.class, NativeAd.class, FullVideoAd.class};
        for (int type = 0; type < models.length; type++) {
            assertEquals(models[type], DFAdApi.getInstance().createAd(activity, new AdDataOptions.Builder(type).build()).getClass());
        }
        IAd ad = DFAdApi.getInstance().createAd(activity, new AdDataOptions.Builder(0).build());
        ad.setAdListener(new Recorder());
        ad.load();
        ad.show(activity);
        // The shown ad is found through its close view's tag; the first child of the close view's
        // parent serves as the ad body and is clicked before the close view.
        View close = activity.getWindow().getDecorView().findViewWithTag(ToponAdProduct.CLOSE_TAG);
        ((ViewGroup) close.getParent()).getChildAt(0).performClick();
        close.performClick();
        // A click on a rewarded ad yields "clicked" and then "reward", and "reward" comes before
        // "close".
        assertEquals(List.of("loaded", "show", "clicked", "reward", "close"), events);
        // Closing removes the ad view from the window, so the tag is no longer found.
        assertEquals(null, activity.getWindow().getDecorView().findViewWithTag(ToponAdProduct.CLOSE_TAG));
        // Showing and closing produce one scenario request of type 1 and one of type 2; the
        // rewarded ad (type 0) is reported with adformat "1", so the option type and adformat
        // differ.
        Await.until(() -> requests("scenario", "1").size() == 1 && requests("scenario", "2").size() == 1);
        assertEquals("1", requests("scenario", "1").get(0).get("adformat"));
    }

    @Test
    public void enterGameIsReportedAndEveryEventReachesComponents() {
        // Attach is called before init, yet it still reaches the component named in the test
        // assets.
        DFAdApi.getInstance().onAppAttachBaseContext(app);
        initAd();
        DFAdApi.getInstance().dispatchEvent(DFAdApi.EVENT_ENTER_GAME, new AdEventOptions.Builder().setRoleId("r1").build());
        DFAdApi.getInstance().dispatchEvent(DFAdApi.EVENT_START_GAME);
        // Entering the game is reported as a user request of type 2; waiting for it ensures the
        // dispatches have been handled.
        Await.until(() -> requests("user", "2").size() == 1);
        // The enter-game event reaches components through enterGame with the role id and adds no
        // "event" entry, while the start-game event arrives through dispatchEvent as id 14.
        assertEquals(List.of("attach", "init", "enterGame r1", "event 14"), Recording.latest.events);
    }

    @Test
    public void realNameAuthShowsTipThenDialogAndIsAccepted() {
        Activity activity = initAd();
        int[] result = {-1};
        // This three-argument overload shows a TipDialog first; the auth dialog opens only after
        // its positive button.
        DFAdApi.getInstance().realNameAuth(activity, "u1", r -> result[0] = r);
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.df_ad_addiction_tip_content_text), text(tip, R.id.df_ad_tv_tip_content));
        tip.findViewById(R.id.df_ad_btn_positive).performClick();
        RealNameAuthDialog auth = (RealNameAuthDialog) ShadowDialog.getLatestDialog();
        submit(auth, "张三", VALID_ID);
        // The result is set asynchronously after the server check, so the test waits for it to
        // leave -1 before expecting 1, the accepted code.
        Await.until(() -> result[0] != -1);
        assertEquals(1, result[0]);
        assertFalse(auth.isShowing());
        // The server gets user_id built as game id, underscore, caller's user id: "1001" and "u1"
        // give "1001_u1".
        assertEquals("1001_u1", requests("nppaAdvertisingAuthCheck", null).get(0).get("user_id"));
    }

    @Test
    public void tipDialogShowsTitleBodyButtonsAndDismissesItself() {
        Activity activity = initAd();
        AtomicBoolean closed = new AtomicBoolean();
        AtomicBoolean onMainThread = new AtomicBoolean();
        // The boolean pair true, false shows the positive button and hides the negative one, as
        // the asserts below check.
        DFAdApi.getInstance().showTip(activity, "标题", "正文", true, false, 200, new OnDialogListener() {
            public void onConfirmClick(Dialog dialog) { }
            public void onCancelClick(Dialog dialog) { }
            public void onClose() { onMainThread.set(Looper.myLooper() == Looper.getMainLooper()); closed.set(true); }
        });
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("标题", text(tip, R.id.df_ad_tv_dialog_title));
        assertEquals("正文", text(tip, R.id.df_ad_tv_tip_content));
        assertEquals(View.VISIBLE, tip.findViewById(R.id.df_ad_btn_positive).getVisibility());
        assertEquals(View.GONE, tip.findViewById(R.id.df_ad_btn_negative).getVisibility());
        // No button is clicked: the dialog dismisses itself and calls onClose, which records
        // whether it ran on the main looper.
        Await.until(() -> closed.get() && !tip.isShowing());
        assertTrue(onMainThread.get());
    }

    @Test
    public void adActivitiesShowTheirAdInTheirContainer() {
        initAd();
        // After initAd, the splash activity puts exactly one view into adContainer during setup.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, splash.container().getChildCount());
        // Clicking the close tag goes through onAdDismiss and empties the container.
        splash.container().findViewWithTag(ToponAdProduct.CLOSE_TAG).performClick();
        assertTrue(splash.dismissed);
        assertEquals(0, splash.container().getChildCount());
        assertEquals(1, Robolectric.buildActivity(NativeActivity.class).setup().get().box.getChildCount());
    }

    @Test
    public void failedAdBuildGoesToMainOrFinishes() {
        // Without initAd the SDK is not inited, so building an ad fails: splash falls back to
        // gotoMainActivity and native finishes itself.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().wentToMain);
        assertTrue(Robolectric.buildActivity(NativeActivity.class).setup().get().isFinishing());
    }

    @Test
    public void permissionActivityAsksUntilGranted() {
        Intent intent = new Intent(app, DFPermissionActivity.class)
                .putExtra(DFPermissionActivity.KEY_PERMISSION_LIST, new String[]{Manifest.permission.READ_PHONE_STATE});
        DFPermissionActivity activity = Robolectric.buildActivity(DFPermissionActivity.class, intent).setup().get();
        // Rationale is turned on after the first request but before its result; a denial then
        // leads to another request rather than finishing.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, new int[]{PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
        // A new request object proves the activity asked again; it stays open until the grant.
        assertNotSame(first, second);
        assertFalse(activity.isFinishing());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(second.requestCode, second.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusalForGoodClosesTheRequestAndInitWaitsForTheGrant() {
        // Init with neither permission granted starts DFPermissionActivity; that intent is
        // replayed to build the activity.
        DFAdApi.getInstance().init(new AdInitOptions.Builder(app).setAdAppId("ad_app").setAdAppKey("ad_key").build());
        DFPermissionActivity activity = Robolectric.buildActivity(DFPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Both requested permissions are denied with no rationale set, which counts as a refusal
        // for good: no new request, and the activity finishes.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.isFinishing());
        // Cleared so any activity started by the following resume would show up.
        shadowOf(app).clearNextStartedActivities();
        DFAdApi.getInstance().onActivityResume(Robolectric.buildActivity(Activity.class).setup().get());
        // Resume after the refusal does not start the permission activity again; activation still
        // waits for the grant.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void recheckAfterSettingsReportsOnlyWhatIsStillDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        PermissionHelper.getInstance(activity).requestPermission(activity, "scene", new PermissionHelper.PermissionGrantedCallback() {
            public void onPermissionGranted(String key, String... names) { heard.add("granted " + String.join(",", names)); }
            public void onPermissionDenied(String key, String... names) { heard.add("denied " + String.join(",", names)); }
        }, Manifest.permission.CAMERA);
        // A settings round-trip while CAMERA is still denied reports nothing on resume; after the
        // grant, the next round-trip reports the grant once.
        PermissionUtils.jumpAppSetting(activity);
        PermissionHelper.getInstance(activity).onResume(activity);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionUtils.jumpAppSetting(activity);
        PermissionHelper.getInstance(activity).onResume(activity);
        // The list holds only the grant, so the first resume added no denied entry.
        assertEquals(List.of("granted " + Manifest.permission.CAMERA), heard);
    }

    @Test
    public void forcePermissionExplainsThenOffersSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean passed = new AtomicBoolean();
        ForcePermissionUtil.requestAndroidPermission(activity, new String[]{Manifest.permission.CAMERA}, "需要相机权限", "camera", true, args -> passed.set(true));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Denial goes through PermissionHelper, which ForcePermissionUtil listens on, and brings
        // up the explanation dialog with the given text.
        PermissionHelper.getInstance(activity).onRequestPermissionsResult(activity, request.requestCode, request.requestedPermissions, new int[]{PERMISSION_DENIED});
        Dialog explain = ShadowDialog.getLatestDialog();
        assertEquals("需要相机权限", text(explain, R.id.df_custom_alert_dialog_message));
        explain.findViewById(R.id.df_custom_alert_dialog_positive_btn).performClick();
        // The positive button of the explanation opens the app details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // After the grant, the positive button on the latest dialog rechecks and finally calls the
        // callback, which did not run on the denial.
        ShadowDialog.getLatestDialog().findViewById(R.id.df_custom_alert_dialog_positive_btn).performClick();
        assertTrue(passed.get());
    }

    @Test
    public void appLifecycleReachesComponents() {
        // App lifecycle calls reach the behaviour component even though init is never called.
        DFAdApi.getInstance().onAppAttachBaseContext(app);
        DFAdApi.getInstance().onAppCreate(app);
        DFAdApi.getInstance().onAppConfigurationChanged(app, new Configuration());
        assertEquals(List.of("attach", "create", "config"), Recording.latest.events);
    }

    /**
     * Exposes adContainer and records the hand-off to main and the dismiss instead of acting on
     * them; builder type 3 is the splash type.
     */
    public static class SplashActivity extends DFSplashAdActivity {
        boolean wentToMain;
        boolean dismissed;

        ViewGroup container() { return adContainer; }
        protected String getPlacementId() { return "splash_id"; }
        protected int getPlatform() { return 0; }
        protected AdDataOptions.Builder getSplashBuilder() { return new AdDataOptions.Builder(3); }
        protected void gotoMainActivity() { wentToMain = true; }
        public void onAdDismiss(AdInfo adInfo, SplashAd.SplashEyeAd eyeAd) { dismissed = true; }
    }

    public static class NativeActivity extends DFNativeAdActivity {
        FrameLayout box;

        /**
         * The box is created and set as content after super.onCreate and before showAd, so
         * getViewContainer returns a view already in the window.
         */
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            box = new FrameLayout(this);
            setContentView(box);
            showAd();
        }

        protected String getPlacementId() { return "native_id"; }
        protected ViewGroup getViewContainer() { return box; }
        protected int getAdWidth() { return 300; }
        protected int getAdHeight() { return 200; }
        protected NativeAd.NativeDisplayer getNativeDisplayer() { return null; }
    }
}
