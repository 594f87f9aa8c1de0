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
 * Part of the API replacement server (see ApiServer): topics and their posts. A topic of kind 21
 * takes text posts on a background (a colour or a picture's url); one of kind 22 takes posts whose
 * content is a list of text parts and picture urls. Posting, reading one post, deleting one's own,
 * and liking; the page a topic's share link opens. Comments on a post are the comments of itemType
 * 52 (see ArticleApi).
 */
class TopicApi {

    static final int COMMENT_ITEM_TYPE = 52;

    static void register(ApiServer server) {
        server.route("GET", "topic/topic_detail/", TopicApi::detail);
        server.route("POST", "topic/auth_topic_item/", TopicApi::post);
        server.route("GET", "topic_post/%d/", call -> new JSONObject()
                .put("topicTitle", call.store.find("topics", item(call, call.ids[0]).optInt("topicId")).optString("title"))
                .put("topicPostInfo", row(call, item(call, call.ids[0]))));
        server.route("POST", "topic_post/delete/%d/", TopicApi::delete);
        server.route("POST", "topic/topic_item_liker/", call -> like(call, true));
        server.route("DELETE", "topic/item/topic_item_liker/", call -> like(call, false));
    }

    /** A topic's share link (at ArticleApi's path) as a page: title, introduction, posts newest first. */
    static String page(Call call) throws JSONException {
        JSONObject topic = call.store.find("topics", call.ids[0]);
        if (topic == null) {
            return null;
        }
        List<JSONObject> items = call.store.select("topicItems", "topicId", topic.optInt("id"));
        Collections.reverse(items);
        StringBuilder posts = new StringBuilder();
        for (JSONObject item : items) {
            JSONObject author = call.store.find("users", item.optInt("userId"));
            posts.append("<li>").append(author.optString("displayName")).append(": ");
            JSONArray parts = item.optJSONArray("content");
            for (int i = 0; parts != null && i < parts.length(); i++) {
                String part = parts.optString(i);
                posts.append(part.startsWith("http") ? "<img src=\"" + part + "\">" : part);
            }
            posts.append(parts == null ? item.optString("content") : "").append("</li>");
        }
        return VotingApi.page(topic.optString("title"), topic.optString("introduction"), posts);
    }

    static JSONObject item(Call call, int id) {
        JSONObject item = call.store.find("topicItems", id);
        if (item == null) {
            throw new ApiError(40401, "帖子不存在");
        }
        return item;
    }

    /** A post as the topic screens show it, with the caller's like and the author's babies. */
    static JSONObject row(Call call, JSONObject item) throws JSONException {
        JSONObject author = call.store.find("users", item.optInt("userId"));
        JSONObject caller = call.user();
        JSONArray likes = item.getJSONArray("likes");
        return new JSONObject().put("id", item.optInt("id")).put("userId", author.optInt("id"))
                .put("userName", author.optString("displayName")).put("userAvatar", author.optString("avatarUrl"))
                .put("canProfile", 1).put("backend", item.optString("backend")).put("content", item.opt("content"))
                .put("likeCount", likes.length())
                .put("isLike", caller != null && PocketApi.contains(likes, caller.optInt("id")) ? 1 : 0)
                .put("commentCount", ArticleApi.commentsOn(call, COMMENT_ITEM_TYPE, item.optInt("id")).size())
                .put("timestamp", item.optString("createTime")).put("babies", ArticleApi.babies(author));
    }

    /**
     * A topic's participants as the app counts them on its pages: its posts, with the likes and
     * comments they have.
     */
    static int participants(Call call, int topicId) {
        int count = 0;
        for (JSONObject item : call.store.select("topicItems", "topicId", topicId)) {
            count += 1 + item.optJSONArray("likes").length() + ArticleApi.commentsOn(call, COMMENT_ITEM_TYPE, item.optInt("id")).size();
        }
        return count;
    }

    /** The topic, its posts newest first in pages, and on the first page its most liked posts. */
    static JSONObject detail(Call call) throws JSONException {
        JSONObject topic = call.store.find("topics", call.intParam("topicId", -1));
        if (topic == null) {
            throw new ApiError(40401, "话题不存在");
        }
        List<JSONObject> items = call.store.select("topicItems", "topicId", topic.optInt("id"));
        Collections.reverse(items);
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject item : items) {
            rows.add(row(call, item));
            if (item.getJSONArray("likes").length() > 0) {
                hot.add(rows.get(rows.size() - 1));
            }
        }
        Collections.sort(hot, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optInt("likeCount") - a.optInt("likeCount");
            }
        });
        return new JSONObject().put("serverTime", System.currentTimeMillis() / 1000.0)
                .put("topicInfo", new JSONObject().put("title", topic.optString("title"))
                        .put("introduction", topic.optString("introduction")).put("photos", topic.optString("photoUrl"))
                        .put("likeCount", participants(call, topic.optInt("id"))).put("release", topic.optString("createTime")))
                .put("topicHot", new JSONArray(call.intParam("page", 1) == 1 ? hot.subList(0, Math.min(3, hot.size())) : hot.subList(0, 0)))
                .put("topic", FeedApi.page(call, rows));
    }

    /**
     * A new post; with topicType=1 the content is a JSON list of text parts and picture urls. A
     * post with no text and no picture is refused.
     */
    static JSONObject post(Call call) throws JSONException {
        JSONObject user = call.requireUser();
        JSONObject topic = call.store.find("topics", call.intParam("topicId", -1));
        if (topic == null) {
            throw new ApiError(40401, "话题不存在");
        }
        Object content = call.param("content").trim();
        boolean empty = ((String) content).isEmpty() && !call.param("backend").startsWith("http");
        if ("1".equals(call.param("topicType"))) {
            content = new JSONArray(call.param("content"));
            empty = ((JSONArray) content).length() == 0;
        }
        if (empty) {
            throw new ApiError(40001, "发帖内容不能为空");
        }
        JSONObject item = call.store.insert("topicItems", new JSONObject().put("topicId", topic.optInt("id"))
                .put("userId", user.optInt("id")).put("content", content).put("backend", call.param("backend"))
                .put("likes", new JSONArray()).put("createTime", Store.now()));
        return new JSONObject().put("topicItemId", item.optInt("id"));
    }

    /** topic_post/delete/&lt;id&gt;/: deletes the caller's own post. */
    static JSONObject delete(Call call) {
        JSONObject user = call.requireUser();
        if (item(call, call.ids[0]).optInt("userId") != user.optInt("id")) {
            throw new ApiError(40301, "只能删除自己的帖子");
        }
        call.store.delete("topicItems", call.ids[0]);
        return new JSONObject();
    }

    static JSONObject like(Call call, boolean like) throws JSONException {
        JSONObject user = call.requireUser();
        JSONArray likes = item(call, call.intParam("TopicItemId", -1)).getJSONArray("likes");
        PocketApi.removeId(likes, user.optInt("id"));
        if (like) {
            likes.put(user.optInt("id"));
        }
        return new JSONObject().put("likeCount", likes.length());
    }
}
