/*
 * Sends single-field profile updates and fetches pocket lists. updateUserInfo maps a TYPE_
 * constant to a form key and posts the value to profile/<userId>/ with a progress message.
 * Response handling is left to the caller's callback, since no parser is given. fetchPockets
 * requests the first 100 pockets of any user id, optionally only followed ones, without a progress
 * message.
 */
package com.zenmelin.aplusbabies.api;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.PocketListVo;
import com.zenmelin.aplusbabies.parser.PocketListParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.SpUtil;

public class ProfileEditor {
    
    public static final int TYPE_AVATAR = 1;
    public static final int TYPE_NICKNAME = 2;
    public static final int TYPE_GENDER = 3;
    public static final int TYPE_LOCATION = 4;
    public static final int TYPE_PHONE = 5;
    public static final int TYPE_EMAIL = 6;
    public static final int TYPE_SIGNATURE = 7;
    
    private static ProfileEditor instance;
    
    private ProfileEditor() {}
    
    /**
     * The context is only checked for null and is not stored; each method takes its own context.
     */
    public static ProfileEditor getInstance(BaseActivity context) {
        if (context == null) {
            throw new IllegalArgumentException("必须有上下文");
        }
        
        if (instance == null) {
            instance = new ProfileEditor();
        }
        
        return instance;
    }
    
    public void updateUserInfo(BaseActivity context, int type, String value,
                               BaseActivity.ResultCallback<?> callback) {
        
        if (context != null) {
            // The edited profile is always that of the locally stored user.
            int userId = SpUtil.getInstance().getUserId(context);
            ApiRequest apiRequest = new ApiRequestImpl(context,
                    "profile/" + userId + "/",
                    ApiRequest.HttpMethod.post, null);
            
            String key = "";
            // TYPE_LOCATION has no case here; the branch below handles it.
            switch (type) {
            case TYPE_AVATAR:
                key = "avatarUrl";
                break;

            case TYPE_NICKNAME:
                key = "nickName";
                break;
            
            case TYPE_GENDER:
                key = "gender";
                break;
                
            case TYPE_PHONE:
                key = "phone";
                break;
                
            case TYPE_EMAIL:
                key = "email";
                break;
                
            case TYPE_SIGNATURE:
                key = "signature";
                break;
                
            }
            
            // Location is sent as "state city"
            if (type == TYPE_LOCATION) {
                // The value is split on spaces, and only the first two parts are used. For
                // example, "Guangdong Shenzhen" sends locationState=Guangdong and
                // locationCity=Shenzhen.
                apiRequest.addParam("locationState", value.split(" ")[0]);
                apiRequest.addParam("locationCity", value.split(" ")[1]);
                
            } else {
                apiRequest.addParam(key, value);
            }
            
            
            // The callback is passed through unchanged, and the given text is shown while the
            // request runs.
            context.requestWithMessage(apiRequest, 
                    callback,
                    "开始修改...");
        }
    }
    
    public void fetchPockets(BaseActivity context, BaseActivity.ResultCallback<PocketListVo> callback, 
            int userId, boolean followingOnly) {
        if (context != null) {
            PocketListParser parser = new PocketListParser();
            String pcUrl = String.format("pockets/%d/", userId);
            ApiRequest request = new ApiRequestImpl(context, pcUrl, parser);
            request.addParam("page", "1").addParam("postPerPage", "100");
            // followingOnly adds pocketType=follow; otherwise no type filter is sent.
            if (followingOnly) {
                request.addParam("pocketType", "follow");
            }
            // A false flag and an empty message mean no progress text is shown.
            context.request(request, false, callback, "");
        }
    }
  
}
