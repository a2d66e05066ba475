/*
 * Stand-in for the strategy-content client: fetches strategy lists, searches and article details
 * from the stand-in server (http://service.example:9448/huanju/...) on a background thread and
 * hands the results to its listeners on the main thread.
 */
package com.huanju.data;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.huanju.data.content.raw.HjInfo;
import com.huanju.data.content.raw.HjRequestFrom;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class HjDataClient {
    private static final String BASE_URL = "http://service.example:9448/huanju/";
    private static HjDataClient instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface StrategyListListener {
        void onSuccess(String name, String tag, ArrayList<HjInfo> items, boolean hasMore);

        void onFailed(int code, String message);
    }

    public interface InfoDetailListener {
        void onSuccess(HjInfo detail);

        void onFailed(int code, String message);
    }

    private interface Parser {
        Runnable parse(JSONObject json) throws Exception;
    }

    private interface Failure {
        void onFailed(int code, String message);
    }

    public static synchronized HjDataClient getInstance(Context context) {
        if (instance == null) {
            instance = new HjDataClient();
        }
        return instance;
    }

    public void requestStrategyList(StrategyListListener listener, String pkgName, String gameName, int type,
            int pageIndex, HjRequestFrom from) {
        fetchList(listener, listUrl("strategy/list", pkgName, gameName, type, pageIndex, from));
    }

    public void requestStrategyList(StrategyListListener listener, String pkgName, String gameName, String tag,
            int type, int pageIndex, HjRequestFrom from) {
        fetchList(listener, listUrl("strategy/list", pkgName, gameName, type, pageIndex, from)
                .appendQueryParameter("tag", tag));
    }

    public void searchStrategyList(StrategyListListener listener, String pkgName, String gameName, String keyword,
            int type, int pageIndex, HjRequestFrom from) {
        fetchList(listener, listUrl("strategy/search", pkgName, gameName, type, pageIndex, from)
                .appendQueryParameter("keyword", keyword));
    }

    public void requestInfoDetail(final InfoDetailListener listener, String id, HjRequestFrom from) {
        Uri.Builder url = Uri.parse(BASE_URL + "info/detail").buildUpon()
                .appendQueryParameter("id", id).appendQueryParameter("from", from.name());
        fetch(url, json -> {
            HjInfo detail = new HjInfo(json.getString("id"), json.getString("title"), json.getString("content"));
            return () -> listener.onSuccess(detail);
        }, listener::onFailed);
    }

    private static Uri.Builder listUrl(String path, String pkgName, String gameName, int type, int pageIndex,
            HjRequestFrom from) {
        return Uri.parse(BASE_URL + path).buildUpon().appendQueryParameter("pkg", pkgName)
                .appendQueryParameter("game", gameName).appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("page", String.valueOf(pageIndex)).appendQueryParameter("from", from.name());
    }

    private void fetchList(final StrategyListListener listener, Uri.Builder url) {
        fetch(url, json -> {
            ArrayList<HjInfo> items = new ArrayList<HjInfo>();
            JSONArray list = json.getJSONArray("items");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                items.add(new HjInfo(item.getString("id"), item.getString("title"), null));
            }
            String name = json.getString("name");
            String tag = json.optString("tag");
            boolean more = json.getBoolean("more");
            return () -> listener.onSuccess(name, tag, items, more);
        }, listener::onFailed);
    }

    /** Fetches the url off the main thread; the outcome is handed on on the main thread. */
    private void fetch(final Uri.Builder url, final Parser parser, final Failure failure) {
        new Thread(() -> {
            Runnable outcome;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url.build().toString()).openConnection();
                final int code = connection.getResponseCode();
                if (code != 200) {
                    outcome = () -> failure.onFailed(code, "HTTP " + code);
                } else {
                    outcome = parser.parse(new JSONObject(read(connection.getInputStream())));
                }
            } catch (Exception e) {
                outcome = () -> failure.onFailed(-1, e.toString());
            }
            mainHandler.post(outcome);
        }, "huanju_request").start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
