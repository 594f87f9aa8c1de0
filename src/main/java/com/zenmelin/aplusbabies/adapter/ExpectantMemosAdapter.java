/*
 * Shows a growing, paged list of memo entries, each with the author's avatar, name, baby labels,
 * text and an optional brand tag. appendMemos merges each newly fetched page into one
 * ExpectantMemosVo, whose results list backs getCount and getMemos, while getView binds recycled
 * rows through a MemosViewHolder. getMemosData exposes the merged paging state, including page,
 * previous and next, to the code that fetches more.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.ExpectantMemosVo;
import com.zenmelin.aplusbabies.Widget.RoundImageViewByXfermode;
import com.zenmelin.aplusbabies.Widget.TextViewFixTouchConsume;
import com.zenmelin.aplusbabies.util.CommonUtils;

public class ExpectantMemosAdapter extends BaseAdapter {

    private Context context;
    private ExpectantMemosVo memosData;

    @Override
    public Object getItem(int position) {
        return getMemos(position);
    }

    public ExpectantMemosAdapter(Context context) {
        this.context = context;
    }

    public void appendMemos(ExpectantMemosVo newData) {
        // A null page or one with no results changes nothing, so the paging fields stay at the
        // last page that had entries.
        if (newData == null || CommonUtils.isEmpty(newData.results)) return;
        // The first non-empty page becomes the backing object itself; later pages copy their
        // paging fields onto it and append their results to its list.
        if (memosData == null) {
            memosData = newData;
        } else {
            memosData.page = newData.page;
            memosData.previous = newData.previous;
            memosData.next = newData.next;
            memosData.results.addAll(newData.results);
            notifyDataSetChanged();
        }
    }

    public ExpectantMemosVo getMemosData() {
        return memosData;
    }

    @Override
    public int getCount() {
        return memosData == null || CommonUtils.isEmpty(memosData.results)
                ? 0 : memosData.results.size();
    }

    public ExpectantMemosVo.Memos getMemos(int position) {
        // Returns null when the list is empty, which getView checks before binding.
        return getCount() == 0 ? null : memosData.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemosViewHolder holder;
        if (convertView == null) {
            holder = new MemosViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_item_detail_remark,null,false);
            holder.avatar = (RoundImageViewByXfermode) convertView.findViewById(R.id.rivb_post_comment_item);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_post_comm_nickname);
            holder.babies = (TextView) convertView.findViewById(R.id.tv_post_comm_babies);
            holder.content = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_post_comm_content);
            holder.brandLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_detail_item_brand);
            convertView.setTag(holder);
        } else {
            holder = (MemosViewHolder) convertView.getTag();
        }
        ExpectantMemosVo.Memos data = getMemos(position);
        if (data != null) {
            AplusApplication.getInstance().displayImage(
                    data.userAvatarUrl,holder.avatar);
            holder.nickname.setText(data.userdisplayName);

            // Joins the baby labels with a trailing space after each, e.g. ["A","B"] becomes "A B
            // "; an empty list yields an empty string, which hides the view.
            String babies = "";
            for (String kid : data.babies) {
                babies += (kid + " ");
            }
            if (TextUtils.isEmpty(babies)) {
                holder.babies.setVisibility(View.GONE);
            } else {
                holder.babies.setVisibility(View.VISIBLE);
                holder.babies.setText(babies);
            }
            holder.content.setText(data.memos);

            // The brand label is taken as the layout's first child, so the item layout must keep
            // that TextView at index 0.
            if (data.brand != null && !TextUtils.isEmpty(data.brand.brandName)) {
                holder.brandLayout.setVisibility(View.VISIBLE);
                TextView brandView = (TextView) holder.brandLayout.getChildAt(0);
                brandView.setText(data.brand.brandName);
            } else {
                holder.brandLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    static class MemosViewHolder {
        public RoundImageViewByXfermode avatar;
        public TextView nickname;
        public TextView babies;
        public TextViewFixTouchConsume content;
        public LinearLayout brandLayout;
    }

}
