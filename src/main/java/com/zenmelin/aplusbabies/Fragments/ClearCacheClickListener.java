/*
 * Clears the cache through the fragment and shows a toast saying the cache was cleared. It then
 * sets the label straight to 0.0M instead of measuring the folder again.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingFrag fragment;

    ClearCacheClickListener(SettingFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearCache();
        fragment.showToast("缓存已清除");
        fragment.cacheCountView.setText("0.0M");
    }
}
