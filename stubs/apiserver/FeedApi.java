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
 * Part of the API replacement server (see ApiServer): the main window's calls. The home feed
 * (the store's articles, pockets, votes and topics, newest first, in pages), the home and
 * discovery banners, voting, liking an article, and a user's profile.
 */
class FeedApi {

    /** Feed row types, as the app's list adapter draws them. */
    static final int TYPE_POST = 1;
    static final int TYPE_POCKET = 2;
    static final int TYPE_VOTE = 11;
    static final int TYPE_TOPIC = 21;

    static void register(ApiServer server) {
        server.route("GET", "posts/home_page", FeedApi::homePage);
        server.route("GET", "posts/banner_list/", call -> new JSONObject().put("data", new JSONObject()
                .put("bannersList", page(call, call.store.select("banners", null, null)))));
        server.route("GET", "discovery/banners/", FeedApi::discovery);
        server.route("POST", "vote/options/", FeedApi::vote);
        server.route("POST", "like/", FeedApi::like);
        server.route("POST", "like/%d/%d/", FeedApi::unlike);
        server.route("GET", "profile_detail/%d", FeedApi::profile);
    }

    /** One page of the rows: page and postPerPage parameters, next is null on the last page. */
    static JSONObject page(Call call, List<JSONObject> rows) throws JSONException {
        return page(call, rows, "postPerPage");
    }

    static JSONObject page(Call call, List<JSONObject> rows, String perPageParam) throws JSONException {
        int page = Math.max(1, call.intParam("page", 1));
        int perPage = Math.max(1, call.intParam(perPageParam, 10));
        JSONArray results = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(rows.size(), page * perPage); i++) {
            results.put(rows.get(i));
        }
        boolean more = page * perPage < rows.size();
        return new JSONObject().put("count", rows.size()).put("results", results)
                .put("next", more ? call.url("v2.1/" + call.path + "?page=" + (page + 1)) : JSONObject.NULL)
                .put("previous", page > 1 ? call.url("v2.1/" + call.path + "?page=" + (page - 1)) : JSONObject.NULL);
    }

    static JSONObject homePage(Call call) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject post : call.store.select("posts", null, null)) {
            rows.add(postRow(call, post));
        }
        for (JSONObject pocket : call.store.select("pockets", "private", false)) {
            rows.add(row(TYPE_POCKET, pocket.optInt("id"), pocket, pocket.optString("updateTime"))
                    .put("photoUrl", pocket.optString("pocketUrl"))
                    .put("postCount", pocket.getJSONArray("posts").length())
                    .put("followCount", pocket.getJSONArray("followers").length()));
        }
        votesAndTopics(call, rows);
        return new JSONObject().put("data", new JSONObject().put("page", call.intParam("page", 1))
                .put("serverDate", Store.now()).put("isGrade", 0).put("postsList", page(call, rows)));
    }

    /**
     * Adds the votes and topics to the rows as feed rows and puts all rows newest first. A topic's
     * row gives its participants as likeCount (see TopicApi.participants).
     */
    static void votesAndTopics(Call call, List<JSONObject> rows) throws JSONException {
        JSONObject user = call.user();
        for (JSONObject vote : call.store.select("votes", null, null)) {
            rows.add(voteRow(vote, user));
        }
        for (JSONObject topic : call.store.select("topics", null, null)) {
            int posts = call.store.select("topicItems", "topicId", topic.optInt("id")).size();
            rows.add(row(topic.optInt("kind", TYPE_TOPIC), topic.optInt("id"), topic, topic.optString("createTime"))
                    .put("postCount", posts).put("likeCount", TopicApi.participants(call, topic.optInt("id"))));
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(b.optDouble("dataTime"), a.optDouble("dataTime"));
            }
        });
    }

    /**
     * A vote's feed row: its own type (11, two options voted in the row, when it names none; 12
     * and 13 open the vote's page), its vote count as likeCount and its shares.
     */
    static JSONObject voteRow(JSONObject vote, JSONObject user) throws JSONException {
        JSONObject percentage = percentage(vote, user);
        return row(vote.optInt("type", TYPE_VOTE), vote.optInt("id"), vote, vote.optString("createTime"))
                .put("likeCount", percentage.optInt("voteCount")).put("votePercentage", percentage);
    }

    /** An article's feed row, with its classify's name and its like and comment counts. */
    static JSONObject postRow(Call call, JSONObject post) throws JSONException {
        JSONObject row = row(TYPE_POST, post.optInt("id"), post, post.optString("createTime"));
        row.getJSONObject("classify").put("name", post.optString("classify"));
        return row.put("likeCount", post.getJSONArray("likes").length())
                .put("commentCount", ArticleApi.commentsOn(call, 1, post.optInt("id")).size());
    }

    /** A feed row with every object the app's parser requires, empty where the source has none. */
    static JSONObject row(int type, int id, JSONObject source, String time) throws JSONException {
        return new JSONObject().put("type", type).put("id", id).put("title", source.optString("title"))
                .put("introduction", source.optString("introduction")).put("photoUrl", source.optString("photoUrl"))
                .put("dataTime", time).put("originalUrl", "")
                .put("classify", new JSONObject().put("id", type).put("type", type).put("name", ""))
                .put("userAddInfo", new JSONObject().put("introduction", "")
                        .put("pocket", new JSONObject()).put("user", new JSONObject()))
                .put("votePercentage", new JSONObject().put("isVote", false).put("postId", id)
                        .put("options", new JSONArray()));
    }

    /** A vote's options with their counts and shares of all votes, and whether the user voted. */
    static JSONObject percentage(JSONObject vote, JSONObject user) throws JSONException {
        JSONArray options = vote.getJSONArray("options");
        int total = 0;
        boolean voted = false;
        for (int i = 0; i < options.length(); i++) {
            JSONArray voters = options.getJSONObject(i).getJSONArray("voters");
            total += voters.length();
            voted |= user != null && PocketApi.contains(voters, user.optInt("id"));
        }
        JSONArray shares = new JSONArray();
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            int count = option.getJSONArray("voters").length();
            shares.put(new JSONObject().put("optionId", option.optInt("optionId")).put("option", option.optString("option"))
                    .put("photo", option.optString("photo")).put("count", count)
                    .put("percentage", total == 0 ? 0.0 : (double) count / total));
        }
        return new JSONObject().put("postId", vote.optInt("postId")).put("voteCount", total)
                .put("isVote", voted).put("options", shares);
    }

    /** Records the user's choice of options in the vote of postId; a second vote replaces the first. */
    static JSONObject vote(Call call) throws JSONException {
        JSONObject user = call.requireUser();
        JSONObject vote = voteOf(call);
        JSONArray options = vote.getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            PocketApi.removeId(options.getJSONObject(i).getJSONArray("voters"), user.optInt("id"));
        }
        for (String chosen : call.param("optionsIdList").split(",")) {
            for (int i = 0; i < options.length(); i++) {
                if (chosen.trim().equals(String.valueOf(options.getJSONObject(i).optInt("optionId")))) {
                    options.getJSONObject(i).getJSONArray("voters").put(user.optInt("id"));
                }
            }
        }
        return new JSONObject().put("data", new JSONObject().put("votePercentage", percentage(vote, user)));
    }

    /** The vote of the postId parameter. */
    static JSONObject voteOf(Call call) {
        JSONObject vote = call.store.findBy("votes", "postId", call.intParam("postId", -1));
        if (vote == null) {
            throw new ApiError(40401, "投票不存在");
        }
        return vote;
    }

    static JSONObject like(Call call) throws JSONException {
        JSONObject user = call.requireUser();
        JSONArray likes = post(call, call.intParam("postId", -1)).getJSONArray("likes");
        if (PocketApi.contains(likes, user.optInt("id"))) {
            throw new ApiError(40902, "已经赞过了");
        }
        likes.put(user.optInt("id"));
        return new JSONObject().put("likeCount", likes.length());
    }

    /** like/&lt;postId&gt;/&lt;userId&gt;/: takes the user's like off the article. */
    static JSONObject unlike(Call call) throws JSONException {
        JSONObject user = call.requireUser();
        JSONArray likes = post(call, call.ids[0]).getJSONArray("likes");
        if (call.ids[1] == user.optInt("id")) {
            PocketApi.removeId(likes, user.optInt("id"));
        }
        return new JSONObject().put("likeCount", likes.length());
    }

    static JSONObject post(Call call, int id) {
        JSONObject post = call.store.find("posts", id);
        if (post == null) {
            throw new ApiError(40401, "文章不存在");
        }
        return post;
    }

    static JSONObject discovery(Call call) throws JSONException {
        return new JSONObject().put("data", new JSONObject()
                .put("bannersList", new JSONObject().put("bottomBannerList", call.store.table("discoveryBanners")))
                .put("columnsList", page(call, call.store.select("columns", null, null))));
    }

    static JSONObject profile(Call call) throws JSONException {
        JSONObject user = call.store.find("users", call.ids[0]);
        if (user == null) {
            throw new ApiError(40401, "用户不存在");
        }
        int id = user.optInt("id");
        return new JSONObject().put("userId", id).put("profile", new JSONObject().put("id", id)
                .put("displayName", user.optString("displayName")).put("avatarUrl", user.optString("avatarUrl"))
                .put("gender", user.optInt("gender")).put("location", user.optString("location"))
                .put("signature", user.optString("signature")).put("babies", ArticleApi.babies(user))
                .put("packets", call.store.select("pockets", "userId", id).size())
                .put("followedPackets", followed(call, id)));
    }

    static int followed(Call call, int userId) {
        int count = 0;
        for (JSONObject pocket : call.store.select("pockets", null, null)) {
            count += PocketApi.contains(pocket.optJSONArray("followers"), userId) ? 1 : 0;
        }
        return count;
    }
}
