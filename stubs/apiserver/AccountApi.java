package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Part of the API replacement server (see ApiServer): the start and account calls. Splash
 * pictures, server time, signing in (an account by phone number and password, made on its first
 * sign-in, or by a Weibo or WeChat uid), guest users, and the latest release for update checks.
 */
class AccountApi {

    static final int PLATFORM_PHONE = 2;
    /** Status of an account whose profile is complete; new accounts start at 0, guests at -2. */
    static final int STATUS_COMPLETE = 3;
    static final int STATUS_GUEST = -2;

    /** The secret the app mixes into a phone sign-in's hashToken. */
    private static final String PHONE_SECRET = "YOUR_APP_SECRET";

    static void register(ApiServer server) {
        server.route("GET", "splash/", AccountApi::splash);
        server.route("GET", "server/time", call -> new JSONObject()
                .put("data", new JSONObject().put("serverTime", Store.now())));
        server.route(null, "token/", AccountApi::signIn);
        server.route(null, "token/unified/", AccountApi::signIn);
        server.route("POST", "users/", AccountApi::newGuest);
        server.route("GET", "updates/", AccountApi::latestRelease);
    }

    /** The splash pictures whose time has not ended. */
    static JSONObject splash(Call call) throws JSONException {
        String now = Store.now();
        double nowSeconds = Double.parseDouble(now);
        JSONArray list = new JSONArray();
        for (JSONObject splash : call.store.select("splash", null, null)) {
            if (Double.parseDouble(splash.optString("endTime")) >= nowSeconds) {
                list.put(splash);
            }
        }
        return new JSONObject().put("data", new JSONObject().put("serverTime", now).put("splashList", list));
    }

    static JSONObject signIn(Call call) throws JSONException {
        int platform = call.intParam("registerType", -1);
        String uid = call.param("thirdPartyUid");
        String thirdPartyToken = call.param("thirdPartyToken");
        if (platform < 0 || platform > PLATFORM_PHONE || uid.isEmpty() || thirdPartyToken.isEmpty()) {
            throw new ApiError(10003, "登录参数不全");
        }
        JSONObject user = null;
        if (platform == PLATFORM_PHONE) {
            String hash = ApiServer.md5(thirdPartyToken + PHONE_SECRET + call.param("timestamp"));
            if (!hash.equals(call.param("hashToken"))) {
                throw new ApiError(10004, "登录校验失败");
            }
            user = call.store.findBy("users", "phone", uid);
            if (user != null && !thirdPartyToken.equals(user.optString("passwordMd5"))) {
                throw new ApiError(20001, "手机号或密码错误");
            }
        } else {
            String unionId = call.param("unionId");
            for (JSONObject candidate : call.store.select("users", "platform", platform)) {
                if (uid.equals(candidate.optString("thirdPartyUid"))
                        || (!unionId.isEmpty() && unionId.equals(candidate.optString("unionId")))) {
                    user = candidate;
                }
            }
        }
        if (user == null) {
            user = call.store.insert("users", new JSONObject().put("status", 0).put("gender", 0)
                    .put("displayName", "").put("platform", platform).put("createTime", Store.now()));
            if (platform == PLATFORM_PHONE) {
                user.put("phone", uid).put("passwordMd5", thirdPartyToken);
            } else {
                user.put("thirdPartyUid", uid).put("unionId", call.param("unionId"));
            }
        }
        return session(user);
    }

    /** A guest: a user made for a device, with the baby ages it chose to read about. */
    static JSONObject newGuest(Call call) throws JSONException {
        if (call.param("uuid").isEmpty()) {
            throw new ApiError(10003, "缺少设备标识");
        }
        JSONObject user = call.store.findBy("users", "uuid", call.param("uuid"));
        if (user == null) {
            user = call.store.insert("users", new JSONObject().put("uuid", call.param("uuid"))
                    .put("status", STATUS_GUEST).put("displayName", "").put("createTime", Store.now()));
        }
        user.put("tags", call.param("tags"));
        return session(user);
    }

    /** Gives the user a new token, ending any earlier session, and the reply that hands it over. */
    static JSONObject session(JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("token", token);
        return new JSONObject().put("status", user.optInt("status")).put("userId", user.optInt("id"))
                .put("token", token).put("avatarToken", FileApi.uploadToken());
    }

    /** The newest release for the app's channel (or for every channel), with its file's size and md5. */
    static JSONObject latestRelease(Call call) throws JSONException {
        JSONObject latest = null;
        for (JSONObject release : call.store.select("releases", null, null)) {
            String channel = release.optString("channel");
            if ((channel.equals("all") || channel.equals(call.param("channel")))
                    && (latest == null || release.optInt("versionDigit") > latest.optInt("versionDigit"))) {
                latest = release;
            }
        }
        if (latest == null) {
            throw new ApiError(40001, "暂无新版本");
        }
        String key = "seed/" + latest.optString("apkFile");
        byte[] apk = call.store.file(key);
        return new JSONObject().put("channel", latest.optString("channel"))
                .put("versionDigit", latest.optInt("versionDigit")).put("version", latest.optString("version"))
                .put("description", latest.optString("description")).put("timestamp", latest.optString("timestamp"))
                .put("apkUrl", call.url(key)).put("apkSize", apk.length).put("md5", ApiServer.md5(apk));
    }
}
