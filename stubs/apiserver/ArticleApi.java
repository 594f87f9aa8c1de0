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
 * Part of the API replacement server (see ApiServer): an article's web page (also the page its
 * share link opens, at a path a vote's and a topic's share), its detail, share data and likers, an
 * article source's articles, and the comments of any item (itemType 1 for articles and votes, other
 * numbers for other kinds).
 */
class ArticleApi {

    static void register(ApiServer server) {
        server.page(ApiServer.API_PREFIX + "posts/content/%d/", ArticleApi::content);
        server.page("/posts/shared_content/%d/", ArticleApi::content);
        server.route("GET", "posts/detail/", call -> new JSONObject().put("data",
                FeedApi.postRow(call, FeedApi.post(call, call.intParam("postId", -1)))));
        server.route("GET", "posts/share_show_data/", ArticleApi::shareData);
        server.route("GET", "like/likers/", ArticleApi::likers);
        server.route("GET", "postsource/posts/", ArticleApi::sourcePosts);
        server.route("GET", "comments/list/", ArticleApi::comments);
        server.route("POST", "comments/", ArticleApi::comment);
        server.route("POST", "comments/%d/", ArticleApi::deleteComment);
    }

    /**
     * The article as a page: title, a link to its source, its content, links to its tags. A vote's
     * share link names its postId here too, and a topic's its id, so without such an article the
     * vote's page answers, or else the topic's.
     */
    static String content(Call call) throws JSONException {
        JSONObject post = call.store.find("posts", call.ids[0]);
        if (post == null) {
            String vote = VotingApi.page(call);
            return vote != null ? vote : TopicApi.page(call);
        }
        StringBuilder tags = new StringBuilder();
        JSONArray names = post.optJSONArray("tags");
        for (int i = 0; names != null && i < names.length(); i++) {
            JSONObject tag = call.store.findBy("tags", "name", names.optString(i));
            if (tag != null) {
                tags.append("<a href=\"gbabytag://").append(tag.optInt("id")).append('/').append(tag.optString("name"))
                        .append("\">#").append(tag.optString("name")).append("</a> ");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + post.optString("title")
                + "</title></head><body><h1>" + post.optString("title") + "</h1><p><a href=\"gbabysource://"
                + post.optInt("sourceId") + "/" + post.optString("sourceName") + "\">" + post.optString("sourceName")
                + "</a></p>" + post.optString("content") + "<p>" + tags + "</p></body></html>";
    }

    static JSONObject shareData(Call call) throws JSONException {
        JSONObject post = FeedApi.post(call, call.intParam("postId", -1));
        return new JSONObject().put("data", new JSONObject().put("shareShow", new JSONObject()
                .put("id", post.optInt("id")).put("type", FeedApi.TYPE_POST).put("title", post.optString("title"))
                .put("photoUrl", post.optString("photoUrl")).put("introduction", post.optString("introduction"))));
    }

    /** A user as lists show one. */
    static JSONObject user(JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.optInt("id")).put("displayName", user.optString("displayName"))
                .put("avatarUrl", user.optString("avatarUrl")).put("status", user.optInt("status"));
    }

    /** The names of the user's babies. */
    static JSONArray babies(JSONObject user) throws JSONException {
        JSONArray names = new JSONArray();
        JSONArray babies = user.optJSONArray("babies");
        for (int i = 0; babies != null && i < babies.length(); i++) {
            names.put(babies.getJSONObject(i).optString("name"));
        }
        return names;
    }

    /** The article's likers, latest first, and whether the calling user is one of them. */
    static JSONObject likers(Call call) throws JSONException {
        JSONArray likes = FeedApi.post(call, call.intParam("postId", -1)).getJSONArray("likes");
        JSONObject caller = call.user();
        List<JSONObject> rows = new ArrayList<>();
        boolean liked = caller != null && PocketApi.contains(likes, caller.optInt("id"));
        for (int i = likes.length() - 1; i >= 0; i--) {
            JSONObject user = call.store.find("users", likes.optInt(i));
            if (user != null) {
                rows.add(user(user));
            }
        }
        return new JSONObject().put("data", new JSONObject().put("currentUserLiked", liked)
                .put("userList", FeedApi.page(call, rows, "userPerPage")));
    }

    /** A page of the source's articles; page says which page was served, the last one at most. */
    static JSONObject sourcePosts(Call call) throws JSONException {
        JSONObject source = call.store.find("sources", call.intParam("postSourceId", -1));
        if (source == null) {
            throw new ApiError(40401, "内容源不存在");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject post : call.store.select("posts", "sourceId", source.optInt("id"))) {
            rows.add(FeedApi.postRow(call, post));
        }
        int perPage = Math.max(1, call.intParam("postPerPage", 10));
        int last = Math.max(1, (rows.size() + perPage - 1) / perPage);
        int page = Math.max(1, call.intParam("page", 1));
        return new JSONObject().put("data", new JSONObject().put("page", Math.min(page, last))
                .put("source", source).put("postsList", FeedApi.page(call, rows).getJSONArray("results")));
    }

    /** The comments on one item, latest first. */
    static List<JSONObject> commentsOn(Call call, int itemType, int postId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject comment : call.store.select("comments", "postId", postId)) {
            if (comment.optInt("itemType", 1) == itemType) {
                rows.add(comment);
            }
        }
        Collections.reverse(rows);
        return rows;
    }

    static JSONObject comments(Call call) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> comments = commentsOn(call, call.intParam("itemType", 1), call.intParam("postId", -1));
        for (JSONObject comment : comments) {
            JSONObject author = call.store.find("users", comment.optInt("userId"));
            JSONObject row = new JSONObject().put("id", comment.optInt("id")).put("content", comment.optString("content"))
                    .put("commentTime", comment.optString("createTime")).put("babies", babies(author)).put("user", user(author));
            JSONObject parent = call.store.find("comments", comment.optInt("parentId"));
            if (parent != null) {
                row.put("replyToUser", user(call.store.find("users", parent.optInt("userId"))));
            }
            rows.add(row);
        }
        return new JSONObject().put("data", new JSONObject().put("commentCount", comments.size())
                .put("comments", FeedApi.page(call, rows)));
    }

    static JSONObject comment(Call call) throws JSONException {
        JSONObject user = call.requireUser();
        String content = call.param("commentContent").trim();
        if (content.isEmpty()) {
            throw new ApiError(40001, "评论不能为空");
        }
        JSONObject comment = call.store.insert("comments", new JSONObject().put("itemType", call.intParam("itemType", 1))
                .put("postId", call.intParam("postId", -1)).put("parentId", call.intParam("commentParent", 0))
                .put("userId", user.optInt("id")).put("content", content).put("createTime", Store.now()));
        notifyComment(call, comment);
        return new JSONObject().put("commentId", comment.optInt("id"));
    }

    /**
     * Tells the author of the comment replied to (postType: 1 for an article, a vote's own type, else
     * the itemType) and, when another user, the owner of the checklist or topic post commented on.
     */
    static void notifyComment(Call call, JSONObject comment) throws JSONException {
        int itemType = comment.optInt("itemType");
        int postId = comment.optInt("postId");
        JSONObject post = itemType == 1 ? call.store.find("posts", postId) : null;
        JSONObject vote = itemType == 1 && post == null ? call.store.findBy("votes", "postId", postId) : null;
        JSONObject shown = vote == null ? post : vote;
        JSONObject fields = new JSONObject().put("title", comment.optString("content")).put("postId", postId)
                .put("postType", vote == null ? itemType : vote.optInt("type", FeedApi.TYPE_VOTE))
                .put("relatedId", comment.optInt("id")).put("url", shown == null ? "" : shown.optString("photoUrl"));
        JSONObject parent = call.store.find("comments", comment.optInt("parentId"));
        if (parent != null) {
            MessageApi.notify(call, parent.optInt("userId"), MessageApi.TYPE_REPLY, fields);
        }
        JSONObject owned = itemType == ChecklistApi.COMMENT_ITEM_TYPE ? call.store.find("checklists", postId)
                : itemType == TopicApi.COMMENT_ITEM_TYPE ? call.store.find("topicItems", postId) : null;
        if (owned != null && (parent == null || parent.optInt("userId") != owned.optInt("userId"))) {
            MessageApi.notify(call, owned.optInt("userId"), itemType == ChecklistApi.COMMENT_ITEM_TYPE
                    ? MessageApi.TYPE_CHECKLIST_COMMENT : MessageApi.TYPE_TOPIC_COMMENT, fields);
        }
    }

    /** comments/&lt;id&gt;/: deletes the caller's own comment. */
    static JSONObject deleteComment(Call call) {
        JSONObject user = call.requireUser();
        JSONObject comment = call.store.find("comments", call.ids[0]);
        if (comment == null || comment.optInt("userId") != user.optInt("id")) {
            throw new ApiError(40301, "只能删除自己的评论");
        }
        call.store.delete("comments", call.ids[0]);
        return new JSONObject();
    }
}
