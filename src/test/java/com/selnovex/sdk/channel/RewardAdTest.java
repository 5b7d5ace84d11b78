package com.selnovex.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnovex.sdk.channel.ad.AdConstants;
import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.ad.listener.DefaultRewardAdListener;
import com.selnovex.sdk.channel.demo.H5Activity;
import com.selnovex.sdk.channel.demo.MainActivity;
import com.selnovex.sdk.channel.demo.R;
import com.selnovex.sdk.channel.webview.WebViewJsInterfaceImp;
import com.selnovex.testing.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The reward ad from the demo, through the ad plugin and DFAdApi. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTest extends ChannelTestBase {

    /**
     * Set by launch or by the H5 test before closeButton reads it.
     */
    private Activity activity;

    @Before
    public void initsTheAdSdk() {
        freshAdSdk();
    }

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_username);
        // A non-empty username means the demo's login has finished.
        Await.until(() -> name.getText().length() > 0);
    }

    private View closeButton() {
        return activity.getWindow().getDecorView().findViewWithTag("df_stand_in_ad_close");
    }

    private static boolean rewarded() {
        // Scans every log line so far under the demo's tag.
        return ShadowLog.getLogsForTag("YJSDKDemo").stream().anyMatch(log -> log.msg.contains("rewarded_video"));
    }

    /** The ad shows, rewards only when it closes, then closes. */
    @Test
    public void switchButtonShowsRewardAdAndRewardsOnClose() {
        launch();
        activity.findViewById(R.id.btn_switch).performClick();
        Await.until(() -> closeButton() != null);
        // No reward is logged while the ad is open.
        assertFalse(rewarded());
        closeButton().performClick();
        Await.until(() -> closeButton() == null);
        assertTrue(rewarded());
    }

    @Test
    public void jsBridgeShowAdRunsPageCallbacks() {
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class).setup().get();
        WebView webView = find(h5.getWindow().getDecorView(), WebView.class);
        // The page bridge is the JavaScript interface registered under "DFSDK".
        WebViewJsInterfaceImp bridge = (WebViewJsInterfaceImp) shadowOf(webView).getJavascriptInterface("DFSDK");
        // Waits until the bridge has non-empty login info before showing an ad.
        Await.until(() -> bridge.getLoginInfo() != null && !bridge.getLoginInfo().isEmpty());
        bridge.setCallbackFunction("1", "onAdEvent");
        bridge.showAd(0, "", 0, 0);
        // Switches the field to the H5 activity so closeButton searches its window.
        activity = h5;
        Await.until(() -> closeButton() != null);
        closeButton().performClick();
        // Closing is followed by a page callback whose JSON carries callback_type 5.
        Await.until(() -> shadowOf(webView).getLastEvaluatedJavascript().contains("\"callback_type\":5"));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("onAdEvent('"));
        List<String> types = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("callbackAd")) {
            // Keeps the text between the "callbackAd:" prefix and the first comma of each log
            // line, giving the event types in order.
            types.add(item.msg.substring("callbackAd:".length(), item.msg.indexOf(',')));
        }
        assertEquals(List.of("1", "3", "7", "5"), types);
    }

    @Test
    public void withoutAdAppIdAndKeyLoadFails() {
        // A configuration built from the application alone, with no ad app id or key.
        DFPlatformAPI.getInstance().setConfiguration(new DFPlatformConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        launch();
        String[] failure = new String[1];
        // showAd answers null, and the failure reason must be set before it returns, since it is
        // read with no wait.
        assertNull(DFPlatformAPI.getInstance().showAd(activity, AdConstants.AD_REWARD_VIDEO, new AdDisplayOptions.Builder("广告位id").build(),
                new DefaultRewardAdListener() {
                    @Override
                    public void onAdLoadFailed(String reason) {
                        failure[0] = reason;
                    }

                    @Override
                    public void onAdReward(String reward) {
                    }
                }));
        assertNotNull(failure[0]);
        assertNull(closeButton());
    }
}
