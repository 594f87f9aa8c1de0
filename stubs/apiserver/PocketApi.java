package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the API replacement server (see ApiServer): pockets, a user's collections of saved
 * articles. A user's own and followed pockets, the hot pockets, a pocket's detail; creating,
 * editing and deleting one's pockets; saving, moving and removing articles with the saver's
 * introduction; following; the page a pocket's share link opens.
 */
class PocketApi {

    static void register(ApiServer server) {
        server.route("GET", "pockets/%d/", PocketApi::pockets);
        server.route("POST", "pockets/%d/", PocketApi::create);
        server.route("GET", "column_pockets/%d/", PocketApi::hot);
        server.route("GET", "pockets/pocket_detail/", PocketApi::detail);
        server.route("POST", "pockets/pocket_detail/%d/%d/", PocketApi::edit);
        server.route("POST", "pockets/delete_pocket/%d/%d/", call -> {
            call.store.delete("pockets", own(call, call.ids[1]).optInt("id"));
            return new JSONObject();
        });
        server.route("GET", "pockets/share_show_data/", PocketApi::shareData);
        server.page("/pocket/share/%d/", PocketApi::page);
        server.route("POST", "pockets/post/", PocketApi::savePost);
        server.route("POST", "pockets/delete_post/", PocketApi::deletePost);
        server.route("POST", "pockets/edit_post/", PocketApi::editPost);
        server.route("POST", "pockets/%d/%d/", call -> follow(call, true));
        server.route("DELETE", "pockets/user/%d/%d/", call -> follow(call, false));
    }

    /** The caller's own pocket of that id; another user's pocket is refused. */
    static JSONObject own(Call call, int pocketId) {
        return own(call, "pockets", pocketId, "口袋不存在");
    }

    /** The caller's own row of that id in the table (its userId is the caller's); others are refused. */
    static JSONObject own(Call call, String table, int id, String missing) {
        JSONObject user = call.requireUser();
        JSONObject row = call.store.find(table, id);
        if (row == null || row.optInt("userId") != user.optInt("id")) {
            throw new ApiError(40401, missing);
        }
        return row;
    }

    /** A pocket as the app's pocket lists show it; pocketStatus 1 is the user's own, 2 followed. */
    static JSONObject row(JSONObject pocket, int pocketStatus) throws JSONException {
        return new JSONObject().put("id", pocket.optInt("id")).put("title", pocket.optString("title"))
                .put("introduction", pocket.optString("introduction")).put("pocketUrl", cover(pocket))
                .put("private", pocket.optBoolean("private")).put("updateTime", pocket.optString("updateTime"))
                .put("itemCount", pocket.getJSONArray("posts").length()).put("pocketStatus", pocketStatus)
                .put("followCount", pocket.getJSONArray("followers").length());
    }

    static String cover(JSONObject pocket) {
        return pocket.has("cover") ? pocket.optString("cover") : pocket.optString("pocketUrl");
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
                rows.add(row(pocket, pocket.optInt("userId") == userId ? 1 : 2));
            }
        }
        return new JSONObject().put("userId", userId).put("pockets", FeedApi.page(call, rows));
    }

    /** pockets/&lt;userId&gt;/ posted: a new pocket of the caller's; it needs a title. */
    static JSONObject create(Call call) throws JSONException {
        JSONObject user = call.requireUser();
        if (call.ids[0] != user.optInt("id")) {
            throw new ApiError(40301, "不能为别人创建口袋");
        }
        if (call.param("title").trim().isEmpty()) {
            throw new ApiError(40001, "请输入口袋名称");
        }
        JSONObject pocket = call.store.insert("pockets", new JSONObject().put("userId", user.optInt("id"))
                .put("title", call.param("title").trim()).put("introduction", call.param("introduction"))
                .put("private", "1".equals(call.param("isPrivate"))).put("posts", new JSONArray())
                .put("followers", new JSONArray()).put("pocketUrl", "").put("updateTime", Store.now()));
        return new JSONObject().put("pocketId", pocket.optInt("id"));
    }

    /** column_pockets/&lt;userId&gt;/: the public pockets, most followed first. */
    static JSONObject hot(Call call) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject pocket : call.store.select("pockets", null, null)) {
            if (!pocket.optBoolean("private")) {
                rows.add(row(pocket, contains(pocket.optJSONArray("followers"), call.ids[0]) ? 2 : 0));
            }
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optInt("followCount") - a.optInt("followCount");
            }
        });
        return new JSONObject().put("userId", call.ids[0]).put("pockets", FeedApi.page(call, rows));
    }

    /** A pocket with its author and its articles, each with the saver's introduction. */
    static JSONObject detail(Call call) throws JSONException {
        JSONObject pocket = call.store.find("pockets", call.intParam("pocketId", -1));
        JSONObject caller = call.user();
        int callerId = caller == null ? -1 : caller.optInt("id");
        if (pocket == null || (pocket.optBoolean("private") && pocket.optInt("userId") != callerId)) {
            throw new ApiError(40401, "口袋不存在");
        }
        JSONObject introductions = pocket.optJSONObject("introductions");
        List<JSONObject> items = new ArrayList<>();
        JSONArray posts = pocket.getJSONArray("posts");
        for (int i = posts.length() - 1; i >= 0; i--) {
            JSONObject post = call.store.find("posts", posts.optInt(i));
            if (post != null) {
                String intro = introductions == null ? "" : introductions.optString(String.valueOf(post.optInt("id")));
                items.add(FeedApi.postRow(call, post).put("introduction", intro)
                        .put("postDate", post.optString("createTime")));
            }
        }
        JSONObject author = ArticleApi.user(call.store.find("users", pocket.optInt("userId")));
        return new JSONObject().put("data", new JSONObject().put("postsList", FeedApi.page(call, items))
                .put("pocketDetail", row(pocket, 0).put("pocket_id", pocket.optInt("id")).put("author", author)
                        .put("photoUrl", cover(pocket)).put("photosIsCover", pocket.has("cover") ? 1 : 0)
                        .put("isFollow", contains(pocket.optJSONArray("followers"), callerId))));
    }

    /** pockets/pocket_detail/&lt;userId&gt;/&lt;pocketId&gt;/ posted: new title, privacy, introduction or cover. */
    static JSONObject edit(Call call) throws JSONException {
        JSONObject pocket = own(call, call.ids[1]);
        if (call.params.containsKey("title")) {
            if (call.param("title").trim().isEmpty()) {
                throw new ApiError(40001, "请输入口袋名称");
            }
            pocket.put("title", call.param("title").trim()).put("private", "1".equals(call.param("isPrivate")))
                    .put("introduction", call.param("introduction"));
        }
        if (!call.param("cover").isEmpty()) {
            pocket.put("cover", call.param("cover"));
        }
        pocket.put("updateTime", Store.now());
        return new JSONObject();
    }

    static JSONObject shareData(Call call) throws JSONException {
        JSONObject pocket = call.store.find("pockets", call.intParam("pocketId", -1));
        if (pocket == null) {
            throw new ApiError(40401, "口袋不存在");
        }
        return new JSONObject().put("data", new JSONObject().put("shareShow", new JSONObject()
                .put("id", pocket.optInt("id")).put("type", FeedApi.TYPE_POCKET).put("title", pocket.optString("title"))
                .put("photoUrl", cover(pocket)).put("introduction", pocket.optString("introduction"))));
    }

    /** The page of a pocket's share link: its name, introduction and its articles' titles. */
    static String page(Call call) throws JSONException {
        JSONObject pocket = call.store.find("pockets", call.ids[0]);
        if (pocket == null) {
            return null;
        }
        StringBuilder titles = new StringBuilder();
        JSONArray posts = pocket.getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = call.store.find("posts", posts.optInt(i));
            if (post != null) {
                titles.append("<li>").append(post.optString("title")).append("</li>");
            }
        }
        return VotingApi.page(pocket.optString("title"), pocket.optString("introduction"), titles);
    }

    static void removeId(JSONArray ids, int id) {
        for (int i = ids.length() - 1; i >= 0; i--) {
            if (ids.optInt(i) == id) {
                ids.remove(i);
            }
        }
    }

    static JSONObject deletePost(Call call) throws JSONException {
        JSONObject pocket = own(call, call.intParam("pocketId", -1));
        removeId(pocket.getJSONArray("posts"), call.intParam("postId", -1));
        pocket.put("updateTime", Store.now());
        return new JSONObject();
    }

    /** A saved article's introduction, and with isMovePost=1 its move to another own pocket. */
    static JSONObject editPost(Call call) throws JSONException {
        JSONObject from = own(call, call.intParam("fromPocketId", -1));
        int postId = call.intParam("postId", -1);
        if (!contains(from.getJSONArray("posts"), postId)) {
            throw new ApiError(40401, "口袋里没有这篇文章");
        }
        JSONObject to = from;
        if (call.intParam("isMovePost", 0) == 1) {
            to = own(call, call.intParam("toPocketId", -1));
            if (to != from) {
                removeId(from.getJSONArray("posts"), postId);
                if (!contains(to.getJSONArray("posts"), postId)) {
                    to.getJSONArray("posts").put(postId);
                }
            }
        }
        JSONObject fromIntros = from.optJSONObject("introductions");
        if (fromIntros != null) {
            fromIntros.remove(String.valueOf(postId));
        }
        if (!to.has("introductions")) {
            to.put("introductions", new JSONObject());
        }
        to.getJSONObject("introductions").put(String.valueOf(postId), call.param("introduction"));
        from.put("updateTime", Store.now());
        to.put("updateTime", Store.now());
        return new JSONObject();
    }

    /** pockets/&lt;userId&gt;/&lt;pocketId&gt;/ posted follows, pockets/user/... deleted unfollows. */
    static JSONObject follow(Call call, boolean follow) throws JSONException {
        JSONObject user = call.requireUser();
        JSONObject pocket = call.store.find("pockets", call.ids[1]);
        if (pocket == null || call.ids[0] != user.optInt("id")) {
            throw new ApiError(40401, "口袋不存在");
        }
        JSONArray followers = pocket.getJSONArray("followers");
        removeId(followers, user.optInt("id"));
        if (follow) {
            followers.put(user.optInt("id"));
            MessageApi.notify(call, pocket.optInt("userId"), MessageApi.TYPE_POCKET_FOLLOW, new JSONObject()
                    .put("title", pocket.optString("title")).put("relatedId", pocket.optInt("id")).put("url", cover(pocket)));
        }
        return new JSONObject();
    }

    static JSONObject savePost(Call call) throws JSONException {
        JSONObject post = FeedApi.post(call, call.intParam("postId", -1));
        JSONObject pocket = own(call, call.intParam("pocketId", -1));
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
