/*
 * Exercises RequestDispatcher under Robolectric against the local StandInServer. Each test queues
 * a request, and the test class, as RequestListener, collects each onSuccess entity or onError
 * ServerError into the shared results list, which await drains while idling the main looper.
 * JsonParser keeps the raw reply JSON as the entity data, and a test can fix the translated error
 * text and whether status codes are ignored. Tests cover GET and POST signing, status shapes,
 * failure kinds, gzip and multipart bodies, and PagedDataLoader, whose load callback this class
 * supplies by building the URL from the mutable path field.
 */
package com.vivo.unionsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.hgqn.xcmfkds.vivo.R;
import com.vivo.unionsdk.Wave;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanrotra.bear.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest implements RequestListener, LoadCallback {
    /**
     * send prefixes this to any URL that does not start with "http", so a test can pass just
     * "echo" or "reply", while the offline test passes a full URL.
     */
    static final String SERVER = "http://app.example:9448/request/";
    /**
     * Written by the listener callbacks and read by await, which removes the oldest entry, so
     * outcomes are consumed in arrival order.
     */
    private final List<Object> results = new ArrayList<Object>();
    private Activity activity;
    private JsonParser parser;
    private PagedDataLoader loader;
    /**
     * Final segment that load appends to SERVER; the paged test switches it to "missing" to make
     * one page fail, then switches it back.
     */
    private String path = "page";

    /**
     * Keeps the whole reply JSON as the entity data so tests can inspect what the server echoed;
     * "page" and "more" feed paging.
     */
    static final class JsonParser extends ResponseParser {
        final String translated;
        final boolean ignored;

        JsonParser(Activity activity, String translated, boolean ignored) {
            super(activity);
            this.translated = translated;
            this.ignored = ignored;
        }

        protected ResponseEntity parseEntity(JSONObject json) {
            ResponseEntity entity = new ResponseEntity();
            entity.setData(json);
            entity.setPage(json.optInt("page"));
            entity.setHasMoreData(json.optBoolean("more"));
            return entity;
        }

        /**
         * Ignores code and message; the status test shows that with null the server's msg ("busy")
         * still arrives, while "denied" replaces respMsg "no".
         */
        protected String transformErrorMessage(int code, String message) {
            return translated;
        }

        /**
         * When true, the status test expects a reply with stat 500 to reach onSuccess instead of
         * onError.
         */
        protected boolean isStatusIgnored() {
            return ignored;
        }
    }

    public void onSuccess(ResponseEntity response) {
        results.add(response);
    }

    public void onError(ServerError error) {
        results.add(error);
    }

    /**
     * PagedDataLoader calls this with its own params, including page_index; the reply goes to
     * loader, which the paged test shows passes it on to this class's callbacks.
     */
    public void load(HashMap params) {
        RequestDispatcher.addEntityRequest(activity, SERVER + path, params, loader, parser);
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Cleared so that indexes such as REQUESTS.get(0) refer only to this test's requests.
        StandInServer.REQUESTS.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Default parser: no translated text, and status codes are checked.
        parser = new JsonParser(activity, null, false);
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each round so
     * callbacks posted there can run; if nothing arrived, remove(0) throws and the test fails.
     */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return results.remove(0);
    }

    /**
     * Alternating key and value arguments; an odd count makes pairs[i + 1] throw on the last key.
     * A raw HashMap matches the dispatcher's parameter type.
     */
    private static HashMap params(String... pairs) {
        HashMap params = new HashMap();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    private Object send(int method, String url, String... pairs) throws Exception {
        // In these tests, method 0 sends a GET and 1 sends a POST; the parser field is read on
        // each call, so a test can swap it between requests.
        RequestDispatcher.addEntityRequest(activity, method, url.startsWith("http") ? url : SERVER + url, params(pairs), this, parser);
        return await();
    }

    private JSONObject ok(int method, String path, String... pairs) throws Exception {
        // The casts throw ClassCastException when the other outcome arrives, which turns an
        // unexpected result into a test failure.
        return (JSONObject) ((ResponseEntity) send(method, path, pairs)).getData();
    }

    private ServerError error(String url, String... pairs) throws Exception {
        return (ServerError) send(0, url, pairs);
    }

    @Test
    public void getRequestCarriesParamsAndSignatureAndTheParsedEntityArrives() throws Exception {
        JSONObject echo = ok(0, "echo", "a", "1", "b", "x y");
        assertEquals("x y", echo.getJSONObject("params").getString("b"));
        String query = echo.getString("query");
        // Cuts the query at "&s=", so the signature is expected to be the last parameter.
        String unsigned = query.substring(0, query.indexOf("&s="));
        // The space in "x y" is form-encoded as "+", and parameters appear in key order.
        assertEquals("a=1&b=x+y", unsigned);
        // For GET, the signature covers the full URL plus the unsigned query, not the query alone.
        assertEquals(Wave.sign(SERVER + "echo?" + unsigned), echo.getJSONObject("params").getString("s"));
        // A caller-supplied s is sent unchanged and nothing else is added.
        assertEquals("{\"a\":\"2\",\"s\":\"given\"}", ok(0, "echo", "a", "2", "s", "given").getJSONObject("params").toString());
    }

    @Test
    public void postSignsItsBodyAndAGivenSignatureIsSentAsGiven() throws Exception {
        JSONObject posted = ok(1, "echo", "a", "1", "b", "x y");
        // For POST, only the encoded form "a=1&b=x+y" is signed, and s is appended as the last
        // body field.
        assertEquals("{\"a\":\"1\",\"b\":\"x y\",\"s\":\"" + Wave.sign("a=1&b=x+y") + "\"}", posted.getJSONObject("params").toString());
        // The recorded query is null, so every parameter travelled in the body.
        assertEquals("POST null", posted.getString("method") + " " + StandInServer.REQUESTS.get(0).query);
        assertEquals("{\"a\":\"2\",\"s\":\"given\"}", ok(1, "echo", "a", "2", "s", "given").getJSONObject("params").toString());
    }

    @Test
    public void statusShapesSucceedOnTheirCodesAndOtherCodesReachOnErrorWithCodeAndMessage() throws Exception {
        // Three accepted success shapes: numeric stat 200, respCode "200" as a string, and retcode
        // 0.
        assertEquals(200, ok(0, "reply", "text", "{\"stat\":200}").getInt("stat"));
        assertEquals(200, ok(0, "reply", "text", "{\"respCode\":\"200\"}").getInt("respCode"));
        assertEquals(0, ok(0, "reply", "text", "{\"retcode\":0}").getInt("retcode"));
        ServerError busy = error("reply", "text", "{\"stat\":500,\"msg\":\"busy\"}");
        // A stat of 500 gives status code 2, error code 500 and the msg text.
        assertEquals("2 500 busy", busy.getStatusCode() + " " + busy.getErrorCode() + " " + busy.getErrorMessage());
        assertEquals(1, error("reply", "text", "{\"retcode\":1}").getErrorCode());
        // A reply with none of the known status keys still fails, with error code 0.
        assertEquals(0, error("reply", "text", "{\"other\":200}").getErrorCode());
        parser = new JsonParser(activity, "denied", false);
        ServerError denied = error("reply", "text", "{\"respCode\":403,\"respMsg\":\"no\"}");
        assertEquals("403 denied", denied.getErrorCode() + " " + denied.getErrorMessage());
        parser = new JsonParser(activity, null, true);
        // With status ignored, the same stat 500 reply now succeeds.
        assertEquals(500, ok(0, "reply", "text", "{\"stat\":500}").getInt("stat"));
    }

    @Test
    public void emptyTextBadJsonNetworkFailureAndErrorReplyMapToTheirStatus() throws Exception {
        ServerError empty = error("reply", "text", "");
        // Empty text maps to status 2 with error code -1, malformed JSON to status 1, an
        // unreachable host to status 0 with the localized network-error text, and a "fail" reply
        // to status 2.
        assertEquals("2 -1", empty.getStatusCode() + " " + empty.getErrorCode());
        assertEquals(1, error("reply", "text", "{\"stat\":").getStatusCode());
        ServerError offline = error("http://nowhere.example:9448/request/echo", "a", "1");
        assertEquals(0, offline.getStatusCode());
        assertEquals(activity.getString(R.string.vivo_load_network_error), offline.getErrorMessage());
        assertEquals(2, error("reply", "fail", "bad").getStatusCode());
    }

    @Test
    public void gzipRequestSendsTheGzipOfItsBodyAsAnOctetStream() throws Exception {
        // The echo endpoint returns the decompressed body as text, so the non-ASCII characters
        // must survive gzip and its decoding.
        RequestDispatcher.addGzipRequest(activity, SERVER + "echo", "events 事件", this, parser);
        assertEquals("events 事件", ((JSONObject) ((ResponseEntity) await()).getData()).getString("text"));
    }

    @Test
    public void multipartRequestSendsParamsAndAnOversizedImageDownscaled() throws Exception {
        // Random opaque pixels with the fixed seed 1 compress poorly, so the 1600x1200 PNG is
        // larger than maxSize, which the assertion below checks.
        int[] noise = new int[1600 * 1200];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        File image = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(noise, 1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UploadConfig config = new UploadConfig();
        // Limit on the uploaded file part's reported size; the original must exceed it and the
        // sent copy must not.
        config.maxSize = 60000;
        config.fieldName = "pic";
        RequestDispatcher.addMultipartRequest(activity, SERVER + "echo", params("note", "hi"), this, parser,
                new ArrayList(Arrays.asList(image)), config);
        JSONArray parts = ((JSONObject) ((ResponseEntity) await()).getData()).getJSONArray("parts");
        // Parts arrive in this order: params first, then the file under fieldName with the "temp_"
        // name, then a part whose value ends with that name.
        assertEquals("{\"name\":\"note\",\"value\":\"hi\"}", parts.get(0).toString());
        JSONObject file = parts.getJSONObject(1);
        assertEquals("pic temp_shot.png", file.getString("name") + " " + file.getString("filename"));
        assertTrue(image.length() > config.maxSize && file.getInt("size") <= config.maxSize);
        assertTrue(parts.getJSONObject(2).getString("value").endsWith("temp_shot.png"));

        // a new image under the same name is compressed anew
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(noise, 800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RequestDispatcher.addMultipartRequest(activity, SERVER + "echo", params(), this, parser,
                new ArrayList(Arrays.asList(image)), config);
        parts = ((JSONObject) ((ResponseEntity) await()).getData()).getJSONArray("parts");
        // A different size shows that the earlier temp file of the same name is not reused.
        assertNotEquals(file.getInt("size"), parts.getJSONObject(0).getInt("size"));
    }

    @Test
    public void pagedLoaderAsksForTheNextPageOnlyAfterTheCurrentOneAndStepsBackOnFailure() throws Exception {
        loader = new PagedDataLoader(this);
        // The second refresh comes before page 1 has arrived; the recorded list below has a single
        // "1" first, so it sends nothing.
        loader.refresh(false);
        loader.refresh(false);
        assertEquals(1, ((ResponseEntity) await()).getPage());
        assertTrue(loader.isHasMore());
        path = "missing";
        // Page 2 fails on the missing path; the retry below asks for page 2 again, so the loader
        // does not advance on failure.
        loader.refresh(false);
        assertTrue(await() instanceof ServerError);
        path = "page";
        loader.refresh(false);
        assertEquals(2, ((ResponseEntity) await()).getPage());
        // The page 2 reply has no "more", so paging stops.
        assertFalse(loader.isHasMore());
        // refresh(true) restarts from page 1, which gives the final "1" in the sent list.
        loader.refresh(true);
        assertEquals(1, ((ResponseEntity) await()).getPage());
        List<String> sent = new ArrayList<String>();
        for (StandInServer.Request request : StandInServer.REQUESTS) {
            sent.add(request.param("page_index"));
        }
        assertEquals(Arrays.asList("1", "2", "2", "1"), sent);
    }
}
