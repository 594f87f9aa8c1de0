package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the API replacement server (see ApiServer): the side menu's feedback, kept with its
 * sender (none for a guest) and contact, and the recommended apps, heaviest weight first.
 */
class SettingsApi {

    static void register(ApiServer server) {
        server.route("POST", "feedback/", SettingsApi::feedback);
        server.route("GET", "recommend/app/", SettingsApi::recommendedApps);
    }

    static JSONObject feedback(Call call) throws JSONException {
        String text = call.param("feedback").trim();
        if (text.isEmpty()) {
            throw new ApiError(10003, "反馈内容不能为空");
        }
        JSONObject user = call.user();
        call.store.insert("feedback", new JSONObject().put("userId", user == null ? JSONObject.NULL : user.optInt("id"))
                .put("feedback", text).put("contact", call.param("contact")).put("createTime", Store.now()));
        return new JSONObject();
    }

    /** The list comes under the name the app's parser reads, splashList. */
    static JSONObject recommendedApps(Call call) throws JSONException {
        List<JSONObject> apps = new ArrayList<>(call.store.select("recommendedApps", null, null));
        Collections.sort(apps, (a, b) -> b.optInt("weight") - a.optInt("weight"));
        return new JSONObject().put("data", new JSONObject().put("splashList", new JSONArray(apps)));
    }
}
