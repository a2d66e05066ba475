/*
 * Walks the password-recovery page under Robolectric, from the account lookup into its three
 * branches. A phone account goes to an SMS code, an email account goes to security questions, and
 * a plain name goes to an appeal form. These lead on to the new-password step or to a submitted
 * appeal. Each test opens the page through ForgetPwdClickListener from a plain activity, then
 * drives views by id and reads the requests StandInServer recorded in REQUESTS. Lookups run off
 * the main thread, so waitFor and questions() poll while idling the main looper. setUp resets the
 * singletons and the request log for each test.
 */
package com.vivo.sdkplugin.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInServer.REQUESTS;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hgqn.xcmfkds.vivo.R;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.presenter.FindVerifyCodePresenter;
import com.vivo.unionsdk.ClientAccountStore;
import com.vivo.unionsdk.MainAppConfig;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.track.TrackEventDbHelper;
import com.vivo.unionsdk.track.TrackManager;
import com.vivo.unionsdk.ui.CommonDialog;
import com.vivo.unionsdk.ui.UnionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Singletons;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordPageTest {
    /**
     * This activity is the context given to VivoUnionSDK.init, and its next started intent is the
     * one that builds the recovery page.
     */
    private Activity login;
    private UnionActivity page;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        REQUESTS.clear();
        // The singletons keep the context of the test that made them; each test starts anew.
        Singletons.reset(TrackManager.class, TrackEventDbHelper.class, MainAppConfig.class,
                CommandServer.class, AccountManager.class, ClientAccountStore.class);
        login = Robolectric.buildActivity(Activity.class).setup().get();
        VivoUnionSDK.init(login);
    }

    /** Opens the recovery page as the login page's link does. */
    private void open() {
        // onClick is called with a null view. The intent it starts from the login activity is then
        // built into a set-up UnionActivity.
        new ForgetPwdClickListener(login, login.getPackageName()).onClick(null);
        page = Robolectric.buildActivity(UnionActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * The method is generic so the found view can be assigned to a Button or an EditText without a
     * cast at the call site.
     */
    private <T extends View> T view(int id) {
        return page.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private boolean shows(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private void lookUp(String account) {
        type(R.id.vivo_find_account_input, account);
        view(R.id.vivo_find_next_btn).performClick();
    }

    /**
     * Up to 200 polls of 25 ms, about five seconds. The main looper is idled each time so posted
     * results reach the views.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the newest recorded request. It throws if REQUESTS is empty.
     */
    private static StandInServer.Request last() {
        return REQUESTS.get(REQUESTS.size() - 1);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The questions dialog, once the lookup has shown it. */
    private static CommonDialog questions() throws InterruptedException {
        // Waits until the latest dialog is a CommonDialog and is showing, then returns it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        return (CommonDialog) ShadowDialog.getLatestDialog();
    }

    private static void answer(CommonDialog dialog, String answer) {
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(answer);
        // The positive button submits the typed answer. Whether the dialog closes depends on the
        // reply.
        dialog.findViewById(R.id.vivo_dialog_positive).performClick();
    }

    @Test
    public void accountLengthIsCheckedThenTheLookupLeadsAPhoneAccountToTheSmsStep() throws Exception {
        open();
        // The empty, overlong and too-short checks all run before any request is made. The
        // 51-character input is cut to 50 by the field itself. " ab " counts only 2 characters
        // once trimmed.
        view(R.id.vivo_find_next_btn).performClick();
        assertEquals("Please enter the account", toast());
        lookUp("a123456789b123456789c123456789d123456789e123456789f");
        assertEquals("The account has at most 50 characters", toast());
        assertEquals(50, text(view(R.id.vivo_find_account_input)).length());
        lookUp(" ab ");
        assertEquals("The account has at least 3 characters", toast());
        assertTrue(REQUESTS.isEmpty());

        // A phone account's lookup makes three requests in this order: find, find/uuid, then
        // find/openid. The last one carries the uuid and openid returned earlier, and the tip
        // shows the number masked.
        lookUp("13812345678");
        waitFor(() -> shows(R.id.vivo_find_verify_total_layout));
        assertFalse(shows(R.id.vivo_find_account_total_layout));
        assertEquals("138****5678", text(view(R.id.phone_num_tip)));
        assertEquals("/account/find 13812345678 /account/find/uuid /account/find/openid uuid-13812345678 openid-13812345678",
                String.join(" ", REQUESTS.get(0).path, REQUESTS.get(0).param("account"), REQUESTS.get(1).path,
                        last().path, last().param("uuid"), last().param("openid")));
    }

    @Test
    public void questionsComeOneAtATimeAndARightAnswerLeadsToTheNewPassword() throws Exception {
        open();
        lookUp("ann@mail.example");
        CommonDialog dialog = questions();
        // This first answer is wrong, so the dialog stays open and shows the error label under
        // question 1.
        answer(dialog, "Rex");
        TextView info = dialog.findViewById(R.id.dialog_info_label);
        TextView error = dialog.findViewById(R.id.dialog_error_label);
        assertEquals("Question 1: Your first pet's name?", text(info));
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong answer", text(error));

        // The neutral button moves on to the next question, hides the error and clears the input.
        dialog.findViewById(R.id.vivo_dialog_neutral).performClick();
        assertEquals("Question 2: Your home town?", text(info));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("", text(dialog.findViewById(R.id.dialog_input)));
        answer(dialog, "Lanzhou");
        // The right answer closes the dialog and shows the set-password layout. The last request
        // names the question answered and the openid from the lookup.
        waitFor(() -> shows(R.id.vivo_find_set_pwd_total_layout));
        assertFalse(dialog.isShowing());
        assertEquals("Your home town? openid-ann@mail.example", last().param("question") + " " + last().param("openid"));
    }

    /**
     * A content provider registered under the sms authority. Every query gets a single row whose
     * body column holds the static body. Setting body and notifying the inbox URI makes the page
     * read that text as a new message.
     */
    public static class SmsInbox extends ContentProvider {
        /**
         * The field is static so the test can set the message without a reference to the provider.
         * Until it is set, the row's body is null.
         */
        static String body;

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"body"});
            cursor.addRow(new Object[] {body});
            return cursor;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void smsCodeCountsDownIsCheckedAndAReceivedCodeIsFilledIn() throws Exception {
        // The permission and the provider are set up before the page opens, so both are in place
        // when the page starts.
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        open();
        lookUp("13812345678");
        waitFor(() -> shows(R.id.vivo_find_verify_total_layout));
        Button getCode = view(R.id.get_verify_code);
        Button verify = view(R.id.vivo_find_verify_next_btn);
        // Pressing verify before any code is typed gives the empty-code toast.
        verify.performClick();
        assertEquals("Please enter the code", toast());

        getCode.performClick();
        waitFor(() -> text(getCode).equals("Resend in 60 s"));
        assertFalse(getCode.isEnabled());
        // With five digits the verify button stays disabled. So validate is called directly on the
        // FindVerifyCodePresenter kept as the layout's tag, which gives the six-digit toast.
        type(R.id.phone_num_verify_input, "24681");
        assertFalse(verify.isEnabled());
        ((FindVerifyCodePresenter) view(R.id.vivo_find_verify_total_layout).getTag()).validate();
        assertEquals("The code has 6 digits", toast());
        // When the 60-second countdown ends, the button comes back and the code input is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("Get code", text(getCode));
        assertTrue(getCode.isEnabled());
        assertEquals("", text(view(R.id.phone_num_verify_input)));

        // After the inbox change is notified, the six-digit 246810 is taken from the message body
        // and filled in, which enables verify. The checkcode request then carries the account, the
        // uuid and that code.
        SmsInbox.body = "Your code is 246810, valid for 5 minutes";
        page.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("246810", text(view(R.id.phone_num_verify_input)));
        assertTrue(verify.isEnabled());
        verify.performClick();
        waitFor(() -> shows(R.id.vivo_find_set_pwd_total_layout));
        assertEquals("/account/pwd/checkcode 13812345678 uuid-13812345678 246810", last().path + " "
                + last().param("account") + " " + last().param("uuid") + " " + last().param("code"));
    }

    @Test
    public void newPasswordPassesOnlyValidNotSimpleAndEqualThenCommitReturnsToLogin() throws Exception {
        open();
        lookUp("bo@mail.example");
        answer(questions(), "Bobo");
        waitFor(() -> shows(R.id.vivo_find_set_pwd_total_layout));
        EditText again = view(R.id.vivo_find_confirm_pwd_input);
        Button commit = view(R.id.vivo_find_commit_btn);
        // Both password fields cap input at 16 characters, so the 19-character text keeps
        // abcd1234efgh5678.
        type(R.id.vivo_find_new_pwd_input, "abcd1234efgh5678XYZ");
        assertEquals("abcd1234efgh5678", text(view(R.id.vivo_find_new_pwd_input)));
        type(R.id.vivo_find_confirm_pwd_input, "abcd1234efgh5678XYZ");
        assertEquals("abcd1234efgh5678", text(again));
        assertTrue(commit.isEnabled());

        type(R.id.vivo_find_new_pwd_input, "abc135");
        // No mismatch error is shown while the confirmation is abc13. abc136 differs from abc135
        // in its last character, and that sets the error.
        type(R.id.vivo_find_confirm_pwd_input, "abc13");
        assertNull(again.getError());
        assertFalse(commit.isEnabled());
        type(R.id.vivo_find_confirm_pwd_input, "abc136");
        assertEquals("The two passwords differ", again.getError().toString());
        assertFalse(commit.isEnabled());
        type(R.id.vivo_find_confirm_pwd_input, "abc135");
        assertTrue(commit.isEnabled());
        // Changing the first field after a match disables commit again.
        type(R.id.vivo_find_new_pwd_input, "abc1357");
        assertFalse(commit.isEnabled());
        // An all-digit password, a repeated letter, one with a space and a three-character one are
        // each typed into both fields. None of them enables commit, even though both fields match.
        for (String simpleOrInvalid : new String[] {"123456", "aaaaaa", "ab 1cd", "ab1"}) {
            type(R.id.vivo_find_new_pwd_input, simpleOrInvalid);
            type(R.id.vivo_find_confirm_pwd_input, simpleOrInvalid);
            assertFalse(simpleOrInvalid, commit.isEnabled());
        }

        type(R.id.vivo_find_new_pwd_input, "Pass#2024");
        type(R.id.vivo_find_confirm_pwd_input, "Pass#2024");
        commit.performClick();
        waitFor(() -> page.isFinishing());
        StandInServer.Request request = last();
        assertEquals("/account/pwd/setnew", request.path);
        // newPwd is sent Base64-encoded (flag 0), and decoding it with UTF-8 gives back the typed
        // password. The code, t and e parameters are checked together in one string.
        assertEquals("Pass#2024", new String(Base64.decode(request.param("newPwd"), 0), "UTF-8"));
        assertEquals("answer-uuid-bo@mail.example 2 1", request.param("code") + " " + request.param("t") + " " + request.param("e"));
        assertEquals("Password changed, please log in", toast());
    }

    @Test
    public void appealChecksTheNineDetailsInOrderThenCommitsThemWithPhoneAndEmail() throws Exception {
        open();
        lookUp("plainname");
        waitFor(() -> shows(R.id.vivo_find_info_input_total_layout));
        View details = view(R.id.vivo_find_info_input_total_layout);
        // The nine detail fields are listed in the order the form checks them. Each click of the
        // title button reports the first one that is still empty.
        int[] fields = {R.id.imei_num_input, R.id.game_num_input, R.id.role_num_input, R.id.role_level_input,
                R.id.role_classes_input, R.id.the_hall_input, R.id.top_up_amount_input, R.id.top_up_date_input,
                R.id.exchange_num_input};
        // Labels expected in the missing-field toasts, one per field and in the same order, each
        // after the fixed prefix checked below.
        String[] missing = {"IMEI\u7801", "\u6e38\u620f\u540d\u79f0", "\u89d2\u8272\u540d\u79f0", "\u89d2\u8272\u7b49\u7ea7",
                "\u89d2\u8272\u804c\u4e1a", "\u6240\u5728\u5927\u5385", "\u5145\u503c\u91d1\u989d", "\u5145\u503c\u65f6\u95f4",
                "\u4ea4\u6613\u53f7"};
        String[] values = {"861234567890123", "Bear", "Hero", "42", "Mage", "East", "100", "2024-01-01", "T42"};
        // Each pass clicks while field i is still empty, checks its toast, then fills the field,
        // so the next click reports field i + 1.
        for (int i = 0; i < fields.length; i++) {
            details.findViewById(R.id.titleRightBtn).performClick();
            assertEquals("\u8bf7\u586b\u5199" + missing[i], toast());
            ((EditText) details.findViewById(fields[i])).setText(values[i]);
        }
        details.findViewById(R.id.titleRightBtn).performClick();
        assertFalse(shows(R.id.vivo_find_info_input_total_layout));
        View contact = view(R.id.vivo_find_info_commit_total_layout);
        assertEquals(View.VISIBLE, contact.getVisibility());

        ((EditText) contact.findViewById(R.id.phone_num_input)).setText("13900001111");
        ((EditText) contact.findViewById(R.id.exchange_num_input)).setText("me@mail.example");
        contact.findViewById(R.id.titleRightBtn).performClick();
        waitFor(() -> page.isFinishing());
        StandInServer.Request request = last();
        assertEquals("/account/find/appeal", request.path);
        // The top-up amount, the top-up time and the exchange number are joined with underscores
        // into payrecord. On the contact screen, the email is typed into a field that reuses the
        // exchange_num_input id.
        assertEquals("861234567890123 Bear Hero 42 Mage East 100_2024-01-01_T42 13900001111 me@mail.example",
                String.join(" ", request.param("imei"), request.param("gamename"), request.param("rolename"),
                        request.param("rolelevel"), request.param("roleprofession"), request.param("gamearea"),
                        request.param("payrecord"), request.param("phonenum"), request.param("email")));
    }
}
