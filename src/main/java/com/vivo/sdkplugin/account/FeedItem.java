package com.vivo.sdkplugin.account;

import android.graphics.Bitmap;

import java.io.File;

/** One picture of the feedback form: its tag, the file that is uploaded and the bitmap shown. */
public final class FeedItem {
    /**
     * Each field is set once; the file and bitmap are the ones given, not copies.
     */
    private final Object tag;
    private final File file;
    private final Bitmap bitmap;

    public FeedItem(Object tag, File file, Bitmap bitmap) {
        this.tag = tag;
        this.file = file;
        this.bitmap = bitmap;
    }

    public Object getTag() {
        return tag;
    }

    public File getFile() {
        return file;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
