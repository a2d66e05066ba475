package com.vivo.sdkplugin.activities.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.sdkplugin.activities.bean.ActsExitPicture;
import com.vivo.sdkplugin.activities.bean.ActsText;
import com.vivo.sdkplugin.activities.dialog.ActivitiesDetailDialog;
import com.vivo.unionsdk.ui.UnionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the campaigns: the text campaigns' JSON, the exit campaign kept in a client
 * package's preferences (keys prefixed with the package name) and its picture file, and opening a
 * campaign's detail.
 */
public final class ActivitiesUtils {

    /** The ActsText entries of a JSON array of text campaigns. */
    public static ArrayList parseActsTextList(String json) throws JSONException {
        ArrayList list = new ArrayList();
        // Malformed JSON or an entry that is not an object throws JSONException; missing fields
        // fall back to 0 or "".
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            ActsText text = new ActsText();
            text.setActivityId(item.optLong("activityId"));
            text.setActivityType(item.optInt("activityType"));
            text.setTitle(item.optString("title"));
            text.setDesc(item.optString("desc"));
            text.setObject(item.optString("object"));
            text.setDate(item.optString("date"));
            text.setDetailUri(item.optString("detailUrl"));
            list.add(text);
        }
        return list;
    }

    public static String getPrefsName(String pkgName) {
        // Each client package has its own preferences file, so clearing it drops only that
        // package's keys.
        return "vivo_acts_" + pkgName;
    }

    /** The picture stored at the path, or null when there is none. */
    public static Bitmap loadBitmap(String path) {
        // The file is checked first, so a missing one gives null without decoding; decodeFile can
        // still give null for a file that is not an image.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** Keeps the exit campaign, with its downloaded picture, for the package's exit dialog. */
    public static void saveExitActivity(Context context, String pkgName, ActsExitPicture exit, String path) {
        // Some keys have a dot after the package name and some do not, so for "com.a.b" the keys
        // are "com.a.bendTime" and "com.a.b.exit.actspath"; readers must use the same strings.
        // commit writes at once, so the keys are stored when this returns.
        context.getSharedPreferences(getPrefsName(pkgName), Context.MODE_PRIVATE).edit()
                .putLong(pkgName + "endTime", exit.getEndTime())
                .putString(pkgName + ".exit.actspath", path)
                .putString(pkgName + ".activityId", String.valueOf(exit.getActivityId()))
                .putString(pkgName + "activityTypeDesc", exit.getActivityButton())
                .putString(pkgName + "detailUrl", exit.getDetailUri())
                .commit();
    }

    /** Forgets the package's exit campaign and deletes its picture. */
    public static void clearExitActivity(Context context, String pkgName) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(pkgName), Context.MODE_PRIVATE);
        // The path is read before clear, because clear drops it.
        String path = prefs.getString(pkgName + ".exit.actspath", null);
        // Every key in the package's file is dropped, not only the exit keys.
        prefs.edit().clear().commit();
        if (path != null) {
            // A null path means no picture was kept; the result of delete is not checked.
            new File(path).delete();
        }
    }

    /** Opens the detail dialog of the campaign for the client package. */
    public static void openDetail(Context context, String pkgName, long activityId) {
        HashMap params = new HashMap();
        // The detail dialog gets the campaign id under "id" as a string.
        params.put("id", String.valueOf(activityId));
        UnionActivity.open(context, ActivitiesDetailDialog.class, pkgName, params);
    }
}
