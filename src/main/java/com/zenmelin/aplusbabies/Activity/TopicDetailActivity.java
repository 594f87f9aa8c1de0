/*
 * Shows a topic's text on one of five background colours, chosen by the index extra (0 when
 * missing). The text is centred when its measured width is less than the screen width minus 120
 * dp; otherwise it is left-aligned and vertically centred. Analytics tracking runs only while
 * AppConstants.enabled is false.
 */
package com.zenmelin.aplusbabies.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 热门口袋详情界面
 */
public class TopicDetailActivity extends BaseActivity {
    public static final String KEY_DETAIL_TEXT = "key_topic_detail";
    public static final String KEY_DETAIL_INDEX = "key_topic_detail_index";
    private int[] bgColors = new int[] {R.color.color_bg_topic_1, R.color.color_bg_topic_2,
        R.color.color_bg_topic_3, R.color.color_bg_topic_4, R.color.color_bg_topic_5};

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);

        TextView detailText = (TextView) findViewById(R.id.tv_topic_detail);
        String text = getIntent().getStringExtra(KEY_DETAIL_TEXT);
        int colorIndex = getIntent().getIntExtra(KEY_DETAIL_INDEX, 0);
        detailText.setBackgroundColor(getResources().getColor(bgColors[colorIndex]));

        // center the text when it fits the available width, otherwise align it left
        int expwidth = CommonUtils.getScreenWidth(this) - CommonUtils.dp2px(this, 120f);
        // Example: on a 1080 px screen at 3x density the limit is 1080 − 360 = 720 px. A 500 px
        // line is therefore centred, while an 800 px line is left-aligned.
        int actWidth = CommonUtils.getTextWidth(text, detailText);
        Logger.log(pageName, expwidth + "<-------->" + actWidth);
        if (expwidth > actWidth) {
            detailText.setGravity(Gravity.CENTER);
        } else {
            // LEFT and CENTER_VERTICAL share no bits, so adding them gives the same value as
            // combining them with |.
            detailText.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
        }
        detailText.setText(text);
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
