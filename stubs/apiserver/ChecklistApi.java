package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the API replacement server (see ApiServer): the labour checklist. Every user has one
 * checklist (made, with an entry per listed item, when first asked for), finished once its due
 * date is saved; entries are chosen, checked, given a memo and a brand, and users add items of
 * their own or take over another user's. Items are the checklistItems table (type 1 listed, type 0
 * added by a user), checklists and checklistEntries the users' parts.
 */
class ChecklistApi {

    /** The itemType of the comments on a checklist, whose postId is the checklist's id (see ArticleApi). */
    static final int COMMENT_ITEM_TYPE = 51;

    static void register(ApiServer server) {
        server.route("GET", "labourchecklist/home_page/", ChecklistApi::homePage);
        server.route("GET", "labourchecklist/checklist/", call -> list(call, mine(call), call.requireUser()));
        server.route("POST", "labourchecklist/%d/", ChecklistApi::save);
        server.route("GET", "labourchecklist/user_checklist/%d/", ChecklistApi::userChecklist);
        server.route("GET", "labourchecklist/item/update_choose/%d/", call -> {
            own(call, call.ids[0]).put("selected", "1".equals(call.param("isChoose")));
            return new JSONObject();
        });
        server.route("GET", "labourchecklist/item/update_finish/%d/", call -> {
            own(call, call.ids[0]).put("checked", "1".equals(call.param("isFinished")));
            return new JSONObject();
        });
        server.route("GET", "labourchecklist/item/delete/%d/", ChecklistApi::delete);
        server.route("POST", "labourchecklist/item/create/", ChecklistApi::create);
        server.route("POST", "labourchecklist/item/add_others/", ChecklistApi::addOthers);
        server.route("GET", "labourchecklist/item/brands/", ChecklistApi::brands);
        server.route("GET", "labourchecklist/item/memos/", ChecklistApi::memos);
        server.route("POST", "labourchecklist/item/memos/%d/", call -> {
            ownOfItem(call, call.ids[0]).put("memos", call.param("memosContent").trim()).put("brand", call.param("brand").trim());
            return new JSONObject();
        });
    }

    /** The caller's checklist, made with an unfinished entry per listed item when it has none. */
    static JSONObject mine(Call call) throws JSONException {
        JSONObject user = call.requireUser();
        JSONObject checklist = call.store.findBy("checklists", "userId", user.optInt("id"));
        if (checklist == null) {
            checklist = call.store.insert("checklists", new JSONObject().put("userId", user.optInt("id"))
                    .put("finished", false).put("viewCount", 0).put("createTime", Store.now()));
            for (JSONObject item : call.store.select("checklistItems", "type", 1)) {
                entry(call, checklist, item, true);
            }
        }
        return checklist;
    }

    static JSONObject entry(Call call, JSONObject checklist, JSONObject item, boolean selected) throws JSONException {
        return call.store.insert("checklistEntries", new JSONObject().put("checklistId", checklist.optInt("id"))
                .put("userId", checklist.optInt("userId")).put("itemId", item.optInt("id")).put("selected", selected)
                .put("checked", false).put("memos", "").put("brand", "").put("quantity", item.optString("quantity"))
                .put("timestamp", Store.now()));
    }

    /** The caller's own entry of that id; another user's entry is refused. */
    static JSONObject own(Call call, int entryId) {
        return PocketApi.own(call, "checklistEntries", entryId, "物品不存在");
    }

    /**
     * The caller's own entry of the item of the entry of that id, which may be another user's, as
     * another user's checklist opens its items; refused where the caller has none.
     */
    static JSONObject ownOfItem(Call call, int entryId) {
        JSONObject entry = call.store.find("checklistEntries", entryId);
        for (JSONObject mine : call.store.select("checklistEntries", "userId", call.requireUser().optInt("id"))) {
            if (entry != null && mine.optInt("itemId") == entry.optInt("itemId")) {
                return mine;
            }
        }
        throw new ApiError(40401, "物品不存在");
    }

    /** A checklist as the home page and the checklist headers show one. */
    static JSONObject summary(Call call, JSONObject checklist) throws JSONException {
        return new JSONObject().put("checklistId", checklist.optInt("id")).put("viewCount", checklist.optInt("viewCount"))
                .put("dateOfLabour", checklist.optString("dateOfLabour")).put("cost", checklist.optString("cost"))
                .put("state", checklist.optString("state")).put("city", checklist.optString("city"))
                .put("hospital", new JSONObject().put("id", 0).put("name", checklist.optString("hospital"))
                        .put("state", checklist.optString("state")).put("city", checklist.optString("city"))
                        .put("district", ""))
                .put("user", ArticleApi.user(call.store.find("users", checklist.optInt("userId"))));
    }

    static JSONObject homePage(Call call) throws JSONException {
        JSONObject my = new JSONObject().put("isCreate", false).put("labourChecklist", new JSONArray())
                .put("labourChecklistDescription", "选好待产包里的物品，填上预产期，生成你的待产清单")
                .put("labourChecklistAvatar", "");
        if (call.user() != null) {
            JSONObject checklist = mine(call);
            my.put("isCreate", checklist.optBoolean("finished")).put("labourChecklist", new JSONArray().put(summary(call, checklist)));
        }
        List<JSONObject> hot = new ArrayList<>(call.store.select("checklists", "finished", true));
        Collections.sort(hot, (a, b) -> b.optInt("viewCount") - a.optInt("viewCount"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject checklist : hot) {
            rows.add(summary(call, checklist));
        }
        return new JSONObject().put("data", new JSONObject().put("page", call.intParam("page", 1))
                .put("myLabourChecklist", my).put("hotLabourChecklist", FeedApi.page(call, rows)));
    }

    /**
     * The checklist with its entries, a category's entries together in the order the categories
     * are first listed; for another user's list, ableToAdd says whether the viewer lacks the item.
     */
    static JSONObject list(Call call, JSONObject checklist, JSONObject viewer) throws JSONException {
        Map<String, List<JSONObject>> byCategory = new LinkedHashMap<>();
        for (JSONObject item : call.store.select("checklistItems", null, null)) {
            byCategory.put(item.optString("category"), new ArrayList<JSONObject>());
        }
        for (JSONObject entry : call.store.select("checklistEntries", "checklistId", checklist.optInt("id"))) {
            JSONObject item = call.store.find("checklistItems", entry.optInt("itemId"));
            byCategory.get(item.optString("category")).add(entry);
        }
        boolean others = viewer == null || viewer.optInt("id") != checklist.optInt("userId");
        JSONArray data = new JSONArray();
        for (List<JSONObject> entries : byCategory.values()) {
            for (JSONObject entry : entries) {
                JSONObject item = call.store.find("checklistItems", entry.optInt("itemId"));
                boolean has = viewer != null && chosen(call, viewer.optInt("id"), item.optInt("id")) != null;
                data.put(new JSONObject().put("id", entry.optInt("id")).put("checked", entry.optBoolean("checked"))
                        .put("selected", entry.optBoolean("selected")).put("memos", entry.optString("memos"))
                        .put("brand", entry.optString("brand")).put("quantity", entry.optString("quantity"))
                        .put("timestamp", entry.optString("timestamp")).put("ableToAdd", others && !has)
                        .put("listItem", new JSONObject().put("id", item.optInt("id")).put("name", item.optString("name"))
                                .put("description", item.optString("description"))
                                .put("category", item.optString("category"))
                                .put("recommendationIndex", item.optInt("recommendationIndex"))
                                .put("quantity", item.optString("quantity")).put("type", item.optInt("type"))
                                .put("brand", item.optJSONArray("brands")).put("tags", item.optJSONArray("tags"))));
            }
        }
        return new JSONObject().put("labourDetail", summary(call, checklist)).put("labourChecklistData", data);
    }

    /** The user's chosen entry of the item, or null. */
    static JSONObject chosen(Call call, int userId, int itemId) {
        for (JSONObject entry : call.store.select("checklistEntries", "userId", userId)) {
            if (entry.optInt("itemId") == itemId && entry.optBoolean("selected")) {
                return entry;
            }
        }
        return null;
    }

    /** labourchecklist/&lt;id&gt;/: the due date (yyyy-M-d), place, hospital and cost; finishCreate=1 finishes it. */
    static JSONObject save(Call call) throws JSONException {
        JSONObject checklist = mine(call);
        if (checklist.optInt("id") != call.ids[0]) {
            throw new ApiError(40401, "待产包不存在");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
        format.setLenient(false);
        try {
            checklist.put("dateOfLabour", String.valueOf(format.parse(call.param("birthdate")).getTime() / 1000));
        } catch (ParseException e) {
            throw new ApiError(10003, "生产日期格式错误");
        }
        checklist.put("state", call.param("state")).put("city", call.param("city"))
                .put("hospital", call.param("hospital")).put("cost", call.param("cost"));
        if ("1".equals(call.param("finishCreate"))) {
            checklist.put("finished", true);
        }
        return new JSONObject();
    }

    /** A user's checklist; another viewer's look counts as a view. */
    static JSONObject userChecklist(Call call) throws JSONException {
        JSONObject viewer = call.user();
        JSONObject checklist = call.store.findBy("checklists", "userId", call.ids[0]);
        if (checklist == null) {
            throw new ApiError(40401, "待产包不存在");
        }
        if (viewer == null || viewer.optInt("id") != call.ids[0]) {
            checklist.put("viewCount", checklist.optInt("viewCount") + 1);
        }
        return list(call, checklist, viewer);
    }

    /** An entry goes, and with it the item when a user added it and no other entry uses it. */
    static JSONObject delete(Call call) {
        JSONObject entry = own(call, call.ids[0]);
        call.store.delete("checklistEntries", entry.optInt("id"));
        if (call.store.find("checklistItems", entry.optInt("itemId")).optInt("type") == 0
                && call.store.findBy("checklistEntries", "itemId", entry.optInt("itemId")) == null) {
            call.store.delete("checklistItems", entry.optInt("itemId"));
        }
        return new JSONObject();
    }

    /** itemList: a JSON array of name, count, category, isChoose, isFinished; itemCreated the new entries' ids. */
    static JSONObject create(Call call) throws JSONException {
        JSONObject checklist = mine(call);
        JSONArray items;
        try {
            items = new JSONArray(call.param("itemList"));
        } catch (JSONException e) {
            throw new ApiError(10003, "物品格式错误");
        }
        JSONArray created = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject given = items.getJSONObject(i);
            if (given.optString("name").trim().isEmpty()) {
                throw new ApiError(10003, "请输入物品名称");
            }
            JSONObject item = call.store.insert("checklistItems", new JSONObject().put("type", 0)
                    .put("userId", checklist.optInt("userId")).put("category", given.optString("category"))
                    .put("name", given.optString("name").trim()).put("quantity", given.optString("count"))
                    .put("description", "").put("brands", new JSONArray()).put("tags", new JSONArray()));
            JSONObject entry = entry(call, checklist, item, "1".equals(given.optString("isChoose")));
            entry.put("checked", "1".equals(given.optString("isFinished")));
            created.put(entry.optInt("id"));
        }
        return new JSONObject().put("itemCreated", created);
    }

    /** Chooses another user's entry's item in the caller's checklist. */
    static JSONObject addOthers(Call call) throws JSONException {
        JSONObject checklist = mine(call);
        JSONObject other = call.store.find("checklistEntries", call.intParam("labourChecklistItemId", -1));
        if (other == null) {
            throw new ApiError(40401, "物品不存在");
        }
        for (JSONObject entry : call.store.select("checklistEntries", "checklistId", checklist.optInt("id"))) {
            if (entry.optInt("itemId") == other.optInt("itemId")) {
                entry.put("selected", true);
                return new JSONObject();
            }
        }
        entry(call, checklist, call.store.find("checklistItems", other.optInt("itemId")), true).put("quantity", other.optString("quantity"));
        return new JSONObject();
    }

    /** The entries of the same item as the given entry (labourChecklistItemId). */
    static List<JSONObject> sameItem(Call call) {
        JSONObject entry = call.store.find("checklistEntries", call.intParam("labourChecklistItemId", -1));
        if (entry == null) {
            throw new ApiError(40401, "物品不存在");
        }
        return call.store.select("checklistEntries", "itemId", entry.optInt("itemId"));
    }

    /** An item's brands: its listed ones, then those users gave it, each with how many chose it. */
    static List<JSONObject> brandList(Call call, List<JSONObject> entries) throws JSONException {
        JSONArray listed = call.store.find("checklistItems", entries.get(0).optInt("itemId")).optJSONArray("brands");
        List<String> names = new ArrayList<>();
        for (int i = 0; listed != null && i < listed.length(); i++) {
            names.add(listed.getString(i));
        }
        for (JSONObject entry : entries) {
            if (!entry.optString("brand").isEmpty() && !names.contains(entry.optString("brand"))) {
                names.add(entry.optString("brand"));
            }
        }
        List<JSONObject> brands = new ArrayList<>();
        for (String name : names) {
            int count = 0;
            for (JSONObject entry : entries) {
                count += name.equals(entry.optString("brand")) ? 1 : 0;
            }
            brands.add(new JSONObject().put("brandId", brands.size() + 1).put("name", name).put("refCount", count));
        }
        return brands;
    }

    static JSONObject brands(Call call) throws JSONException {
        call.requireUser();
        List<JSONObject> brands = brandList(call, sameItem(call));
        return new JSONObject().put("data", new JSONObject().put("brandsList", new JSONArray(brands))
                .put("showBrandsCount", Math.min(brands.size(), 8)));
    }

    /** An entry's memo and brand with its user, as the item's memos show them. */
    static JSONObject memo(Call call, JSONObject entry, List<JSONObject> brands) throws JSONException {
        JSONObject user = call.store.find("users", entry.optInt("userId"));
        JSONObject memo = new JSONObject().put("memos", entry.optString("memos"))
                .put("user", ArticleApi.user(user).put("babies", ArticleApi.babies(user)));
        for (JSONObject brand : brands) {
            if (brand.optString("name").equals(entry.optString("brand"))) {
                memo.put("brand", brand);
            }
        }
        return memo;
    }

    /**
     * The memos users other than the caller wrote on the item, a page at a time, and the caller's
     * own (empty without an entry of the item) as myMemo. Any user's entry may be given, as another
     * user's checklist opens its items.
     */
    static JSONObject memos(Call call) throws JSONException {
        JSONObject user = call.requireUser();
        List<JSONObject> entries = sameItem(call);
        List<JSONObject> brands = brandList(call, entries);
        JSONObject mine = new JSONObject().put("userId", user.optInt("id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject entry : entries) {
            if (entry.optInt("userId") == user.optInt("id")) {
                mine = entry;
            } else if (!(entry.optString("memos").isEmpty() && entry.optString("brand").isEmpty())) {
                rows.add(memo(call, entry, brands));
            }
        }
        return new JSONObject().put("data", new JSONObject()
                .put("memosList", FeedApi.page(call, rows).put("page", call.intParam("page", 1)))
                .put("myMemo", memo(call, mine, brands)));
    }
}
