/*
 * Robolectric tests that start the demo activities and the channel SDK the way the app does. They
 * check results against the logins, orders and roles recorded by ChannelEndpoints, and against
 * dialogs, WebView shadows and the DFSDK JS bridge. Login and HTTP work complete off the test
 * thread, so checks poll with Await.until. WebView loads and navigation posted to the main looper
 * need it idled. loggedInMain and loggedInBridge prepare a signed-in main screen or a loaded H5
 * game. A fresh login is detected by the server's token for localUid() changing.
 */
package com.selnovex.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnovex.sdk.channel.activity.PermissionTransparentActivity;
import com.selnovex.sdk.channel.activity.RechargeActivity;
import com.selnovex.sdk.channel.demo.H5Activity;
import com.selnovex.sdk.channel.demo.MainActivity;
import com.selnovex.sdk.channel.demo.QuickSplashActivity;
import com.selnovex.sdk.channel.demo.R;
import com.selnovex.sdk.channel.demo.SplashActivity;
import com.selnovex.sdk.channel.dialog.AgreementConfirmDialog;
import com.selnovex.sdk.channel.dialog.AgreementDialog;
import com.selnovex.sdk.channel.dialog.FirstAgreementDialog2;
import com.selnovex.sdk.channel.dialog.PayDialog;
import com.selnovex.sdk.channel.formwork.ISDKAdPlugin;
import com.selnovex.sdk.channel.formwork.ISDKPlugin;
import com.selnovex.sdk.channel.utils.PermissionHelper;
import com.selnovex.sdk.channel.webview.WebViewJsInterfaceImp;
import com.selnovex.ad.sdk.AdTestBase.Recording;
import com.selnovex.ad.sdk.DFAdApi;
import com.selnovex.testing.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.ChannelEndpoints;

/** The channel SDK and demo features, each started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeaturesTest extends ChannelTestBase {

    private MainActivity loggedInMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.tv_username);
        // The demo writes "player_" plus the uid into the name view only after login, so this
        // marks a finished login.
        Await.until(() -> name.getText().toString().startsWith("player_"));
        return main;
    }

    private static WebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView(), WebView.class);
    }

    @Test
    public void appStartAttachesProxyPluginsAndAdConfiguration() {
        // Reads by reflection the listener the application holds and checks that it was attached
        // to a base context.
        QuickSDKPlatformApplication proxy = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "proxyApplicationListener");
        assertNotNull(proxy.getBaseContext());
        assertTrue(PluginFactory.getInstance().getSupportedPlugins().get(ISDKAdPlugin.TYPE_ID) instanceof ISDKAdPlugin);
        // The ad app id and key in the platform configuration are read by reflection from the
        // manager.
        DFPlatformConfiguration configuration = ReflectionHelpers.getField(manager(), "configuration");
        assertEquals("YOUR_AD_APP_ID", configuration.getAdAppId());
        assertEquals("YOUR_AD_APP_KEY", configuration.getAdAppKey());
    }

    @Test
    public void initReportsSuccessAndTheDemoSignsIn() {
        // Only setup is needed; init and login then run on their own until signedIn holds.
        Robolectric.buildActivity(MainActivity.class).setup();
        Await.until(ChannelTestBase::signedIn);
        assertTrue(ReflectionHelpers.getField(manager(), "mChannelSDK") instanceof QuickChannelSDK);
        assertTrue(ReflectionHelpers.<Boolean>getField(manager(), "accessChannel"));
    }

    @Test
    public void loginGivesTheGameAndTheAdSdkItsUidAndTheDemoShowsTheName() {
        // Resets the ad SDK so that Recording.latest is the component built for this login.
        freshAdSdk();
        Game game = new Game();
        initGame(game);
        assertEquals("[init:true, login:true]", game.events.toString());
        // The game sees the uid with a "CH31_" prefix, while the ad SDK gets the bare uid: "CH31_"
        // + localUid() against "login " + localUid().
        assertEquals("CH31_" + localUid(), game.login.uid);
        assertTrue(Recording.latest.events.contains("login " + localUid()));
        assertEquals(ChannelEndpoints.logins().get(localUid()), game.login.token);
        assertNotNull(game.login.sign);

        TextView name = loggedInMain().findViewById(R.id.tv_username);
        assertEquals("player_" + localUid(), name.getText().toString());
    }

    @Test
    public void payWithChangePayShowsThePayDialogAndOpensTheRechargePage() {
        // Change-pay 1 on the server sends payment through PayDialog; a package is also installed
        // before login.
        ChannelEndpoints.setChangePay(1);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        MainActivity main = loggedInMain();

        main.findViewById(R.id.iv_pay).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The demo pays 1.00 yuan, and the server order below holds "100", so amounts go to the
        // server in cents.
        assertEquals("1.00元", ((TextView) pay.findViewById(id("tv_pay_money"))).getText().toString());
        click(pay, "iv_pay_wechat");

        Intent[] started = new Intent[1];
        // Polls started activities until one carries pay_url; the assignment inside the lambda
        // keeps the match.
        Await.until(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null && started[0].hasExtra("pay_url"));
        Intent intent = started[0];
        String payUrl = intent.getStringExtra("pay_url");
        // Orders are keyed by the digits after cp_orderid= in the pay URL.
        Map<String, String> order = ChannelEndpoints.orders().get(payUrl.replaceAll(".*cp_orderid=(\\d+).*", "$1"));
        assertEquals("100", order.get("amount"));
        assertEquals(localUid(), order.get("uid"));
        WebView page = webView(Robolectric.buildActivity(RechargeActivity.class, intent).setup().get());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server + "/channel/pay_page?cp_orderid="));
        // RechargeActivity loads the pay page with a Referer of the server root plus "/".
        assertEquals(server + "/", shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void createRoleReportsTheRoleToTheServer() {
        loggedInMain().findViewById(R.id.btn_createRole).performClick();
        // Roles are filtered by this uid, because other tests add roles too; the last one must
        // carry role id 123456.
        Await.until(() -> ChannelEndpoints.roles().stream().anyMatch(r -> localUid().equals(r.get("uid"))));
        assertEquals("123456", ChannelEndpoints.roles().get(ChannelEndpoints.roles().size() - 1).get("role_id"));
    }

    @Test
    public void logoutSignsInAgainWithANewToken() {
        MainActivity main = loggedInMain();
        String token = ChannelEndpoints.logins().get(localUid());
        // Logout leads to a new login, seen as a new token for the same uid.
        main.findViewById(R.id.btn_logout).performClick();
        Await.until(() -> !token.equals(ChannelEndpoints.logins().get(localUid())));
    }

    @Test
    public void backAsksToExitCancelKeepsTheGameConfirmEndsTheProcess() {
        MainActivity main = loggedInMain();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("是否退出游戏?", ((TextView) exit.findViewById(id("df_channel_custom_alert_dialog_message"))).getText().toString());
        // Cancel only dismisses the dialog; the process stays alive.
        click(exit, "df_channel_custom_alert_dialog_negative_btn");
        assertFalse(exit.isShowing());
        assertFalse(processKilled());
        // onBackPressed shows the same dialog instance again, and cancelling leaves the activity
        // running.
        main.onBackPressed();
        assertTrue(exit.isShowing());
        click(exit, "df_channel_custom_alert_dialog_negative_btn");
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(exit.isShowing());
        // Confirm kills the process, which ShadowProcess records.
        click(exit, "df_channel_custom_alert_dialog_positive_btn");
        assertTrue(processKilled());
    }

    private static boolean processKilled() {
        return org.robolectric.shadows.ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void splashAgreementThenH5GameLoadsTheLoginUrl() {
        QuickSplashActivity splash = Robolectric.buildActivity(QuickSplashActivity.class).setup().get();
        // The agreement dialog appears only after a delay of up to one second on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof FirstAgreementDialog2);

        TextView content = agreement.findViewById(id("df_channel_agreement_content"));
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The first two clickable spans open AgreementDialog pages loading the user and then the
        // privacy agreement URL, and the close button dismisses each page.
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            Dialog page = ShadowDialog.getLatestDialog();
            assertTrue(page instanceof AgreementDialog);
            assertEquals(i == 0 ? "https://agreement.example/user.html" : "https://agreement.example/privacy.html",
                    shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
            click(page, "df_channel_agreement_close");
            assertFalse(page.isShowing());
        }

        // Disagreeing opens a confirm dialog, and cancelling it returns to the agreement dialog,
        // which is still usable.
        click(agreement, "df_channel_agreement_not_agree");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof AgreementConfirmDialog);
        click(confirm, "df_channel_agreement_not_cancel");
        assertFalse(confirm.isShowing());
        // Agreeing starts H5Activity and finishes the splash.
        click(agreement, "df_channel_agreement_agree");
        Await.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        H5Activity game = Robolectric.buildActivity(H5Activity.class, next).setup().get();
        assertNotNull(game.findViewById(id("dfi_progress_background")));
        WebView web = webView(game);
        // The game page URL carries the prefixed uid, so it is loaded only after login.
        Await.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(server + "/channel/game?uid=CH31_"));
        WebViewJsInterfaceImp bridge = (WebViewJsInterfaceImp) shadowOf(web).getJavascriptInterface("DFSDK");
        // The bridge is registered under the name "DFSDK", and its login info JSON holds the
        // prefixed uid.
        assertTrue(bridge.getLoginInfo().contains("\"uid\":\"CH31_" + localUid() + "\""));

        String token = ChannelEndpoints.logins().get(localUid());
        // Clicking the game background triggers a new login.
        game.getBackground().performClick();
        Await.until(() -> !token.equals(ChannelEndpoints.logins().get(localUid())));
    }

    /**
     * The holder array hands the H5Activity back alongside the bridge.
     */
    private WebViewJsInterfaceImp loggedInBridge(Activity[] holder) {
        H5Activity game = Robolectric.buildActivity(H5Activity.class).setup().get();
        WebView web = webView(game);
        Await.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("/channel/game?"));
        holder[0] = game;
        return (WebViewJsInterfaceImp) shadowOf(web).getJavascriptInterface("DFSDK");
    }

    @Test
    public void jsCallbacksCheckAgreementAndScripts() {
        Activity[] game = new Activity[1];
        WebViewJsInterfaceImp bridge = loggedInBridge(game);
        WebView web = webView(game[0]);
        // Both the name and the id are registered under tag "check"; msgCheck with empty data then
        // evaluates onCheck with funId "7" and code -1.
        bridge.setCallbackFunction("check", "onCheck");
        bridge.setCallbackFunctionId("check", "7");
        bridge.msgCheck("");
        Await.until(() -> "onCheck('{\"funId\":\"7\",\"code\":-1}')".equals(shadowOf(web).getLastEvaluatedJavascript()));

        bridge.setCallbackFunction("agreement", "onAgreement");
        bridge.getAgreement();
        Await.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("onAgreement('"));
        // The agreement payload is Base64 JSON; here it decodes to three empty fields.
        String base64 = shadowOf(web).getLastEvaluatedJavascript().replaceAll("onAgreement\\('(.*)'\\)", "$1");
        assertEquals("{\"user_agreement\":\"\",\"privacy_agreement\":\"\",\"public_info\":\"\"}",
                new String(android.util.Base64.decode(base64, android.util.Base64.DEFAULT)));

        bridge.loadJs("game.resume()");
        Await.until(() -> "game.resume()".equals(shadowOf(web).getLastEvaluatedJavascript()));

        // A bridge built on a standalone WebView, outside H5Activity, still evaluates its
        // callbacks on that view.
        WebView plain = new WebView(game[0]);
        WebViewJsInterfaceImp onPlain = new WebViewJsInterfaceImp(game[0], plain);
        onPlain.setCallbackFunction("check", "onCheck");
        onPlain.msgCheck("");
        Await.until(() -> String.valueOf(shadowOf(plain).getLastEvaluatedJavascript()).startsWith("onCheck('"));
    }

    @Test
    public void jsLoginNavigationAndLoginInfo() {
        Activity[] game = new Activity[1];
        WebViewJsInterfaceImp bridge = loggedInBridge(game);
        WebView web = webView(game[0]);
        assertTrue(bridge.getLoginInfo().contains("\"uname\":\"player_" + localUid() + "\""));

        String token = ChannelEndpoints.logins().get(localUid());
        bridge.login();
        Await.until(() -> !token.equals(ChannelEndpoints.logins().get(localUid())));
        String token2 = ChannelEndpoints.logins().get(localUid());
        // reLogin also gets a new token and toasts the login-failed message.
        bridge.reLogin();
        Await.until(() -> !token2.equals(ChannelEndpoints.logins().get(localUid())));
        assertEquals("登录失败,请重新登录", ShadowToast.getTextOfLatestToast());

        // load and back run through the main looper, hence the idle before each check; back calls
        // goBack only once canGoBack is set.
        bridge.load(server + "/channel/pay_page");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server + "/channel/pay_page", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).setCanGoBack(true);
        bridge.back();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // loadUrl opens the address outside the game with an ACTION_VIEW intent.
        bridge.loadUrl("https://service.example/help");
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(game[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://service.example/help", view.getDataString());
    }

    @Test
    public void jsPaySubmitAndLogoutReachTheServer() {
        Activity[] game = new Activity[1];
        WebViewJsInterfaceImp bridge = loggedInBridge(game);
        // The 13-argument pay keys the server order by extension "o-js-1", and price "6" becomes
        // amount "600" in cents.
        bridge.pay("1", "10", "o-js-1", "6", "p1", "元宝", "元宝", "r9", "3", "角色", "s1", "服1", "");
        Await.until(() -> ChannelEndpoints.orders().containsKey("o-js-1"));
        assertEquals("600", ChannelEndpoints.orders().get("o-js-1").get("amount"));

        // Extended data of type 3 reaches the role report, with role id r9.
        bridge.mhSubmitExtendData("3", "s1", "服1", "角色", "3", "r9", "0", "0", "", "", "", "", "", "", "", "", "", "", "", "", "");
        Await.until(() -> ChannelEndpoints.roles().stream().anyMatch(r -> "r9".equals(r.get("role_id"))));

        String token = ChannelEndpoints.logins().get(localUid());
        // logoutType("2") logs in again and keeps "2" as the platform's logout type.
        bridge.logoutType("2");
        Await.until(() -> !token.equals(ChannelEndpoints.logins().get(localUid())));
        assertEquals("2", DFPlatformAPI.getInstance().getLogoutType());

        String token2 = ChannelEndpoints.logins().get(localUid());
        // callMethod with "logout" also logs in again and never logs "start show ad" under
        // DFGameAPI.
        bridge.callMethod("logout", "");
        Await.until(() -> !token2.equals(ChannelEndpoints.logins().get(localUid())));
        assertTrue(ShadowLog.getLogsForTag("DFGameAPI").stream().noneMatch(log -> "start show ad".equals(log.msg)));
    }

    @Test
    public void splashShowsItsLayoutThenHandsOffAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));
        // Nothing is started during the first two seconds.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of main-looper time the splash starts this class and finishes.
        assertEquals("com.topdogame.chuangqi.other.StartActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void lifecycleReachesTheAdPluginAndDFAdApiOnceInited() {
        // The grants let DFAdApi init without the permission activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Map<Integer, ISDKPlugin> plugins = PluginFactory.getInstance().getSupportedPlugins();
        ISDKAdPlugin adPlugin = (ISDKAdPlugin) plugins.get(ISDKAdPlugin.TYPE_ID);
        List<String> calls = new ArrayList<>();
        // Wraps the ad plugin in a proxy that records every onActivity* call and then delegates,
        // so lifecycle forwarding is seen without changing the plugin.
        plugins.put(ISDKAdPlugin.TYPE_ID, (ISDKPlugin) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ISDKAdPlugin.class},
                (proxy, method, args) -> {
                    if (method.getName().startsWith("onActivity")) {
                        calls.add(method.getName());
                    }
                    return method.invoke(adPlugin, args);
                }));
        try {
            org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // Lifecycle only counts once DFAdApi is inited, so the test waits for that and drops
            // the calls made during setup.
            Await.until(() -> DFAdApi.getInstance().isInited());
            calls.clear();
            main.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();
            // Forwarded calls follow the lifecycle order, with no onActivityRestart entry between
            // stop and start.
            assertEquals("[onActivityPause, onActivityStop, onActivityStart, onActivityResume, onActivityNewIntent, onActivityPause, "
                    + "onActivityStop, onActivityDestroy]",
                    calls.toString());
        } finally {
            // Puts the real plugin back in the singleton factory's map so that later tests get it.
            plugins.put(ISDKAdPlugin.TYPE_ID, adPlugin);
        }
    }

    @Test
    public void permissionRequestThroughTheTransparentActivityGrantsAndDenies() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        // The same request code 7 is used for a grant and then a denial; each callback reports the
        // code.
        for (int grant : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            PermissionHelper.getInstance().requestPermission(activity, 7,
                    (code, permissions) -> results.add("granted " + code),
                    (code, permissions) -> results.add("denied " + code),
                    Manifest.permission.READ_PHONE_STATE);
            // The helper starts PermissionTransparentActivity, which asks for the permission with
            // code 7 and finishes once the result arrives.
            Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            PermissionTransparentActivity page = Robolectric.buildActivity(PermissionTransparentActivity.class, request).setup().get();
            assertEquals(7, shadowOf(page).getLastRequestedPermission().requestCode);
            page.onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{grant});
            assertTrue(page.isFinishing());
        }
        assertEquals("[granted 7, denied 7]", results.toString());
    }
}
