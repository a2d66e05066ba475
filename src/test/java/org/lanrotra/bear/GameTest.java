package org.lanrotra.bear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.hgqn.xcmfkds.vivo.R;
import com.vivo.sdkplugin.payment.PayManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.Cocos2dxCaller;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Rebuilt for each test in setUp.
     */
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The server and both lists are static and outlive each test. Without these clears,
        // REQUESTS.get(0) in a later test would read an earlier test's request.
        StandInServer.REQUESTS.clear();
        Cocos2dxLuaJavaBridge.CALLS.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Returns the live static list, so clear() on the result also empties the bridge's record.
     */
    private List<String> calls() {
        return Cocos2dxLuaJavaBridge.CALLS;
    }

    @Test
    public void luaBridgeReachesTheEngineUnderTheNamesItsCodeGives() {
        Helper.setUseNewUI(1);
        Helper.setSendMsg(2);
        Helper.setGiftPush(3);
        Helper.getItems("a,b");
        Helper.javaGameTool(4, 5);
        Helper.getSystemRuntime(9);
        Cocos2dxCaller.setComplainButton(1);
        Cocos2dxCaller.DoBilling("g1", "gold", 1.5f, 7);
        assertEquals(Arrays.asList(
                "callLuaGlobalFunctionWithString(setKdState, 1)",
                "callLuaGlobalFunctionWithString(setMsgSend, 2)",
                "callLuaGlobalFunctionWithString(setGiftPush, 3)",
                "callLuaGlobalFunctionWithString(getItems, a,b)",
                "callLuaGlobalFunctionWithString(javaGameTool, 4,5)"), calls().subList(0, 5));
        // getSystemRuntime answers Lua function 9 with a value that is not fixed, so only the
        // prefix is checked; the function is then released.
        assertTrue(calls().get(5).startsWith("callLuaFunctionWithString(9, "));
        assertEquals("releaseLuaFunction(9)", calls().get(6));
        assertEquals("callLuaGlobalFunctionWithString(setComplainButton, 1)", calls().get(7));
        // DoBilling answers Lua function 7 with its first argument, "g1".
        assertEquals("callLuaFunctionWithString(7, g1)", calls().get(8));
        Cocos2dxCaller.ShowToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals("这是Java返回的测试文本", Cocos2dxCaller.CallTest());
    }

    @Test
    public void payAnswersUnpaidUnlessTheBillingStandInMarksTheOrderPaid() {
        Helper.pay(activity, "1001", 11);
        assertEquals(Arrays.asList("callLuaFunctionWithString(11, 0)", "releaseLuaFunction(11)"), calls());
        // Cleared so the next assertion sees only the second pay's calls.
        calls().clear();
        // PayManager's static instance survives across tests, so order 1002 stays paid for the
        // rest of the process.
        PayManager.getInstance(activity).markPaid("1002");
        Helper.pay(activity, "1002", 12);
        assertEquals(Arrays.asList("callLuaFunctionWithString(12, 1002)", "releaseLuaFunction(12)"), calls());
    }

    /**
     * Opens the form through the entry point that Lua uses and returns the newest shown dialog.
     */
    private Dialog openComplainForm() {
        Cocos2dxCaller.clickComplainButton();
        return ShadowDialog.getLatestDialog();
    }

    private void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void filledComplaintIsPostedAndTheFinishViewShows() throws Exception {
        Dialog form = openComplainForm();
        type(form, R.id.complain_edt_suggest, "too hard");
        type(form, R.id.complain_edt_phone, "13800000000");
        type(form, R.id.complain_edt_name, "Li");
        form.findViewById(R.id.complain_btn_send).performClick();
        // Still showing right after the click, because the post runs off the main thread and its
        // result only reaches the UI when the main looper is idled.
        assertTrue(form.isShowing());
        for (int i = 0; i < 500 && form.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Index 0 is the complaint post, since setUp emptied REQUESTS; the body is a JSON object.
        JSONObject sent = new JSONObject(StandInServer.REQUESTS.get(0).bodyText());
        assertEquals("too hard", sent.getString("content"));
        assertEquals("13800000000", sent.getString("phone"));
        assertEquals("Li", sent.getString("name"));
        // The same channel id that the packaged assets config gives, as the last test checks.
        assertEquals("10001", sent.getString("channelId"));
        assertFalse(form.isShowing());
        Dialog finish = ShadowDialog.getLatestDialog();
        assertTrue(finish.isShowing());
        assertNotNull(finish.findViewById(R.id.complain_btn_close));
        // The finish view lacks the name field, which tells it apart from the form.
        assertTrue(finish.findViewById(R.id.complain_edt_name) == null);
        finish.findViewById(R.id.complain_btn_close).performClick();
        assertFalse(finish.isShowing());
    }

    @Test
    public void complaintFieldsAreCheckedInOrderAndNothingIsSentUntilAllAreFilled() {
        Dialog form = openComplainForm();
        // Each send with an empty field shows a toast; the fields are filled one at a time in the
        // order suggestion, phone, name.
        form.findViewById(R.id.complain_btn_send).performClick();
        String first = ShadowToast.getTextOfLatestToast();
        type(form, R.id.complain_edt_suggest, "x");
        form.findViewById(R.id.complain_btn_send).performClick();
        String second = ShadowToast.getTextOfLatestToast();
        type(form, R.id.complain_edt_phone, "1");
        form.findViewById(R.id.complain_btn_send).performClick();
        String third = ShadowToast.getTextOfLatestToast();
        // The toasts are compared by length only, so their wording is not pinned.
        assertEquals(10, first.length());
        assertEquals(10, second.length());
        assertEquals(11, third.length());
        // No request goes out before the name is filled in, and the form stays open.
        assertTrue(StandInServer.REQUESTS.isEmpty());
        assertTrue(form.isShowing());
    }

    @Test
    public void complainButtonsStartTheirIntentsAndCloseCloses() {
        Dialog form = openComplainForm();
        form.findViewById(R.id.complain_btn_qq).performClick();
        // getNextStartedActivity hands out started intents one at a time, in order, so each intent
        // is read right after its own click.
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=1234567890", qq.getDataString());
        form.findViewById(R.id.complain_btn_phone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        form.findViewById(R.id.complain_btn_close).performClick();
        assertFalse(form.isShowing());
    }

    @Test
    public void awardClientTalksToItsServer() throws Exception {
        // The server keeps one award per device, keyed by the IMEI in the request body. Status
        // reports enabled while that device has no award. Posting award 3 stores it, so status
        // turns false, and an exchange with the same id then succeeds.
        assertTrue(Ed_ShowActive.isShowActivity(activity));
        // An act the server does not name answers ClickSuccessful.
        assertEquals(true, Ed_ShowActive.setActivity(activity).getBoolean("ClickSuccessful"));
        assertTrue(Ed_ShowActive.postAwardMessage(activity, 3));
        assertFalse(Ed_ShowActive.isShowActivity(activity));
        JSONObject exchanged = Ed_ShowActive.exchangePrize(activity, 3, "13800000000", "Li");
        assertTrue(exchanged.getBoolean("ExchangeSuccessful"));
        assertEquals("Li", exchanged.getString("UserName"));
        // Clean removes the stored award. The server's award table outlives this test, so this
        // also leaves status enabled for later tests.
        assertTrue(Ed_ShowActive.cleanAwardMessage(activity).getBoolean("CleanSuccessful"));
        // The server answers two random digits from 1 to 9 joined by a dash, so only the shape is
        // checked.
        assertTrue(Ed_ShowActive.showHuoDong(activity).matches("\\d-\\d"));
        // Index 0 is this test's first request, the status check, whose body carries the channel
        // id and the activity type.
        JSONObject sent = new JSONObject(StandInServer.REQUESTS.get(0).bodyText());
        assertEquals("10001", sent.getString("channelid"));
        assertEquals("ZhuanPan", sent.getString("ActivityType"));
    }

    @Test
    public void awardClientOfflineAnswersWithoutTheServer() {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // With no active network, the client answers from defaults and sends nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Ed_ShowActive.isShowActivity(activity));
        assertEquals("0-0", Ed_ShowActive.showHuoDong(activity));
        assertTrue(StandInServer.REQUESTS.isEmpty());
    }

    @Test
    public void packagedConfigIsReadFromTheAssets() {
        // Read from the config packaged in the app's assets.
        assertEquals("10001", ThoneUtils.getStrValue1(activity, "channelId"));
    }
}
