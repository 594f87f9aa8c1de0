/*
 * Singleton wrapper over named SharedPreferences files, opened with MODE_MULTI_PROCESS and written
 * with a synchronous commit. putPreference and getPreference choose the typed accessor from the
 * runtime type of the value or default, and the config and user-info helpers go through them with
 * fixed file names. Login state lives in the user-info file: getUserId and getLoginStatus parse
 * strings stored there, and clearUserInfo empties it. Most methods fall back to the application
 * instance when the context is null.
 */
package com.zenmelin.aplusbabies.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenmelin.aplusbabies.App.AplusApplication;

public class SpUtil {

    private SpUtil() {
    }

    /**
     * Created eagerly at class load; it holds no fields, so each method depends only on its
     * arguments and the stored files.
     */
    private static SpUtil instance = new SpUtil();

    public static SpUtil getInstance() {
        return instance;
    }

    public void putPreference(Context context, String prefName, String key, Object value){
        if (context == null) {
            context = AplusApplication.getInstance();
        }
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();

        // Any type not listed, such as Double, is stored as its toString text and must be read
        // back with a String default.
        if(value instanceof String)
            editor.putString(key, (String)value);
        else if(value instanceof Integer)
            editor.putInt(key, (Integer)value);
        else if(value instanceof Boolean)
            editor.putBoolean(key, (Boolean)value);
        else if(value instanceof Float)
            editor.putFloat(key, (Float)value);
        else if(value instanceof Long)
            editor.putLong(key, (Long)value);
        else
            editor.putString(key, value.toString());

        // commit writes synchronously and blocks the calling thread until the file is saved.
        editor.commit();
    }

    /**
     * 保存配置信息
     */
    public void putConfig(Context context, String key, Object value) {
        putPreference(context, CONFIG_PREFS, key, value);
    }

    /**
     * 刚刚看的帖子id存入sp
     */
    public void addReadPostId(Context context, int readedPostId){
        // The string grows by one id and a comma per call with no deduplication: reading 12 then
        // 34 gives 12,34, and reading 12 again gives 12,34,12,.
        String readedIdStr = (String) getConfig(context, POST_ID_READED, "");
        Logger.log("SpUtil","old_readed_postId--->"+readedIdStr);
        readedIdStr += readedPostId +",";
        Logger.log("SpUtil","new_readed_postId--->"+readedIdStr);
        putConfig(context, POST_ID_READED, readedIdStr);
    }

    public Object getPreference(Context context, String prefName, String key, Object defValue){
        if (context == null) {
            context = AplusApplication.getInstance();
        }
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);

        // The default's type picks the getter, so the key must have been saved with that same
        // type; a null default or unlisted type returns null without reading.
        if(defValue instanceof String)
            return prefs.getString(key, (String)defValue);
        else if(defValue instanceof Integer)
            return prefs.getInt(key, (Integer)defValue);
        else if(defValue instanceof Boolean)
            return prefs.getBoolean(key, (Boolean)defValue);
        else if(defValue instanceof Float)
            return prefs.getFloat(key, (Float)defValue);
        else if(defValue instanceof Long)
            return prefs.getLong(key, (Long)defValue);
        else
            return null;
    }

    public Object getConfig(Context context, String key, Object defValue) {
        return getPreference(context, CONFIG_PREFS, key, defValue);
    }

    public void removeConfig(Context context, String key) {
        if (context == null) {
            context = AplusApplication.getInstance();
        }
        // Removes the key from the config file only; the user-info and push files are untouched.
        SharedPreferences prefs = context.getSharedPreferences(CONFIG_PREFS, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public void clearConfig(Context context) {
        if (context == null) {
            context = AplusApplication.getInstance();
        }
        SharedPreferences prefs = context.getSharedPreferences(CONFIG_PREFS, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        // Empties every key in the config file, not only those named in this class.
        editor.clear();
        editor.commit();
    }

    public void clearUserInfo(Context context) {
        if (context == null) {
            context = AplusApplication.getInstance();
        }
        SharedPreferences prefs = context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // Afterwards getUserInfo returns empty strings, so getUserId and getLoginStatus both
        // return -1.
        editor.commit();
    }

    public void saveUserCredentials(Context context, String userId, String token) {
        // Unlike the other writers it has no application-context fallback: a null context, id or
        // token writes nothing. Both keys go in a single commit.
        if (context != null && userId != null && token != null) {
            SharedPreferences prefs = context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(USER_ID, userId);
            editor.putString(TOKEN, token);
            editor.commit();
        }
    }

    /**
     * Empty strings are rejected as well as null. The pair goes through putPreference as key and
     * value.
     */
    public void saveUserInfoIfPresent(Context context, String key, String value) {
        if (context != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            putPreference(context, USER_INFO_PREFS, key, value);
        }
    }


    public String getUserInfo(Context context, String key) {
        return (String) getPreference(context, USER_INFO_PREFS, key, "");
    }

    /**
     * The stored STATUS as a number (3 for a registered user), or -1 when nobody is logged in or
     * STATUS is not a decimal int.
     */
    public int getLoginStatus(Context context) {
        try {
            // An empty STATUS string also throws here, which covers the logged-out case.
            return Integer.parseInt(getUserInfo(context, STATUS));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getUserId(Context context) {
        if (context == null) {
            context = AplusApplication.getInstance();
        }
        // A user counts as logged in only when STATUS is non-empty; only then is USER_ID parsed,
        // for example 1024 from the string 1024.
        if(!TextUtils.isEmpty(getUserInfo(context, STATUS))){
            try {
                int id = Integer.parseInt(getUserInfo(context,USER_ID));
                return id;
            } catch (NumberFormatException e) {
                // 用户id无法解析时返回-1
            }
        }
        return -1;
    }

    /**
     * Preference file names; renaming one leaves earlier data in the old file out of reach of this
     * class.
     */
    public static final String CONFIG_PREFS = "aplusbaby_config";

    public static final String USER_INFO_PREFS = "user_info";
    public static final String PUSH_COMM_PREFS = "aplusbaby_push_comm";
    public static final String PUSH_NEW_FOLLOW_PREFS = "aplusbaby_push_new_follow";
    public static final String PUSH_SYS_INFO_PREFS = "aplusbaby_push_sys_info";

    //用户信息
    public static final String USER_ID = "userId";
    /**
     * These key strings are what is written to storage, so changing a value loses access to
     * entries saved under the old one.
     */
    public static final String AVATAR_URL = "avatarUrl";
    public static final String TOKEN = "token";
    public static final String AVATAR_TOKEN = "avatar_token";
    public static final String NICKNAME = "nickname";
    public static final String GENDER = "gender";
    public static final String LOCATION = "location";
    public static final String STATUS = "status";
    public static final String SIGNATURE = "signature";
    public static final String BABY_INFO = "baby_info";

    public static final String TEMP_USER_ID = "temp_userid";
    //所有读过的帖子的id 用逗号分割
    public static final String POST_ID_READED = "postid_readed";
    //判断是不是第一次启动app
    public static final String FIRST_LAUNCH = "first_lanuch";
    //存储之前一次的版本号，判断是不是更新了版本号
    public static final String SAVED_VERSION_CODE = "saved_version_code";
    //判断用户第一次查看帖子
    public static final String FIRST_READ_POST = "first_read_post";
}
