package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's API server and the other hosts its code names (image hosts, article
 * pages, share links, Qiniu's upload host), which can't be had here. A plain HTTP server on this
 * machine (HTTP/1.1, one request per connection) that keeps its data in memory, starting from
 * seed.json beside this file; the app is pointed at it through its aplusbabies.server setting
 * (config/ServerConfig).
 * <p>
 * API calls go to /v2.1/&lt;path&gt; with the parameters the app sends (query string for GET and
 * DELETE, form body for POST). A call carrying apisig must be signed the way the app signs
 * (CommonUtils.signParams); a call carrying userId and token must name that user's current token.
 * Replies are the app's JSON envelope: retCode 0 and the fields its parsers read, or retCode and
 * retMsg for a refused call. A path the server does not know answers HTTP 404.
 * <p>
 * Start alone: {@code mvn -q compile exec:java -Dexec.args=8080} (see README).
 */
public class ApiServer {

    static final String API_PREFIX = "/v2.1/";
    /** The secret the app appends to the sorted parameters before hashing them into apisig. */
    static final String API_SECRET = "aplusbabies";

    static final int RET_SIGNATURE = 10002;
    static final int RET_SESSION_EXPIRED = 10001;
    static final int RET_LOGIN_REQUIRED = 30105;

    /** A refused call: its retCode and retMsg become the reply. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Answers one API path; the returned object is the reply, with retCode 0 added. */
    public interface Endpoint {
        JSONObject answer(Call call) throws JSONException;
    }

    /** Answers one web page path with its HTML, or null when there is no such page. */
    public interface Page {
        String answer(Call call) throws JSONException;
    }

    /** One call: its method, the numbers in its path, its parameters and uploaded files. */
    public static class Call {
        public final String method;
        public final String path;
        public final int[] ids;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        public final Store store;
        final ApiServer server;

        Call(ApiServer server, String method, String path, int[] ids, Map<String, String> params,
             Map<String, byte[]> files) {
            this.server = server;
            this.store = server.store;
            this.method = method;
            this.path = path;
            this.ids = ids;
            this.params = params;
            this.files = files;
        }

        /** The parameter, or "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The user the call's userId and token name, or null for an anonymous call. */
        public JSONObject user() {
            if (params.get("token") == null) {
                return null;
            }
            return store.find("users", intParam("userId", -1));
        }

        public JSONObject requireUser() {
            JSONObject user = user();
            if (user == null) {
                throw new ApiError(RET_LOGIN_REQUIRED, "请先登录");
            }
            return user;
        }

        /** A url on this server for the path, such as a stored file's key. */
        public String url(String path) {
            return server.baseUrl() + "/" + path;
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Endpoint endpoint;
        final Page page;

        Route(String method, String path, Endpoint endpoint, Page page) {
            this.method = method;
            this.pattern = Pattern.compile(Pattern.quote(path).replace("%d", "\\E(-?\\d+)\\Q"));
            this.endpoint = endpoint;
            this.page = page;
        }
    }

    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final List<Route> routes = new ArrayList<Route>();
    private final List<Route> pages = new ArrayList<Route>();
    public final Store store;

    private ApiServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        store = Store.load(baseUrl());
        AccountApi.register(this);
        FeedApi.register(this);
        SearchApi.register(this);
        ArticleApi.register(this);
        PocketApi.register(this);
        TopicApi.register(this);
        SettingsApi.register(this);
        ProfileApi.register(this);
        VotingApi.register(this);
        MessageApi.register(this);
        ChecklistApi.register(this);
    }

    /** Starts a server on 127.0.0.1 at the port, or at a free port when it is 0. */
    public static ApiServer start(int port) throws IOException {
        final ApiServer server = new ApiServer(port);
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                server.accept();
            }
        }, "api-server");
        acceptor.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server at " + server.baseUrl()
                + "; point the app at it with -Daplusbabies.server=" + server.baseUrl());
    }

    /** A fresh upload token for this server's upload host, as a login hands one out. */
    public String uploadToken() throws JSONException {
        return FileApi.uploadToken();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        workers.shutdownNow();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket connection = socket.accept();
                workers.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(connection);
                    }
                });
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /**
     * Routes an API path written as the app writes it, "%d" standing for a number
     * ("topic_post/%d/"). A null method takes any method.
     */
    public void route(String method, String path, Endpoint endpoint) {
        routes.add(new Route(method, path, endpoint, null));
    }

    /** Serves a web page at the whole path, such as "/posts/shared_content/%d/". */
    public void page(String path, Page page) {
        pages.add(new Route("GET", path, null, page));
    }

    private static int[] ids(Matcher matcher) {
        int[] ids = new int[matcher.groupCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Integer.parseInt(matcher.group(i + 1));
        }
        return ids;
    }

    private void serve(Socket connection) {
        try {
            Exchange exchange = new Exchange(connection);
            try {
                dispatch(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.send(500, "text/plain", String.valueOf(e));
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                connection.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    private void dispatch(Exchange exchange) throws IOException, JSONException {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        readParams(exchange.uri.getRawQuery(), params);
        String type = exchange.headers.get("content-type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(exchange.body, type, params, files);
        } else if (exchange.body.length > 0) {
            readParams(new String(exchange.body, StandardCharsets.UTF_8), params);
        }
        String path = exchange.uri.getPath();
        for (Route page : pages) {
            Matcher matcher = page.pattern.matcher(path);
            if (matcher.matches()) {
                String html;
                synchronized (store) {
                    html = page.page.answer(new Call(this, exchange.method, path, ids(matcher), params, files));
                }
                exchange.send(html == null ? 404 : 200, "text/html", html == null ? "not found: " + path : html);
                return;
            }
        }
        if (path.startsWith(API_PREFIX)) {
            String reply = answerApi(exchange.method, path.substring(API_PREFIX.length()), params, files);
            if (reply == null) {
                exchange.send(404, "text/plain", "no such API path: " + path);
            } else {
                exchange.send(200, "application/json", reply);
            }
        } else if ("POST".equals(exchange.method) && "/".equals(path)) {
            JSONObject reply;
            synchronized (store) {
                reply = FileApi.upload(new Call(this, exchange.method, path, new int[0], params, files));
            }
            // Qiniu's client takes a reply without this header for another server's
            exchange.extraHeaders = "X-Reqid: " + Long.toHexString(System.nanoTime()) + "\r\n";
            exchange.send(reply.has("error") ? 401 : 200, "application/json", reply.toString());
        } else {
            byte[] file;
            synchronized (store) {
                file = store.file(path.substring(1));
            }
            if (file == null) {
                exchange.send(404, "text/plain", "not found: " + path);
            } else {
                exchange.send(200, FileApi.contentType(path), file);
            }
        }
    }

    /** The reply to an API call, or null for a path the server does not know. */
    private String answerApi(String method, String path, Map<String, String> params,
                             Map<String, byte[]> files) throws JSONException {
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (!matcher.matches() || (route.method != null && !route.method.equals(method))) {
                continue;
            }
            int[] ids = ids(matcher);
            JSONObject reply;
            try {
                synchronized (store) {
                    Call call = new Call(this, method, path, ids, params, files);
                    checkCall(call);
                    reply = route.endpoint.answer(call);
                }
                if (!reply.has("retCode")) {
                    reply.put("retCode", 0);
                }
                if (!reply.has("retMsg")) {
                    reply.put("retMsg", "");
                }
            } catch (ApiError e) {
                reply = new JSONObject().put("retCode", e.code).put("retMsg", e.getMessage());
            }
            return reply.toString();
        }
        return null;
    }

    /** The signature when the call carries one, and the session when it names a user. */
    private void checkCall(Call call) {
        String apisig = call.params.get("apisig");
        if (apisig != null && !apisig.equals(sign(call.params))) {
            throw new ApiError(RET_SIGNATURE, "签名错误");
        }
        String token = call.params.get("token");
        if (token != null) {
            JSONObject user = call.store.find("users", call.intParam("userId", -1));
            if (user == null || !token.equals(user.optString("token"))) {
                throw new ApiError(RET_SESSION_EXPIRED, "登录已过期,请重新登录");
            }
        }
    }

    /** md5 of "k1=v1&k2=v2" over the parameters sorted by key, apisig left out, then the secret. */
    static String sign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
            if ("apisig".equals(param.getKey())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(param.getKey()).append('=').append(param.getValue());
        }
        return md5(builder.append(API_SECRET).toString().getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void readParams(String encoded, Map<String, String> params) throws IOException {
        if (encoded == null || encoded.length() == 0) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        in.close();
        return bytes.toByteArray();
    }

    /** One request read from a connection, and its reply. */
    private static class Exchange {
        final String method;
        final URI uri;
        final Map<String, String> headers = new HashMap<String, String>();
        final byte[] body;
        final OutputStream out;
        String extraHeaders = "";

        Exchange(Socket connection) throws IOException {
            InputStream in = connection.getInputStream();
            out = connection.getOutputStream();
            String[] requestLine = readLine(in).split(" ");
            if (requestLine.length < 2) {
                throw new IOException("bad request line");
            }
            method = requestLine[0];
            uri = URI.create(requestLine[1]);
            for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            }
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                ByteArrayOutputStream chunks = new ByteArrayOutputStream();
                for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                     size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                    chunks.write(readBytes(in, size));
                    readLine(in);
                }
                body = chunks.toByteArray();
            } else {
                String length = headers.get("content-length");
                body = readBytes(in, length == null ? 0 : Integer.parseInt(length));
            }
        }

        void send(int status, String type, String text) throws IOException {
            send(status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        void send(int status, String type, byte[] content) throws IOException {
            String head = "HTTP/1.1 " + status + (status < 400 ? " OK" : " Error") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + content.length + "\r\n" + extraHeaders + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(content);
            out.flush();
        }

        private static String readLine(InputStream in) throws IOException {
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); c != '\n'; c = in.read()) {
                if (c < 0) {
                    throw new IOException("connection closed");
                }
                if (c != '\r') {
                    line.append((char) c);
                }
            }
            return line.toString();
        }

        private static byte[] readBytes(InputStream in, int length) throws IOException {
            byte[] bytes = new byte[length];
            for (int done = 0; done < length; ) {
                int read = in.read(bytes, done, length - done);
                if (read < 0) {
                    throw new IOException("connection closed");
                }
                done += read;
            }
            return bytes;
        }
    }
}
