package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the API replacement server (see ApiServer): a user's pockets (collections of saved
 * articles), or those the user follows, and saving an article into one of the caller's pockets
 * with the saver's introduction.
 */
class PocketApi {

    static void register(ApiServer server) {
        server.route("GET", "pockets/%d/", PocketApi::pockets);
        server.route("POST", "pockets/post/", PocketApi::savePost);
    }

    static boolean contains(JSONArray ids, int id) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    /** pockets/&lt;userId&gt;/: the user's pockets, or with pocketType=follow those the user follows. */
    static JSONObject pockets(Call call) throws JSONException {
        int userId = call.ids[0];
        JSONObject caller = call.user();
        boolean own = caller != null && caller.optInt("id") == userId;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject pocket : call.store.select("pockets", null, null)) {
            boolean listed = "follow".equals(call.param("pocketType"))
                    ? contains(pocket.optJSONArray("followers"), userId)
                    : pocket.optInt("userId") == userId && (own || !pocket.optBoolean("private"));
            if (listed) {
                rows.add(new JSONObject().put("id", pocket.optInt("id")).put("title", pocket.optString("title"))
                        .put("introduction", pocket.optString("introduction")).put("pocketUrl", pocket.optString("pocketUrl"))
                        .put("private", pocket.optBoolean("private")).put("updateTime", pocket.optString("updateTime"))
                        .put("itemCount", pocket.getJSONArray("posts").length())
                        .put("followCount", pocket.getJSONArray("followers").length()));
            }
        }
        return new JSONObject().put("userId", userId).put("pockets", FeedApi.page(call, rows));
    }

    static JSONObject savePost(Call call) throws JSONException {
        JSONObject user = call.requireUser();
        JSONObject post = FeedApi.post(call, call.intParam("postId", -1));
        JSONObject pocket = call.store.find("pockets", call.intParam("pocketId", -1));
        if (pocket == null || pocket.optInt("userId") != user.optInt("id")) {
            throw new ApiError(40401, "口袋不存在");
        }
        if (contains(pocket.getJSONArray("posts"), post.optInt("id"))) {
            throw new ApiError(40903, "已经收藏过了");
        }
        pocket.getJSONArray("posts").put(post.optInt("id"));
        if (!call.param("introduction").isEmpty()) {
            if (!pocket.has("introductions")) {
                pocket.put("introductions", new JSONObject());
            }
            pocket.getJSONObject("introductions").put(String.valueOf(post.optInt("id")), call.param("introduction"));
        }
        pocket.put("updateTime", Store.now());
        return new JSONObject();
    }
}
