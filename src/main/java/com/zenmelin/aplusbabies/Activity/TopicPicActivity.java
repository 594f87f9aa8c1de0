/*
 * Shows one topic picture in a square as wide as the screen, with an optional caption. The picture
 * URL and caption come from intent extras, and the caption uses the same "key_topic_detail" key as
 * TopicDetailActivity. Analytics tracking runs only while AppConstants.enabled is false.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 热门口袋大图界面
 */
public class TopicPicActivity extends BaseActivity {
    public static final String KEY_URL_PIC = "key_url_topic_pic";

    private ImageView picView;
    private String picUrl;
    private String detailText;
    private TextView contentText;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_pic);

        initViews();
    }

    private void initViews() {
        picView = (ImageView) findViewById(R.id.iv_topic_pic);
        contentText = (TextView) findViewById(R.id.tv_topic_content);
        // The height equals the screen width, so the image area is square, e.g. 1080×1080 px.
        picView.getLayoutParams().height = CommonUtils.getScreenWidth(this);
        Intent intent = getIntent();
        if (intent != null) {
            picUrl = intent.getStringExtra(KEY_URL_PIC);
            detailText = intent.getStringExtra("key_topic_detail");
        }

        // With no caption, the text view is hidden and the image is centred vertically. The cast
        // below requires the picture's parent to be a RelativeLayout.
        if (TextUtils.isEmpty(detailText)) {
            contentText.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams)picView.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL); }
        else {
            contentText.setText(detailText); }
        // This runs even when the intent was null, in which case picUrl is still null.
        application.displayImage(picUrl, picView);
    }


    @Override
    protected void onResume() {
        super.onResume();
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
