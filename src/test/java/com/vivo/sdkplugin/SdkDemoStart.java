/*
 * Drives the SDK demo under Robolectric as a scripted walkthrough that prints what each screen,
 * toast, dialog and game callback shows instead of asserting. The start method takes a person
 * through login, automatic re-login, logout, password recovery, registration, binding, payment and
 * exit. follow reaches each next screen by pulling started intents off the application and
 * building a UnionActivity for the wanted page or dialog. waitFor and waitUntilFinishing poll with
 * short sleeps while idling the main looper, so work from the SDK and StandInServer can post its
 * results. The shown field keeps the controller follow built last, so a step can destroy that
 * page.
 */
package com.vivo.sdkplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import com.hgqn.xcmfkds.vivo.R;
import com.hgqn.xcmfkds.vivo.wxapi.WXPayEntryActivity;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.ui.BindPhonePage;
import com.vivo.sdkplugin.account.ui.BindQuestionsPage;
import com.vivo.sdkplugin.account.ui.FindPasswordPage;
import com.vivo.sdkplugin.account.ui.LoginPage;
import com.vivo.sdkplugin.account.ui.RegisterPage;
import com.vivo.sdkplugin.account.ui.UserProtocolPage;
import com.vivo.sdkplugin.activities.dialog.ActivitiesLoginDialog;
import com.vivo.sdkplugin.activities.dialog.AppExitDialog;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.ui.UnionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The SDK demo's start: `mvn -q test -Dtest=SdkDemoStart` (not a test; the default test run skips it). */
@RunWith(RobolectricTestRunner.class)
public class SdkDemoStart {
    /** The last page or dialog followed, to end it as the system would. */
    private static ActivityController<UnionActivity> shown;

    @Test
    public void start() throws Exception {
        // Sends Log output to standard output so SDK log lines interleave with the printed
        // walkthrough; the PayOrderTask entries are read back later through ShadowLog.
        ShadowLog.stream = System.out;
        // Started first, so the login, recovery, register, bind and pay steps below find
        // StandInServer running.
        StandInServer.start();
        // setup() takes the activity through create, start and resume; this instance is the
        // Context for registration and login, and its payInfo and pay button are read near the
        // end.
        TestActivity demo = Robolectric.buildActivity(TestActivity.class).setup().get();
        // What the demo's callback gets is printed, then handed to it.
        VivoAccountCallback demoCallback = new AccountLoginCallback(demo);
        // Wrapping demoCallback lets every callback be printed before the demo reacts; the logout
        // step below depends on the demo reopening the login page from onVivoAccountLogout.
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
                System.out.println("game got: login cancelled");
                demoCallback.onVivoAccountLoginCancel();
            }
        });

        // A person presses back on the login page before logging in; the login is asked for again.
        follow(LoginPage.class).onBackPressed();
        // Destroying the controller follow kept ends the login page after back was pressed; login
        // is then asked for again, so the next follow takes the fresh LoginPage intent.
        shown.destroy();
        VivoUnionSDK.login(demo);

        // A person types an account and password on the login page and logs in.
        UnionActivity page = follow(LoginPage.class);
        // Printed before and after typing, so the second line shows the typed text where the hints
        // were.
        System.out.println("screen: " + describe(page.findViewById(R.id.vivo_login_root)));
        ((EditText) page.findViewById(R.id.vivo_account_input)).setText("player1");
        ((EditText) page.findViewById(R.id.vivo_password_input)).setText("secret1");
        System.out.println("screen: " + describe(page.findViewById(R.id.vivo_login_root)));
        // The page finishing is the sign the login went through; the toast and the campaign dialog
        // are read only after it.
        page.findViewById(R.id.vivo_login_btn).performClick();
        waitUntilFinishing(page);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // The campaign dialog is hosted in a UnionActivity too; follow drops any other started
        // intents until its own comes.
        UnionActivity campaign = follow(ActivitiesLoginDialog.class);
        System.out.println("campaign after login: " + describe(campaign.getWindow().getDecorView()));

        // The game logs in again: the stored account logs in by itself.
        VivoUnionSDK.login(demo);
        // No typing happens here: the stored account logs in by itself, and the latest dialog
        // shown while the page is open is printed before waiting for the page to close.
        page = follow(LoginPage.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + describe(dialog.getWindow().getDecorView()));
        waitUntilFinishing(page);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        // A logout from the SDK's screens reaches the demo, which opens the login page again.
        AccountManager.getInstance().onAccountLogout(demo.getPackageName(), 0);
        // follow waits for the LoginPage the demo starts in response to the logout callback.
        page = follow(LoginPage.class);
        System.out.println("screen: " + describe(page.findViewById(R.id.vivo_login_root)));
        // Clicking the account row picks the stored account; the form is printed again to show
        // what it filled in.
        page.findViewById(R.id.account_layout).performClick();
        System.out.println("picked: " + describe(page.findViewById(R.id.vivo_login_root)));

        // Password recovery through the login page's link: the account, its SMS code, a new password.
        page.findViewById(R.id.vivo_login_forget_pwd).performClick();
        // page still refers to the login page, whose register link and password field are used
        // again below.
        UnionActivity find = follow(FindPasswordPage.class);
        ((EditText) find.findViewById(R.id.vivo_find_account_input)).setText("13812345678");
        find.findViewById(R.id.vivo_find_next_btn).performClick();
        // Each recovery step swaps visible layouts after a reply from the server, so the step
        // waits on visibility instead of a fixed delay.
        waitFor(() -> find.findViewById(R.id.vivo_find_verify_total_layout).getVisibility() == View.VISIBLE);
        System.out.println("recovery: " + describe(find.findViewById(R.id.vivo_find_verify_total_layout)));
        find.findViewById(R.id.get_verify_code).performClick();
        // The code button turning disabled is taken as the sign the send was accepted.
        waitFor(() -> !find.findViewById(R.id.get_verify_code).isEnabled());
        System.out.println("recovery: " + describe(find.findViewById(R.id.vivo_find_verify_total_layout)));
        ((EditText) find.findViewById(R.id.phone_num_verify_input)).setText(StandInServer.FIND_SMS_CODE);
        // The code typed above is the one StandInServer exposes as FIND_SMS_CODE, so the verify
        // step can pass.
        find.findViewById(R.id.vivo_find_verify_next_btn).performClick();
        waitFor(() -> find.findViewById(R.id.vivo_find_set_pwd_total_layout).getVisibility() == View.VISIBLE);
        ((EditText) find.findViewById(R.id.vivo_find_new_pwd_input)).setText("Pass#2024");
        ((EditText) find.findViewById(R.id.vivo_find_confirm_pwd_input)).setText("Pass#2024");
        find.findViewById(R.id.vivo_find_commit_btn).performClick();
        // Only the recovery page finishes; the login page beneath stays usable for the register
        // link.
        waitUntilFinishing(find);

        // Registration through the login page's link, and the user protocol from there.
        page.findViewById(R.id.vivo_login_register).performClick();
        UnionActivity register = follow(RegisterPage.class);
        View phone = register.findViewById(R.id.vivo_phone_register_total_layout);
        System.out.println("register: " + describe(phone));
        ((EditText) phone.findViewById(R.id.account_name_input)).setText("13812345678");
        phone.findViewById(R.id.phone_register_next_btn).performClick();
        // The null check comes first because no toast may have appeared yet; the wait ends on a
        // toast beginning "Code sent".
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Code sent"));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        phone.findViewById(R.id.vivo_user_protocol_view).performClick();
        UnionActivity protocol = follow(UserProtocolPage.class);
        WebView web = protocol.findViewById(R.id.web_layer_web);
        // The protocol page loads its WebView asynchronously; the wait ends once the shadow
        // records any loaded URL.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        System.out.println("protocol page loads: " + shadowOf(web).getLastLoadedUrl());

        // The bind pages, for the account logged in again on the login page.
        ((EditText) page.findViewById(R.id.vivo_password_input)).setText("secret1");
        // Logs in again from the same login page with the password typed anew, so the bind pages
        // have a logged-in account.
        page.findViewById(R.id.vivo_login_btn).performClick();
        waitUntilFinishing(page);
        HashMap<String, String> bindType = new HashMap<>();
        bindType.put("bindType", "1");
        // The map is passed to UnionActivity.open as the page's parameters; the questions page
        // below is opened with null instead.
        UnionActivity.open(demo, BindPhonePage.class, demo.getPackageName(), bindType);
        UnionActivity bind = follow(BindPhonePage.class);
        ((EditText) bind.findViewById(R.id.vivo_bind_account_input)).setText("13812345678");
        bind.findViewById(R.id.vivo_bind_get_code_btn).performClick();
        System.out.println("bind phone: " + describe(bind.getWindow().getDecorView()));
        // The send is checked through StandInServer's recorded requests rather than the screen,
        // and the account parameter of the first such request is printed.
        waitFor(() -> StandInServer.REQUESTS.stream().anyMatch(request -> request.path.equals("/account/bind/sendcode")));
        System.out.println("server got: /account/bind/sendcode for " + StandInServer.REQUESTS.stream()
                .filter(request -> request.path.equals("/account/bind/sendcode")).findFirst().get().param("account"));
        ((EditText) bind.findViewById(R.id.vivo_bind_code_input)).setText("123456");
        bind.findViewById(R.id.vivo_bind_commit_btn).performClick();
        // The bind page finishing marks the commit as done before the toast is read.
        waitUntilFinishing(bind);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        UnionActivity.open(demo, BindQuestionsPage.class, demo.getPackageName(), null);
        UnionActivity questions = follow(BindQuestionsPage.class);
        // Waits until the most recent dialog is no longer showing, then prints the questions page.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        System.out.println("bind questions: " + describe(questions.getWindow().getDecorView()));

        // The demo's Pay button: an order from the merchant's server, paid through the SDK, which answers unpaid.
        View payButton = ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0);
        // The pay button is found as the first child of the demo's content view.
        System.out.println("demo: " + describe(payButton));
        payButton.performClick();
        // Payment progress is seen only through PayOrderTask log entries: the first is printed
        // here with the order, the second after the WeChat answer.
        waitFor(() -> !ShadowLog.getLogsForTag("PayOrderTask").isEmpty());
        System.out.println("pay: order " + demo.payInfo.getVivoOrder() + ", " + ShadowLog.getLogsForTag("PayOrderTask").get(0).msg);
        // WeChat comes back with the person's cancel through the app's entry activity.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(demo, WXPayEntryActivity.class)
                .putExtra("_wxapi_baseresp_errcode", -2).putExtra("_wxapi_payresp_prepayid", demo.payInfo.getVivoOrder())).setup();
        // The cancel arrives by building WXPayEntryActivity with error code -2 and the vivo order
        // as prepay id; the second log entry is read right after setup, without a wait.
        System.out.println("WeChat answer: " + ShadowLog.getLogsForTag("PayOrderTask").get(1).msg);

        // The demo's exit through the SDK's exit dialog.
        demo.onBackPressed();
        // Pressing back on the demo starts the SDK's exit dialog, which follow builds.
        UnionActivity exit = follow(AppExitDialog.class);
        System.out.println("exit: " + describe(exit.getWindow().getDecorView()));
        exit.findViewById(R.id.vivo_exit_confirm).performClick();
        // Prints whether the demo activity is finishing once the exit is confirmed.
        System.out.println("demo finishing: " + demo.isFinishing());
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 seconds), idling the main looper after each
     * sleep so posted work runs; when time runs out it returns without error.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Builds the next UnionActivity the app starts for the given page or dialog; others are passed over. */
    private static UnionActivity follow(Class content) throws InterruptedException {
        // Each round takes one started intent; a match is built with setup and kept in shown.
        // Intents for other content are dropped without sleeping, so a burst of them drains at
        // once but still counts against the 500 rounds; only an empty queue sleeps and idles.
        for (int i = 0; i < 500; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && content.getName().equals(intent.getStringExtra(UnionActivity.EXTRA_CONTENT))) {
                shown = Robolectric.buildActivity(UnionActivity.class, intent).setup();
                return shown.get();
            }
            if (intent == null) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Reached only after 500 rounds with no match, naming the wanted class.
        throw new AssertionError("no " + content.getSimpleName());
    }

    private static void waitUntilFinishing(UnionActivity page) throws InterruptedException {
        // Prints false when the polling ran out before the page finished.
        waitFor(page::isFinishing);
        System.out.println("page closed: " + page.isFinishing());
    }

    /** The texts (or hints) of the visible views. */
    static String describe(View view) {
        StringBuilder out = new StringBuilder();
        // An invisible view yields nothing, and neither do its children, since the recursion stops
        // here.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText and Button are TextViews too: an empty field with hint "Account" gives
            // "[Account] ", a filled one its text.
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
