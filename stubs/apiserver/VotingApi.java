package apiserver;

import apiserver.ApiServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the API replacement server (see ApiServer): the votes screens' calls beyond the feed.
 * The discovery tab's list of votes and topics (newest first, in pages), one vote's detail and
 * the page of its share link. Voting is FeedApi's vote/options/, which every screen shares, and a
 * vote's comments are the comments of its postId (ArticleApi).
 */
class VotingApi {

    static void register(ApiServer server) {
        server.route("GET", "discovery/topic/vote/", VotingApi::list);
        server.route("GET", "vote/detail/", call -> new JSONObject().put("data",
                FeedApi.voteRow(FeedApi.voteOf(call), call.user())));
    }

    /** The vote of a share link (at ArticleApi's path) as a page: title, introduction, shares. */
    static String page(Call call) throws JSONException {
        JSONObject vote = call.store.findBy("votes", "postId", call.ids[0]);
        if (vote == null) {
            return null;
        }
        StringBuilder options = new StringBuilder();
        JSONArray shares = FeedApi.percentage(vote, null).getJSONArray("options");
        for (int i = 0; i < shares.length(); i++) {
            options.append("<li>").append(shares.getJSONObject(i).optString("option")).append(' ')
                    .append(Math.round(shares.getJSONObject(i).optDouble("percentage") * 100)).append("%</li>");
        }
        return page(vote.optString("title"), vote.optString("introduction"), options);
    }

    /** A share link's plain page: a title, an introduction and a list (a vote's, pocket's or topic's). */
    static String page(String title, String introduction, CharSequence items) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + introduction + "</p><ul>" + items + "</ul></body></html>";
    }

    /** One page of the votes and topics as feed rows, the page's rows in postList. */
    static JSONObject list(Call call) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        FeedApi.votesAndTopics(call, rows);
        return new JSONObject().put("data", new JSONObject().put("page", call.intParam("page", 1))
                .put("postList", FeedApi.page(call, rows).getJSONArray("results")));
    }
}
