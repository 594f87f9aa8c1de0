package com.zenmelin.aplusbabies.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.config.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: unit conversion, screen size, keyboard, network, dates,
 * login state, request signing, image urls and the running task.
 *
 * Server times are seconds since the epoch as decimal strings, e.g. "1450000000.123". Dates are
 * shown in the default time zone.
 */
public class CommonUtils {

    /** Appended to the sorted parameters before hashing them into apisig. */
    private static final String API_SECRET = "aplusbabies";

    /** Host of the image CDN that uploads go to; relative image paths are resolved against it. */
    private static final String IMAGE_HOST = "http://cdn.service.example/";

    private static final String ACTIVITY_PACKAGE = "com.zenmelin.aplusbabies.Activity.";
    private static final String MAIN_ACTIVITY = ACTIVITY_PACKAGE + "MainActivity";
    private static final String MESSAGE_ACTIVITY = ACTIVITY_PACKAGE + "MessageActivity";
    /** The private letter (chat) screen. */
    private static final String LETTER_ACTIVITY = ACTIVITY_PACKAGE + "ChatActivity";

    /** Status stored for a guest, see SpUtil.STATUS. */
    private static final String STATUS_GUEST = "-2";

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final Pattern ACCOUNT_PATTERN = Pattern.compile("^1\\d{10}$");
    /** Nicknames may hold Chinese characters, ASCII letters and digits, '_' and '-'. */
    private static final Pattern NICKNAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_-]*$");
    private static final Pattern UNSAFE_FILE_CHARS = Pattern.compile("[^A-Za-z0-9._-]");

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float px) {
        return px2dip(context, px);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height that keeps the srcWidth:srcHeight ratio at the given width, e.g. (1080, 720, 304)
     * gives 456. Zero when srcWidth is not positive.
     */
    public static int scaleValue(int width, int srcWidth, int srcHeight) {
        if (srcWidth <= 0) {
            return 0;
        }
        return Math.round(width * (float) srcHeight / srcWidth);
    }

    public static int scaleByRatio(int width, int srcWidth, int srcHeight) {
        return scaleValue(width, srcWidth, srcHeight);
    }

    public static int scaleHeight(int width, int srcWidth, int srcHeight) {
        return scaleValue(width, srcWidth, srcHeight);
    }

    public static int getScaledHeight(int width, int srcWidth, int srcHeight) {
        return scaleValue(width, srcWidth, srcHeight);
    }

    /** Width in px of text drawn on one line with the view's paint; 0 for empty text. */
    public static int getTextWidth(String text, TextView view) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return (int) Math.ceil(view.getPaint().measureText(text));
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    /** Unlike showKeyboard, the keyboard stays up until it is hidden explicitly. */
    public static void showKeyboardForced(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isListEmpty(Collection<?> c) {
        return isEmpty(c);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidAccount(String account) {
        return account != null && ACCOUNT_PATTERN.matcher(account).matches();
    }

    public static boolean containsIllegalChars(String s) {
        return s != null && !NICKNAME_PATTERN.matcher(s).matches();
    }

    /** Replaces every character outside letters, digits, '.', '_' and '-' with '_'. */
    public static String sanitizeFileName(String name) {
        if (name == null) {
            return "";
        }
        return UNSAFE_FILE_CHARS.matcher(name).replaceAll("_");
    }

    /**
     * Server time string (seconds, may have a fraction) to millis; 0 when empty or not a
     * number.
     */
    public static long parseTime(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return 0;
        }
        try {
            return Math.round(Double.parseDouble(seconds.trim()) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Millis to a server time string, e.g. 1450000000123 gives "1450000000.123", so a locally
     * made item reads like one from the server.
     */
    public static String formatTime(long millis) {
        return String.format(Locale.US, "%d.%03d", millis / 1000, millis % 1000);
    }

    /** Server time shown relative to now, see formatTime(String, long). */
    public static String formatTime(String seconds) {
        return formatTime(seconds, System.currentTimeMillis());
    }

    /**
     * Server time shown relative to now (millis): "刚刚" under a minute (or in the future),
     * "N分钟前" under an hour, "N小时前" under a day, else "yyyy-MM-dd HH:mm". Empty for a
     * missing or invalid time.
     */
    public static String formatTime(String seconds, long now) {
        long time = parseTime(seconds);
        if (time <= 0) {
            return "";
        }
        long diff = now - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** Server time as "yyyy-MM-dd HH:mm"; empty for a missing or invalid time. */
    public static String formatCommentTime(String seconds) {
        return formatTimestamp(seconds, "yyyy-MM-dd HH:mm");
    }

    /** Server time as "yyyy-MM-dd"; empty for a missing or invalid time. */
    public static String formatDate(String seconds) {
        return formatTimestamp(seconds, "yyyy-MM-dd");
    }

    /** Whole seconds since the epoch as "yyyy-MM-dd". */
    public static String formatDate(long seconds) {
        return format(seconds * 1000, "yyyy-MM-dd");
    }

    /** Labour date as "yyyy-MM-dd", or "未添加" when none is set. */
    public static String formatLabourDate(String seconds) {
        String date = formatDate(seconds);
        return date.length() == 0 ? "未添加" : date;
    }

    /** Server time in the given SimpleDateFormat pattern; empty for a missing or invalid time. */
    public static String formatTimestamp(String seconds, String pattern) {
        long time = parseTime(seconds);
        if (time <= 0) {
            return "";
        }
        return format(time, pattern);
    }

    public static boolean isSameDay(long millis1, long millis2) {
        return compareDay(millis1, millis2) == 0;
    }

    /**
     * Compares the calendar days of two times: -1 when the first is on an earlier day, 0 on the
     * same day, 1 on a later one.
     */
    public static int compareDay(long millis1, long millis2) {
        int day1 = dayKey(millis1);
        int day2 = dayKey(millis2);
        return day1 < day2 ? -1 : (day1 == day2 ? 0 : 1);
    }

    private static int dayKey(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Image urls in topic contents carry the picture size as query parameters, e.g.
     * "http://cdn.service.example/a.jpg?w=600&h=400". Any http(s) entry is an image.
     */
    public static boolean isImageContent(String content) {
        return content != null && (content.startsWith("http://") || content.startsWith("https://"));
    }

    /**
     * Splits an image entry into {url, width, height}: "http://h/a.jpg?w=600&h=400" gives
     * {"http://h/a.jpg", "600", "400"}. The url keeps any other query parameters. Without a
     * usable size the entry is taken as square: width and height are "1".
     */
    public static String[] parseImageContent(String content) {
        String url = content == null ? "" : content;
        String width = null;
        String height = null;
        int query = url.indexOf('?');
        if (query >= 0) {
            StringBuilder rest = new StringBuilder();
            for (String param : url.substring(query + 1).split("&")) {
                if (param.startsWith("w=") && isPositiveNumber(param.substring(2))) {
                    width = param.substring(2);
                } else if (param.startsWith("h=") && isPositiveNumber(param.substring(2))) {
                    height = param.substring(2);
                } else if (param.length() > 0) {
                    rest.append(rest.length() == 0 ? "" : "&").append(param);
                }
            }
            url = url.substring(0, query) + (rest.length() == 0 ? "" : "?" + rest);
        }
        if (width == null || height == null) {
            width = "1";
            height = "1";
        }
        return new String[]{url, width, height};
    }

    private static boolean isPositiveNumber(String s) {
        try {
            return Float.parseFloat(s) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Absolute url for an image path: http(s) urls stay, other paths go under IMAGE_HOST. */
    public static String toAbsoluteUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (path.startsWith("//")) {
            return "http:" + path;
        }
        return ServerConfig.url(IMAGE_HOST + (path.startsWith("/") ? path.substring(1) : path));
    }

    public static String getImageUrl(String path) {
        return toAbsoluteUrl(path);
    }

    /** Absolute url to load: the size parameters (see parseImageContent) are dropped. */
    public static String formatImageUrl(String path) {
        String url = toAbsoluteUrl(path);
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return parseImageContent(url)[0];
    }

    public static String md5Hex(String s) {
        return Md5Utils.getStringMd5(s);
    }

    public static String digest(String s) {
        return Md5Utils.getStringMd5(s);
    }

    /**
     * The apisig parameter: md5 (lowercase hex) of the parameters sorted by key, joined as
     * "k1=v1&k2=v2", followed by API_SECRET. An apisig already present is left out, and a null
     * value counts as empty.
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
                if ("apisig".equals(param.getKey())) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(param.getKey()).append('=')
                        .append(param.getValue() == null ? "" : param.getValue());
            }
        }
        builder.append(API_SECRET);
        return Md5Utils.getStringMd5(builder.toString());
    }

    /**
     * Logged in unless the stored status is empty or the guest status "-2", and the stored user
     * id is valid.
     */
    public static boolean isLoggedIn(Context context) {
        String status = SpUtil.getInstance().getUserInfo(context, SpUtil.STATUS);
        return !TextUtils.isEmpty(status) && !STATUS_GUEST.equals(status)
                && SpUtil.getInstance().getUserId(context) != -1;
    }

    /**
     * What is left of signing out after the caller has removed the push alias, cleared the user
     * info and the read posts and sent "broadcast_login_out": the notifications still showing
     * were meant for the signed-out account, so they go.
     */
    public static void onLogout(Context context) {
        cancelNotifications(context);
    }

    /** Whether the post id is in the comma-terminated read list, see SpUtil.addReadPostId. */
    public static boolean isPostRead(Context context, int postId) {
        String readIds = (String) SpUtil.getInstance().getConfig(context, SpUtil.POST_ID_READED, "");
        return readIds != null && ("," + readIds).contains("," + postId + ",");
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** versionName from the manifest, or "" when the package info cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** versionCode from the manifest, or 0 when the package info cannot be read. */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the url with whatever handles ACTION_VIEW; a url without a scheme is taken as http. */
    public static void openLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String link = url.trim();
        if (!link.contains("://")) {
            link = "http://" + link;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing can show the link
        }
    }

    /** Cancels every notification this app has posted. */
    public static void cancelNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /** Hands the update downloaded to AppConstants.UPDATE_APK_PATH to the package installer. */
    public static void installDownloadedApk(Context context) {
        File apk = new File(AppConstants.UPDATE_APK_PATH);
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no installer on this device
        }
    }

    /**
     * Opens a GET to the url and returns the response body, or null when the request fails or
     * the status is not 200. The caller closes the stream.
     */
    public static InputStream openConnection(String url) {
        HttpURLConnection conn = null;
        try {
            conn = HttpUtil.open(url);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            return conn.getInputStream();
        } catch (IOException e) {
            if (conn != null) {
                conn.disconnect();
            }
            return null;
        }
    }

    /** The message list screen is in front. */
    public static boolean isMessagePageActive(Context context) {
        return isTopActivity(context, MESSAGE_ACTIVITY);
    }

    /** The private letter (chat) screen is in front. */
    public static boolean isLetterPageActive(Context context) {
        return isTopActivity(context, LETTER_ACTIVITY);
    }

    /** The main screen, which shows the new message count, is in front. */
    public static boolean isMessageCountVisible(Context context) {
        return isTopActivity(context, MAIN_ACTIVITY);
    }

    /** The activity is the only one left in its task, so going back would leave the app. */
    public static boolean isLastActivity(Context context) {
        return isAloneInTask(context);
    }

    public static boolean isOnlyTaskRunning(Context context) {
        return isAloneInTask(context);
    }

    /** The main screen must be started before finishing, because nothing is below this one. */
    public static boolean shouldLaunchMain(Context context) {
        return isAloneInTask(context);
    }

    private static ActivityManager.RunningTaskInfo getTopTask(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }

    private static boolean isTopActivity(Context context, String className) {
        ActivityManager.RunningTaskInfo task = getTopTask(context);
        return task != null && task.topActivity != null
                && className.equals(task.topActivity.getClassName());
    }

    /** Falls back to isTaskRoot for an activity when no task info is available. */
    private static boolean isAloneInTask(Context context) {
        ActivityManager.RunningTaskInfo task = getTopTask(context);
        if (task != null) {
            return task.numActivities <= 1;
        }
        return context instanceof Activity && ((Activity) context).isTaskRoot();
    }
}
