/*
 * Brings up the SDK for the campaign and pay tests the way the demo's start does. start clears
 * StandInServer's recorded requests and resets the named singletons before init, so each test gets
 * an SDK bound to its own application. The other helpers log an account straight into
 * AccountManager, poll with an assertion on timeout, pick started intents by content class, host
 * them, find views by resource name, and read tracked events from the database.
 */
package com.vivo.sdkplugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.payment.PayManager;
import com.vivo.unionsdk.ClientAccountStore;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.track.TrackEventDbHelper;
import com.vivo.unionsdk.track.TrackManager;
import com.vivo.unionsdk.ui.UnionActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.Singletons;
import standin.StandInServer;

/** The SDK as the demo's start brings it up, for the campaign and pay tests. */
final class SdkHost {
    /**
     * Set by start; every other helper reads it, so start must run first in a test.
     */
    static Application app;

    /** The stand-in server and the SDK afresh (the singletons keep the last test's Context). */
    static void start() throws Exception {
        StandInServer.start();
        // Cleared so a test sees only the requests made after its own start.
        StandInServer.REQUESTS.clear();
        Singletons.reset(AccountManager.class, ClientAccountStore.class, CommandServer.class, TrackManager.class,
                TrackEventDbHelper.class, PayManager.class);
        app = RuntimeEnvironment.getApplication();
        VivoUnionSDK.init(app);
    }

    /**
     * Skips the login pages entirely: the account carries only its openId.
     */
    static void login(String openId) {
        AccountInfo account = new AccountInfo();
        account.setOpenId(openId);
        AccountManager.getInstance().loginAccount(app.getPackageName(), account);
    }

    /**
     * Up to 250 rounds of 20 ms, about 5 seconds, idling the main looper each time; unlike a
     * silent timeout, it fails the test with "timed out".
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The next started intent for the content class (any, for null), skipping others. */
    static Intent started(Class content) throws InterruptedException {
        // Waits for any started intent, then takes it; one for other content is dropped and the
        // loop waits again, and with null content the first intent is returned. The loop ends by a
        // match or by waitFor's assertion.
        while (true) {
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (content == null || content.getName().equals(intent.getStringExtra(UnionActivity.EXTRA_CONTENT))) {
                return intent;
            }
        }
    }

    static Activity host(Intent intent) {
        return Robolectric.buildActivity(UnionActivity.class, intent).setup().get();
    }

    /**
     * Resolves the id by its name through ResourceHelper rather than an R constant.
     */
    static View view(Activity activity, String id) {
        return activity.findViewById(ResourceHelper.getResourceId(id, "id"));
    }

    /** The tracked events, "name:data" each, once the tracker has saved them. */
    static List<String> events() throws Exception {
        CountDownLatch saved = new CountDownLatch(1);
        // A countDown posted to the tracker's handler runs only after the tasks posted before it,
        // so once the latch opens the earlier saves have reached the database.
        TrackManager.getInstance(app).getHandler().post(saved::countDown);
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        List<String> events = new ArrayList<String>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("trackevents.db").getPath(), null, 0);
             Cursor cursor = db.rawQuery("SELECT event_value FROM trackevent ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                JSONObject event = new JSONObject(cursor.getString(0));
                // optString with a null default becomes the text "null" in the concatenation, so
                // an event with no eventData reads as "name:null".
                events.add(event.getString("eventName") + ":" + event.optString("eventData", null));
            }
        }
        return events;
    }
}
