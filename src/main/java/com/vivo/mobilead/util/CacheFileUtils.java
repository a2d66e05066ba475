package com.vivo.mobilead.util;

import android.content.Context;

import java.io.File;

/**
 * The ad helpers' folders in the app's files: "vivo_ad/cache" for the resource cache and
 * "vivo_ad/data" for the ad data. init gives it the Context.
 */
public final class CacheFileUtils {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static String getCacheDir() {
        // Throws NullPointerException until init has set the context.
        return new File(context.getFilesDir(), "vivo_ad/cache").getPath();
    }

    public static String getDataDir() {
        return new File(context.getFilesDir(), "vivo_ad/data").getPath();
    }

    public static void ensureCacheDir() {
        // mkdirs also makes vivo_ad; its result is ignored, so an existing folder is not an error.
        new File(getCacheDir()).mkdirs();
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file, so only folders recurse before their own delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
