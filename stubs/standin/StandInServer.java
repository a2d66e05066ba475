/*
 * Stand-in for the game's and the SDK's servers: one small HTTP server on 127.0.0.1:9448 (the
 * hosts file points app.example and service.example here) that answers every path the project
 * requests with plain answers its parsers accept, built from the request where the client reads
 * back what it sent. Every request is kept in REQUESTS for a reader such as the start or a test.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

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
        accountRoutes();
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

    private void accountRoutes() {
        // The token exchange: new tokens for the open id the client sent.
        routes.put("/account/exchangetoken", request -> new JSONObject().put("stat", 200)
                .put("data", new JSONObject().put("openid", request.param("openid"))
                        .put("authtoken", "at" + Long.toHexString(random.nextLong()))
                        .put("opentoken", "ot" + Long.toHexString(random.nextLong()))).toString());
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
