/*
 * Header view showing a post's source image and description. It has a short and a long text view,
 * plus a toggle icon that switches between them through PostSourceToggleListener. bind fills the
 * views and uses a width estimate to decide whether the toggle is needed. isBound lets callers
 * skip binding again.
 */
package com.zenmelin.aplusbabies.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Widget.RoundImageViewByXfermode;
import com.zenmelin.aplusbabies.util.CommonUtils;

public class PostSourceHeader {
    
    private Activity activity;
    private View headerView;
    private RoundImageViewByXfermode sourceImage;
    
    /**
     * Package-private so PostSourceToggleListener can switch their visibility and icon.
     */
    TextView infoShort;
    TextView infoLong;
    ImageView toggleIcon;
    
    private boolean bound;
    
    
    public PostSourceHeader(Activity activity) {
        this.activity = activity;
        headerView = View.inflate(activity, R.layout.layout_post_source_header, null);
        
        sourceImage = (RoundImageViewByXfermode) headerView.findViewById(R.id.rivb_post_source);
        infoShort = (TextView) headerView.findViewById(R.id.tv_post_source_info1);
        infoLong = (TextView) headerView.findViewById(R.id.tv_post_source_info2);
        toggleIcon = (ImageView) headerView.findViewById(R.id.iv_post_source_info);
        
        toggleIcon.setOnClickListener(new PostSourceToggleListener(this));
    }
    
    public View getView() {
        return headerView;
    }
    
    public boolean isBound() {
        return bound;
    }
    
    public void bind(String imgUrl, String info) {
        // An empty url or empty info leaves the previous image or text in place.
        if (!TextUtils.isEmpty(imgUrl)) {
            AplusApplication.getInstance().displayImage(imgUrl, sourceImage);
        }
        
        if (!TextUtils.isEmpty(info)) {
            infoShort.setText(info);
            infoLong.setText(info);
        }
        
        // The toggle is only needed when the text does not fit in three lines
        if ((CommonUtils.getScreenWidth(activity) - CommonUtils.dip2px(activity, 32f)) * 3 
                > CommonUtils.getTextWidth(info, infoLong)) {
            // The limit is three lines of screen width minus 32dp. On a 360-pixel screen at
            // density 2 that is (360 - 64) * 3 = 888 pixels, so narrower text hides the toggle and
            // gets a 16dp bottom margin.
            toggleIcon.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) infoShort.getLayoutParams()).bottomMargin = CommonUtils.dip2px(activity, 16f);
        } else {
            // Text measured at the three-line limit or wider shows the toggle, with a 7dp bottom
            // margin.
            toggleIcon.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) infoShort.getLayoutParams()).bottomMargin = CommonUtils.dip2px(activity, 7f);
        }
        
        // Set even when both arguments were empty.
        bound = true;
    }
}
