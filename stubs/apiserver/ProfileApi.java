package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Part of the API replacement server (see ApiServer): one's own profile and babies. Editing a
 * profile field (nickname, gender, location, signature, avatar url), finishing a registration with
 * the whole profile and its babies, and listing, adding, changing and deleting one's babies. A
 * baby's birth date is seconds, handed out with a fraction as the app reads it.
 */
class ProfileApi {

    /** The names the personal centre shows for a baby the app added, by gender. */
    private static final String[] BABY_NAMES = {"女孩", "男孩", "宝宝"};

    static void register(ApiServer server) {
        server.route("POST", "profile/%d/", ProfileApi::edit);
        server.route("POST", "register_information/%d/", ProfileApi::registerInformation);
        server.route("GET", "baby_detail/%d/", ProfileApi::babyList);
        server.route("POST", "baby_detail/%d/", call -> {
            JSONArray babies = babies(self(call));
            babies.put(named(baby(call, new JSONObject().put("id", nextBabyId(call)),
                    call.param("gender"), call.param("dateOfBirth"))));
            return new JSONObject();
        });
        server.route("POST", "baby_detail/%d/%d/", call -> {
            baby(call, ownBaby(call), call.param("gender"), call.param("dateOfBirth"));
            return new JSONObject();
        });
        server.route("DELETE", "baby_detail/%d/%d/", call -> {
            JSONArray babies = babies(self(call));
            babies.remove(index(babies, ownBaby(call)));
            return new JSONObject();
        });
    }

    /** The caller, who may change only their own profile (the user id in the path). */
    static JSONObject self(Call call) {
        JSONObject user = call.requireUser();
        if (user.optInt("id") != call.ids[0]) {
            throw new ApiError(40301, "只能修改自己的资料");
        }
        return user;
    }

    static JSONArray babies(JSONObject user) throws JSONException {
        if (user.optJSONArray("babies") == null) {
            user.put("babies", new JSONArray());
        }
        return user.getJSONArray("babies");
    }

    /** One field of the caller's profile, named as the app sends it. */
    static JSONObject edit(Call call) throws JSONException {
        JSONObject user = self(call);
        if (call.params.containsKey("nickName")) {
            if (call.param("nickName").trim().isEmpty()) {
                throw new ApiError(20101, "昵称不能为空");
            }
            user.put("displayName", call.param("nickName"));
        }
        if (call.params.containsKey("gender")) {
            user.put("gender", call.intParam("gender", user.optInt("gender")));
        }
        if (call.params.containsKey("locationState")) {
            user.put("location", location(call));
        }
        for (String field : new String[] {"signature", "avatarUrl", "phone", "email"}) {
            if (call.params.containsKey(field)) {
                user.put(field, call.param(field));
            }
        }
        return new JSONObject();
    }

    /** A new user's whole profile and babies; the account is complete from then on. */
    static JSONObject registerInformation(Call call) throws JSONException {
        JSONObject user = self(call);
        if (call.param("nickName").trim().isEmpty()) {
            throw new ApiError(20101, "昵称不能为空");
        }
        user.put("displayName", call.param("nickName")).put("gender", call.intParam("gender", 0))
                .put("location", location(call)).put("signature", call.param("signature"));
        if (!call.param("avatarUrl").isEmpty()) {
            user.put("avatarUrl", call.param("avatarUrl"));
        }
        JSONArray babies = new JSONArray();
        user.put("babies", babies);
        if (!call.param("babyInfo").isEmpty()) {
            JSONArray info = new JSONObject(call.param("babyInfo")).getJSONArray("babies");
            for (int i = 0; i < info.length(); i++) {
                babies.put(named(baby(call, new JSONObject().put("id", nextBabyId(call)),
                        info.getJSONObject(i).optString("gender"), info.getJSONObject(i).optString("DOB"))));
            }
        }
        user.put("status", AccountApi.STATUS_COMPLETE);
        return new JSONObject();
    }

    static String location(Call call) {
        return (call.param("locationState") + " " + call.param("locationCity")).trim();
    }

    /** Sets the baby's gender and birth date (seconds), as given. */
    static JSONObject baby(Call call, JSONObject baby, String gender, String dateOfBirth) throws JSONException {
        int code;
        double seconds;
        try {
            code = Integer.parseInt(gender.trim());
            seconds = Double.parseDouble(dateOfBirth.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(10003, "宝宝信息不全");
        }
        if (code < 0 || code >= BABY_NAMES.length) {
            throw new ApiError(10003, "宝宝信息不全");
        }
        return baby.put("gender", code).put("birthday", String.valueOf((long) seconds));
    }

    /** A new baby gets the name its gender gives, which the personal centre shows. */
    static JSONObject named(JSONObject baby) throws JSONException {
        return baby.put("name", BABY_NAMES[baby.getInt("gender")]);
    }

    /** The caller's babies as the baby editor lists them. */
    static JSONObject babyList(Call call) throws JSONException {
        JSONArray babies = babies(self(call));
        JSONArray rows = new JSONArray();
        for (int i = 0; i < babies.length(); i++) {
            JSONObject baby = babies.getJSONObject(i);
            rows.put(new JSONObject().put("id", baby.optInt("id")).put("gender", baby.optInt("gender"))
                    .put("dateOfBirth", String.format(Locale.US, "%.1f", Double.parseDouble(baby.optString("birthday")))));
        }
        return new JSONObject().put("babies", rows);
    }

    /** The caller's baby named by the path's second number. */
    static JSONObject ownBaby(Call call) {
        JSONArray babies;
        try {
            babies = babies(self(call));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < babies.length(); i++) {
            if (babies.optJSONObject(i).optInt("id") == call.ids[1]) {
                return babies.optJSONObject(i);
            }
        }
        throw new ApiError(40401, "宝宝不存在");
    }

    static int index(JSONArray babies, JSONObject baby) {
        for (int i = 0; i < babies.length(); i++) {
            if (babies.opt(i) == baby) {
                return i;
            }
        }
        return -1;
    }

    /** Baby ids are unique across users. */
    static int nextBabyId(Call call) {
        int id = 0;
        for (JSONObject user : call.store.select("users", null, null)) {
            JSONArray babies = user.optJSONArray("babies");
            for (int i = 0; babies != null && i < babies.length(); i++) {
                id = Math.max(id, babies.optJSONObject(i).optInt("id"));
            }
        }
        return id + 1;
    }
}
