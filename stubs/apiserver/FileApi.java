package apiserver;

import apiserver.ApiServer.Call;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Part of the API replacement server (see ApiServer): stands in for Qiniu's upload host. It takes
 * a form upload (fields token, key and file) made with an upload token this server handed out, and
 * keeps the file under its key, where GET /&lt;key&gt; serves it back.
 */
class FileApi {

    private static final String ACCESS_KEY = "aplusbabies";
    private static final String BUCKET = "aplusbabies";

    /**
     * An upload token in Qiniu's form, access key, signature and url-safe base64 of the upload
     * policy (bucket and deadline), signed with the server's secret. Valid for an hour.
     */
    static String uploadToken() throws JSONException {
        String policy = new JSONObject().put("scope", BUCKET)
                .put("deadline", System.currentTimeMillis() / 1000 + 3600).toString();
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + ApiServer.md5(ApiServer.API_SECRET + encoded) + ":" + encoded;
    }

    /** Qiniu's reply: the file's hash and key, or an error for a bad token or a missing file. */
    static JSONObject upload(Call call) throws JSONException {
        String[] token = call.param("token").split(":");
        byte[] file = call.files.get("file");
        if (token.length != 3 || !token[1].equals(ApiServer.md5(ApiServer.API_SECRET + token[2]))) {
            return new JSONObject().put("error", "bad token");
        }
        JSONObject policy = new JSONObject(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8));
        if (policy.optLong("deadline") < System.currentTimeMillis() / 1000) {
            return new JSONObject().put("error", "expired token");
        }
        if (file == null) {
            return new JSONObject().put("error", "file is empty");
        }
        String hash = ApiServer.md5(file);
        String key = call.params.containsKey("key") ? call.param("key") : hash;
        call.store.putFile(key, file);
        return new JSONObject().put("hash", hash).put("key", key);
    }

    static String contentType(String path) {
        String name = path.toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }
}
