/*
 * Client for the labour checklist endpoints: fetching a user's checklist, creating custom items,
 * changing an item's chosen and finished flags, adding other items, listing brands and deleting
 * items. One shared instance holds a weak reference to an activity. Each call builds an
 * ApiRequestImpl from a relative path, parameters and a parser, then hands it to that activity's
 * request method, which delivers the result to the callback. Every method does nothing when the
 * callback is null, and reports (null, -1) when the activity has already been collected.
 */
package com.zenmelin.aplusbabies.api;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.AddItemResultVo;
import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.BrandListVo;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.parser.AddItemParser;
import com.zenmelin.aplusbabies.parser.BrandListParser;
import com.zenmelin.aplusbabies.parser.ExpectantPocketListParser;
import com.zenmelin.aplusbabies.parser.SimpleResultParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;
import com.zenmelin.aplusbabies.util.SpUtil;

import java.lang.ref.WeakReference;

/**
 * 待产包清单
 * 
 */
public class LabourChecklistApi {
    
    /**
     * Wraps one item in a one-element JSON array. All five values are written as JSON strings,
     * including the 1/0 flags. The template adds no escaping of its own, so text values must go
     * through escapeJson first.
     */
    private static final String ITEM_JSON_TEMPLATE = "[" +
            "{\"name\":\"%s\"," +
             "\"count\":\"%s\"," +
             "\"category\":\"%s\"," +
             "\"isChoose\":\"%s\"," +
             "\"isFinished\":\"%s\"" +
            "}" +
            "]";
    
    /**
     * Backslashes are replaced before quotes. In the other order, the backslash just added for a
     * quote would be doubled, turning a"b into a\\"b, which ends the JSON string early. Null
     * passes through, and String.format then writes the text null inside the quotes.
     */
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
    
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static LabourChecklistApi instance = null;
    /**
     * Weak, so the singleton does not keep a finished activity alive. Each call checks get() for
     * null before using it.
     */
    private WeakReference<BaseActivity> activityRef = null;

    private LabourChecklistApi(BaseActivity activity) {
        activityRef = new WeakReference<BaseActivity>(activity);
    }
    
    /**
     * After the first call, every later call replaces the reference with the given activity.
     * Requests therefore go through whichever activity asked last.
     */
    public static LabourChecklistApi getInstance(BaseActivity activity) {
        if (instance == null) {
            instance = new LabourChecklistApi(activity);
        } else {
            instance.activityRef = null;
            instance.activityRef = new WeakReference<BaseActivity>(activity);
        }
        return instance;
    }
    
    /**
     * 获取某个用户的待产包清单
     */
    public void fetchUserChecklist(int courseId,
            final BaseActivity.ResultCallback<UserExpectantPocketListVo> callback) {
        
        if (callback != null) {
            final BaseActivity activity = activityRef.get();
            if (activity == null) {
                callback.onResult(null, -1);
            } else {
                ApiRequestImpl apiRequestImpl = new ApiRequestImpl(activity,
                        String.format("labourchecklist/user_checklist/%d/", courseId),
                        new ExpectantPocketListParser());
                // The user id comes from SpUtil, not from a parameter, so the list is always that
                // of the locally stored user.
                apiRequestImpl.addParam("userId", "" + SpUtil.getInstance().getUserId(activity));
                
                // The boolean is the show-progress flag, as in PostApi.fetchComments. It is true
                // here, so the loading text is shown.
                activity.request(apiRequestImpl, true, callback, "正在加载");
            }
        }
    }
    
    /**
     * 添加自定义条目
     */
    public void createItems(String itemName, String count,
            String category, boolean isChoose, boolean isFinished,
            final BaseActivity.ResultCallback<AddItemResultVo> callback) {
        
        if (callback != null) {
            final BaseActivity activity = activityRef.get();
            if (activity == null) {
                callback.onResult(null, -1);
            } else {
                // The flags become "1" or "0". For example, name Diapers, count 2, category Baby,
                // chosen and not finished gives
                // [{"name":"Diapers","count":"2","category":"Baby","isChoose":"1","isFinished":"0"}].
                String extractItems = String.format(ITEM_JSON_TEMPLATE,
                        escapeJson(itemName), escapeJson(count),
                        escapeJson(category), isChoose ? "1" : "0", isFinished ? "1" : "0");
                
                // Sent as POST. The fetch calls here use the constructor without a method
                // argument.
                ApiRequestImpl apiRequestImpl = new ApiRequestImpl(activity,
                        "labourchecklist/item/create/",
                        ApiRequest.HttpMethod.post, new AddItemParser());
                apiRequestImpl.addParam("itemList", extractItems);
                
                activity.request(apiRequestImpl, true, callback, "正在添加");
            }
        }
    }
    
    /**
     * 修改勾选状态
     */
    public void updateChoose(int itemId, int userId, boolean isChoose,
            final BaseActivity.ResultCallback<BaseVo> callback) {
        if (callback != null) {
            final BaseActivity activity = activityRef.get();
            if (activity == null) {
                callback.onResult(null, -1);
            } else {
                ApiRequestImpl apiRequestImpl = new ApiRequestImpl(activity,
                        String.format("labourchecklist/item/update_choose/%d/", itemId),
                        new SimpleResultParser());
                // userId here is the caller's argument, not the stored id.
                apiRequestImpl.addParam("userId", "" + userId)
                    .addParam("isChoose", isChoose ? "1" : "0");
                
                activity.request(apiRequestImpl, true, callback, "正在修改");
            }
        }
    }
    
    /**
     * 修改完成状态
     */
    public void updateFinish(int itemId, boolean isFinished,
            final JsonResponseHandler callback) {
        if (callback != null) {
            final BaseActivity activity = activityRef.get();
            if (activity == null) {
                callback.onResult(null, -1);
            } else {
                int userId = SpUtil.getInstance().getUserId(activity);
                // This request passes a null parser and takes a JsonResponseHandler instead of a
                // ResultCallback. The stored user id is sent, and the false flag means no progress
                // text is shown.
                ApiRequestImpl apiRequestImpl = new ApiRequestImpl(activity,
                        String.format("labourchecklist/item/update_finish/%d/", itemId),
                        null);
                apiRequestImpl.addParam("userId", "" + userId)
                    .addParam("isFinished", isFinished ? "0" : "1");
                
                activity.request(apiRequestImpl, false, callback, "正在修改");
            }
        }
    }
    
    public void addOthers(int itemId, final BaseActivity.ResultCallback<BaseVo> callback) {
        if (callback != null) {
            final BaseActivity activity = activityRef.get();
            if (activity == null) {
                callback.onResult(null, -1);
            } else {
                ApiRequestImpl apiRequestImpl = new ApiRequestImpl(activity,
                        "labourchecklist/item/add_others/",
                        ApiRequest.HttpMethod.post, new SimpleResultParser());
                // The item id goes in the parameters as labourChecklistItemId, not in the path.
                apiRequestImpl.addParam("labourChecklistItemId", "" + itemId);
                
                activity.request(apiRequestImpl, true, callback, "正在添加");
            }
        }
    }
    
    /**
     * 品牌列表
     */
    public void fetchBrands(int itemId, final BaseActivity.ResultCallback<BrandListVo> callback) {
        if (callback != null) {
            final BaseActivity activity = activityRef.get();
            if (activity == null) {
                callback.onResult(null, -1);
            } else {
                ApiRequestImpl apiRequestImpl = new ApiRequestImpl(activity,
                        "labourchecklist/item/brands/",
                        new BrandListParser());
                // As in addOthers, the item id is sent as labourChecklistItemId.
                apiRequestImpl.addParam("labourChecklistItemId", "" + itemId);
                activity.request(apiRequestImpl, true, callback, "正在加载");
            }
        }
    }
    
    /**
     * 删除待产包条目
     */
    public void deleteItem(int checklistId, final BaseActivity.ResultCallback<BaseVo> callback) {
        if (callback != null) {
            final BaseActivity activity = activityRef.get();
            if (activity == null) {
                callback.onResult(null, -1);
            } else {
                // Only the id in the path is sent; no user id parameter is added.
                ApiRequestImpl apiRequestImpl = new ApiRequestImpl(activity,
                        String.format("labourchecklist/item/delete/%d/", checklistId),
                        new SimpleResultParser());
                activity.request(apiRequestImpl, true, callback, "正在删除");
            }
        }
    }
}
