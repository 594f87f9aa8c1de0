/*
 * Opens a connection to one splash image URL on a background thread and passes it to
 * FileUtils.writeCacheData, with a path in the splash cache directory named by the URL's hash.
 * SplashHandler rebuilds this same path when it shows a cached image, so call start() rather than
 * run() to keep the network work off the calling thread.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.FileUtils;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;

class ImageCacheThread extends Thread {
    final SplashActivity splashActivity;
    final String imageUrl;
    ImageCacheThread(SplashActivity activity, String url) {
        splashActivity = activity;
        imageUrl = url;
    }

    @Override
    public void run() {
        FileUtils.writeCacheData(CommonUtils.openConnection(imageUrl),
                imageUrl,
                AppConstants.SPLASH_CACHE_DIR + File.separator +
                        (new HashCodeFileNameGenerator()).generate(imageUrl));
    }
}
