/*
 * Covers the registration page, the user protocol page and the feedback form under Robolectric,
 * each built as an activity whose requests StandInServer records. The registration tests check the
 * phone and email layouts, input caps, refused accounts and a visitor's bind text. They also read
 * back the tracking events stored in trackevents.db. The protocol tests call the WebView callbacks
 * by hand to check the progress bar, and check the loaded address with the server running and
 * stopped. The feedback tests add pictures through a picker result carrying a written PNG file,
 * then check the upload body and the delete tags.
 */
package com.vivo.sdkplugin.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hgqn.xcmfkds.vivo.R;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.ClientAccountStore;
import com.vivo.unionsdk.MainAppConfig;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.track.TrackEventDbHelper;
import com.vivo.unionsdk.track.TrackManager;
import com.vivo.unionsdk.ui.HtmlWebView;
import com.vivo.unionsdk.ui.UnionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.Singletons;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private Application app;
    private String pkg;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.REQUESTS.clear();
        // The singletons keep the context of the test that made them.
        Singletons.reset(AccountManager.class, ClientAccountStore.class, CommandServer.class,
                TrackManager.class, TrackEventDbHelper.class, MainAppConfig.class);
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        VivoUnionSDK.init(app);
    }

    @After
    public void tearDown() throws Exception {
        // Some tests stop the server, so it is started again before the next test runs.
        StandInServer.start();
    }

    private Activity open(Class<?> page) {
        // The intent is built directly with the page class name and the package extras, so the
        // page opens without a launcher page.
        Intent intent = new Intent(app, UnionActivity.class).putExtra(UnionActivity.EXTRA_CONTENT, page.getName())
                .putExtra(UnionActivity.EXTRA_PKG_NAME, pkg);
        return Robolectric.buildActivity(UnionActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Unlike the helpers in the other tests, this one idles before sleeping. It runs up to 500
        // rounds of 20 ms.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void awaitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String trackedEvents() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // A latch countdown is posted to the tracking handler and awaited, so whatever was queued
        // on that handler before it has run before the database is read.
        TrackManager.getInstance(app).getHandler().post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        StringBuilder names = new StringBuilder();
        try (Cursor rows = app.openOrCreateDatabase("trackevents.db", 0, null)
                .rawQuery("SELECT event_value FROM trackevent ORDER BY event_systime", null)) {
            while (rows.moveToNext()) {
                // Each stored event_value is reduced to its eventName plus a space, so a row
                // holding "eventName":"014" adds "014 ". A row without eventName is kept whole.
                names.append(rows.getString(0).replaceAll(".*\"eventName\":\"(\\w+)\".*", "$1 "));
            }
        }
        return names.toString().trim();
    }

    @Test
    public void registrationEntryOpensTheProtocolSwitchesToEmailAndSendsValidAccounts() throws Exception {
        Activity page = open(RegisterPage.class);
        View phone = page.findViewById(R.id.vivo_phone_register_total_layout);
        View email = page.findViewById(R.id.vivo_email_register_total_layout);
        // The phone layout starts VISIBLE (0) and the email layout GONE (8). The switch row
        // carries the register-by-email text.
        assertEquals("0 8 " + app.getString(R.string.vivo_account_registe_email),
                phone.getVisibility() + " " + email.getVisibility() + " " + text(phone, R.id.account_registe_email_layout));
        phone.findViewById(R.id.vivo_user_protocol_view).performClick();
        // The protocol link starts UnionActivity with UserProtocolPage as its content.
        assertEquals(UserProtocolPage.class.getName(),
                shadowOf(page).getNextStartedActivity().getStringExtra(UnionActivity.EXTRA_CONTENT));

        ((EditText) phone.findViewById(R.id.account_name_input)).setText("13812345678");
        phone.findViewById(R.id.phone_register_next_btn).performClick();
        awaitToast("Code sent to 13812345678");
        phone.findViewById(R.id.account_registe_email_layout).performClick();
        // The switch row hides the phone layout and shows the email layout.
        assertEquals("8 0", phone.getVisibility() + " " + email.getVisibility());
        ((EditText) email.findViewById(R.id.account_name_input)).setText("kim@mail.example");
        email.findViewById(R.id.email_register_next_btn).performClick();
        awaitToast("Activation mail sent to kim@mail.example");
        // The phone request is recorded first and the email request second, in click order. The
        // second also carries the package name.
        assertEquals("phone email " + pkg, StandInServer.REQUESTS.get(0).param("type") + " "
                + StandInServer.REQUESTS.get(1).param("type") + " " + StandInServer.REQUESTS.get(1).param("pkgName"));
        // Two events are stored, 014 then 010, in the order of their system time.
        assertEquals("014 010", trackedEvents());
    }

    @Test
    public void inputsAreCappedWrongAccountsRefusedAndAVisitorGetsTheBindText() throws Exception {
        View phone = open(RegisterPage.class).findViewById(R.id.vivo_phone_register_total_layout);
        EditText phoneInput = (EditText) phone.findViewById(R.id.account_name_input);
        View phoneIcon = phone.findViewById(R.id.vivo_phone_icon);
        // The phone field caps at 11 characters, so 13 digits keep 13812345678. The icon switches
        // to the selected drawable while the field has text and back when it is empty.
        phoneInput.setText("1381234567890");
        assertEquals("13812345678 " + R.drawable.vivo_phone_register_icon_select,
                phoneInput.getText() + " " + shadowOf(phoneIcon.getBackground()).getCreatedFromResId());
        phoneInput.setText("");
        assertEquals(R.drawable.vivo_phone_register_icon, shadowOf(phoneIcon.getBackground()).getCreatedFromResId());
        // A ten-digit number starting with 2 is refused with the wrong-phone toast.
        phoneInput.setText("2381234567");
        phone.findViewById(R.id.phone_register_next_btn).performClick();
        assertEquals(app.getString(R.string.vivo_register_phone_wrong), ShadowToast.getTextOfLatestToast());

        phone.findViewById(R.id.account_registe_email_layout).performClick();
        View email = ((View) phone.getParent()).findViewById(R.id.vivo_email_register_total_layout);
        EditText emailInput = (EditText) email.findViewById(R.id.account_name_input);
        // The email field caps at 40 characters and cuts off the domain, so the address fails the
        // email check.
        emailInput.setText("a234567890b234567890c234567890d234567890@mail.example");
        assertEquals("a234567890b234567890c234567890d234567890", emailInput.getText().toString());
        email.findViewById(R.id.email_register_next_btn).performClick();
        assertEquals(app.getString(R.string.vivo_register_email_wrong), ShadowToast.getTextOfLatestToast());

        // For a logged-in visitor, the switch row shows the bind-email text and the protocol link
        // is GONE.
        AccountInfo visitor = new AccountInfo();
        visitor.setOpenId("visitor1");
        visitor.setVisitor(true);
        AccountManager.getInstance().loginAccount(pkg, visitor);
        View bound = open(RegisterPage.class).findViewById(R.id.vivo_phone_register_total_layout);
        assertEquals(app.getString(R.string.vivo_email_bind) + " 8",
                text(bound, R.id.account_registe_email_layout) + " " + bound.findViewById(R.id.vivo_user_protocol_view).getVisibility());
    }

    @Test
    public void protocolPageLoadsTheServedAddressShowsFillsAndFadesItsProgressAndAgreeCloses() throws Exception {
        Activity page = open(UserProtocolPage.class);
        HtmlWebView web = (HtmlWebView) page.findViewById(R.id.web_layer_web);
        // The address is loaded after a background step, so the test waits for the first load.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://service.example:9448/account/protocol/page", shadowOf(web).getLastLoadedUrl());

        ProgressBar bar = (ProgressBar) page.findViewById(R.id.web_layer_progress_bar);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The callbacks are driven by hand. Progress 60 shows at full alpha. An error followed by
        // finish fills the bar to 100 while it stays opaque, and one second of idle time fades it
        // to alpha 0.
        client.onPageStarted(web, "", null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals("1.0 60", bar.getAlpha() + " " + bar.getProgress());
        client.onReceivedError(web, -2, "offline", "");
        client.onPageFinished(web, "");
        assertEquals("1.0 100", bar.getAlpha() + " " + bar.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0.0f, bar.getAlpha(), 0.0f);
        // Agreeing finishes the page.
        page.findViewById(R.id.vivo_agree_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void protocolFallsBackToTheBundledAddressAndBackCloses() throws Exception {
        // With the server stopped, the page loads its bundled address. Both the back button and
        // the layout around it close the page.
        StandInServer.stop();
        Activity page = open(UserProtocolPage.class);
        HtmlWebView web = (HtmlWebView) page.findViewById(R.id.web_layer_web);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://download.example/pro/reg_pro_zh_CN.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.titleLeftBtn).performClick();
        assertTrue(page.isFinishing());
        page = open(UserProtocolPage.class);
        page.findViewById(R.id.titleLeftBtn_layout).performClick();
        assertTrue(page.isFinishing());
    }

    private UserFeedBackActivity openFeedback() {
        Intent intent = new Intent(app, UserFeedBackActivity.class).putExtra(UnionActivity.EXTRA_PKG_NAME, pkg);
        return Robolectric.buildActivity(UserFeedBackActivity.class, intent).setup().get();
    }

    /**
     * Clicks add-picture and checks that the picker intent asks for image content of any type. It
     * then writes a PNG whose width, 40 + n, differs for each picture, and returns that file's URI
     * as an OK result.
     */
    private void addPicture(UserFeedBackActivity form, int n) throws Exception {
        form.findViewById(R.id.vivo_feedback_add_pic).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        File picture = new File(app.getCacheDir(), "shot" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40 + n, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void feedbackUploadsItsTextAndPictures() throws Exception {
        UserFeedBackActivity form = openFeedback();
        ((EditText) form.findViewById(R.id.vivo_feedback_contact)).setText("kim@mail.example");
        ((EditText) form.findViewById(R.id.vivo_feedback_subject)).setText("Crash on start");
        addPicture(form, 0);
        addPicture(form, 1);
        form.findViewById(R.id.vivo_feedback_send).performClick();
        // The toast names the subject and the picture count. The body holds the contact and the
        // pictures as feed_0.jpg and feed_1.jpg.
        awaitToast("Feedback \"Crash on start\" received with 2 pictures");
        assertTrue(form.isFinishing());
        String body = StandInServer.REQUESTS.get(0).bodyText();
        assertTrue(body.contains("kim@mail.example") && body.contains("feed_0.jpg") && body.contains("feed_1.jpg"));
    }

    @Test
    public void feedbackCapsItsInputsAndDeletesPicturesByTag() throws Exception {
        UserFeedBackActivity form = openFeedback();
        EditText contact = (EditText) form.findViewById(R.id.vivo_feedback_contact);
        EditText subject = (EditText) form.findViewById(R.id.vivo_feedback_subject);
        // The contact field caps at 20 characters and the subject at 40, so the extra characters
        // are dropped.
        contact.setText("a234567890b234567890c2345");
        subject.setText("a234567890b234567890c234567890d234567890e2345");
        assertEquals("a234567890b234567890 a234567890b234567890c234567890d234567890", contact.getText() + " " + subject.getText());

        for (int n = 0; n < 3; n++) {
            addPicture(form, n);
        }
        LinearLayout pics = (LinearLayout) form.findViewById(R.id.vivo_feedback_pics);
        // Deleting the middle one of three pictures leaves the tags 0 and 2, not renumbered, and
        // feedItems drops to 2. The upload then carries feed_2.jpg but no feed_1.jpg, so the sent
        // names follow the tags.
        pics.getChildAt(1).findViewById(R.id.vivo_delete_btn).performClick();
        assertEquals("0 2 2", pics.getChildAt(0).findViewById(R.id.vivo_delete_btn).getTag() + " "
                + pics.getChildAt(1).findViewById(R.id.vivo_delete_btn).getTag() + " " + form.feedItems.size());
        form.findViewById(R.id.vivo_feedback_send).performClick();
        awaitToast("Feedback \"a234567890b234567890c234567890d234567890\" received with 2 pictures");
        String body = StandInServer.REQUESTS.get(0).bodyText();
        assertTrue(body.contains("feed_2.jpg") && !body.contains("feed_1.jpg"));
    }
}
