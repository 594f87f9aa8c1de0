/*
 * Handles taps on brand tags in RemarkActivity. The "+" tag opens AddBrandActivity for a result,
 * passing the brand list and the pocket. Any other String tag toggles a single selection, tracked
 * in selectedBrandView.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;

class TagClickListener2 implements View.OnClickListener {
    final RemarkActivity activity;

    TagClickListener2(RemarkActivity remarkActivity) {
        this.activity = remarkActivity;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without a String tag are ignored.
        if (null != tag && tag instanceof String) {
            if ("+".equals((String) tag)) {
                Intent addBrandIntent = new Intent(activity.getApplicationContext(), AddBrandActivity.class);
                addBrandIntent.putExtra("intent_key_brand_list", activity.brandData);
                addBrandIntent.putExtra("intent_key_user_expectant_pockets", activity.pocket);
                activity.startActivityForResult(addBrandIntent, 0);
            } else {
                // this is not a new tag.
                if (activity.selectedBrandView == null) {
                    v.setBackgroundResource(R.drawable.bg_tag);
                    activity.selectedBrandView = (TextView) v;
                } else {
                    // Tapping the selected tag clears the selection; tapping another tag moves the
                    // highlight there and resets the old one to bg_tag_normal, so only one tag is
                    // highlighted at a time.
                    activity.selectedBrandView.setBackgroundResource(R.drawable.bg_tag_normal);
                    if (activity.selectedBrandView == v) {
                        activity.selectedBrandView = null;
                    } else {
                        v.setBackgroundResource(R.drawable.bg_tag);
                        activity.selectedBrandView = (TextView) v;
                    }
                }
            }
        }
    }
}
