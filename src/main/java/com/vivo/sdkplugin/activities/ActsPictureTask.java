/*
 * ActivitiesCallback starts this task with the campaign's bean, picture URL and id. doInBackground
 * copies the HTTP body to vivo_acts_<id>.png under getFilesDir and returns its path, or null on
 * any IOException. onPostExecute then hands that result, with the bean, to
 * ActivitiesCallback.onPictureSaved on the main thread.
 */
package com.vivo.sdkplugin.activities;

import android.os.AsyncTask;

import com.vivo.sdkplugin.activities.bean.AcitvitiesDataBean;
import com.vivo.unionsdk.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a campaign's picture into the app's files, then hands its path to the owner. */
final class ActsPictureTask extends AsyncTask<Void, Void, String> {
    final ActivitiesCallback owner;
    private final AcitvitiesDataBean bean;
    private final String picUrl;
    private final long activityId;

    ActsPictureTask(ActivitiesCallback owner, AcitvitiesDataBean bean, String picUrl, long activityId) {
        this.owner = owner;
        this.bean = bean;
        this.picUrl = picUrl;
        this.activityId = activityId;
    }

    @Override
    protected final String doInBackground(Void... unused) {
        // The same id always maps to the same file, so a second download for a campaign overwrites
        // the first.
        File file = new File(this.owner.context.getFilesDir(), "vivo_acts_" + this.activityId + ".png");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.picUrl).openConnection();
            // Both streams are closed by the try-with-resources before the outer finally
            // disconnects the connection.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            // This is reached only when the copy finished without an IOException.
            return file.getPath();
        } catch (IOException e) {
            Logger.error("ActsPictureTask", "doInBackground, picture not downloaded: " + this.picUrl, e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(String path) {
        this.owner.onPictureSaved(this.bean, path);
    }
}
