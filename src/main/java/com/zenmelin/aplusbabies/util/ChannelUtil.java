/*
 * Finds the distribution channel of the installed package and caches it twice: in a static field
 * for the life of the process, and in the default SharedPreferences tagged with the package
 * version code. getChannelOrDefault tries the field, then the preferences, then scans the APK's
 * META-INF entries, and writes an APK hit back to the preferences. A stored value is ignored once
 * the version code changes, so an updated package is scanned again.
 */
package com.zenmelin.aplusbabies.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号读取工具：从APK的META-INF中读取渠道号，并缓存到SharedPreferences中
 *
 */
public class ChannelUtil {

	//默认渠道
	private static final String DEFAULT_CHANNEL = "TestChannel";

	// 渠道号在SharedPreferences中的key，也是META-INF中渠道文件名的前缀
	private static final String CHANNEL_KEY = "apluschannel";
	// 渠道号对应包体的版本号在SharedPreferences中的key
	private static final String CHANNEL_VERSION_KEY = "apluschannel_version";

	/**
	 * Process-wide cache; while it is null or empty, every call repeats the full lookup.
	 */
	private static String cachedChannel;

	/**
	 * 获取渠道号，获取失败时返回默认值
	 */
	public static String getChannel(Context context) {
		return getChannelOrDefault(context, DEFAULT_CHANNEL);
	}

	/**
	 * 获取渠道号，获取失败时返回传入的默认值
	 * @param defaultChannel 获取失败时返回的默认值
	 */
	public static String getChannelOrDefault(Context context, String defaultChannel) {
		String channel=defaultChannel;
		if (!TextUtils.isEmpty(cachedChannel)) {
			//如果本次运行时缓存过就直接返回
			channel=cachedChannel;

		} else {
			//从sp读 如果读到了就返回
			cachedChannel = readChannelFromPrefs(context);
			if (!TextUtils.isEmpty(cachedChannel)) {
				channel=cachedChannel;

			} else {
				//都读不到就只能从apk里读了
				cachedChannel = readChannelFromApk(context, CHANNEL_KEY);
				if (!TextUtils.isEmpty(cachedChannel)) {
					//从apk读到了就塞到sp里以便下次直接读取
					saveChannel(context,cachedChannel);
					channel=cachedChannel;
				}
			}

		}

		return channel;
	}

    /**
     * 从APK中META-INF下的文件名读取渠道号
     * 注意在主线程中调用可能的ANR异常
     * @return 返回渠道号
     */
    private static String readChannelFromApk(Context context, String key) {
        ZipFile zipfile = null;
        // sourceDir is the installed APK's path, which is opened as a zip archive.
        String apkPath = context.getApplicationInfo().sourceDir;
        String finalKey = "META-INF/" + key;
        String finalChannel = "";
        try {
            zipfile = new ZipFile(apkPath);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry)entries.nextElement());
                String entryName = entry.getName();
                // Only the first entry whose name starts with the prefix is used; its whole path
                // is kept for the split below.
                if (entryName.startsWith(finalKey)) {
                    finalChannel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Everything after the first underscore is the channel: META-INF/apluschannel_abc_2 has a
        // 21-character first part, so substring(22) gives abc_2. With no matching entry the name
        // is empty, split yields one element and an empty string is returned.
        String[] split = finalChannel.split("_");
        if (split != null && split.length >= 2) {
            return finalChannel.substring(split[0].length() + 1);
        }else {
            return "";
        }
    }

	private static void saveChannel(Context context, String channel) {
		//获取当前版本号存入sp
		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(CHANNEL_KEY, channel);
		// Storing the version code lets readChannelFromPrefs reject this channel after an upgrade.
		editor.putInt(CHANNEL_VERSION_KEY, getVersionCode(context));
		editor.commit();
	}

	private static String readChannelFromPrefs(Context context) {

		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context);
		//判断当前版本是否和存储的版本一致
		int currentVersion = getVersionCode(context);
		if(currentVersion==-1){
			return "";

		}else {

			// A missing or different saved version yields an empty string, which sends the caller
			// on to the APK scan.
			int savedVersion = sp.getInt(CHANNEL_VERSION_KEY, -1);
			if (savedVersion == -1) {
				return "";
			} else if (currentVersion != savedVersion) {
				return "";
			} else {
				return sp.getString(CHANNEL_KEY, "");
			}

		}

	}

	private static int getVersionCode(Context context) {
		// Stays -1 when the package manager cannot find this package; readChannelFromPrefs then
		// treats the preferences as unusable.
		int currentVersion=-1;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			currentVersion = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return currentVersion;
	}

}
