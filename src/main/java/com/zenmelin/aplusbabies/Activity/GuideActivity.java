/*
 * Shows the guide pages in a pager and leaves the guide when the user flings left on the page at
 * index 3. Touch events are fed to a gesture detector only while the pager is on that index, and a
 * leftward fling there calls finishGuide. finishGuide records the current version code and a
 * guided flag, then opens login or the main screen depending on the stored user id.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.adapter.BeautyPagerAdapter;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends BaseActivity {
    LinearLayout dotContainer;
    private ViewPager pager;
    private GestureDetector gestureDetector = null;

    /**
     * Only onFling acts; the other overrides log the event and keep the default result.
     */
    class GuideGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            Logger.log("TEST", "onDown");
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean needNotice = false;
            // A fling towards the left leaves the guide
            if (e1 != null && e2 != null) {
                // The horizontal distance is truncated to whole pixels, so a leftward move under
                // one pixel, such as -0.6, becomes 0 and does not leave the guide.
                float f = (int) (e2.getX() - e1.getX());
                if (f < 0) {
                    finishGuide();
                    needNotice = true;
                }
            }

            // True marks the fling as handled; a rightward or zero-distance fling returns false.
            return needNotice;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Logger.log("TEST", "onDoubleTap");
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Logger.log("TEST", "onScroll:distanceX = " + distanceX + " distanceY = " + distanceY);

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Logger.log("TEST", "onLongPress");
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.log("TEST", "onSingleTapUp");
            return super.onSingleTapUp(e);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        BeautyPagerAdapter adapter = new BeautyPagerAdapter(getSupportFragmentManager(), this);
        pager = (ViewPager) findViewById(R.id.pager);
        dotContainer = (LinearLayout) findViewById(R.id.ll_dot_container);
        // Marks the first dot as current; the layout must give the dot container at least one
        // child or this throws.
        dotContainer.getChildAt(0).setSelected(true);

        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new GuidePageChangeListener(this));

        gestureDetector = new GestureDetector(this, new GuideGestureListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gestures are only tracked on the last guide page
        switch (pager.getCurrentItem()) {
            case 3:
                // The detector only observes; the event still reaches the pager through super, so
                // swiping between pages keeps working.
                gestureDetector.onTouchEvent(ev);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void finishGuide() {
        int versionCode = CommonUtils.getVersionCode(this);
        // The current version code and the guided flag are both stored before navigating away.
        SpUtil.getInstance().putConfig(this, "saved_version_code", versionCode);
        SpUtil.getInstance().putConfig(this, "key_isguided", true);
        int userId = SpUtil.getInstance().getUserId(this);
        Intent intent = null;
        // A stored user id of -1 sends the user to LoginRegActivity; any other id goes to
        // MainActivity.
        if (userId == -1) {
            intent = new Intent(this, LoginRegActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);

        }

        startActivity(intent);
        finish();
        // Runs after finish so the next screen slides in from the left while this one uses the
        // none animation.
        overridePendingTransition(R.anim.slide_left_in, R.anim.none);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and end run only while AppConstants.enabled is false, paired
        // between onResume and onPause.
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
