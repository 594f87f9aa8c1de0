/*
 * Shows another user's pocket items in a sticky-header list, with one row per pocket and one
 * header per category. setPockets stores the list and appends any new categories to categories in
 * first-seen order. getHeaderId then uses a pocket's index in that list, so rows in the same
 * category share a header id. Each row's add button carries its pocket as its tag and shares one
 * AddPocketClickListener, whose callback later changes the button through setAddButtonState.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.Widget.stickylistheaders.StickyListHeadersAdapter;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OthersExpectantAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private static final int TYPE_COUNT = 3;

    Context context;

    /**
     * Category names in first-seen order. Entries are only appended here, so setPockets keeps
     * categories from lists set earlier.
     */
    private List<String> categories = new ArrayList<String>();
    private List<UserExpectantPocketListVo.UserExpectantPocket> pockets;
    private HashMap<String, List<UserExpectantPocketListVo.UserExpectantPocket>> categoryPockets = new HashMap<>();
    /**
     * A single listener serves all rows; it finds the pocket through the clicked view's tag, which
     * getView sets.
     */
    private View.OnClickListener addClickListener = new AddPocketClickListener(this);

    public OthersExpectantAdapter(Context context) {
        super();
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setPockets(List<UserExpectantPocketListVo.UserExpectantPocket> pockets) {
        this.pockets = pockets;
        collectCategories();
        notifyDataSetChanged();
    }

    public List<UserExpectantPocketListVo.UserExpectantPocket> getPockets() {
        return pockets;
    }

    private void groupByCategory() {
        if (getCount() == 0) {
            return;
        }
        for (UserExpectantPocketListVo.UserExpectantPocket pocket : pockets) {
            if (categoryPockets.containsKey(pocket.listItem.category)) {
                List<UserExpectantPocketListVo.UserExpectantPocket> temp = categoryPockets.get(pocket.listItem.category);
                if (!temp.contains(pocket)) {
                    temp.add(pocket);
                }
            } else {
                ArrayList<UserExpectantPocketListVo.UserExpectantPocket> temp = new ArrayList<>();
                temp.add(pocket);
                categoryPockets.put(pocket.listItem.category, temp);
            }
        }
    }

    /**
     * Appends each category not already present, so pockets in categories B, A, B give [B, A]. The
     * pockets list must not be null here.
     */
    private void collectCategories() {
        for (UserExpectantPocketListVo.UserExpectantPocket item : pockets) {
            if (!categories.contains(item.listItem.category)) {
                categories.add(item.listItem.category);
            }
        }
    }

    @Override
    public int getCount() {
        return CommonUtils.isEmpty(pockets) ? 0 : pockets.size();
    }

    @Override
    public Object getItem(int position) {
        return getPocket(position);
    }

    /**
     * Returns null for an empty list or a position past the end, so callers must check the result.
     */
    public UserExpectantPocketListVo.UserExpectantPocket getPocket(int position) {
        if (getCount() == 0 || position >= getCount()) {
            return null;
        }
        return pockets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getCategoryCount() {
        return CommonUtils.isEmpty(categories) ? 0 : categories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpectantViewHolder holder = null;
        if (convertView == null) {
            holder = new ExpectantViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_others_expectant, null, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_others_expectant_item_name);
            holder.quantityView = (TextView) convertView.findViewById(R.id.tv_others_expectant_item_quantity);
            holder.copyView = (ImageView) convertView.findViewById(R.id.iv_others_expectant_item_copy);

            holder.remarkView = (TextView) convertView.findViewById(R.id.tv_others_expectant_item_remark);
            holder.brandView = (TextView) convertView.findViewById(R.id.tv_others_expectant_item_brand);
            holder.nullView = (TextView) convertView.findViewById(R.id.tv_other_expectant_null);
            convertView.setTag(holder);
        } else {
            holder = (ExpectantViewHolder) convertView.getTag();
        }
        UserExpectantPocketListVo.UserExpectantPocket pocket = getPocket(position);
        if (pocket != null) {
            // A pocket not marked selected shows only the placeholder text, and all detail views
            // are hidden.
            if (!pocket.selected) {
                holder.nullView.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.GONE);
                holder.quantityView.setVisibility(View.GONE);
                holder.copyView.setVisibility(View.GONE);
                holder.remarkView.setVisibility(View.GONE);
                holder.brandView.setVisibility(View.GONE);
            } else {
                holder.nullView.setVisibility(View.GONE);
                // Every view is made visible first because a recycled row may come from a
                // placeholder row; the remark, brand and add-button steps below then refine this.
                holder.titleView.setVisibility(View.VISIBLE);
                holder.quantityView.setVisibility(View.VISIBLE);
                holder.copyView.setVisibility(View.VISIBLE);
                holder.remarkView.setVisibility(View.VISIBLE);
                holder.brandView.setVisibility(View.VISIBLE);
                holder.titleView.setText(pocket.listItem.name);
                holder.quantityView.setText(pocket.quantity);
                // Whitespace-only memos count as empty, so a memo of "  " hides the remark line.
                if (TextUtils.isEmpty(pocket.memos) || pocket.memos.trim().length() == 0) {
                    holder.remarkView.setVisibility(View.GONE);
                } else {
                    holder.remarkView.setVisibility(View.VISIBLE);
                    holder.remarkView.setText("备注：" + pocket.memos);
                }
                if (TextUtils.isEmpty(pocket.brand) || pocket.brand.trim().length() == 0) {
                    holder.brandView.setVisibility(View.GONE);
                } else {
                    holder.brandView.setVisibility(View.VISIBLE);
                    holder.brandView.setText(pocket.brand);
                }
                // The tag lets the shared click listener and its callback reach this pocket.
                holder.copyView.setTag(pocket);
                holder.copyView.setOnClickListener(addClickListener);
                // Must come after copyView is made visible above, since setAddButtonState only
                // sets the icon when adding is allowed and never restores visibility.
                setAddButtonState(holder.copyView, pocket.ableToAdd);
            }
        }
        return convertView;
    }

    /**
     * Shows the add icon when ableToAdd is true. Otherwise it hides the button with INVISIBLE, so
     * the row layout does not shift. In the true case it leaves visibility unchanged.
     */
    final void setAddButtonState(ImageView view, boolean ableToAdd) {
        if (ableToAdd) {
            view.setImageResource(R.drawable.addlist);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView headerView;
        // Header views are built in code rather than inflated: a 37dp-high text view with 16dp of
        // left padding. Recycled headers are reused, and only their text changes.
        if (convertView == null) {
            headerView = new TextView(context);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 37)));
            headerView.setMinHeight(CommonUtils.dip2px(context, 37));
            headerView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            headerView.setTextSize(14);
            headerView.setTextColor(Color.parseColor("#a47e0c"));
            headerView.setBackgroundColor(Color.parseColor("#fdd835"));
            headerView.setPadding(CommonUtils.dip2px(context, 16), 0, 0, 0);
        } else {
            headerView = (TextView) convertView;
        }
        UserExpectantPocketListVo.UserExpectantPocket item = getPocket(position);
        headerView.setText(item.listItem.category);
        return headerView;
    }

    @Override
    public long getHeaderId(int position) {
        UserExpectantPocketListVo.UserExpectantPocket item = getPocket(position);
        // Returns the index of the pocket's category: with categories [B, A], a pocket in A gets
        // id 1. A missing pocket gets 0, the same id as the first category.
        return item == null ? 0 : categories.indexOf(item.listItem.category);
    }

    static class ExpectantViewHolder {
        /* 名称 */
        public TextView titleView;
        /* 数量 */
        public TextView quantityView;
        /* 复制 */
        public ImageView copyView;
        /* 备注 */
        public TextView remarkView;
        /* 品牌 */
        public TextView brandView;

        /**
         * Placeholder text shown when the pocket is not selected.
         */
        public TextView nullView;
    }
}
