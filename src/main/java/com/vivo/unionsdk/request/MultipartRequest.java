/*
 * POST request that uploads files as a multipart/form-data body together with the request
 * parameters. getBody adds each parameter as a UTF-8 text part, then attachFiles adds two parts
 * under the configured field name for each non-null file: a file part typed image/jpeg and a text
 * part holding its absolute path. When UploadConfig.maxSize is positive, a file larger than that
 * limit is first decoded, downsampled, scaled and cropped to at most 480x800, and re-encoded as
 * JPEG into a temp folder on external storage. getBodyContentType reports the entity's own content
 * type, so the declared boundary matches the body.
 */
package com.vivo.unionsdk.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;

import com.vivo.unionsdk.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;


public final class MultipartRequest extends EntityRequest {
    private MultipartEntity entity;
    private UploadConfig uploadConfig;
    private ArrayList files = new ArrayList();

    public MultipartRequest(Context context, String action, HashMap parameters,
            RequestListener listener, ResponseParser parser, ArrayList files, UploadConfig config) {
        super(context, Method.POST, action, parameters, listener, parser);
        this.files = files;
        // One entity is shared by getBody, which fills it, and getBodyContentType, which reads its
        // boundary.
        entity = new MultipartEntity();
        uploadConfig = config;
    }

    /**
     * Returns a power of two used as inSampleSize, based on half the image's height and width. For
     * example, for outHeight 4000 and outWidth 3000 the halves are 2000 and 1500, so size becomes
     * 2; the next test, 1000 > 1280, fails and the method returns 2. For 1920x1080 neither half
     * (960, 540) exceeds its limit, so it returns 1.
     */
    private static int calculateSampleSize(BitmapFactory.Options options) {
        int size = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        int halfHeight = height / 2;
        int halfWidth = width / 2;

        // The outer test needs only one half-dimension over its limit, but the loop keeps doubling
        // only while both are, so it stops as soon as either one fits.
        if ((halfHeight > 1280) || (halfWidth > 720)) {
            while (((halfHeight / size) > 1280) && ((halfWidth / size) > 720)) {
                size = size * 2;
            }
        }

        return size;
    }

    // Downscales and recompresses the image into a temp file until it fits the configured size
    private File compressImage(File file) {
        File target = file;
        int maxHeight = 800;
        int maxWidth = 480;
        // Missing files, and files no larger than maxSize, are uploaded as they are.
        if ((!file.exists()) || (file.length() <= uploadConfig.maxSize)) {
            return target;
        }

        String filename = file.getAbsolutePath();
        Bitmap.Config config = Bitmap.Config.RGB_565;

        int quality = 100;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight and returns no bitmap; the real
        // decode follows with the sample size and RGB_565.
        options.inJustDecodeBounds = true;
        Bitmap img = BitmapFactory.decodeFile(filename, options);

        int sampleSize = calculateSampleSize(options);
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        img = BitmapFactory.decodeFile(filename, options);
        // A file that does not decode as an image is sent unchanged.
        if (img == null) {
            return target;
        }

        int width = img.getWidth();
        int height = img.getHeight();
        width = (width <= maxWidth) ? width : maxWidth;
        height = (height <= maxHeight) ? height : maxHeight;

        // extractThumbnail scales and center-crops to the capped size. For example, a 1500x2000
        // sampled bitmap becomes 480x800, and the aspect-ratio difference is cropped away.
        img = ThumbnailUtils.extractThumbnail(img, width, height);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        img.compress(Bitmap.CompressFormat.JPEG, quality, bos);

        // Quality drops by 10 per pass: 100, 90, and so on down to 0. That is at most ten
        // re-encodes, and the result can still exceed maxSize after the quality-0 pass.
        while ((bos.toByteArray().length > uploadConfig.maxSize) && (quality > 0)) {
            bos.reset();
            quality = quality - 10;
            img.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }

        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + ".uploadtemp";
        // The temp file sits in the hidden ".uploadtemp" folder at the external storage root and
        // is named "temp_" followed by the original file name.
        String targetPath = path + File.separator + "temp_" + file.getName();
        File tempFile = new File(targetPath);
        // A temp file left by an earlier image of the same name is written over.
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdir();
        }

        try {
            tempFile.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                fos.write(bos.toByteArray());
                fos.flush();
            }
            target = tempFile;
        } catch (Exception e) {
            Logger.debug("EntityRequest", "compressFile exception :", e);
        }

        return target;
    }

    private void attachFiles() {
        final int filesSize = files.size();
        if (filesSize > 0) {
            for (int i = 0; i < filesSize; i++) {
                File file = (File) files.get(i);
                if (file == null) {
                    continue;
                }

                // Compression runs only when maxSize is positive; with 0 or less, every file is
                // sent as given.
                if (uploadConfig.maxSize > 0) {
                    file = compressImage(file);
                }

                FileBody fb = new FileBody(file, "image/jpeg");
                entity.addPart(uploadConfig.fieldName, fb);

                try {
                    // The path text part is added under the same field name, directly after its
                    // file part.
                    StringBody path = new StringBody(file.getAbsolutePath(), Charset.forName("utf-8"));
                    entity.addPart(uploadConfig.fieldName, path);
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
    }

    @Override
    public final String getBodyContentType() {
        return entity == null ? super.getBodyContentType() : entity.getContentType().getValue();
    }

    @Override
    public final byte[] getBody() {
        // Every parameter key and value is cast to String, so a map holding other value types
        // fails here with a ClassCastException.
        Set set = params.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();

            try {
                StringBody sb = new StringBody(value, Charset.forName("utf-8"));
                entity.addPart(key, sb);
            } catch (UnsupportedEncodingException e) {
            }
        }

        attachFiles();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // A write failure is only logged, and whatever bytes were written so far, possibly
            // none, become the body.
            entity.writeTo(bos);
        } catch (IOException e) {
            Logger.debug("EntityRequest", "getBody exception, e:", e);
        }

        return bos.toByteArray();
    }
}
