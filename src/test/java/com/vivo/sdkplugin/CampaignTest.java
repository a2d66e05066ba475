/*
 * Covers the campaign dialog shown after a login, the campaign detail dialog and the exit dialog.
 * SdkHost helpers log in, follow started intents into hosting activities, find views by id name
 * and read tracked events. StandInServer.campaignType picks the campaign the server reports.
 * Events pile up within a test, so assertions pick them out by position. tearDown puts the type
 * back to 2 and starts the server again, since a test may change the type or stop the server.
 */
package com.vivo.sdkplugin;

import static com.vivo.sdkplugin.SdkHost.app;
import static com.vivo.sdkplugin.SdkHost.events;
import static com.vivo.sdkplugin.SdkHost.host;
import static com.vivo.sdkplugin.SdkHost.login;
import static com.vivo.sdkplugin.SdkHost.started;
import static com.vivo.sdkplugin.SdkHost.view;
import static com.vivo.sdkplugin.SdkHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.sdkplugin.activities.dialog.ActivitiesDetailDialog;
import com.vivo.sdkplugin.activities.dialog.ActivitiesLoginDialog;
import com.vivo.sdkplugin.activities.dialog.AppExitDialog;
import com.vivo.sdkplugin.activities.util.ActivitiesUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.ui.UnionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    @Before
    public void setUp() throws Exception {
        SdkHost.start();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the type the tests expect by default and restarts the server that the detail
        // test stops.
        StandInServer.campaignType = 2;
        StandInServer.start();
    }

    /**
     * params is a flat key, value list, so an odd count throws ArrayIndexOutOfBoundsException. The
     * page is opened through UnionActivity and the activity hosting it is returned.
     */
    private static Activity open(Class content, String... params) throws Exception {
        HashMap map = new HashMap();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        UnionActivity.open(app, content, app.getPackageName(), map);
        return host(started(content));
    }

    private static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    @Test
    public void eachLoginCampaignShowsFullScreenAndTracksItsIds() throws Exception {
        // The expected tracked value for types 1 to 4; type 2 joins its two ids with "*#*".
        String[] tracked = {"080:101", "080:101*#*102", "080:301", "080:401"};
        for (int type = 1; type <= 4; type++) {
            StandInServer.campaignType = type;
            login("o" + type);
            Activity dialog = host(started(ActivitiesLoginDialog.class));
            // Each login campaign window must carry FLAG_FULLSCREEN.
            assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            assertEquals(tracked[type - 1], events().get(type - 1));
            if (type == 1) {
                assertEquals("Campaign 101", text(dialog, "vivo_acts_title"));
            } else if (type == 2) {
                assertEquals(2, ((ViewGroup) view(dialog, "vivo_acts_list")).getChildCount());
            } else {
                // Types 3 and 4 show a 160 px picture. Clicking it starts an intent that carries
                // id 301 as an extra for type 3 and the page URL as data for type 4, and either
                // way the dialog finishes.
                ImageView picture = (ImageView) view(dialog, "vivo_acts_pic");
                assertEquals(160, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
                picture.performClick();
                Intent next = started(null);
                assertEquals(type == 3 ? "301" : null, next.getStringExtra("id"));
                assertEquals(type == 4 ? "http://service.example:9448/acts/page?id=401" : null, next.getDataString());
                assertTrue(dialog.isFinishing());
            }
        }
        // Opening the dialog directly with a type 2 empty list, a type 3 with no picture, type 0
        // and type 5 tracks "--", "--", "null" and "" as events 4 to 7.
        open(ActivitiesLoginDialog.class, "actsType", "2", "actsTxtsContent", "[]");
        open(ActivitiesLoginDialog.class, "actsType", "3");
        open(ActivitiesLoginDialog.class, "actsType", "0");
        open(ActivitiesLoginDialog.class, "actsType", "5");
        assertEquals("[080:--, 080:--, 080:null, 080:]", events().subList(4, 8).toString());
    }

    @Test
    public void campaignDetailIsAskedWithTheOpenIdAndShownOrNone() throws Exception {
        StandInServer.campaignType = 1;
        login("o9");
        view(host(started(ActivitiesLoginDialog.class)), "vivo_acts_detail").performClick();
        Activity detail = host(started(ActivitiesDetailDialog.class));
        // The detail dialog loads in the background, so the test waits for the loading view to be
        // hidden.
        waitFor(() -> view(detail, "vivo_detail_loading").getVisibility() == View.GONE);
        assertTrue(text(detail, "vivo_detail_text").startsWith("Campaign 101:"));
        StandInServer.Request request = StandInServer.REQUESTS.get(StandInServer.REQUESTS.size() - 1);
        // The detail request carries the campaign id and the open id of the account logged in.
        assertEquals("/acts/detail 101 o9", request.path + " " + request.param("activityId") + " " + request.param("openid"));

        Activity unknown = open(ActivitiesDetailDialog.class, "id", "999");
        StandInServer.stop();
        Activity offline = open(ActivitiesDetailDialog.class, "id", "101");
        // An unknown id and an unreachable server both end with loading hidden and the empty view
        // shown.
        for (Activity none : new Activity[] {unknown, offline}) {
            waitFor(() -> view(none, "vivo_detail_loading").getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, view(none, "vivo_detail_empty").getVisibility());
        }
        // With no id the detail dialog finishes at once.
        assertTrue(open(ActivitiesDetailDialog.class).isFinishing());
    }

    @Test
    public void exitShowsThePlainViewOrTheStoredPictureAndConfirmEndsTheDemo() throws Exception {
        TestActivity demo = Robolectric.buildActivity(TestActivity.class).setup().get();
        VivoUnionSDK.exit(demo, new ExitCallback(demo));
        Activity plain = host(started(AppExitDialog.class));
        // With no exit campaign stored, the picture is hidden, and cancel leaves the demo running.
        assertEquals(View.GONE, view(plain, "vivo_exit_pic").getVisibility());
        view(plain, "vivo_exit_cancel").performClick();
        assertFalse(demo.isFinishing());

        StandInServer.campaignType = 5;
        login("o5");
        String pkg = app.getPackageName();
        SharedPreferences prefs = app.getSharedPreferences(ActivitiesUtils.getPrefsName(pkg), 0);
        // The type 5 login stores its exit campaign in the prefs named by
        // ActivitiesUtils.getPrefsName after the login itself, so the test waits for the key.
        waitFor(() -> prefs.contains(pkg + ".exit.actspath"));
        VivoUnionSDK.exit(demo, new ExitCallback(demo));
        Activity picture = host(started(AppExitDialog.class));
        assertEquals(View.VISIBLE, view(picture, "vivo_exit_pic").getVisibility());
        assertEquals("Join now", text(picture, "vivo_exit_act_btn"));
        view(picture, "vivo_exit_confirm").performClick();
        // Confirm finishes both the demo and the dialog.
        assertTrue(demo.isFinishing() && picture.isFinishing());

        // An endTime of 1 marks the stored campaign as over, so the next exit dialog removes the
        // stored path.
        prefs.edit().putLong(pkg + "endTime", 1L).commit();
        VivoUnionSDK.exit(demo, new ExitCallback(demo));
        host(started(AppExitDialog.class));
        assertFalse(prefs.contains(pkg + ".exit.actspath"));
        // The last three events belong to the plain exit, the picture exit for campaign 501 and
        // the exit after expiry.
        assertEquals("[082:--, 083:501, 082:--]", events().subList(events().size() - 3, events().size()).toString());
    }
}
