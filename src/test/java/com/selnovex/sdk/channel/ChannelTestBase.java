/*
 * Before each test, starts the stub server through AppHost, sets the server to change-pay 0 and
 * payment to unpaid, and clears the channel manager's private fields by reflection, so each test
 * begins with no channel SDK, no channel access, no uid and no listeners. Game records each
 * DFPlatformAPI callback as a "name:ok" string that tests compare as a whole list. The static
 * helpers init a game on a plain activity, record raw SDK events, and find views by id name or by
 * type.
 */
package com.selnovex.sdk.channel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.reyouuc.Payment;
import com.selnovex.ad.sdk.DFAdApi;
import com.selnovex.sdk.channel.entity.BaseCallbackData;
import com.selnovex.sdk.channel.entity.LoginCallbackData;
import com.selnovex.testing.Await;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.host.AppHost;
import stubs.server.ChannelEndpoints;

/** Server stand-in on loopback, and the channel SDK singletons back to "not created" for each test. */
abstract class ChannelTestBase {

    /** What the game hears from DFPlatformAPI. */
    static class Game implements DFPlatformAPI.ISDKResultListener {
        /**
         * In arrival order, for example "init:true", "login:false".
         */
        final List<String> events = new ArrayList<>();
        /**
         * The last login answer; tests and initGame wait for it to become non-null.
         */
        LoginCallbackData login;
        /**
         * Tests set this false to call login themselves after init.
         */
        boolean loginOnInit = true;

        public void onInitResult(boolean ok) {
            events.add("init:" + ok);
            // Login is asked for only after a successful init.
            if (ok && loginOnInit) {
                DFPlatformAPI.getInstance().login();
            }
        }

        public void onLoginResult(boolean ok, LoginCallbackData data) {
            events.add("login:" + ok);
            login = data;
        }

        public void onLogoutResult(boolean ok) {
            events.add("logout:" + ok);
        }

        public void onPayResult(boolean ok) {
            events.add("pay:" + ok);
        }

        public void onExitResult(boolean ok) {
            events.add("exit:" + ok);
        }

        public void onUploadPlayerInfoResult(boolean ok) {
            events.add("player:" + ok);
        }
    }

    /**
     * Base URL of the stub server; tests append paths to it.
     */
    String server;

    @Before
    public void resetChannel() throws Exception {
        server = AppHost.startServer(RuntimeEnvironment.getApplication());
        // The pay test in ChannelRulesTest relies on these two to get an "unpaid" answer.
        ChannelEndpoints.setChangePay(0);
        Payment.setPaidForTest(false);
        // The manager's fields are cleared so an earlier test's init, login or listeners do not
        // carry into this one.
        Object manager = manager();
        ReflectionHelpers.setField(manager, "mChannelSDK", null);
        ReflectionHelpers.setField(manager, "accessChannel", false);
        ReflectionHelpers.setField(manager, "currentUid", null);
        // A new list drops listeners that sdkEvents added in earlier tests.
        ReflectionHelpers.setField(manager, "sdkCallbackList", new ArrayList<>());
    }

    /** A new DFAdApi, and the permissions it asks for granted, so that the game's init inits it. */
    static void freshAdSdk() {
        ReflectionHelpers.setStaticField(DFAdApi.class, "singleton", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static ChannelSDKManager manager() {
        // The manager is reached through DFPlatformAPI's private gameAPI field.
        return ReflectionHelpers.getField(DFPlatformAPI.getInstance(), "gameAPI");
    }

    /** The channel platform stand-in's account of this device. */
    static String localUid() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("reyouuc_user", Context.MODE_PRIVATE).getString("uid", null);
    }

    static boolean signedIn() {
        // Signed in only when a local uid exists and the stub server has a login under that uid.
        return localUid() != null && ChannelEndpoints.logins().containsKey(localUid());
    }

    /** An activity the game starts its own way, inited with the given listener; waits for the login if it asks one. */
    static Activity initGame(Game game) {
        // setup() takes the activity through create, start and resume before init gets it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DFPlatformAPI.getInstance().init(activity, game);
        if (game.loginOnInit) {
            // Without loginOnInit this returns right after init is called, so callers wait for
            // init themselves, as ChannelRulesTest does on accessChannel.
            Await.until(() -> game.login != null);
        }
        return activity;
    }

    /** Records the channel SDK's events as "event:ok:errCode". */
    static List<String> sdkEvents() {
        List<String> events = new ArrayList<>();
        // Event 104, not ok, errCode -1 becomes "104:false:-1"; a null data leaves the code empty,
        // as in "104:false:".
        manager().addCallbackListener((int event, boolean ok, BaseCallbackData data) ->
                events.add(event + ":" + ok + ":" + (data == null ? "" : data.errCode)));
        return events;
    }

    static int id(String name) {
        // Resolves an id by resource name in the app's package; getIdentifier gives 0 when no such
        // id exists.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    static void click(Dialog dialog, String idName) {
        dialog.findViewById(id(idName)).performClick();
    }

    /**
     * Depth-first search from root, the root itself first, returning the first view of the type,
     * or null if there is none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
