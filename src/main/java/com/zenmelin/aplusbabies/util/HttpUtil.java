/*
 * Runs blocking HTTP requests and file downloads over HttpURLConnection. execute2 encodes the
 * parameters with encodeParams and puts them in the URL or a post body. It opens the connection
 * through open for the shared timeouts, reads the reply with readBody, and passes it to the
 * request's parser when one is set. postRequest switches a request to post before calling
 * execute2. Both execute2 and downloadFile disconnect their connection in a finally block,
 * whatever the outcome.
 */
package com.zenmelin.aplusbabies.util;

import com.zenmelin.aplusbabies.api.UpdateManager;
import com.zenmelin.aplusbabies.parser.ResponseParser;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP calls over HttpURLConnection; callers run them off the main thread.
 */
public class HttpUtil {

    /**
     * Milliseconds allowed to establish a connection (10 s) before a timeout IOException.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * Milliseconds each single read may block (20 s); it bounds the waits between chunks, not a
     * whole download.
     */
    private static final int READ_TIMEOUT = 20 * 1000;

    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Sends the request with its method and parameters: in the query string for get and delete,
     * as a form body for post. Returns what the request's parser makes of the reply, or the reply
     * text itself when the request has no parser.
     */
    public static Object execute2(ApiRequest request) throws IOException, JSONException {
        String query = encodeParams(request.getParams());
        String url = request.getUrl();
        boolean post = request.getMethod() == ApiRequest.HttpMethod.post;
        if (!post && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = open(url);
        try {
            // Enum names are lower case, as post shows, while HttpURLConnection expects upper-case
            // names such as POST.
            conn.setRequestMethod(request.getMethod().name().toUpperCase());
            if (post) {
                byte[] body = query.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Declares the exact body length so the body streams with a Content-Length header;
                // this must come before getOutputStream.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // Codes of 400 and above end the call with an IOException whose message shows the URL
            // without the appended query.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + request.getUrl());
            }
            String response = readBody(conn.getInputStream());
            ResponseParser<?> parser = request.getCallback();
            return parser == null ? response : parser.parse(response);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Changes the method on the caller's own request object, so it stays post afterwards.
     */
    public static Object postRequest(ApiRequestImpl request) throws IOException, JSONException {
        request.setMethod(ApiRequest.HttpMethod.post);
        return execute2(request);
    }

    /**
     * Writes the file at url into target, reporting the share done (0 to 1) when the length is
     * known. True when the whole body arrived; the caller checks the file against md5.
     */
    public static boolean downloadFile(String url, File target, String md5,
                                       UpdateManager.ProgressListener listener) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            // Any status other than 200 returns false before target is opened, so the file is
            // neither created nor truncated.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length, and then no progress is reported.
            long total = conn.getContentLength();
            long done = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (listener != null && total > 0) {
                        // Fraction of bytes written, e.g. 4096 of 16384 gives 0.25.
                        listener.onProgress((double) done / total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // An unknown length counts as complete; a known one must equal the bytes written.
            return total <= 0 || done == total;
        } finally {
            conn.disconnect();
        }
    }

    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * A null map gives "" and a null value gives "key=". Pairs are UTF-8 URL-encoded in the map's
     * iteration order, so {"q": "a b"} becomes "q=a+b".
     */
    private static String encodeParams(Map<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        // Decodes as UTF-8 whatever charset the headers name; the stream was closed even if a read
        // failed.
        return bytes.toString("UTF-8");
    }
}
