/*
 * Robolectric tests that pin down how the channel SDK behaves at its edges: pay and role reports
 * failing in three stages, login failing when the server URL is broken, pay going to channel
 * billing, a refused sign-in ending in logout, config building from bad class names, getLoginUrl
 * with no channel SDK, the H5 view on a notch screen, and HttpHelper's query encoding. Each test
 * starts from the state ChannelTestBase's reset leaves, and most drive work forward with Await.
 */
package com.selnovex.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.reyouuc.Platform;
import com.reyouuc.entity.UserInfo;
import com.reyouuc.notifier.LoginNotifier;
import com.selnovex.sdk.channel.demo.H5Activity;
import com.selnovex.sdk.channel.demo.MainActivity;
import com.selnovex.sdk.channel.demo.R;
import com.selnovex.sdk.channel.dialog.PayDialog;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.http.HttpHelper;
import com.selnovex.testing.Await;
import com.selnovex.testing.NoContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.server.ChannelEndpoints;

/** The rules the channel SDK's features rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRulesTest extends ChannelTestBase {

    @Test
    public void payAndRoleReportNeedTheInitCheckALoginAndAnOrderOrRole() {
        // The recorder is attached before any call, so the calls made before init are also
        // captured.
        List<String> events = sdkEvents();
        OrderInfo order = new OrderInfo();
        order.orderId = "rule-1";
        order.amount = 100;
        GamePlayerInfo role = new GamePlayerInfo();
        role.roleId = "rule-role";
        // Straight to the manager, before init, so these fail with errCode -1 and no game listener
        // is set yet.
        manager().sdkPay(order);
        manager().sdkUploadGamePlayerInfo(2, role);

        Game game = new Game();
        game.loginOnInit = false;
        initGame(game);
        // Waits for the manager's private accessChannel flag, so the next two calls fail past the
        // init check but before a login (errCode -2).
        Await.until(() -> ReflectionHelpers.<Boolean>getField(manager(), "accessChannel"));
        DFPlatformAPI.getInstance().pay(order);
        DFPlatformAPI.getInstance().uploadGamePlayerInfo(2, role);

        DFPlatformAPI.getInstance().login();
        Await.until(() -> game.login != null);
        // Logged in now, so a null order and a null role give the third failure code, -3.
        DFPlatformAPI.getInstance().pay(null);
        DFPlatformAPI.getInstance().uploadGamePlayerInfo(2, null);

        // Only pay (104) and role report (105) events are kept: one pair for each stage, with
        // codes -1, -2 and -3 in order.
        assertEquals("[104:false:-1, 105:false:-1, 104:false:-2, 105:false:-2, 104:false:-3, 105:false:-3]",
                events.stream().filter(e -> e.startsWith("104") || e.startsWith("105")).collect(Collectors.toList()).toString());
        // The game hears four of the six failures, only those made through DFPlatformAPI after
        // init.
        assertEquals("[init:true, pay:false, player:false, login:true, pay:false, player:false]", game.events.toString());
        // No stage let the order reach the stub server.
        assertFalse(ChannelEndpoints.orders().containsKey("rule-1"));
    }

    @Test
    public void loginBeforeTheInitCheckPassesReportsFailure() {
        Application app = RuntimeEnvironment.getApplication();
        // Points the manifest's DF_CHANNEL_SERVER_URL at a path under the stub server that is not
        // served, so init still succeeds but login fails.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("DF_CHANNEL_SERVER_URL", server + "/gone");
        Game game = new Game();
        initGame(game);
        assertEquals("[init:true, login:false]", game.events.toString());
        // A failed login still hands over a LoginCallbackData, which initGame waits for, but with
        // no uid.
        assertNull(game.login.uid);
    }

    @Test
    public void payWithoutChangePayGoesToTheChannelBillingWhichAnswersUnpaid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A username starting with "player_" marks the demo's login as done, so the pay button
        // acts on a signed-in account.
        Await.until(() -> ((android.widget.TextView) main.findViewById(R.id.tv_username)).getText().toString().startsWith("player_"));
        main.findViewById(R.id.iv_pay).performClick();
        // With change-pay set to 0 and payment unpaid by the reset, the channel billing answers
        // "unpaid", seen in the SDK's log.
        Await.until(() -> ShadowLog.getLogsForTag("DFChannelSDK").stream().anyMatch(l -> l.msg.startsWith("pay,onFailed:unpaid")));
        // That path shows no PayDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayDialog);
    }

    @Test
    public void aSignInTheServerRefusesEndsInLogout() {
        Game game = new Game();
        initGame(game);
        // the channel platform reports another sign-in, without a token
        LoginNotifier platformLogin = ReflectionHelpers.getField(Platform.getInstance(), "loginNotifier");
        platformLogin.onSuccess(new UserInfo("42", ""));
        Await.until(() -> game.events.contains("logout:true"));
        assertEquals("[init:true, login:true, logout:true]", game.events.toString());
        // The server stub never records a login for "42".
        assertFalse(ChannelEndpoints.logins().containsKey("42"));
    }

    @Test
    public void channelConfigBuilderGivesNoSdkForAMissingEmptyOrWrongClassName() {
        // An empty bundle has no DF_CHANNEL_SDK key at all.
        Bundle metaData = new Bundle();
        assertNull(new ChannelConfigBuilder(metaData).buildSDK());
        // An empty name, a class that does not exist, and a class that exists but is not an SDK;
        // each name is the assertion message, so a failure names its case.
        for (String name : new String[]{"", "com.selnovex.sdk.channel.NoSuchSDK", "java.lang.String"}) {
            metaData.putString("DF_CHANNEL_SDK", name);
            assertNull(name, new ChannelConfigBuilder(metaData).buildSDK());
        }
    }

    @Test
    public void getLoginUrlWithoutAChannelSdkAnswersNothing() {
        // An array so the lambda can write the flag.
        boolean[] answered = {false};
        // The reset left mChannelSDK null and this test never inits.
        DFPlatformAPI.getInstance().getLoginUrl(params -> answered[0] = true);
        // Read straight after the call, with no looper run in between.
        assertFalse(answered[0]);
    }

    @Test
    public void h5GameOnAnOppoNotchScreenStartsBelowTheNotch() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // With this property and the feature flag above, the WebView is expected to start 80
        // pixels down.
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "378,0:702,80");
        H5Activity game = Robolectric.buildActivity(H5Activity.class).setup().get();
        WebView web = find(game.getWindow().getDecorView(), WebView.class);
        assertEquals(80, ((FrameLayout.LayoutParams) web.getLayoutParams()).topMargin);
    }

    @Test
    public void httpGetAddsEncodedParamsToTheQueryAndGivesNullForAnAnswerWithoutBody() throws Exception {
        // try-with-resources stops the no-content server at the end.
        try (NoContentServer empty = new NoContentServer()) {
            // The URL already has "x=1", so the param is appended with "&", form-encoded: "&"
            // becomes %26 and the space "+", giving "x=1&q=a%26b+c".
            assertNull(HttpHelper.get(empty.url("/status?x=1"), new HashMap<>(Map.of("q", "a&b c"))));
            assertEquals("x=1&q=a%26b+c", empty.lastQuery);
            // getJSON also answers null for a reply without a body.
            assertNull(HttpHelper.getJSON(empty.url("/status")));
        }
    }
}
