/*
 * Drives the bind-phone/email page and the security-question page inside UnionActivity under
 * Robolectric. Each test logs a fixed account into AccountManager, opens a page from the intent
 * UnionActivity.open starts, and reads the page object back from the host by reflection. Requests
 * go to StandInServer, and the tests look them up in its REQUESTS list by path to check the
 * parameters sent. Background requests and main-looper work interleave, so waitFor polls a
 * condition while idling the main looper. setUp clears the request log and resets the singletons
 * so nothing from one test reaches the next.
 */
package com.vivo.sdkplugin.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.hgqn.xcmfkds.vivo.R;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.ClientAccountStore;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.ui.UnionActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import standin.Singletons;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BindPagesTest {
    /**
     * These three texts serve as an account's bound questions, and the dialog checks make sure
     * none of them is offered again.
     */
    private static final String Q1 = "Your first pet's name?";
    private static final String Q2 = "Your home town?";
    private static final String Q3 = "Your first school?";
    private Application app;
    private String pkg;
    private UnionActivity host;

    /**
     * The singletons are reset before VivoUnionSDK.init, so nothing set up for an earlier test's
     * application carries over into this one.
     */
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.REQUESTS.clear();
        Singletons.reset(AccountManager.class, ClientAccountStore.class, CommandServer.class);
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        VivoUnionSDK.init(app);
    }

    /**
     * Logs a fixed account in for the app's package. With no questions, extras is null rather than
     * an empty list, and questionRules shows the page then asks for all three questions.
     */
    private AccountInfo logIn(String... questions) {
        AccountInfo account = new AccountInfo();
        account.setOpenId("op1");
        account.setName("player");
        account.setVivoToken("vt1");
        account.setUuid("uu1");
        account.setPassword("secret1");
        account.setExtras(questions.length == 0 ? null : new ArrayList(Arrays.asList(questions)));
        AccountManager.getInstance().loginAccount(pkg, account);
        return account;
    }

    /**
     * UnionActivity.open only starts an activity, so the started intent is taken from the shadow
     * application and built into a set-up UnionActivity. The page instance is then read from its
     * private page field. A null bindType leaves the parameter out of the map.
     */
    private <T extends BasePage> T open(Class<T> page, String bindType) throws Exception {
        HashMap params = new HashMap();
        if (bindType != null) {
            params.put("bindType", bindType);
        }
        UnionActivity.open(app, page, pkg, params);
        host = Robolectric.buildActivity(UnionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Field field = UnionActivity.class.getDeclaredField("page");
        field.setAccessible(true);
        return page.cast(field.get(host));
    }

    /**
     * Polls up to 500 times at 20 ms, about ten seconds. The main looper is idled after each sleep
     * so results posted from background threads reach the views. The last assert fails the test on
     * timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the earliest recorded request for the path, or null if there is none. A later
     * request to the same path is never seen while an earlier one is still in REQUESTS.
     */
    private static StandInServer.Request sent(String path) {
        for (StandInServer.Request request : StandInServer.REQUESTS) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        return null;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void bindsAPhoneWithACodeAfterTheCountdown() throws Exception {
        logIn();
        BindPhonePage page = open(BindPhonePage.class, "1");
        // The get-code button stays disabled until the input holds an account that is valid for
        // the bind type.
        assertFalse(page.getCodeButton.isEnabled());
        page.accountInput.setText("13812345678");
        assertTrue(page.getCodeButton.isEnabled());
        // The countdown starts at once on click, before the request has been seen. The first idle
        // shows its first tick, 60 s.
        page.getCodeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Resend in 60s", text(page.getCodeButton));
        assertFalse(page.getCodeButton.isEnabled());
        // The send-code request leaves the main thread, so its parameters are read only after
        // waitFor sees it. The parameters are the typed account, the bind type and the account's
        // vivotoken.
        waitFor(() -> sent("/account/bind/sendcode") != null);
        StandInServer.Request sendCode = sent("/account/bind/sendcode");
        assertEquals("13812345678", sendCode.param("account"));
        assertEquals("1", sendCode.param("type"));
        assertEquals("vt1", sendCode.param("vivotoken"));
        assertEquals(pkg, sendCode.param("pkgName"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        // After 25 of the 60 seconds, 60 - 25 = 35 seconds are left. Another 35 seconds bring back
        // the original label and re-enable the button.
        assertEquals("Resend in 35s", text(page.getCodeButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertEquals("Get code", text(page.getCodeButton));
        assertTrue(page.getCodeButton.isEnabled());
        // The bind button waits for a code, not just a valid account.
        assertFalse(page.bindButton.isEnabled());
        page.codeInput.setText("123456");
        assertTrue(page.bindButton.isEnabled());
        page.bindButton.performClick();
        // A successful bind finishes the host activity, so the bind request is read only after
        // that. It carries the account, the code and the openid.
        waitFor(() -> host.isFinishing());
        StandInServer.Request request = sent("/account/bind");
        assertEquals("13812345678", request.param("account"));
        assertEquals("123456", request.param("code"));
        assertEquals("op1", request.param("openid"));
        assertEquals("13812345678 bound", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmailsCodeGoesWithItsBindTypeAndAFailedRequestGivesTheButtonBack() throws Exception {
        logIn();
        BindPhonePage page = open(BindPhonePage.class, "5");
        page.accountInput.setText("player@mail.example");
        page.getCodeButton.performClick();
        waitFor(() -> sent("/account/bind/sendcode") != null);
        assertEquals("5", sent("/account/bind/sendcode").param("type"));
        assertEquals("player@mail.example", sent("/account/bind/sendcode").param("account"));

        // Idling the full 60 seconds ends the first countdown so the button can be clicked again.
        // The server is stopped only after that, so the second send fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        StandInServer.stop();
        page.getCodeButton.performClick();
        // The button is disabled as soon as it is clicked. It comes back with its label only after
        // the failed request reports the network-error toast.
        assertFalse(page.getCodeButton.isEnabled());
        waitFor(() -> page.getCodeButton.isEnabled());
        assertEquals("Get code", text(page.getCodeButton));
        assertEquals(app.getString(R.string.vivo_load_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindTypesTakePhonesOrEmails() throws Exception {
        logIn();
        for (int type = 1; type <= 7; type++) {
            boolean phone = type <= 3 || type == 7;
            BindPhonePage page = open(BindPhonePage.class, String.valueOf(type));
            page.accountInput.setText("13812345678");
            assertEquals("type " + type, phone, page.getCodeButton.isEnabled());
            assertEquals(phone ? page.validIcon : null, page.accountInput.getCompoundDrawables()[2]);
            page.accountInput.setText("player@mail.example");
            assertEquals("type " + type, !phone, page.getCodeButton.isEnabled());
            assertEquals(phone ? null : page.validIcon, page.accountInput.getCompoundDrawables()[2]);
            page.accountInput.setText("1381234");
            assertFalse(page.getCodeButton.isEnabled());
            assertNull(page.accountInput.getCompoundDrawables()[2]);
        }
    }

    @Test
    public void changesOneBoundQuestionAndStoresTheQuestions() throws Exception {
        logIn(Q1, Q2, Q3);
        BindQuestionsPage page = open(BindQuestionsPage.class, null);
        // systemQuestions is filled by a request, so the test waits for it before touching any
        // row.
        waitFor(() -> page.systemQuestions != null);
        assertEquals(Q2, text(page.question2Input));
        assertEquals("******", text(page.answer2Input));
        assertTrue(page.confirmButton.isEnabled());
        host.findViewById(R.id.question2_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog offers three choices, and none of them is one of the bound questions.
        assertEquals(3, page.questionAdapter.getCount());
        for (int i = 0; i < 3; i++) {
            assertFalse(Arrays.asList(Q1, Q2, Q3).contains(page.questionAdapter.getItem(i)));
        }
        String picked = (String) page.questionAdapter.getItem(1);
        ((ListView) page.questionDialog.findViewById(R.id.vivo_questions_list)).performItemClick(null, 1, 1);
        assertEquals(picked, text(page.question2Input));
        assertFalse(page.confirmButton.isEnabled());
        page.answer2Input.setText("Rex");
        assertTrue(page.confirmButton.isEnabled());
        page.confirmButton.performClick();
        waitFor(() -> host.isFinishing());
        StandInServer.Request request = sent("/account/questions/bind");
        // Only the changed slot is sent, with num 2, its new question and its answer, inside the
        // info JSON along with the account's uuid. The e parameter is 1 and pwd is 64 characters
        // long.
        JSONObject info = new JSONObject(request.param("info"));
        assertEquals("uu1", info.getString("uuid"));
        assertEquals(new JSONArray().put(new JSONObject().put("num", 2).put("question", picked).put("answer", "Rex")).toString(),
                info.getJSONArray("questions").toString());
        assertEquals("1", request.param("e"));
        assertEquals(64, request.param("pwd").length());
        assertEquals("1 answers saved", ShadowToast.getTextOfLatestToast());
        // The stored account keeps Q1 and Q3 and has only slot 2 replaced.
        assertEquals(Arrays.asList(Q1, picked, Q3), AccountManager.getInstance().getAccountByClient(pkg).getQuestions());
    }

    @Test
    public void questionRules() throws Exception {
        // Nothing changed: the page closes without a request.
        logIn(Q1, Q2, Q3);
        // Confirm with no change finishes the page at once, so no question request is recorded.
        BindQuestionsPage page = open(BindQuestionsPage.class, null);
        waitFor(() -> page.systemQuestions != null);
        page.confirmButton.performClick();
        assertTrue(host.isFinishing());
        assertNull(sent("/account/questions/bind"));

        // No bound questions: confirm waits for three questions and three answers; all are sent, numbered.
        logIn();
        // The account is logged in again without questions, so extras is null.
        BindQuestionsPage fresh = open(BindQuestionsPage.class, null);
        waitFor(() -> fresh.systemQuestions != null);
        TextView[] answers = {fresh.answer1Input, fresh.answer2Input, fresh.answer3Input};
        int[] rows = {R.id.question1_layout, R.id.question2_layout, R.id.question3_layout};
        for (int slot = 0; slot < 3; slot++) {
            assertFalse(fresh.confirmButton.isEnabled());
            host.findViewById(rows[slot]).performClick();
            // Each slot's dialog offers one fewer choice (6, then 5, then 4) because the picks
            // already made are left out. Item 0 is taken each time.
            assertEquals(6 - slot, fresh.questionAdapter.getCount());
            ((ListView) fresh.questionDialog.findViewById(R.id.vivo_questions_list)).performItemClick(null, 0, 0);
            assertFalse(fresh.confirmButton.isEnabled());
            // The answers are typed with spaces around them, but the sent answers are trimmed to
            // a1 to a3. Confirm waits for all three answers.
            answers[slot].setText(" a" + (slot + 1) + " ");
        }
        assertTrue(fresh.confirmButton.isEnabled());
        fresh.confirmButton.performClick();
        waitFor(() -> sent("/account/questions/bind") != null);
        JSONArray sent = new JSONObject(sent("/account/questions/bind").param("info")).getJSONArray("questions");
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, sent.getJSONObject(i).getInt("num"));
            assertEquals("a" + (i + 1), sent.getJSONObject(i).getString("answer"));
        }

        // One bound question: confirm submits. No account: the page opens and asks nothing.
        StandInServer.REQUESTS.clear();
        logIn(Q1);
        BindQuestionsPage one = open(BindQuestionsPage.class, null);
        waitFor(() -> one.systemQuestions != null);
        one.confirmButton.performClick();
        waitFor(() -> sent("/account/questions/bind") != null);
        // With the client account removed, the page still opens but its userInfo stays null.
        AccountManager.getInstance().removeClientAccount(pkg);
        assertNull(open(BindQuestionsPage.class, null).userInfo);
    }
}
