/*
 * Backs a sticky-header list of checklist pockets in which headers holds one category string per
 * pocket, parallel to pockets. buildSectionIndex turns runs of equal consecutive headers into
 * header ids, which the sticky list uses to group rows under one header. Selected pockets show
 * their details and unselected ones show an empty hint. The remark and header-plus clicks go
 * through RemarkClickListener2 and ExpectantHeaderClickListener, which read the context field.
 * removePocket deletes a pocket only when another pocket shares its category; otherwise it just
 * unselects it.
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

public class ExpectantBillAdapter2 extends BaseAdapter implements StickyListHeadersAdapter {


    @Override
    public Object getItem(int position) {
        return getPocket(position);
    }

    /**
     * Both lists are copied into the adapter's own lists and must have equal length in matching
     * order. buildSectionIndex reads headers.get(0), so headers must not be empty.
     */
    public ExpectantBillAdapter2(Context context, List<String> headers, List<UserExpectantPocketListVo.UserExpectantPocket> pockets) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pockets.addAll(pockets);
        this.headers.addAll(headers);
        buildSectionIndex();
    }

    public void updateData(List<String> headers, List<UserExpectantPocketListVo.UserExpectantPocket> pockets) {
        // Null or empty input is ignored and the current data is kept, so this method cannot clear
        // the list.
        if(headers == null || headers.size() == 0 || pockets == null || pockets.size() == 0) {
            return;
        }
        this.pockets.clear();
        this.headers.clear();
        this.sectionIds.clear();

        this.headers.addAll(headers);
        this.pockets.addAll(pockets);
        buildSectionIndex();
        notifyDataSetChanged();
    }

    /**
     * Each position stores the start position of its run of equal headers. For example, headers
     * [A, A, B, B, A] give [0, 0, 2, 2, 4]; the last A starts a new section because only adjacent
     * headers are compared.
     */
    private void buildSectionIndex() {
        // each position records the position at which its section starts
        sectionIds.clear();

        // Position 0 always opens section 0.
        String hash = headers.get(0);
        long sectionId = 0;
        sectionIds.add(0l);
        for(int i = 1; i < headers.size(); ++i) {
            if (!headers.get(i).equals(hash)) {
                hash = headers.get(i);
                sectionId = i;
            }
            sectionIds.add(sectionId);
        }
    }

    @Override
    public int getCount() {
        return pockets.size();
    }

    public UserExpectantPocketListVo.UserExpectantPocket getPocket(int position) {
        return pockets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserExpectantPocketListVo.UserExpectantPocket pocket = getPocket(position);
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = inflater.inflate(R.layout.layout_sticky_expectant_bill_item, parent, false);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_expectant_bill_container);
            holder.emptyHint = (TextView) convertView.findViewById(R.id.tv_expectant_bill_null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_expectant_name);
            holder.tag = (TextView) convertView.findViewById(R.id.tv_expectant_tag);
            holder.quantity = (TextView) convertView.findViewById(R.id.tv_expectant_quantity);
            holder.description = (TextView) convertView.findViewById(R.id.tv_expectant_des);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_expectant_remark);
            holder.tagContainer = (LinearLayout) convertView.findViewById(R.id.ll_expectant_item_tags);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Unselected pockets hide the detail container and show the empty hint, so the category
        // still has a visible row.
        if (pocket.selected) {
            holder.container.setVisibility(View.VISIBLE);
            holder.emptyHint.setVisibility(View.GONE);

            holder.name.setText(pocket.listItem.name);
            holder.quantity.setText(pocket.quantity);
            holder.description.setText(pocket.listItem.description);
            // A blank memo shows the add-remark prompt with a note icon and opens the remark
            // editor on tap. A memo with text is shown without the icon and with no click
            // listener. Both branches reset the icon and the listener because rows are recycled.
            String mem = pocket.memos.trim();
            if (TextUtils.isEmpty(mem)) {
                 holder.remark.setText("添加备注");
                Drawable dm = context.getResources().getDrawable(R.drawable.btn_note_labourlist);
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // minimum size first.
                dm.setBounds(0, 0, dm.getMinimumWidth(), dm.getMinimumHeight());
                holder.remark.setCompoundDrawables(dm, null, null, null);
                holder.remark.setCompoundDrawablePadding(CommonUtils.dip2px(context, 6.0F));
                // The pocket rides on the view tag so the shared listener knows which pocket to
                // edit.
                holder.remark.setTag(pocket);
                holder.remark.setOnClickListener(new RemarkClickListener2(this));
            } else {
                holder.remark.setCompoundDrawables(null, null, null, null);
                holder.remark.setText(mem);
                holder.remark.setOnClickListener(null);
            }
            List<String> listTags = pocket.listItem.tag;
            if (listTags != null && listTags.size() > 0) {
                holder.tag.setVisibility(View.VISIBLE);
                // Only the first tag of the item is displayed.
                holder.tag.setText(listTags.get(0));
            } else {
                holder.tag.setVisibility(View.GONE);
            }

            String brand = pocket.brand.trim();
            if (TextUtils.isEmpty(brand)) {
                holder.tagContainer.setVisibility(View.GONE);
            } else {
                holder.tagContainer.setVisibility(View.VISIBLE);
                // Clears any brand chip left from a previous binding before adding the single new
                // one.
                holder.tagContainer.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = CommonUtils.dip2px(context, 13.0F);

                // Builds the brand chip in code: 12sp text, 13dp horizontal padding, and a 13dp
                // right margin via params.
                TextView tag = new TextView(context);
                tag.setBackgroundResource(R.drawable.bg_tag);
                tag.setText(brand);
                tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tag.setTextColor(Color.parseColor("#3d4d66"));
                tag.setPadding(CommonUtils.dip2px(context, 13.0F), 0, CommonUtils.dip2px(context, 13.0F), 0);
                tag.setGravity(Gravity.CENTER);

                holder.tagContainer.addView(tag, params);
            }
        } else {
            holder.container.setVisibility(View.GONE);
            holder.emptyHint.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header is inflated fresh on every call and the passed convertView is not reused.
        HeaderHolder holder = new HeaderHolder();
        convertView = inflater.inflate(R.layout.layout_sticky_expectant_bill_header, parent, false);
        holder.category = (TextView) convertView.findViewById(R.id.tv_header_category);
        holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_header_plus);
        holder.category.setText(headers.get(position));
        // The category string is stored as the icon's tag so ExpectantHeaderClickListener can hand
        // it to the activity.
        holder.addIcon.setTag(headers.get(position));
        holder.addIcon.setOnClickListener(new ExpectantHeaderClickListener(this));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal ids share one header, and the id is the position where that section
        // begins.
        return sectionIds.get(position);
    }

    /**
     * The count includes the pocket itself, so count >= 2 means another pocket has the same
     * category. For categories [bath, bath, food], removing position 0 deletes it, while removing
     * position 2 only unselects it. Deletion removes the entry from both lists to keep them
     * aligned, then rebuilds sectionIds because positions shift.
     */
    public void removePocket(int position) {
        UserExpectantPocketListVo.UserExpectantPocket pocket = pockets.get(position);
        int count = 0;
        for (UserExpectantPocketListVo.UserExpectantPocket pkt : pockets) {
            if (pkt.listItem.category.equals(pocket.listItem.category)) {
                ++count;
            }
        }
        //孕期清单先选列表里面所有类型一致的分类的个数是否大于等于2,大于等于2的时候才让用户执行移除操作
        if (count >= 2) {
            pockets.remove(position);
            headers.remove(position);
            buildSectionIndex();
        } else {
            pocket.selected = false;
        }

        notifyDataSetChanged();
    }

    /**
     * Package-visible so the click listeners can start activities from it or cast it to the host
     * activity.
     */
    final Context context;
    private LayoutInflater inflater;
    private List<UserExpectantPocketListVo.UserExpectantPocket> pockets = new ArrayList<UserExpectantPocketListVo.UserExpectantPocket>();
    private List<String> headers = new ArrayList<String>();
    /**
     * One entry per position, filled by buildSectionIndex and read by getHeaderId.
     */
    private List<Long> sectionIds = new ArrayList<Long>();

    class ItemHolder {
        RelativeLayout container;
        TextView emptyHint;
        TextView name;
        TextView tag;
        TextView quantity;
        TextView description;
        TextView remark;
        LinearLayout tagContainer;
    }

    class HeaderHolder {
        TextView category;
        ImageView addIcon;
    }
}
