/*
 * Tests event tracking under Robolectric: TrackReporter calls store events through TrackManager's
 * worker handler into the TrackEventDbHelper table, and uploads send them gzip-compressed to the
 * local StandInServer, grouped by event type. Each test resets the singletons, reinitializes the
 * SDK and drains the worker. Helpers then wait on the worker and the main looper and read rows
 * back as three lists by type. Tests cover saving and deletion after upload, keeping rows after
 * failure, config reload, network-dependent scheduling, range and overdue deletion, and rejecting
 * an unknown type.
 */
package com.vivo.unionsdk.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.vivo.unionsdk.MainAppConfig;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.Singletons;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.REQUESTS.clear();
        context = RuntimeEnvironment.getApplication();
        // The singletons keep the context of the test that made them; each test starts anew.
        Singletons.reset(TrackManager.class, TrackEventDbHelper.class, MainAppConfig.class,
                CommandServer.class);
        VivoUnionSDK.init(context);
        // Lets the tasks that init posted finish before the test runs.
        drainWorker();
    }

    @After
    public void tearDown() throws Exception {
        // Brings the server back up, which failedUploadKeepsTheRowsAndSchedulesAnother stops.
        StandInServer.start();
    }

    private TrackManager manager() {
        return TrackManager.getInstance(context);
    }

    /** Waits until the worker has handled everything posted so far. */
    private void drainWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued behind earlier posts on the same handler, so when it runs they
        // have run; the 5 s timeout fails the test instead of hanging.
        manager().handler.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 500 rounds 20 ms apart: run main-looper tasks, drain the worker, then test the
        // condition; on timeout the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            drainWorker();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private ArrayList<ArrayList<String>> stored() {
        ArrayList<ArrayList<String>> lists = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            lists.add(new ArrayList<String>());
        }
        // The tests show event type 1 rows land in the first list, type 2 rows in the second and
        // type 0 rows in the third.
        TrackEventDbHelper.queryEvents(context, lists.get(0), lists.get(1), lists.get(2), Long.MAX_VALUE);
        return lists; // account, online pay, common
    }

    private int storedCount() {
        int count = 0;
        for (ArrayList<String> list : stored()) {
            count += list.size();
        }
        return count;
    }

    @Test
    public void eventsAreSavedUploadedByTypeAndDeletedOnSuccess() throws Exception {
        TrackReporter.addAccountTrackEvent(context, "007", "1", "com.game", "openid1");
        // Type 2 stores a pay event, which appears in the online pay list.
        TrackReporter.addTrackEvent(context, "pay", "6.00", "shop", "P1", 2);
        drainWorker();
        assertEquals(1, stored().get(0).size());
        assertTrue(stored().get(0).toString().contains("\"eventName\":\"007\""));
        assertTrue(stored().get(1).toString().contains("\"payCode\":\"P1\""));

        // The trailing true triggers an upload of all stored rows, and the test waits until the
        // table is empty.
        TrackReporter.addTrackEventAndUpload(context, "open", "x", "menu", null, 0, true);
        waitFor(() -> storedCount() == 0);
        // One request per non-empty type: the pay rows go to /track/payupload and the two other
        // types to /track/upload.
        assertEquals("[/track/payupload, /track/upload, /track/upload]",
                StandInServer.REQUESTS.stream().map(r -> r.path).sorted().collect(Collectors.toList()).toString());
        for (StandInServer.Request request : StandInServer.REQUESTS) {
            assertEquals("2.0.0", request.param("version"));
            assertEquals("application/octet-stream", request.headers.get("content-type"));
            // Each body is gzipped JSON carrying the app's package name.
            JSONObject body = new JSONObject(StandInServer.gunzip(request.body));
            assertEquals(context.getPackageName(), body.getString("pkgname"));
        }
    }

    @Test
    public void failedUploadKeepsTheRowsAndSchedulesAnother() throws Exception {
        // With the server down, every upload attempt fails.
        StandInServer.stop();
        TrackReporter.addTrackEventAndUpload(context, "open", "x", "menu", null, 2, true);
        drainWorker();
        // Replaces the scheduled upload with an immediate one, with mobile upload enabled, so the
        // attempt does not depend on the network type.
        manager().handler.removeMessages(TrackManager.MSG_UPLOAD_EVENTS);
        manager().trackConfig.setMobileUploadEnable(true);
        manager().handler.sendEmptyMessage(TrackManager.MSG_UPLOAD_EVENTS);
        // Both uploads fail, and neither is left in flight for the next test.
        waitFor(() -> ShadowLog.getLogsForTag("EntityRequest").size() > 1);
        assertEquals(1, stored().get(1).size());
        // The type 2 row is kept and a retry upload message is pending.
        assertTrue(manager().handler.hasMessages(TrackManager.MSG_UPLOAD_EVENTS));
    }

    @Test
    public void configChangeReloadsAndTellsTheOtherClient() throws Exception {
        // Creates the manager before the config changes, so there is an instance to reload.
        manager();
        // Registers a client for the other package so the notification is logged as sent to it.
        CommandServer.getInstance(context).getClient("com.other.game");
        // commit writes synchronously, so the new values are stored before the notification.
        context.getSharedPreferences("vivo_main_app_config", Context.MODE_PRIVATE).edit()
                .putBoolean("track_enable", false).putLong("upload_cycle_time", 120000L).commit();
        TrackReporter.notifyTrackConfigChanged(context, "com.other.game");
        // Read right after the call with no drain, so the reload has finished when
        // notifyTrackConfigChanged returns.
        assertFalse(manager().trackConfig.isTrackEnable());
        assertEquals(120000L, manager().trackConfig.getUploadCycleTime());
        assertTrue(ShadowLog.getLogsForTag("CommandServer").get(0).msg.endsWith("com.other.game: TrackConfigChangedCallback"));

        // Disabled tracking saves nothing.
        TrackReporter.addTrackEvent(context, "open", "x", "menu", null, 0);
        drainWorker();
        assertEquals(0, storedCount());
    }

    @Test
    public void uploadIsScheduledOnWifiOrWithMobileUploadOn() throws Exception {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        manager().handler.removeMessages(TrackManager.MSG_UPLOAD_EVENTS);
        // With no Wi-Fi network and mobile upload not enabled, no upload is scheduled.
        manager().tryUploadEvents("mobile");
        assertFalse(manager().handler.hasMessages(TrackManager.MSG_UPLOAD_EVENTS));
        // Makes Wi-Fi the active connected network, after which the same call schedules an upload.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        manager().tryUploadEvents("wifi");
        assertTrue(manager().handler.hasMessages(TrackManager.MSG_UPLOAD_EVENTS));
    }

    private void insert(int type, long time) {
        ContentValues values = new ContentValues();
        values.put("event_value", "{\"t\":" + time + "}");
        values.put("event_systime", time);
        values.put("event_type", type);
        TrackEventDbHelper.insertEvent(context, values);
    }

    @Test
    public void deleteRangeAndOverdueCutKeepTheRowsOutsideThem() throws Exception {
        long now = System.currentTimeMillis();
        insert(1, now - 3000);
        insert(1, now - 2000);
        insert(1, now - 1000);
        insert(0, now - 2000);
        // Deletes only the type 1 row inside the span from now-2500 to now-2000, the one at
        // now-2000; the type 0 row with the same time stays.
        new DeleteEventsTask(manager(), 1, now - 2000, now - 2500).run();
        assertEquals(2, stored().get(0).size());
        assertEquals(1, stored().get(2).size());

        // 31 days back: 31*24*3600 = 2,678,400 fits in an int, and the final 1000L makes the
        // product of 2,678,400,000 a long, avoiding int overflow.
        insert(2, now - 31 * 24 * 3600 * 1000L);
        // InitTask removes the overdue type 2 row and keeps the three recent rows.
        new InitTask(manager()).run();
        assertEquals(3, storedCount());
        assertEquals(0, stored().get(1).size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownTypeIsRefused() {
        // Valid types are 0 to 2, so 3 is refused.
        TrackReporter.addTrackEvent(context, "open", "x", "menu", null, 3);
    }
}
