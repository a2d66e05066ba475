package com.vivo.sdkplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hgqn.xcmfkds.vivo.R;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.ui.UnionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The SDK demo's start: `mvn -q test -Dtest=SdkDemoStart` (not a test; the default test run skips it). */
@RunWith(RobolectricTestRunner.class)
public class SdkDemoStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        StandInServer.start();
        TestActivity demo = Robolectric.buildActivity(TestActivity.class).setup().get();
        // What the demo's callback gets is printed, then handed to it.
        VivoAccountCallback demoCallback = new AccountLoginCallback(demo);
        VivoUnionSDK.registerAccountCallback(demo, new VivoAccountCallback() {
            public void onVivoAccountLogin(String uid, String token, String name) {
                System.out.println("game got: login " + uid + " " + token + " " + name);
                demoCallback.onVivoAccountLogin(uid, token, name);
            }

            public void onVivoAccountLogout(int code) {
                System.out.println("game got: logout " + code);
                demoCallback.onVivoAccountLogout(code);
            }

            public void onVivoAccountLoginCancel() {
                demoCallback.onVivoAccountLoginCancel();
            }
        });

        // A person types an account and password on the login page and logs in.
        UnionActivity page = follow();
        System.out.println("screen: " + describe(page.findViewById(R.id.vivo_login_root)));
        ((EditText) page.findViewById(R.id.vivo_account_input)).setText("player1");
        ((EditText) page.findViewById(R.id.vivo_password_input)).setText("secret1");
        System.out.println("screen: " + describe(page.findViewById(R.id.vivo_login_root)));
        page.findViewById(R.id.vivo_login_btn).performClick();
        waitUntilFinishing(page);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        // The game logs in again: the stored account logs in by itself.
        VivoUnionSDK.login(demo);
        page = follow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + describe(dialog.getWindow().getDecorView()));
        waitUntilFinishing(page);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        // A logout from the SDK's screens reaches the demo, which opens the login page again.
        AccountManager.getInstance().onAccountLogout(demo.getPackageName(), 0);
        page = follow();
        System.out.println("screen: " + describe(page.findViewById(R.id.vivo_login_root)));
        page.findViewById(R.id.account_layout).performClick();
        System.out.println("picked: " + describe(page.findViewById(R.id.vivo_login_root)));
    }

    private static UnionActivity follow() {
        return Robolectric.buildActivity(UnionActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static void waitUntilFinishing(UnionActivity page) throws InterruptedException {
        for (int i = 0; i < 250 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("page closed: " + page.isFinishing());
    }

    /** The texts (or hints) of the visible views. */
    static String describe(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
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
