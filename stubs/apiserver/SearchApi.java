/*
 * Answers search and tag-listing requests from the in-memory store: each route scans whole tables,
 * keeps rows whose lowercased title, introduction, tag name or display name contains the trimmed,
 * lowercased keyword, and pages them through FeedApi.page. An empty keyword matches nothing, so
 * every search list comes back empty. The combined items search pages only the item rows and adds
 * all matching tags and users unpaged. Tag and column listings collect the articles carrying any
 * of the named tags, each article once.
 */
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the API replacement server (see ApiServer): searching the store's items, tags and users
 * by a word, the articles under a tag, and the articles of a discovery column (those carrying one
 * of the column's tags).
 */
class SearchApi {

    /** Search row types, as the app's search screen opens them. */
    static final int TYPE_VOTE = 12;
    /** The row types the search screen opens (a new topic, 22, opens nothing there). */
    static final List<Integer> OPENED = Arrays.asList(1, 2, 3, TYPE_VOTE, 13, FeedApi.TYPE_TOPIC);

    static void register(ApiServer server) {
        server.route("GET", "searchitems/items", SearchApi::items);
        server.route("GET", "searchitems/tags", call -> new JSONObject().put("data", new JSONObject()
                .put("keyWord", call.param("keyWord")).put("tags", page(call, tags(call)))));
        server.route("GET", "searchitems/users", call -> new JSONObject().put("data", new JSONObject()
                .put("keyWord", call.param("keyWord")).put("users", page(call, users(call)))));
        server.route("GET", "tags/posts/", SearchApi::tagPosts);
        server.route("GET", "column_pockets/", SearchApi::columnPosts);
    }

    static boolean matches(Call call, String text) {
        String word = call.param("keyWord").trim().toLowerCase();
        return !word.isEmpty() && text != null && text.toLowerCase().contains(word);
    }

    /** One page of the rows: page and perPage parameters, next is the next page's number or null. */
    static JSONObject page(Call call, List<JSONObject> rows) throws JSONException {
        JSONObject page = FeedApi.page(call, rows, "perPage");
        return page.put("next", page.isNull("next") ? JSONObject.NULL : String.valueOf(Math.max(1, call.intParam("page", 1)) + 1));
    }

    static List<JSONObject> tags(Call call) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject tag : call.store.select("tags", null, null)) {
            if (matches(call, tag.optString("name"))) {
                rows.add(new JSONObject().put("id", tag.optInt("id")).put("name", tag.optString("name")));
            }
        }
        return rows;
    }

    static List<JSONObject> users(Call call) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject user : call.store.select("users", null, null)) {
            if (matches(call, user.optString("displayName"))) {
                rows.add(ArticleApi.user(user));
            }
        }
        return rows;
    }

    /**
     * Articles, public pockets, votes and topics whose title or introduction holds the word, of the
     * types the search screen opens.
     */
    static JSONObject items(Call call) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        String[][] kinds = {{"posts", "1"}, {"pockets", "2"}, {"votes", "" + TYPE_VOTE}, {"topics", "21"}};
        for (String[] kind : kinds) {
            for (JSONObject source : call.store.select(kind[0], null, null)) {
                int type = source.optInt("kind", Integer.parseInt(kind[1]));
                if (!source.optBoolean("private") && OPENED.contains(type)
                        && (matches(call, source.optString("title")) || matches(call, source.optString("introduction")))) {
                    rows.add(new JSONObject().put("id", source.optInt(kind[0].equals("votes") ? "postId" : "id"))
                            .put("type", type).put("title", source.optString("title"))
                            .put("photoUrl", source.optString(kind[0].equals("pockets") ? "pocketUrl" : "photoUrl"))
                            .put("matchingContent", source.optString("introduction")));
                }
            }
        }
        return new JSONObject().put("data", new JSONObject().put("keyWord", call.param("keyWord"))
                .put("items", page(call, rows)).put("tags", new JSONArray(tags(call)))
                .put("users", new JSONArray(users(call))));
    }

    /** The articles that carry one of the tag names, as feed rows. */
    static List<JSONObject> postsTagged(Call call, List<String> names) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject post : call.store.select("posts", null, null)) {
            JSONArray tags = post.optJSONArray("tags");
            for (int i = 0; tags != null && i < tags.length(); i++) {
                if (names.contains(tags.optString(i))) {
                    rows.add(FeedApi.postRow(call, post).put("postDate", post.optString("createTime")));
                    break;
                }
            }
        }
        return rows;
    }

    static JSONObject tagPosts(Call call) throws JSONException {
        JSONObject tag = call.store.find("tags", call.intParam("tagId", -1));
        if (tag == null) {
            throw new ApiError(40401, "标签不存在");
        }
        List<String> names = new ArrayList<>();
        names.add(tag.optString("name"));
        return new JSONObject().put("data", new JSONObject().put("page", call.intParam("page", 1))
                .put("postsList", FeedApi.page(call, postsTagged(call, names))));
    }

    static JSONObject columnPosts(Call call) throws JSONException {
        JSONObject column = call.store.find("columns", call.intParam("columnId", -1));
        if (column == null) {
            throw new ApiError(40401, "栏目不存在");
        }
        List<String> names = new ArrayList<>();
        JSONArray tags = column.getJSONArray("tags");
        for (int i = 0; i < tags.length(); i++) {
            names.add(tags.getJSONObject(i).optString("name"));
        }
        return new JSONObject().put("data", new JSONObject().put("page", call.intParam("page", 1))
                .put("posts", FeedApi.page(call, postsTagged(call, names))));
    }
}
