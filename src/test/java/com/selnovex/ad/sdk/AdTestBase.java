/*
 * Shared setup for the ad SDK Robolectric tests. Before each test it clears the static self-typed
 * singleton fields of four SDK classes by reflection, so every getInstance builds afresh. It also
 * starts the AppHost server on the application and resets the requests and real-name state in
 * AdEndpoints. Helpers init the SDK, filter recorded requests, read dialog text and fill the
 * real-name form. Recorder and Recording append callbacks to lists that tests compare with
 * expected orders.
 */
package com.selnovex.ad.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import com.selnovex.ad.sdk.core.BaseComponent;
import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.core.IBehaviorComponent;
import com.selnovex.ad.sdk.dialog.RealNameAuthDialog;
import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.ErrorInfo;
import com.selnovex.ad.sdk.listener.BaseRewardAdListener;
import com.selnovex.ad.sdk.utils.PermissionHelper;
import com.selnovex.ad.sdk.utils.ResLoader;
import com.selnovex.sdk.channel.demo.R;
import com.selnovex.testing.Await;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.host.AppHost;
import stubs.server.AdEndpoints;

/** Ad SDK tests: fresh SDK singletons, the server stand-in on loopback, and small helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    /**
     * Id card number the tests submit as accepted (result 1); AdRulesTest submits a different one
     * that gets 0.
     */
    static final String VALID_ID = "11010519491231002X";
    protected Application app;
    /**
     * Filled by Recorder in call order; a fresh list per test instance.
     */
    protected final List<String> events = new ArrayList<>();

    @Before
    public void resetAdSdk() throws Exception {
        // Only fields whose type is the class itself are set to null on the class, i.e. the static
        // instance fields, so singletons from an earlier test cannot leak into this one.
        for (Class<?> c : new Class<?>[]{DFAdApi.class, ExtendedComponentFactory.class, PermissionHelper.class, ResLoader.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
        AppHost.startServer(app);
        // Cleared so request counts such as size() == 1 start from zero in every test.
        AdEndpoints.requests().clear();
        // State 1 is the default; a test sets 0 to get result 3 from realNameAuth.
        AdEndpoints.setRealNameState(1);
    }

    /** DFAdApi inited with an ad app id and key and the permissions granted; the activation has reached the server. */
    protected Activity initAd() {
        // Granting first makes init activate directly instead of starting DFPermissionActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DFAdApi.getInstance().init(new AdInitOptions.Builder(app).setAdAppId("ad_app").setAdAppKey("ad_key").build());
        // Waits for the user request of type 1, so the SDK is activated before any ad is created.
        Await.until(() -> requests("user", "1").size() == 1);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static List<Map<String, String>> requests(String action, String type) {
        // Action must match exactly; a null type matches every type, e.g.
        // requests("nppaAdvertisingAuthCheck", null).
        return AdEndpoints.requests().stream().filter(p -> action.equals(p.get("action"))
                && (type == null || type.equals(p.get("type")))).collect(Collectors.toList());
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static void submit(RealNameAuthDialog dialog, String name, String idCard) {
        ((TextView) dialog.findViewById(R.id.df_ad_et_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.df_ad_et_idcard)).setText(idCard);
        // Both fields are set before confirm, because the dialog validates them on the click.
        dialog.findViewById(R.id.df_ad_btn_confirm).performClick();
    }

    /** Records the ad callbacks into events. */
    protected class Recorder extends BaseRewardAdListener {
        /**
         * The AdInfo from the latest onAdShow.
         */
        AdInfo shown;

        public void onAdLoaded() { events.add("loaded"); }
        public void onAdLoadFailed(ErrorInfo e) { events.add("loadFailed"); }
        public void onAdShow(AdInfo info) { events.add("show"); shown = info; }
        public void onAdClicked(AdInfo info) { events.add("clicked"); }
        public void onAdReward(AdInfo info) { events.add("reward"); }
        public void onAdClose(AdInfo info) { events.add("close"); }
    }

    /** The behaviour component that the tests' own assets file names; latest is the one loaded last. */
    public static class Recording extends BaseComponent implements IBehaviorComponent {
        /**
         * Set in the constructor, so it is the instance built last, e.g. after freshAdSdk or a new
         * init.
         */
        public static Recording latest;
        public final List<String> events = new ArrayList<>();

        public Recording(Context context) { super(context); latest = this; }
        public int getType() { return 1; }
        protected void onInit(IAdSDK sdk, Bundle extra) { events.add("init"); }
        public void dispatchEvent(int eventId, AdEventOptions options) { events.add("event " + eventId); }
        public void enterGame(String roleId) { events.add("enterGame " + roleId); }
        public void register(String userId) { }
        public void pay(String orderId, String productId, String productName, long amount) { }
        public void createRole(String serviceId, String roleId) { }
        public void levelup(int roleLevel, String roleId) { }
        public void login(String userId) { events.add("login " + userId); }
        public void logout() { }
        public void onAppAttachBaseContext(Context base) { events.add("attach"); }
        public void onAppCreate(Context app) { events.add("create"); }
        public void onAppConfigurationChanged(Context app, Configuration config) { events.add("config"); }
    }
}
