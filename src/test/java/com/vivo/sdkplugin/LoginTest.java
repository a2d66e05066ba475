/*
 * Exercises the login page end to end: its form, the stored-accounts list, auto-login, logout and
 * cancelling with back. follow turns the next started intent into a running UnionActivity, and
 * openPage opens LoginPage with an optional auto-login open id. waitFor idles the main looper
 * while background requests finish. sent(n) counts only /account/ requests, so campaign requests
 * made after a login do not shift the indices. setUp clears the recorded requests and rebuilds the
 * singletons, so the server records and context of one test never reach another.
 */
package com.vivo.sdkplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hgqn.xcmfkds.vivo.R;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.storage.AccountDatabase;
import com.vivo.sdkplugin.account.ui.LoginPage;
import com.vivo.unionsdk.ClientAccountStore;
import com.vivo.unionsdk.SdkVersion;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.track.TrackEventDbHelper;
import com.vivo.unionsdk.track.TrackManager;
import com.vivo.unionsdk.ui.UnionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import standin.Singletons;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Application app;
    private String pkg;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.REQUESTS.clear();
        // The singletons keep the context of the test that made them; each test starts anew.
        Singletons.reset(AccountManager.class, ClientAccountStore.class, CommandServer.class,
                SdkVersion.class, TrackManager.class, TrackEventDbHelper.class);
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
    }

    /**
     * The tokens are built from the open id, so a test can check which account's token was sent,
     * e.g. "at-o3".
     */
    private static AccountInfo stored(String openId, String name, String time) {
        AccountInfo account = new AccountInfo();
        account.setOpenId(openId);
        account.setName(name);
        account.setAuthToken("at-" + openId);
        account.setSk("sk-" + openId);
        account.setLastLoginTime(time);
        return account;
    }

    /** The page the last started intent names, as the system would start it. */
    private UnionActivity follow() {
        // getNextStartedActivity consumes the intent, so each call takes the one started after the
        // previous.
        return Robolectric.buildActivity(UnionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private UnionActivity openPage(String autoLoginOpenId) {
        HashMap params = new HashMap();
        // null means no auto-login, so the page shows the form.
        if (autoLoginOpenId != null) {
            params.put(LoginPage.EXTRA_AUTO_LOGIN, autoLoginOpenId);
        }
        UnionActivity.open(app, LoginPage.class, pkg, params);
        return follow();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds. The condition is checked before each
        // sleep, and the final assert fails if it is still false.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int background(View view) {
        // Returns the resource id the background was created from, for comparison with R.drawable
        // ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void typedAccountLogsInFromTheDemoAndReachesTheGame() throws Exception {
        Robolectric.buildActivity(TestActivity.class).setup();
        // Setting up TestActivity starts the login page, which follow picks up.
        UnionActivity page = follow();
        EditText account = page.findViewById(R.id.vivo_account_input);
        EditText password = page.findViewById(R.id.vivo_password_input);
        View accountClear = page.findViewById(R.id.vivo_account_clear);
        account.setText("player1");
        assertEquals(R.drawable.vivo_account_icon_selected, background(page.findViewById(R.id.vivo_account_icon)));
        // Typing into the account field selects its icon, and clearing empties the field, hides
        // the clear button and unselects the icon.
        accountClear.performClick();
        assertEquals("", account.getText().toString());
        assertEquals(View.GONE, accountClear.getVisibility());
        assertEquals(R.drawable.vivo_account_icon_unselected, background(page.findViewById(R.id.vivo_account_icon)));
        password.setText("secret1");
        assertEquals(View.VISIBLE, page.findViewById(R.id.vivo_password_clear).getVisibility());
        assertEquals(R.drawable.vivo_secret_icon_selected, background(page.findViewById(R.id.vivo_password_icon)));
        account.setText("player1");

        page.findViewById(R.id.vivo_login_btn).performClick();
        waitFor(page::isFinishing);
        // The page finishes after a successful login, and the request carried the typed password.
        assertEquals("secret1", sent(0).param("pwd"));
        AccountInfo logged = AccountManager.getInstance().getAccountByClient(pkg);
        assertEquals("player1", logged.getName());
        assertEquals("execute, openid = " + logged.getOpenId() + ", restore = false",
                ShadowLog.getLogsForTag("LoginCallback").get(0).msg);
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedAccountsListWithTheirTimesAndDividersAndRowsPickOrDelete() throws Exception {
        VivoUnionSDK.init(app);
        // alice has a login time and bob has none.
        AccountDatabase.save(app, stored("o1", "alice", "1700000000000"));
        AccountDatabase.save(app, stored("o2", "bob", null));
        UnionActivity page = openPage(null);
        ViewGroup list = page.findViewById(R.id.vivo_his_account_list);
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("alice", text(first, R.id.user_name));
        // The time is shown in yyyy/MM/dd HH:mm format in the default zone, and a null time hides
        // the view.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(1700000000000L), text(first, R.id.last_logon_time));
        assertEquals(View.GONE, second.findViewById(R.id.last_logon_time).getVisibility());
        // The divider shows on the first row and is hidden on the last.
        assertEquals(View.VISIBLE, first.findViewById(R.id.his_user_line).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.his_user_line).getVisibility());

        // Tapping a row fills the account input. Deleting a row removes it from the list and from
        // the database, and the remaining row, now last, loses its divider.
        second.findViewById(R.id.account_layout).performClick();
        assertEquals("bob", text(page.findViewById(R.id.vivo_login_root), R.id.vivo_account_input));
        second.findViewById(R.id.del_his_account_btn).performClick();
        assertEquals(1, list.getChildCount());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.his_user_line).getVisibility());
        ArrayList<Object> left = new ArrayList<Object>();
        AccountDatabase.query(app, null, null, left::addAll);
        assertEquals("o1", ((AccountInfo) left.get(0)).getOpenId());
        assertEquals(1, left.size());
    }

    @Test
    public void storedAccountLogsInByItselfWithTheDialogThenToastsTracksAndCloses() throws Exception {
        AccountDatabase.save(app, stored("o3", "carol", "1700000000000"));
        // With the open id recorded for the package and a version code saved, starting the demo
        // logs in by itself, showing the progress dialog while the form is invisible.
        ClientAccountStore.getInstance(app).putOpenId(pkg, "o3");
        SdkVersion.getInstance(app).saveVersionCode("o3");
        Robolectric.buildActivity(TestActivity.class).setup();
        UnionActivity page = follow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Logging in…", text(dialog.getWindow().getDecorView(), R.id.vivo_login_progress_message));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.vivo_login_root).getVisibility());

        waitFor(page::isFinishing);
        assertFalse(dialog.isShowing());
        // The auto-login sends the stored auth token of o3.
        assertEquals("at-o3", sent(0).param("authtoken"));
        assertEquals("o3", AccountManager.getInstance().getAccountByClient(pkg).getOpenId());
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        // The tracked event 007 may be written later than the toast, so the test waits for it.
        waitFor(() -> ShadowLog.getLogsForTag("TrackManager.Event").stream()
                .anyMatch(log -> log.msg.contains("\"eventName\":\"007\"")));
    }

    @Test
    public void logoutReachesTheDemoWhichOpensTheLoginFormAgain() throws Exception {
        Robolectric.buildActivity(TestActivity.class).setup();
        // Discards the page the demo started, so that follow later picks the one the logout
        // starts.
        shadowOf(app).getNextStartedActivity();
        AccountDatabase.save(app, stored("o4", "dave", null));
        AccountManager.getInstance().loginAccount(pkg, stored("o4", "dave", null));
        AccountManager.getInstance().onAccountLogout(pkg, 0);

        UnionActivity page = follow();
        assertEquals(View.VISIBLE, page.findViewById(R.id.vivo_login_root).getVisibility());
        // The logout reopens the form without making any login request.
        assertTrue(StandInServer.REQUESTS.stream().noneMatch(request -> request.path.equals("/account/login")));
    }

    @Test
    public void autoLoginPathsTheMainIdsFromThePrefsAndAFailedLoginsMessage() throws Exception {
        VivoUnionSDK.init(app);
        // A visitor without a vivo token gets its error text and the form.
        AccountInfo visitor = stored("v1", null, null);
        visitor.setVisitor(true);
        AccountDatabase.save(app, visitor);
        SdkVersion.getInstance(app).saveVersionCode("v1");
        UnionActivity page = openPage("v1");
        // The visitor without a token gets the error toast, and the form stays visible.
        assertEquals(app.getString(R.string.vivo_visiter_auto_login_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.vivo_login_root).getVisibility());

        // With one it logs in, asks about its upgrade, and the tip's button goes on.
        visitor.setVivoToken("vt1");
        AccountDatabase.save(app, visitor);
        page = openPage("v1");
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.vivo_login_progress_btn);
        // After the login the upgrade is queried, and then the dialog's button becomes visible;
        // clicking it finishes the page.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("vt1", sent(0).param("vivotoken"));
        assertEquals("/account/upgrade", sent(1).path);
        button.performClick();
        assertTrue(page.isFinishing());

        // With no recorded version the token is exchanged first, for the main open id the prefs name.
        StandInServer.REQUESTS.clear();
        AccountDatabase.save(app, stored("s5", "erin", null));
        // Nothing is saved for s5, so the token is first exchanged for the main open id m5. The
        // login that follows sends an "at" plus hex token, and the account ends up holding mt5.
        app.getSharedPreferences("VivoBaseAccount", 0).edit().putString("openid", "s5")
                .putString("mainopenid", "m5").putString("mainauthtoken", "mt5").commit();
        page = openPage("s5");
        waitFor(page::isFinishing);
        assertEquals("/account/exchangetoken", sent(0).path);
        assertEquals("m5", sent(0).param("openid"));
        assertTrue(sent(1).param("authtoken").matches("at[0-9a-f]+"));
        assertEquals("mt5", AccountManager.getInstance().getAccountByClient(pkg).getVivoToken());

        // A refused login shows the server's message and keeps the page.
        page = openPage(null);
        ((EditText) page.findViewById(R.id.vivo_account_input)).setText("erin");
        ((EditText) page.findViewById(R.id.vivo_password_input)).setText("123");
        page.findViewById(R.id.vivo_login_btn).performClick();
        // Wrong credentials show the server's message, and the page stays open.
        waitFor(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void backBeforeALoginTellsTheGameOfTheCancelAndAfterOneNothing() {
        TestActivity demo = Robolectric.buildActivity(TestActivity.class).setup().get();
        // A one-element array lets the anonymous callback change the count.
        int[] cancels = {0};
        VivoUnionSDK.registerAccountCallback(demo, new VivoAccountCallback() {
            public void onVivoAccountLogin(String uid, String token, String name) {
            }

            public void onVivoAccountLogout(int code) {
            }

            public void onVivoAccountLoginCancel() {
                cancels[0]++;
            }
        });
        ActivityController<UnionActivity> page = Robolectric.buildActivity(UnionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Back before any login finishes the page, and destroying it reports one cancel.
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
        page.destroy();
        assertEquals(1, cancels[0]);

        VivoUnionSDK.login(demo);
        page = Robolectric.buildActivity(UnionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // A login before the page is destroyed means no further cancel is reported.
        AccountManager.getInstance().loginAccount(pkg, stored("o6", "fay", null));
        page.destroy();
        assertEquals(1, cancels[0]);
    }

    /** The n-th account request (the campaign list a login asks for comes when it comes). */
    private static StandInServer.Request sent(int n) {
        // Only /account/ paths count, so campaign requests that arrive at no fixed time do not
        // shift n.
        return StandInServer.REQUESTS.stream().filter(request -> request.path.startsWith("/account/"))
                .collect(java.util.stream.Collectors.toList()).get(n);
    }
}
