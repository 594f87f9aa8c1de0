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
 * Part of the API replacement server (see ApiServer): a user's notifications, newest first in pages,
 * and private letters. A notification of type 600 is one user's side of a conversation with its
 * sender; the letters between the two users are kept once, each with its read state. Sending a
 * letter gives the receiver a conversation with the sender if there was none and moves it up.
 * Another user's reply to one's comment (type 100), comment on one's checklist (101) or topic post
 * (102) and follow of one's pocket (200) add a notification (see notify); system ones are seed data.
 */
class MessageApi {

    static final int TYPE_REPLY = 100;
    static final int TYPE_CHECKLIST_COMMENT = 101;
    static final int TYPE_TOPIC_COMMENT = 102;
    static final int TYPE_POCKET_FOLLOW = 200;
    static final int TYPE_LETTERS = 600;
    /** Letters a conversation row brings along; more are fetched a page at a time. */
    static final int ROW_LETTERS = 15;

    static void register(ApiServer server) {
        server.route("GET", "notifications/%d/", MessageApi::list);
        server.route("GET", "notifications/personalletter/", MessageApi::letters);
        server.route("POST", "notifications/personalletter/read/", MessageApi::read);
        server.route("POST", "notifications/personalletter/send/", MessageApi::send);
    }

    static JSONObject list(Call call) throws JSONException {
        JSONObject user = call.requireUser();
        if (call.ids[0] != user.optInt("id")) {
            throw new ApiError(40301, "只能查看自己的消息");
        }
        List<JSONObject> notifications = new ArrayList<>(call.store.select("notifications", "userId", user.optInt("id")));
        Collections.sort(notifications, (a, b) -> Double.compare(time(b), time(a)));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject notification : notifications) {
            rows.add(row(call, user, notification));
        }
        return new JSONObject().put("userId", user.optInt("id")).put("notificationList", FeedApi.page(call, rows));
    }

    /** A notification as the message list shows it; a conversation brings its newest letters. */
    static JSONObject row(Call call, JSONObject user, JSONObject notification) throws JSONException {
        JSONObject sender = call.store.find("users", notification.optInt("senderId"));
        JSONObject letters = new JSONObject().put("count", 0).put("moreLetters", 0).put("list", new JSONArray());
        if (notification.optInt("type") == TYPE_LETTERS) {
            List<JSONObject> conversation = conversation(call, notification);
            int unread = 0;
            for (JSONObject letter : conversation) {
                if (letter.optInt("toUserId") == user.optInt("id") && letter.optInt("isRead") == 0) {
                    unread++;
                }
            }
            JSONArray list = new JSONArray();
            for (int i = conversation.size() - 1; i >= Math.max(0, conversation.size() - ROW_LETTERS); i--) {
                list.put(letter(call, conversation.get(i)));
            }
            letters.put("count", unread).put("moreLetters", conversation.size() > ROW_LETTERS ? 1 : 0).put("list", list);
        }
        return new JSONObject().put("id", notification.optInt("id")).put("senderUser", notification.optInt("senderId"))
                .put("notificationType", notification.optInt("type")).put("notificationTitle", notification.optString("title"))
                .put("notificationUrl", notification.optString("url")).put("relatedId", notification.optInt("relatedId"))
                .put("postId", notification.optInt("postId")).put("postType", notification.optInt("postType"))
                .put("postTitle", notification.optInt("postType") == FeedApi.TYPE_POST ? FeedApi.post(call, notification.optInt("postId")).optString("title") : "")
                .put("link", notification.optString("link")).put("isRead", notification.optInt("isRead") != 0)
                .put("senderName", sender == null ? "" : sender.optString("displayName"))
                .put("senderAvatarUrl", sender == null ? "" : sender.optString("avatarUrl"))
                .put("timestamp", notification.optString("timestamp")).put("personalLetters", letters);
    }

    /**
     * Adds an unread notification of the type from the caller to the user, with the fields the
     * message list reads (title, postId, postType, relatedId, url); none for the caller's own.
     */
    static void notify(Call call, int userId, int type, JSONObject fields) throws JSONException {
        JSONObject sender = call.requireUser();
        if (userId != sender.optInt("id")) {
            call.store.insert("notifications", new JSONObject(fields.toString()).put("userId", userId).put("type", type)
                    .put("senderId", sender.optInt("id")).put("isRead", 0).put("timestamp", Store.now()));
        }
    }

    static JSONObject letter(Call call, JSONObject letter) throws JSONException {
        return new JSONObject().put("id", letter.optInt("id")).put("type", letter.optInt("type"))
                .put("letter", letter.optString("letter")).put("isRead", letter.optInt("isRead"))
                .put("imgWidth", letter.optInt("imgWidth")).put("imgHeight", letter.optInt("imgHeight"))
                .put("timestamp", letter.optString("timestamp"))
                .put("sender", ArticleApi.user(call.store.find("users", letter.optInt("fromUserId"))));
    }

    /** The letters between the notification's owner and its sender, oldest first. */
    static List<JSONObject> conversation(Call call, JSONObject notification) {
        int me = notification.optInt("userId");
        int other = notification.optInt("senderId");
        List<JSONObject> letters = new ArrayList<>();
        for (JSONObject letter : call.store.select("letters", null, null)) {
            if ((letter.optInt("fromUserId") == me && letter.optInt("toUserId") == other)
                    || (letter.optInt("fromUserId") == other && letter.optInt("toUserId") == me)) {
                letters.add(letter);
            }
        }
        Collections.sort(letters, (a, b) -> Double.compare(time(a), time(b)));
        return letters;
    }

    /** The caller's own conversation with this id. */
    static JSONObject ownConversation(Call call, JSONObject user) {
        JSONObject notification = call.store.find("notifications", call.intParam("notificationId", -1));
        if (notification == null || notification.optInt("userId") != user.optInt("id")
                || notification.optInt("type") != TYPE_LETTERS) {
            throw new ApiError(40401, "会话不存在");
        }
        return notification;
    }

    /**
     * A page of letters, newest first: direction 0 those before the timestamp, direction 1 those
     * from it on (the app drops the ones it already has).
     */
    static JSONObject letters(Call call) throws JSONException {
        JSONObject user = call.requireUser();
        List<JSONObject> conversation = conversation(call, ownConversation(call, user));
        double timestamp = number(call.param("timestamp"));
        boolean older = "0".equals(call.param("direction"));
        int perPage = Math.max(1, call.intParam("postPerPage", ROW_LETTERS));
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject letter : conversation) {
            if (older ? time(letter) < timestamp : time(letter) >= timestamp) {
                picked.add(letter);
            }
        }
        boolean more = picked.size() > perPage;
        picked = older ? picked.subList(picked.size() - Math.min(perPage, picked.size()), picked.size())
                : picked.subList(0, Math.min(perPage, picked.size()));
        JSONArray list = new JSONArray();
        for (int i = picked.size() - 1; i >= 0; i--) {
            list.put(letter(call, picked.get(i)));
        }
        return new JSONObject().put("data", new JSONObject().put("moreLetters", more ? 1 : 0).put("letterList", list));
    }

    /** The caller has read the conversation's letters to them up to the timestamp. */
    static JSONObject read(Call call) throws JSONException {
        JSONObject user = call.requireUser();
        JSONObject notification = ownConversation(call, user);
        double timestamp = number(call.param("timestamp"));
        for (JSONObject letter : conversation(call, notification)) {
            if (letter.optInt("toUserId") == user.optInt("id") && time(letter) <= timestamp) {
                letter.put("isRead", 1);
            }
        }
        notification.put("isRead", 1);
        return new JSONObject();
    }

    /** A letter from the caller: text, or type 2 with a picture's url and size. Empty ones are refused. */
    static JSONObject send(Call call) throws JSONException {
        JSONObject user = call.requireUser();
        JSONObject notification = ownConversation(call, user);
        int to = notification.optInt("senderId");
        if (call.intParam("toUserId", -1) != to) {
            throw new ApiError(40001, "收信人不符");
        }
        String text = call.param("letter").trim();
        if (text.isEmpty()) {
            throw new ApiError(40001, "发送内容不能为空");
        }
        String now = Store.now();
        JSONObject letter = call.store.insert("letters", new JSONObject().put("fromUserId", user.optInt("id"))
                .put("toUserId", to).put("type", call.intParam("type", 1)).put("letter", text)
                .put("imgWidth", call.intParam("imgWidth", 0)).put("imgHeight", call.intParam("imgHeight", 0))
                .put("isRead", 0).put("timestamp", now));
        notification.put("timestamp", now);
        JSONObject other = null;
        for (JSONObject candidate : call.store.select("notifications", "userId", to)) {
            if (candidate.optInt("type") == TYPE_LETTERS && candidate.optInt("senderId") == user.optInt("id")) {
                other = candidate;
            }
        }
        if (other == null) {
            other = call.store.insert("notifications", new JSONObject().put("userId", to).put("type", TYPE_LETTERS)
                    .put("senderId", user.optInt("id")).put("title", "私信"));
        }
        other.put("isRead", 0).put("timestamp", now);
        return new JSONObject().put("data", new JSONObject().put("letterId", letter.optInt("id"))
                .put("notificationId", notification.optInt("id")).put("letter", text).put("type", letter.optInt("type")));
    }

    static double time(JSONObject row) {
        return number(row.optString("timestamp"));
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
