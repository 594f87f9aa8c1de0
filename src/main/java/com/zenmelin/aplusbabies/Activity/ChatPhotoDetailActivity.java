package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Widget.photoview_new.PhotoView;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 聊天大图预览
 */
public class ChatPhotoDetailActivity extends BaseActivity {
    public static final String EXTRA_PHOTO_URL = "intent_key_photo_url";
    public static final String EXTRA_IS_LOCAL = "intent_key_is_local";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_photo);
        Intent intent = getIntent();
        boolean isLocal = intent.getBooleanExtra(EXTRA_IS_LOCAL, false);
        String path = intent.getStringExtra(EXTRA_PHOTO_URL);
        // A missing or empty path closes the screen with a toast.
        if (TextUtils.isEmpty(path)) {
            showToast("传入数据错误");
            finish();
            return;
        }

        if (isLocal) {
            path = "file://" + path;
        }
        PhotoView photoView = (PhotoView) findViewById(R.id.pv_chat_photot);
        AplusApplication.getInstance().displayImage(path, photoView);
    }

    private void applyPhotoStatusBar() {
        // Pads the root view under the translucent status bar and tints the bar grey, as the chat
        // screen does.
        findViewById(R.id.root_view).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#c6c6c6"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics are reported only when AppConstants.enabled is false, with the same test
        // in onPause to keep start and end paired.
        if (!AppConstants.enabled) {
            MobclickAgent.onPageStart(pageName);
            TCAgent.onPageStart(getApplicationContext(), pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AppConstants.enabled) {
            MobclickAgent.onPageEnd(pageName);
            TCAgent.onPageEnd(getApplicationContext(), pageName);
        }
    }
}
