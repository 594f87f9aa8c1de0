package com.zenmelin.aplusbabies.config;

import android.os.Environment;

/**
 * Build flags and the app's folders on external storage.
 */
public class AppConstants {

    /**
     * Debug build: while true, the screens report no analytics (every caller checks !enabled).
     */
    public static final boolean enabled = false;

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aplusbabies";

    /** Disc cache of the image loader; the settings screen measures and clears it. */
    public static final String IMAGE_CACHE_DIR = ROOT_DIR + "/imagecache";

    /** Splash images, stored under the hash of their url. */
    public static final String SPLASH_CACHE_DIR = ROOT_DIR + "/splash";

    /** Where an app update is downloaded before it is handed to the installer. */
    public static final String UPDATE_APK_PATH = ROOT_DIR + "/update/aplusbabies.apk";
}
