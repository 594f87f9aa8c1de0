/*
 * Measures the image cache folder on its own thread and stores the size in the fragment's
 * cacheSize. It then posts CacheSizeTextRunnable to the fragment's handler to display it.
 */
package com.zenmelin.aplusbabies.Fragments;

import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.FileUtils;

import java.io.File;

class CacheSizeThread extends Thread {
    final SettingFrag fragment;

    CacheSizeThread(SettingFrag fragment, String name) {
        super(name);
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.cacheSize = FileUtils.getFolderSize(new File(AppConstants.IMAGE_CACHE_DIR));
        fragment.handler.post(new CacheSizeTextRunnable(this));
    }
}
