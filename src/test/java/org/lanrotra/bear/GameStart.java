package org.lanrotra.bear;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hgqn.xcmfkds.vivo.R;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.Cocos2dxCaller;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** The game's start: `mvn -q test -Dtest=GameStart` (not a test; the default test run skips it). */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // The server has to be listening before the activity is built, so requests made while the
        // activity starts find it; start only creates the server on its first call.
        StandInServer.start();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The permission is granted after setup, so it covers the calls below but not anything the
        // activity did while starting.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        // What the engine's Lua scripts call on start.
        Helper.setUseNewUI(1);
        Helper.setShowActivity(1);
        Helper.getItems("gold,diamond");
        Helper.javaGameTool(2, 3);
        Helper.getSystemRuntime(1);
        Cocos2dxCaller.setComplainButton(1);
        Cocos2dxCaller.LuaLog("lua says hi");
        System.out.println("CallTest: " + Cocos2dxCaller.CallTest());
        System.out.println("config channelId: " + ThoneUtils.getStrValue1(activity, "channelId"));
        System.out.println("isShowActivity: " + Ed_ShowActive.isShowActivity(activity));
        System.out.println("showHuoDong: " + Ed_ShowActive.showHuoDong(activity));
        Helper.pay(activity, "1001", 5);

        // A person opens the complaint form, fills it in and sends it.
        Cocos2dxCaller.clickComplainButton();
        // The newest dialog is the complaint form that clickComplainButton has just shown.
        Dialog form = ShadowDialog.getLatestDialog();
        System.out.println("screen: " + describe(form.getWindow().getDecorView()));
        ((EditText) form.findViewById(R.id.complain_edt_suggest)).setText("level 3 is too hard");
        ((EditText) form.findViewById(R.id.complain_edt_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.complain_edt_name)).setText("Li");
        form.findViewById(R.id.complain_btn_send).performClick();
        // Sending works off the main thread. Each pass sleeps 20 ms and then runs the queued
        // main-looper tasks, for at most 500 passes, about 10 seconds. If the form never closes,
        // the loop simply ends.
        for (int i = 0; i < 500 && form.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Takes the last request because REQUESTS is never cleared here; this throws
        // IndexOutOfBoundsException if the server received nothing.
        System.out.println("server got: " + StandInServer.REQUESTS.get(StandInServer.REQUESTS.size() - 1).bodyText());
        // By now the newest dialog is the one shown after the send, not the form.
        System.out.println("screen: " + describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        System.out.println("engine received:");
        for (String call : Cocos2dxLuaJavaBridge.CALLS) {
            System.out.println("  " + call);
        }
    }

    /**
     * Walks the view tree depth first. Each TextView, which includes EditText and Button, adds its
     * text in brackets, or its hint when the text is empty, and a null hint prints as "[null] ".
     * Example: an empty EditText hinted "Name" followed by a button "Send" gives "[Name] [Send] ".
     */
    static String describe(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append('[').append(text.getText().length() > 0 ? text.getText() : text.getHint()).append("] ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(describe(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
