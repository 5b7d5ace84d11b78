/*
 * Robolectric tests of the rules under the ad SDK features. The rules covered are factory nulls,
 * placement ids from assets over options, a missing game id, the real-name result codes and input
 * checks, HttpHelper query building, and the refusal of null init options. Tests share the result
 * field, which openAuthDialog wires to the realNameAuth callback. Several waits poll for results
 * that arrive off the test thread.
 */
package com.selnovex.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.selnovex.ad.sdk.dialog.RealNameAuthDialog;
import com.selnovex.ad.sdk.http.HttpHelper;
import com.selnovex.ad.sdk.http.HttpResult;
import com.selnovex.sdk.channel.demo.R;
import com.selnovex.testing.Await;
import com.selnovex.testing.NoContentServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubs.server.AdEndpoints;

/** The rules the ad SDK's features rest on. */
public class AdRulesTest extends AdTestBase {

    @Test
    public void adFactoryGivesNullForUnsupportedTypeAndEmptyPlacement() {
        Activity activity = initAd();
        assertNull(DFAdApi.getInstance().createAd(activity, new AdDataOptions.Builder(9).setPlacementId("p").build()));
        assertNull(DFAdApi.getInstance().createAd(activity, new AdDataOptions.Builder(0).setPlatform(101).setPlacementId("").build()));
    }

    @Test
    public void placementIdFromAssetWinsOverOptions() {
        AdConfigurationProvider provider = new AdConfigurationProvider(app);
        // For platform 0 the assets file holds "b_reward_demo" for type 0 and the passed default
        // is ignored; for platform 101 the assets give nothing, so the default comes back.
        assertEquals("b_reward_demo", provider.getAdDataValue(0, 0, AdConfig.KEY_PLACEMENT_ID, "from_options"));
        assertEquals("from_options", provider.getAdDataValue(0, 101, AdConfig.KEY_PLACEMENT_ID, "from_options"));
    }

    @Test
    public void httpTaskWithoutGameIdAnswersMinus101AndSendsNothing() throws Exception {
        // Removes the game id from the manifest meta-data the task reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("DFADSDK_AD_GAME_ID");
        HttpResult[] result = new HttpResult[1];
        new AdHttpTask(app, new AdSDKImpl(app)).adShow(0, (code, r) -> result[0] = r);
        // The -101 answer arrives synchronously, because result is read right after the call.
        assertEquals(-101, result[0].ret);
        // The pause gives any request that was sent anyway time to reach AdEndpoints before
        // checking that none did.
        Thread.sleep(300);
        assertTrue(AdEndpoints.requests().isEmpty());
    }

    @Test
    public void realNameAuthRefusedIdGivesZero() {
        RealNameAuthDialog dialog = openAuthDialog();
        submit(dialog, "张三", "110105194912310021");
        Await.until(() -> result[0] == 0);
        // A result of 0 leaves the dialog open, so the user can try again.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void realNameAuthClosedGivesTwo() {
        // The title-bar close gives 2 synchronously, with no wait.
        openAuthDialog().findViewById(R.id.df_ad_btn_title_bar_close).performClick();
        assertEquals(2, result[0]);
    }

    @Test
    public void realNameAuthSwitchedOffGivesThree() {
        // Real-name state 0 on the server makes realNameAuth answer 3.
        AdEndpoints.setRealNameState(0);
        DFAdApi.getInstance().realNameAuth(initAd(), "u1", false, r -> result[0] = r);
        Await.until(() -> result[0] == 3);
    }

    @Test
    public void realNameDialogToastsEachBadInput() {
        RealNameAuthDialog dialog = openAuthDialog();
        // Each bad input toasts and returns before any check; "123" fails the length rule and asks
        // for 18 digits, and result stays -1.
        submit(dialog, "", "");
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        submit(dialog, "张三", "");
        assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        submit(dialog, "张三", "123");
        assertEquals("请输入18位身份证号码", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, result[0]);
    }

    @Test
    public void httpGetAddsEncodedParamsToTheQueryAndGivesNullForAnAnswerWithoutBody() throws Exception {
        try (NoContentServer empty = new NoContentServer()) {
            // Params are URL-encoded and appended after the existing query with "&": x=1 and
            // q="a&b c" give "x=1&q=a%26b+c"; an answer with no body gives null.
            assertNull(HttpHelper.get(empty.url("/status?x=1"), new HashMap<>(Map.of("q", "a&b c"))));
            assertEquals("x=1&q=a%26b+c", empty.lastQuery);
            assertNull(HttpHelper.getJSON(empty.url("/status")));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void initWithNullOptionsIsRefused() {
        DFAdApi.getInstance().init(null);
    }

    /**
     * JUnit makes a new instance per test method, so each test starts at -1.
     */
    private final int[] result = {-1};

    private RealNameAuthDialog openAuthDialog() {
        // With false, the auth dialog appears without any tip click, unlike the three-argument
        // call in AdFeaturesTest.
        DFAdApi.getInstance().realNameAuth(initAd(), "u1", false, r -> result[0] = r);
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof RealNameAuthDialog);
        return (RealNameAuthDialog) ShadowDialog.getLatestDialog();
    }
}
