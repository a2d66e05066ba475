/*
 * Holds AccountUtils to fixed outputs: maskAccount for emails, an eleven-digit number, plain names
 * of one to eight characters and null; isSimAvailable through SIM and airplane-mode changes; and
 * shouldShowUpdateDialog through its two upgrade flags.
 */
package com.vivo.sdkplugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {

    @Test
    public void masksAccountsPerItsSixRules() {
        // An email is masked only before the at sign and keeps its domain. Eight characters keep
        // the first four and the last one with two stars between. Four characters keep the first
        // and the last. Three characters stay as they are.
        assertEquals("abcd**h@x.com", AccountUtils.maskAccount("abcdefgh@x.com"));
        assertEquals("a**d@x.com", AccountUtils.maskAccount("abcd@x.com"));
        assertEquals("abc@x.com", AccountUtils.maskAccount("abc@x.com"));
        // An eleven-digit number keeps its first three and last four digits, so four stars replace
        // 1234.
        assertEquals("138****5678", AccountUtils.maskAccount("13812345678"));
        // Plain names get a scale of their own: eight characters become four, two stars and one;
        // five become two, two stars and one; three keep first and last around one star; two keep
        // the first plus a star; one comes back as is and null comes back empty.
        assertEquals("play**r", AccountUtils.maskAccount("playerxr"));
        assertEquals("ab**e", AccountUtils.maskAccount("abcde"));
        assertEquals("a*c", AccountUtils.maskAccount("abc"));
        assertEquals("a*", AccountUtils.maskAccount("ab"));
        assertEquals("a", AccountUtils.maskAccount("a"));
        assertEquals("", AccountUtils.maskAccount(null));
    }

    @Test
    public void simNeedsACardWithoutAirplaneModeAndUpgradeShowsOnRemindOrForce() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(AccountUtils.isSimAvailable(app));
        Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        assertFalse(AccountUtils.isSimAvailable(app));
        // Airplane mode has to be set back to 0 before the absent-SIM check, or that check would
        // pass only because airplane mode was still on.
        Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(AccountUtils.isSimAvailable(app));

        AccountInfo account = new AccountInfo();
        // A new AccountInfo has neither flag set, so no dialog. Remind is cleared before force is
        // set, so each flag is shown to be enough on its own.
        assertFalse(AccountUtils.shouldShowUpdateDialog(account));
        account.setRemindUpgrade(1);
        assertTrue(AccountUtils.shouldShowUpdateDialog(account));
        account.setRemindUpgrade(0);
        account.setForceUpgrade(1);
        assertTrue(AccountUtils.shouldShowUpdateDialog(account));
    }
}
