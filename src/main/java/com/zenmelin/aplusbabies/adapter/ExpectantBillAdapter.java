/*
 * Feeds a sticky-header list with expectant-bill pockets: one row per pocket, and one header for
 * each run of adjacent pockets that share a category. The pocket list is the source of truth.
 * rebuildCategories copies each pocket's category into a parallel list, and rebuildCategoryStarts
 * turns that list into a parallel list of header ids. The constructor, setPockets and removeItem
 * each rerun both, in that order. Rows wire their check box to ExpectantCheckListener and a blank
 * remark to RemarkClickListener. Headers wire their plus icon to HeaderPlusClickListener, and
 * every one of these listeners reads this adapter's context.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.Widget.stickylistheaders.StickyListHeadersAdapter;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpectantBillAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Package-visible because the listener classes in this package read it to start activities,
     * show toasts and reach the API.
     */
    final Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's list itself, so removeItem's removal also changes the list the caller
     * holds.
     */
    private List<UserExpectantPocketListVo.UserExpectantPocket> pockets;
    /**
     * Parallel to pockets: entry i is the category of pocket i, and getHeaderView reads it by item
     * position.
     */
    private List<String> categories;
    /**
     * Parallel to pockets: entry i is the header id of item i, which is the index of the first
     * pocket in its run.
     */
    private List<Long> categoryStarts;

    public ExpectantBillAdapter(Context context,
                                List<UserExpectantPocketListVo.UserExpectantPocket> pockets) {
        super();
        this.categories = new ArrayList<>();
        this.categoryStarts = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pockets = pockets;
        rebuildCategories();
        rebuildCategoryStarts();
    }

    /**
     * The count includes the item itself, so a count of 2 or more means another pocket shares its
     * category. For example, with categories [A, A, B], removing position 0 drops that pocket,
     * while removing position 2 keeps it.
     */
    public void removeItem(int position) {
        UserExpectantPocketListVo.UserExpectantPocket item =  pockets.get(position);
        int count = 0;
        for (UserExpectantPocketListVo.UserExpectantPocket pocket : pockets) {
            if (pocket.listItem.category.equals(item.listItem.category)) {
                count += 1;
            }
        }

        // The last pocket of a category is kept and only unselected. getView then shows the
        // null-hint row, and the category's header and plus button stay in the list.
        if (count >= 2) {
            pockets.remove(position);
        } else {
            item.selected = false;
        }

        // Header ids are computed from categories, so categories must be rebuilt first.
        rebuildCategories();
        rebuildCategoryStarts();
        notifyDataSetChanged();
    }

    /**
     * Counts distinct category names, wherever they sit in the list. For example, [A, A, B, A]
     * gives 2. Returns 0 when CommonUtils.isEmpty reports the list empty.
     */
    public int getCategoryCount() {
        if (CommonUtils.isEmpty(categories)) {
            return 0;
        }

        List<String> sub = new ArrayList<>();
        for (String cat : categories) {
            if (!sub.contains(cat)) {
                sub.add(cat);
            }
        }
        return sub.size();
    }

    public void setPockets(List<UserExpectantPocketListVo.UserExpectantPocket> pockets) {
        // A null or empty argument is ignored and the previous pockets stay, so this method cannot
        // clear the list.
        if (null == pockets || pockets.size() == 0) {
            return;
        }
        this.pockets = pockets;
        rebuildCategories();
        rebuildCategoryStarts();
        notifyDataSetChanged();
    }

    private void rebuildCategories() {
        categories.clear();
        for (UserExpectantPocketListVo.UserExpectantPocket p : pockets) {
            categories.add(p.listItem.category);
        }
    }

    // Each item's header id is the index of the first item of its category.
    private void rebuildCategoryStarts() {
        if (categories.size() == 0) {
            return;
        }
        categoryStarts.clear();
        String compare = categories.get(0);
        long start = 0;
        categoryStarts.add(start);
        // Only adjacent equal categories share an id. [A, A, B, B, B, C] gives [0, 0, 2, 2, 2, 5],
        // but [A, B, A] gives [0, 1, 2]. Pockets must therefore arrive grouped by category to get
        // one header per category.
        for (int i = 1; i < categories.size(); i++) {
            if (!categories.get(i).equals(compare)) {
                compare = categories.get(i);
                start = i;
            }
            categoryStarts.add(start);
        }
    }

    @Override
    public int getCount() {
        return pockets.size();
    }

    public UserExpectantPocketListVo.UserExpectantPocket getPocket(int index) {
        // index + 1 <= count is the same as index < count. Out-of-range positions give null.
        return getCount() > 0 && index + 1 <= getCount() ? pockets.get(index) : null;
    }

    @Override
    public Object getItem(int index) {
        return getPocket(index);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when removeItem drops a pocket.
        return position;
    }

    class BillItemViewHolder {
        RelativeLayout container;
        TextView nullHint;
        TextView name;
        TextView quantity;
        TextView remark;
        LinearLayout tags;
        CheckBox checkBox;
    }

    class BillHeaderViewHolder {
        TextView category;
        ImageView plus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserExpectantPocketListVo.UserExpectantPocket pocket = getPocket(position);
        BillItemViewHolder holder;
        // Inflates and caches the child views only for a new row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new BillItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_sticky_my_expectant_bill_item, null, false);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_myexpectant_container);
            holder.nullHint = (TextView) convertView.findViewById(R.id.tv_my_expectant_null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_my_expectant_name);
            holder.quantity = (TextView) convertView.findViewById(R.id.tv_my_expectant_quantity);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_my_expectant_item);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_my_expectant_remark);
            holder.tags = (LinearLayout) convertView.findViewById(R.id.ll_my_expectant_item_tags);

            convertView.setTag(holder);
        } else {
            holder = (BillItemViewHolder) convertView.getTag();
        }

        // An unselected pocket shows only the null hint; its name, remark and tags are not bound.
        if (pocket.selected) {
            holder.container.setVisibility(View.VISIBLE);
            holder.nullHint.setVisibility(View.GONE);

            holder.name.setText(pocket.listItem.name);
            holder.quantity.setText(pocket.quantity);
            holder.checkBox.setChecked(pocket.checked);
            holder.checkBox.setOnClickListener(new ExpectantCheckListener(this, pocket));

            // A remark that is blank after trimming gets a prompt with a note icon and becomes
            // clickable. The pocket is stored as the view's tag so RemarkClickListener can pass it
            // on.
            String remark = pocket.memos.trim();
            if (TextUtils.isEmpty(remark)) {
                holder.remark.setText("添加备注");

                Drawable leftDrawable = context.getResources().getDrawable(R.drawable.btn_note_labourlist);
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds are
                // taken from the drawable's minimum size.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                holder.remark.setCompoundDrawables(leftDrawable, null, null, null);
                holder.remark.setCompoundDrawablePadding(CommonUtils.dpToPx(context, 6f));

                holder.remark.setTag(pocket);
                holder.remark.setOnClickListener(new RemarkClickListener(this));
            } else {
                holder.remark.setCompoundDrawables(null, null, null, null);
                holder.remark.setText(remark);
                // The listener is cleared because a recycled row may still carry one from a pocket
                // with a blank remark.
                holder.remark.setOnClickListener(null);
            }

            String brandTags = pocket.brand.trim();
            if (!TextUtils.isEmpty(brandTags)) {
                holder.tags.setVisibility(View.VISIBLE);
                // Recycled rows keep earlier tag views, so the container is emptied first. The
                // whole trimmed brand string then becomes a single tag.
                holder.tags.removeAllViews();

                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tagParams.rightMargin = CommonUtils.dpToPx(context, 13f);

                TextView textView = new TextView(context);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setBackgroundResource(R.drawable.bg_tag);
                textView.setText(brandTags);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                textView.setTextColor(Color.parseColor("#3d4d66"));
                textView.setMaxLines(1);
                textView.setPadding(CommonUtils.dpToPx(context, 13f), 0, CommonUtils.dpToPx(context, 13f), 0);
                textView.setGravity(Gravity.CENTER);

                holder.tags.addView(textView, tagParams);
            } else {
                holder.tags.setVisibility(View.GONE);
            }
        } else {
            holder.container.setVisibility(View.GONE);
            holder.nullHint.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header view is inflated anew on every call; convertView is not reused.
        BillHeaderViewHolder holder = new BillHeaderViewHolder();
        convertView = inflater.inflate(R.layout.layout_sticky_expectant_bill_header, parent, false);
        holder.category = (TextView) convertView.findViewById(R.id.tv_header_category);
        holder.plus = (ImageView) convertView.findViewById(R.id.iv_header_plus);

        // position is an item position, so the header shows the category of that item. The plus
        // icon's tag holds the same name for HeaderPlusClickListener.
        holder.category.setText(categories.get(position));

        holder.plus.setTag(categories.get(position));
        holder.plus.setOnClickListener(new HeaderPlusClickListener(this));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Items with equal ids share one sticky header.
        return categoryStarts.get(position);
    }

}
