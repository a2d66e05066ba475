/*
 * Tests TestActivity's pay button and the path a pay result takes through WXPayEntryActivity. The
 * first test places a merchant order and reads the outcome from PayOrderTask's log. The second
 * pays four orders, sends an answer code for each through the entry activity and collects every
 * code the pay callback receives. PayManager's paid mark decides which order counts as paid.
 */
package com.vivo.sdkplugin;

import static com.vivo.sdkplugin.SdkHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.hgqn.xcmfkds.vivo.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.vivo.sdkplugin.payment.PayManager;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoPayUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DemoPayTest {
    private TestActivity demo;

    @Before
    public void setUp() throws Exception {
        SdkHost.start();
        demo = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    @Test
    public void thePayButtonOrdersFromTheMerchantAndPaysUnpaid() throws Exception {
        ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Clicking the demo's first content child places an order; a PayOrderTask log line shows
        // that the task has finished.
        waitFor(() -> !ShadowLog.getLogsForTag("PayOrderTask").isEmpty());
        StandInServer.Request order = StandInServer.REQUESTS.get(StandInServer.REQUESTS.size() - 1);
        assertEquals("/merchant/order", order.path);
        // The order gets a vivoOrder starting with "VO" and product id 1007, yet the logged result
        // ends with success false and code -1.
        assertTrue(demo.payInfo.getVivoOrder().startsWith("VO"));
        assertEquals("1007", demo.payInfo.getProductId());
        assertTrue(ShadowLog.getLogsForTag("PayOrderTask").get(0).msg.endsWith("success = false, code = -1"));

        demo.payInfo = null;
        // Run with "0", the task shows one toast and leaves payInfo null.
        new PayOrderTask(demo, "0").execute();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertNull(demo.payInfo);
    }

    @Test
    public void weChatAnswersReachThePayResultThroughTheEntryActivityWhichEnds() throws Exception {
        final List<Integer> results = new ArrayList<Integer>();
        VivoPayCallback callback = (order, success, code) -> results.add(code);
        // Only paid1 is marked paid before any pay starts.
        PayManager.getInstance(demo).markPaid("paid1");
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL,
            BaseResp.ErrCode.ERR_COMM};
        String[] orders = {"paid1", "unpaid1", "c1", "f1"};
        // Each order yields two codes: paid1 gets 0 and then 0, while the others get -1 at once
        // and then -1 for unpaid1 on OK, -500 for c1 on cancel and -501 for f1 on a comm error.
        for (int i = 0; i < codes.length; i++) {
            VivoUnionSDK.pay(demo, new VivoPayInfo("", "", "1.00", "", "1", orders[i], null), callback);
            Intent back = new Intent(demo, WXPayEntryActivity.class).putExtra("_wxapi_baseresp_errcode", codes[i])
                    .putExtra("_wxapi_payresp_prepayid", orders[i]);
            // The entry activity finishes during setup, whatever code it is given.
            assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get().isFinishing());
        }
        // Each pay answers at once, then WeChat's answer.
        assertEquals("[0, 0, -1, -1, -1, -500, -1, -501]", results.toString());
        // The toast left is from the last answer, the comm error for f1.
        assertEquals("WeChat pay failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, VivoPayUtils.getAppType(demo, demo.getPackageName()));
        // An uninstalled package gets a negative app type.
        assertFalse(VivoPayUtils.getAppType(demo, "no.such.app") >= 0);
    }
}
