/*
 * Runs the feedback screen as a plain Activity. onCreate reads the client package, wires the two
 * length-limited inputs and attaches the add and send buttons. Each gallery result is copied into
 * the cache directory and kept both as a FeedItem in feedItems and as an item view in picsLayout.
 * Deleting a picture removes its view and its list entry. Sending posts the two texts, the common
 * parameters and every listed file as one multipart request.
 */
package com.vivo.sdkplugin.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vivo.sdkplugin.account.FeedItem;
import com.vivo.sdkplugin.account.presenter.FeedPicListener;
import com.vivo.sdkplugin.account.presenter.FeedPicPresenter;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.RequestUrls;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.request.RequestDispatcher;
import com.vivo.unionsdk.request.UploadConfig;
import com.vivo.unionsdk.ui.UnionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The feedback form: a contact (20 characters at most), a subject (40) and pictures picked from
 * the gallery, each shown with a delete button. Send uploads the text and the pictures.
 */
public class UserFeedBackActivity extends Activity implements FeedPicListener {
    /**
     * Request code of the gallery pick; onActivityResult ignores results with any other code.
     */
    static final int PICK_PICTURE = 1;
    EditText contactInput;
    EditText subjectInput;
    private LinearLayout picsLayout;
    private String clientPackage;
    /**
     * Holds FeedItem objects in the order they were added; sendFeedback uploads their files in
     * that order.
     */
    final ArrayList feedItems = new ArrayList();
    /**
     * Names both the cache file and the item tag, so each picture gets its own file; the first is
     * feed_0.jpg with tag 0.
     */
    private int nextTag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This package is what sendFeedback later hands to the common parameters.
        this.clientPackage = getIntent().getStringExtra(UnionActivity.EXTRA_PKG_NAME);
        View content = ResourceHelper.inflateLayout("vivo_feedback_layout", null);
        setContentView(content);
        this.contactInput = (EditText) ResourceHelper.findView("vivo_feedback_contact", content);
        this.subjectInput = (EditText) ResourceHelper.findView("vivo_feedback_subject", content);
        this.picsLayout = (LinearLayout) ResourceHelper.findView("vivo_feedback_pics", content);
        this.contactInput.addTextChangedListener(new InputLimit20Watcher(this));
        this.subjectInput.addTextChangedListener(new InputLimit40Watcher(this));
        ResourceHelper.findView("vivo_feedback_add_pic", content).setOnClickListener(new FeedbackAddClickListener(this));
        ResourceHelper.findView("vivo_feedback_send", content).setOnClickListener(new FeedbackSendClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without an intent adds nothing.
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null) {
            addPicture(data.getData());
        }
    }

    /** Copies the picked picture to a file of its own (the upload sends files) and shows it. */
    void addPicture(Uri uri) {
        // nextTag advances only after a successful copy, so after a failed copy the next pick
        // reuses and overwrites this file name.
        File file = new File(getCacheDir(), "feed_" + this.nextTag + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // On a failed open or copy the picture is dropped, and neither the list nor the layout
            // changes.
            Logger.error("UserFeedBackActivity", "addPicture, cannot read " + uri, e);
            return;
        }
        // Post-increment: this item takes the current tag and the next picture gets one more;
        // decodeFile gives a null bitmap if the file cannot be decoded as an image.
        FeedItem item = new FeedItem(this.nextTag++, file, BitmapFactory.decodeFile(file.getPath()));
        this.feedItems.add(item);
        View itemView = ResourceHelper.inflateLayout("vivo_feed_pic_item", null);
        this.picsLayout.addView(itemView);
        // Each picture view gets its own presenter, with this activity listening for its delete
        // button.
        FeedPicPresenter presenter = new FeedPicPresenter(itemView);
        presenter.setListener(this);
        presenter.bind(item);
    }

    @Override
    public void onPicDelete(View itemLayout, Object tag) {
        // The view goes first; then only the first item with an equal tag is removed, and a tag
        // with no match leaves the list as it was.
        this.picsLayout.removeView(itemLayout);
        for (int i = 0; i < this.feedItems.size(); i++) {
            if (((FeedItem) this.feedItems.get(i)).getTag().equals(tag)) {
                this.feedItems.remove(i);
                return;
            }
        }
    }

    void sendFeedback() {
        HashMap params = new HashMap();
        params.put("contact", this.contactInput.getText().toString());
        params.put("subject", this.subjectInput.getText().toString());
        // The common parameters join the same map after contact and subject.
        UrlUtils.addCommonParams(this, this.clientPackage, params);
        ArrayList files = new ArrayList();
        for (int i = 0; i < this.feedItems.size(); i++) {
            files.add(((FeedItem) this.feedItems.get(i)).getFile());
        }
        UploadConfig config = new UploadConfig();
        config.fieldName = "pics";
        // 200 * 1024 = 204800 is handed over as the config's maxSize, together with the field name
        // "pics".
        config.maxSize = 200 * 1024;
        // The answer is read as a plain server message and handed to FeedbackCallback.
        RequestDispatcher.addMultipartRequest(this, RequestUrls.FEEDBACK_URL, params, new FeedbackCallback(this),
                new MessageResponseParser(this), files, config);
    }
}
