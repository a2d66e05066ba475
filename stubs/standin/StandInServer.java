/*
 * Stand-in for the game's and the SDK's servers: one small HTTP server on 127.0.0.1:9448 (the
 * hosts file points app.example and service.example here) that answers every path the project
 * requests with plain answers its parsers accept, built from the request where the client reads
 * back what it sent. Every request is kept in REQUESTS for a reader such as the start or a test.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public final class StandInServer {
    public static final int PORT = 9448;

    /** One request as the server saw it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The named parameter from the query string or a form body, URL-decoded. */
        public String param(String name) {
            String found = findParam(query, name);
            return found != null ? found : findParam(bodyText(), name);
        }

        private static String findParam(String text, String name) {
            if (text == null) {
                return null;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    interface Route {
        String answer(Request request) throws JSONException;
    }

    public static final List<Request> REQUESTS = new CopyOnWriteArrayList<Request>();

    private static StandInServer running;

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, Integer> awards = new HashMap<String, Integer>();
    private final Random random = new Random();

    private StandInServer() throws IOException {
        // Bound where the hosts file points the servers' names (127.0.0.1 as committed).
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("app.example"), PORT), 0);
        server.createContext("/", this::handle);
        gameRoutes();
        requestRoutes();
        trackRoutes();
        huanjuRoutes();
        accountRoutes();
        registerRoutes();
        findPasswordRoutes();
        bindRoutes();
        loginRoutes();
        activitiesRoutes();
    }

    /** Starts the server once per process; later calls return the running one. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
            running.server.start();
        }
        return running;
    }

    private void gameRoutes() {
        routes.put("/complain/index.php", request -> {
            JSONObject form = new JSONObject(request.bodyText());
            return new JSONObject().put("code", 0).put("phone", form.optString("phone")).toString();
        });
        routes.put("/act/award.php", request -> {
            JSONObject form = new JSONObject(request.bodyText());
            String device = form.optString("IMEI");
            String act = request.param("act");
            JSONObject answer = new JSONObject();
            synchronized (awards) {
                if ("status".equals(act)) {
                    answer.put("ActivityEnabled", !awards.containsKey(device));
                } else if ("getAward".equals(act)) {
                    awards.put(device, form.getInt("AwardID"));
                    answer.put("SaveSuccessful", true);
                } else if ("exchange".equals(act)) {
                    boolean won = awards.containsKey(device) && awards.get(device) == form.getInt("AwardID");
                    answer.put("ExchangeSuccessful", won).put("AwardID", form.getInt("AwardID"))
                            .put("PhoneNum", form.optString("PhoneNum")).put("UserName", form.optString("UserName"));
                } else if ("clean".equals(act)) {
                    answer.put("CleanSuccessful", awards.remove(device) != null);
                } else {
                    answer.put("ClickSuccessful", true).put("ActivityType", form.optString("ActivityType"));
                }
            }
            return answer.toString();
        });
        routes.put("/Exchange/randNumCo.php",
                request -> (1 + random.nextInt(9)) + "-" + (1 + random.nextInt(9)));
    }

    // The SDK's request layer: /request/echo answers with what the client sent (its params, the
    // text of a gzip body, the parts of a multipart body), /request/reply with the text and code
    // the client asks for, /request/page with the page the client asks for.
    private void requestRoutes() {
        routes.put("/request/echo", request -> {
            String type = String.valueOf(request.headers.get("content-type"));
            JSONObject answer = new JSONObject().put("stat", 200).put("method", request.method);
            if (type.startsWith("application/octet-stream")) {
                answer.put("text", gunzip(request.body));
            } else if (type.startsWith("multipart/form-data")) {
                answer.put("parts", multipartParts(request.body, type.replaceAll(".*boundary=([^;]+).*", "$1")));
            } else {
                JSONObject params = new JSONObject();
                String form = "POST".equals(request.method) ? request.bodyText() : "";
                for (String pair : ((request.query == null ? "" : request.query) + "&" + form).split("&")) {
                    if (pair.indexOf('=') > 0) {
                        String name = pair.substring(0, pair.indexOf('='));
                        params.put(name, request.param(name));
                    }
                }
                answer.put("params", params).put("query", String.valueOf(request.query));
            }
            return answer.toString();
        });
        routes.put("/request/reply", request -> {
            if (request.param("fail") != null) {
                throw new IllegalArgumentException(request.param("fail"));
            }
            return request.param("text");
        });
        routes.put("/request/page", request -> {
            int page = Integer.parseInt(request.param("page_index"));
            return new JSONObject().put("stat", 200).put("page", page).put("more", page < 2)
                    .put("items", new JSONArray().put("item " + page + ".1").put("item " + page + ".2")).toString();
        });
    }

    // Each part of a multipart body: its name, and its file name and size or its text.
    private static JSONArray multipartParts(byte[] body, String boundary) throws JSONException {
        JSONArray parts = new JSONArray();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            JSONObject found = new JSONObject().put("name", headerValue(head, "name"));
            if (head.contains("filename=")) {
                found.put("filename", headerValue(head, "filename")).put("size", content.length());
            } else {
                found.put("value", new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            parts.put(found);
        }
        return parts;
    }

    private static String headerValue(String head, String name) {
        int start = head.indexOf(" " + name + "=\"") + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    /** The tracking uploads: a gzip body of {"events": [...]}, answered with how many arrived. */
    private void trackRoutes() {
        Route upload = request -> {
            JSONObject batch = new JSONObject(gunzip(request.body));
            return new JSONObject().put("retcode", 0).put("received", batch.getJSONArray("events").length()).toString();
        };
        routes.put("/track/upload", upload);
        routes.put("/track/payupload", upload);
    }

    /**
     * The strategy-content client: a page of two articles named after the tag, keyword or game,
     * more pages up to page 5; a detail echoes its id.
     */
    private void huanjuRoutes() {
        Route list = request -> {
            String word = request.param("keyword") != null ? request.param("keyword")
                    : request.param("tag") != null ? request.param("tag") : request.param("game");
            int page = Integer.parseInt(request.param("page"));
            org.json.JSONArray items = new org.json.JSONArray();
            for (int n = 1; n <= 2; n++) {
                items.put(new JSONObject().put("id", page + "-" + n).put("title", word + " " + n));
            }
            return new JSONObject().put("name", request.param("game")).put("tag", request.param("tag"))
                    .put("more", page < 5).put("items", items).toString();
        };
        routes.put("/huanju/strategy/list", list);
        routes.put("/huanju/strategy/search", list);
        routes.put("/huanju/info/detail", request -> new JSONObject().put("id", request.param("id"))
                .put("title", "Strategy " + request.param("id")).put("content", "How to win, step by step.").toString());
    }

    public static String gunzip(byte[] body) {
        try {
            return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(body))), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException("not gzip", e);
        }
    }

    /** Stops the server, so requests fail as offline until the next start. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    private void accountRoutes() {
        // The token exchange: new tokens for the open id the client sent.
        routes.put("/account/exchangetoken", request -> new JSONObject().put("stat", 200)
                .put("data", new JSONObject().put("openid", request.param("openid"))
                        .put("authtoken", "at" + Long.toHexString(random.nextLong()))
                        .put("opentoken", "ot" + Long.toHexString(random.nextLong()))).toString());
    }

    /**
     * The registration entry's paths: the protocol's address and its page, the registration of the
     * account sent, and the feedback form's upload, answered with its subject and picture count.
     */
    private void registerRoutes() {
        routes.put("/account/protocol", request -> new JSONObject().put("stat", 200)
                .put("data", "http://service.example:9448/account/protocol/page").toString());
        routes.put("/account/protocol/page", request -> "<html><body><h1>User agreement</h1></body></html>");
        routes.put("/account/register", request -> new JSONObject().put("stat", 200)
                .put("msg", ("email".equals(request.param("type")) ? "Activation mail sent to " : "Code sent to ")
                        + request.param("account")).toString());
        routes.put("/account/feedback", request -> {
            String type = request.headers.get("content-type");
            JSONArray parts = multipartParts(request.body, type.replaceAll(".*boundary=([^;]+).*", "$1"));
            String subject = "";
            int pictures = 0;
            for (int i = 0; i < parts.length(); i++) {
                JSONObject part = parts.getJSONObject(i);
                if (part.has("filename")) {
                    pictures++;
                } else if ("subject".equals(part.getString("name"))) {
                    subject = part.getString("value");
                }
            }
            return new JSONObject().put("stat", 200)
                    .put("msg", "Feedback \"" + subject + "\" received with " + pictures + " pictures").toString();
        });
    }

    /** The SMS code the recovery's send-code path "sends". */
    public static final String FIND_SMS_CODE = "246810";
    /** The recovery's security questions, each with its right answer. */
    public static final String[][] FIND_QUESTIONS = {{"Your first pet's name?", "Bobo"}, {"Your home town?", "Lanzhou"}};

    /**
     * Password recovery. Every account exists; its uuid and open id carry its name. A phone-number
     * account has that phone bound (its code is FIND_SMS_CODE), an email account has the
     * FIND_QUESTIONS, any other account has neither and goes to the appeal. A right answer gives
     * a code for the new password.
     */
    private void findPasswordRoutes() {
        routes.put("/account/find", request -> new JSONObject().put("stat", 200)
                .put("data", new JSONObject().put("uuid", "uuid-" + request.param("account"))).toString());
        routes.put("/account/find/uuid", request -> {
            String account = request.param("uuid").substring(5);
            return new JSONObject().put("stat", 200)
                    .put("data", new JSONObject().put("openid", "openid-" + account).put("name", account)).toString();
        });
        routes.put("/account/find/openid", request -> {
            String account = request.param("uuid").substring(5);
            JSONObject ways = new JSONObject();
            if (account.matches("1\\d{10}")) {
                ways.put("phonenum", account);
            } else if (account.contains("@")) {
                JSONArray questions = new JSONArray();
                for (String[] question : FIND_QUESTIONS) {
                    questions.put(question[0]);
                }
                ways.put("questions", questions);
            }
            return new JSONObject().put("stat", 200).put("data", ways).toString();
        });
        routes.put("/account/find/answer", request -> {
            for (String[] question : FIND_QUESTIONS) {
                if (question[0].equals(request.param("question")) && question[1].equals(request.param("answer"))) {
                    return new JSONObject().put("stat", 200)
                            .put("data", new JSONObject().put("code", "answer-" + request.param("uuid"))).toString();
                }
            }
            return new JSONObject().put("stat", 400).put("msg", "Wrong answer").toString();
        });
        routes.put("/account/pwd/sendcode", request -> new JSONObject().put("stat", 200).toString());
        routes.put("/account/pwd/checkcode", request -> FIND_SMS_CODE.equals(request.param("code"))
                ? new JSONObject().put("stat", 200).toString()
                : new JSONObject().put("stat", 400).put("msg", "Wrong code").toString());
        routes.put("/account/pwd/setnew", request -> new JSONObject().put("stat", 200).toString());
        routes.put("/account/find/appeal", request -> new JSONObject().put("stat", 200).toString());
    }

    /**
     * Binding: the system security questions (plain constants), the bound questions' answer saying
     * how many answers arrived, and a phone number or email bind naming the account sent.
     */
    private void bindRoutes() {
        routes.put("/account/questions/system", request -> {
            JSONArray questions = new JSONArray();
            for (String question : new String[] {"Your first pet's name?", "Your home town?", "Your first school?",
                    "Your favourite book?", "Your best friend's name?", "Your first teacher's name?"}) {
                questions.put(new JSONObject().put("question", question));
            }
            return new JSONObject().put("stat", 200).put("data", new JSONObject().put("sysquestion", questions)).toString();
        });
        routes.put("/account/questions/bind", request -> {
            int answers = new JSONObject(request.param("info")).getJSONArray("questions").length();
            return new JSONObject().put("stat", 200).put("msg", answers + " answers saved").toString();
        });
        routes.put("/account/bind/sendcode", request -> new JSONObject().put("stat", 200).toString());
        routes.put("/account/bind", request -> new JSONObject().put("stat", 200)
                .put("msg", request.param("account") + " bound").toString());
    }

    /**
     * The login: a typed name with a password of at least 6 characters (its open id made from the
     * name), a visitor's open id with its vivo token and sk, or an open id with its auth token; new
     * tokens and sk for the open id. The upgrade: a visitor is reminded to upgrade.
     */
    private void loginRoutes() {
        routes.put("/account/login", request -> {
            String name = request.param("name");
            boolean passed = name != null ? !name.isEmpty() && String.valueOf(request.param("pwd")).length() >= 6
                    : "1".equals(request.param("visitor"))
                    ? request.param("vivotoken") != null && request.param("sk") != null
                    : request.param("authtoken") != null;
            if (!passed) {
                return new JSONObject().put("stat", 10001).put("msg", "Wrong account or password").toString();
            }
            // A password login gets a new vivo token; a token login keeps the one it has.
            JSONObject data = new JSONObject().put("name", name)
                    .put("openid", name != null ? "o" + Integer.toHexString(name.hashCode()) : request.param("openid"))
                    .put("authtoken", "at" + Long.toHexString(random.nextLong()))
                    .put("opentoken", "ot" + Long.toHexString(random.nextLong()))
                    .put("sk", "sk" + Long.toHexString(random.nextLong()))
                    .put("vivotoken", name != null ? "vt" + Long.toHexString(random.nextLong()) : null);
            return new JSONObject().put("stat", 200).put("data", data).toString();
        });
        routes.put("/account/upgrade", request -> new JSONObject().put("stat", 200)
                .put("data", new JSONObject().put("openid", request.param("openid"))
                        .put("remindUpgrade", 1).put("forceUpgrade", 0)).toString());
    }

    /** The type of campaign the campaign list answers (1 to 5; 0 for none); a test may set another. */
    public static volatile int campaignType = 2;

    // Campaigns: the account's campaigns of campaignType; a campaign's detail by the id the
    // client sent (an answer without detail for an id the list never hands out); a campaign's
    // picture; and the demo's merchant server: an order of the amount the client sent.
    private void activitiesRoutes() {
        String base = "http://service.example:9448/acts/";
        routes.put("/acts/list", request -> {
            int type = campaignType;
            JSONObject answer = new JSONObject().put("respCode", 200).put("respMsg", "ok").put("actsType", type);
            if (type == 1 || type == 2) {
                JSONArray texts = new JSONArray();
                for (int id = 101; id <= 100 + type; id++) {
                    texts.put(new JSONObject().put("activityId", id).put("title", "Campaign " + id)
                            .put("desc", "Double rewards all week").put("object", "All players").put("date", "06-01 to 06-07"));
                }
                answer.put("actsTexts", texts);
            } else if (type == 3 || type == 4) {
                int id = type * 100 + 1;
                answer.put("actsPic", new JSONObject().put("activityId", id).put("picType", type)
                        .put("picUrl", base + "pic?id=" + id).put("detailUrl", base + "page?id=" + id));
            } else if (type == 5) {
                answer.put("actsExit", new JSONObject().put("activityId", 501).put("activityTypeDesc", "Join now")
                        .put("picUrl", base + "pic?id=501").put("detailUrl", base + "page?id=501")
                        .put("endTime", System.currentTimeMillis() + 24 * 3600 * 1000L));
            }
            return answer.toString();
        });
        routes.put("/acts/detail", request -> {
            String id = request.param("activityId");
            JSONObject answer = new JSONObject().put("respCode", 200).put("respMsg", "ok");
            if (id.matches("10[12]|[345]01")) {
                answer.put("detail", "Campaign " + id + ": log in every day this week for double rewards.").put("isUrl", 0);
            }
            return answer.toString();
        });
        server.createContext("/acts/pic", exchange -> {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 90,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 160; x++) {
                for (int y = 0; y < 90; y++) {
                    image.setRGB(x, y, 0xE65100);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        routes.put("/merchant/order", request -> {
            String amount = String.valueOf(request.param("orderAmount"));
            if (!amount.matches("\\d+(\\.\\d\\d)?") || Double.parseDouble(amount) <= 0) {
                return new JSONObject().put("respCode", "400").put("respMsg", "bad amount").toString();
            }
            return new JSONObject().put("respCode", "200").put("orderAmount", amount)
                    .put("vivoOrder", "VO" + Long.toHexString(random.nextLong() >>> 1))
                    .put("vivoSignature", "sig" + Long.toHexString(random.nextLong() >>> 1)).toString();
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> headers = new HashMap<String, String>();
        for (String name : exchange.getRequestHeaders().keySet()) {
            headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
        }
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path,
                exchange.getRequestURI().getRawQuery(), headers, body);
        REQUESTS.add(request);
        Route route = routes.get(path);
        int status = 200;
        String answer;
        try {
            answer = route == null ? "" : route.answer(request);
            if (route == null) {
                status = 404;
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            answer = String.valueOf(e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
