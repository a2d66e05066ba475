/*
 * Robolectric tests of AccountManager. Each test resets the singletons, inits the SDK on a fresh
 * activity and records every game callback as a string in game, so assertions compare exact
 * callback sequences. The tests cover login storage with parent accounts, restoring with a token
 * exchange against StandInServer, which logout codes go through, single-field updates and their
 * notices, and loading saved accounts from AccountDatabase.
 */
package com.vivo.sdkplugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.vivo.sdkplugin.account.storage.AccountDatabase;
import com.vivo.sdkplugin.account.storage.AccountNotifier;
import com.vivo.unionsdk.ClientAccountStore;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Singletons;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    /**
     * Callback log in call order: "login uid token name", "logout code" or "cancel".
     */
    private final List<String> game = new ArrayList<String>();
    private Activity activity;
    private String pkg;
    private AccountManager manager;

    @Before
    public void setUp() throws Exception {
        // The singletons outlive a test; each test starts the SDK afresh as the app's start does.
        Singletons.reset(AccountManager.class, ClientAccountStore.class, CommandServer.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pkg = activity.getPackageName();
        VivoUnionSDK.init(activity);
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            public void onVivoAccountLogin(String uid, String magicToken, String userName) {
                game.add("login " + uid + " " + magicToken + " " + userName);
            }

            public void onVivoAccountLogout(int code) {
                game.add("logout " + code);
            }

            public void onVivoAccountLoginCancel() {
                game.add("cancel");
            }
        });
        // Read after init and registration, so it is the instance the reset singletons rebuilt.
        manager = AccountManager.getInstance();
    }

    private static AccountInfo account(String openId, String name) {
        AccountInfo account = new AccountInfo();
        account.setOpenId(openId);
        account.setName(name);
        // Tokens derive from the openId, e.g. "at-p1" and "ot-p1", so an assertion can tell which
        // account and which token a value came from.
        account.setAuthToken("at-" + openId);
        account.setOpenAuthToken("ot-" + openId);
        return account;
    }

    private static void idle() {
        // Runs the tasks posted to the main looper; used after notices and removal, whose effects
        // arrive there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginStoresTheAccountAndTellsListenersAndTheGame() {
        final List<String> told = new ArrayList<String>();
        manager.addAccountListener(new AccountListener() {
            public void onLogin(String clientPkgName, AccountInfo info) {
                told.add(clientPkgName + " " + info.getOpenId());
            }

            public void onLogout(String clientPkgName) {
            }
        });
        // The second login is a sub account of p1, so the checks below compare what belongs to the
        // sub account with what stays the parent's.
        manager.loginAccount(pkg, account("p1", "parent"));
        AccountInfo sub = account("s1", "sub");
        sub.setParentOpenId("p1");
        manager.loginAccount(pkg, sub);

        // The sub account's login reaches the game with its own openId and session token but the
        // parent's name.
        assertEquals(Arrays.asList("login p1 ot-p1 parent", "login s1 ot-s1 parent"), game);
        assertEquals(Arrays.asList(pkg + " p1", pkg + " s1"), told);
        assertEquals("s1", manager.getAccountByClient(pkg).getOpenId());
        assertEquals("p1", manager.getCurrentOpenId());
        SharedPreferences prefs = activity.getSharedPreferences("VivoBaseAccount", 0);
        // The client's key holds the sub account while "mainopenid" keeps the parent.
        assertEquals("s1", prefs.getString(pkg + "_openid", null));
        assertEquals("p1", prefs.getString("mainopenid", null));
        final List<AccountInfo> stored = new ArrayList<AccountInfo>();
        // stored is read right after query returns, so the test relies on the results arriving
        // before then.
        AccountDatabase.query(activity, "openid = ?", new String[] {"s1"}, accounts -> stored.addAll(accounts));
        assertEquals("p1", stored.get(0).getParentOpenId());
    }

    @Test
    public void restoreLogsInAndExchangesTheStoredMainTokenWithTheServer() throws Exception {
        StandInServer.start();
        StandInServer.REQUESTS.clear();
        AccountInfo sub = account("s2", "sub");
        sub.setParentOpenId("p2");
        // This first login stores "at-s2" as the auth token; the restore below carries "stale"
        // instead.
        manager.loginAccount(pkg, sub);
        AccountInfo restored = account("s2", "sub");
        restored.setAuthToken("stale");
        manager.restoreLoginState(pkg, restored, null);

        // Index 1 because index 0 is the first login's callback.
        assertEquals("login s2 ot-s2 sub", game.get(1));
        // Polls up to 200 times, 25 ms apart, until the session token changes from "ot-s2", the
        // sign the exchange reply was applied.
        for (int i = 0; i < 200 && "ot-s2".equals(manager.getAccount("s2").getOpenAuthToken()); i++) {
            Thread.sleep(25);
            idle();
        }
        // Logins also ask for the account's campaigns.
        StandInServer.Request request = StandInServer.REQUESTS.stream()
                .filter(r -> r.path.equals("/account/exchangetoken")).findFirst().get();
        // The exchange is sent for the parent's openId with the auth token stored at login, not
        // the restored "stale" one.
        assertEquals("p2", request.param("openid"));
        assertEquals("at-s2", request.param("authtoken"));
        assertTrue(manager.getAccount("s2").getOpenAuthToken().startsWith("ot"));
        // The reply's tokens replace both: the session token starts with "ot", the auth token is
        // "at" followed by hex digits.
        assertTrue(manager.getAccount("s2").getAuthToken().matches("at[0-9a-f]+"));
    }

    @Test
    public void logoutGoesThroughOnlyWithCode1BeforeLoginAndCancelReachesTheGame() {
        // Before any login, codes 2 and 0 reach nobody and only code 1 goes through, as "logout 1"
        // in game shows.
        manager.onAccountLogout(pkg, 2);
        manager.onAccountLogout(pkg, 0);
        manager.onAccountLogout(pkg, 1);
        assertTrue(manager.isAccountLoggedOut(pkg));
        manager.loginAccount(pkg, account("u1", "user"));
        assertFalse(manager.isAccountLoggedOut(pkg));
        // After a login, code 2 does reach the game and clears the client's account, yet
        // isAccountLoggedOut stays false.
        manager.onAccountLogout(pkg, 2);
        assertFalse(manager.isAccountLoggedOut(pkg));
        assertNull(manager.getAccountByClient(pkg));
        manager.cancelLogin(pkg);

        assertEquals(Arrays.asList("logout 1", "login u1 ot-u1 user", "logout 2", "cancel"), game);
    }

    @Test
    public void updatesChangeOneFieldAndNotifyOnlyOnAChange() {
        AccountInfo account = account("n1", "name");
        account.setPrimaryName("13800000000");
        account.setSecondaryId("13800000000");
        manager.loginAccount(pkg, account);
        final List<String> changed = new ArrayList<String>();
        manager.addUserInfoListener(changed::add);

        // Of these eight calls only three notify: the first nickname change, the session token
        // going from "ot-n1" to "ot2", and the first secondary id change. A repeated value, the
        // unchanged "at-n1", an empty uuid and an unknown openId give no notice.
        manager.updateNickname("n1", "nick");
        manager.updateNickname("n1", "nick");
        manager.updateAuthToken("n1", "at-n1");
        manager.updateSessionToken("n1", "ot2");
        manager.updateUuid("n1", "");
        manager.updateSecondaryId("n1", "13900000000");
        manager.updateSecondaryId("n1", "13900000000");
        manager.updateNickname("unknown", "x");

        assertEquals(Arrays.asList("n1", "n1", "n1"), changed);
        AccountInfo now = manager.getAccount("n1");
        assertEquals("nick", now.getNickname());
        assertEquals("at-n1", now.getAuthToken());
        assertEquals("ot2", now.getOpenAuthToken());
        assertEquals("13900000000", now.getPrimaryName());
        // The empty uuid leaves the field null rather than storing "".
        assertNull(now.getUuid());
    }

    @Test
    public void savedAccountsComeBackThroughTheQueryANoticeStarts() {
        AccountInfo saved = account("d1", "disk");
        saved.setVisitor(true);
        saved.setExtras(new ArrayList<String>(Arrays.asList("q1", "q2", "q3")));
        // Saving to the database alone leaves the manager unaware, as the two checks right after
        // show.
        AccountDatabase.save(activity, saved);
        assertNull(manager.getAccount("d1"));
        assertFalse(manager.isRestored());

        AccountNotifier.notifyUpdate(activity, saved);
        // The notice starts a query whose results land through the main looper, so idle runs
        // before the account is read.
        idle();
        AccountInfo back = manager.getAccount("d1");
        assertTrue(manager.isRestored());
        assertEquals("disk", back.getName());
        assertTrue(back.isVisitor());
        // The saved extras come back as the account's questions.
        assertEquals(Arrays.asList("q1", "q2", "q3"), back.getQuestions());

        manager.removeAccount(back, pkg);
        // Removal also completes through the main looper before the account is gone.
        idle();
        assertNull(manager.getAccount("d1"));
    }
}
