/*
 * Builds and shows the per-item popup menu on the pocket screen. Each of the three rows is tagged
 * with the item and wired to the activity's shared popupMenuClickListener. The window is stored on
 * the activity so other code can close it. Which rows are visible depends on followState: the
 * owner sees edit, share and remove, everyone else only share.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenmelin.aplusbabies.Activity.PocketActivity.FollowState;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.PocketDetailVo;
import com.zenmelin.aplusbabies.util.CommonUtils;

class PocketItemMenuClickListener implements View.OnClickListener {
    final PocketActivity activity;
    final PocketDetailVo.PocketItem item;

    PocketItemMenuClickListener(PocketActivity activity, PocketDetailVo.PocketItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        View view = View.inflate(activity, R.layout.layout_pocket_item_pop, null);
        LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.ll_pocket_item_edit);
        LinearLayout shareLayout = (LinearLayout) view.findViewById(R.id.ll_pocket_item_share);
        LinearLayout removeLayout = (LinearLayout) view.findViewById(R.id.ll_pocket_remove);
        View divider = view.findViewById(R.id.v_pocket_item_pop_line);
        // 设置tag
        editLayout.setTag(item);
        shareLayout.setTag(item);
        removeLayout.setTag(item);
        // 设置监听器
        editLayout.setOnClickListener(activity.popupMenuClickListener);
        shareLayout.setOnClickListener(activity.popupMenuClickListener);
        removeLayout.setOnClickListener(activity.popupMenuClickListener);
        // 弹窗
        activity.popupWindow = new PopupWindow(view, CommonUtils.dip2px(activity, 168.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        activity.popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Focusable lets the popup receive key input such as the back key.
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.setOutsideTouchable(false);
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        // The popup opens 118 dp left of and 5 dp below the button's top-left screen corner; with
        // the button at x 900 px and 118 dp converting to 354 px, for example, the popup's left
        // edge lands at 546 px.
        activity.popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - CommonUtils.dip2px(activity, 118.0F),
                location[1] + CommonUtils.dip2px(activity, 5.0F));
        // 显示业主菜单
        if (activity.followState == FollowState.ONESELF) {
            editLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            removeLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else { // 显示路人甲菜单
            editLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            removeLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }
}
