/*
 * Shows an appendable list of posts with a thumbnail, category name and title. Posts that
 * CommonUtils reports as read have their title and category dimmed to 70% opacity. addItems
 * appends and clear empties the list, and both redraw. Rows reuse the view holder class from
 * TagListAdapter, kept in each row's tag.
 */
package com.zenmelin.aplusbabies.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TagsContentAdapter extends BaseAdapter {
    /**
     * Created here and never replaced, so addItems keeps appending to the same list until clear
     * empties it.
     */
    private List<MainListItemVo.MainListResult> items = new ArrayList<MainListItemVo.MainListResult>();
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getResult(position);
    }

    private Context context;

    /**
     * The context must be an Activity, because getView casts it to one to reach the application.
     */
    public TagsContentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty batch is ignored, with no redraw.
     */
    public void addItems(List<MainListItemVo.MainListResult> getItems) {
        if (!CommonUtils.isEmpty(getItems)) {
            items.addAll(getItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return CommonUtils.isEmpty(items) ? 0 : items.size();
    }

    public MainListItemVo.MainListResult getResult(int position) {
        // Out-of-range positions return null instead of throwing.
        return CommonUtils.isEmpty(items) ? null : position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagListAdapter.TagViewHolder holder;
        if (convertView == null) {
            holder = new TagListAdapter.TagViewHolder();
            convertView = inflater.inflate(R.layout.item_tags_content, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_tags_content_thumbnail);
            holder.classify = (TextView) convertView.findViewById(R.id.tv_tags_classify);
            holder.title = (TextView) convertView.findViewById(R.id.tv_tags_content_title);
            convertView.setTag(holder);
        } else {
            holder = (TagListAdapter.TagViewHolder) convertView.getTag();
            // A recycled row shows the loading placeholder before the new image is requested,
            // replacing the previous post's picture.
            holder.thumbnail.setImageResource(R.drawable.icon_post_loading_def);
        }
        MainListItemVo.MainListResult r = items.get(position);
        // The cast needs the context to be an Activity whose Application is an AplusApplication.
        AplusApplication light = (AplusApplication) (((Activity) context).getApplication());
        light.displayImage(r.photoUrl, holder.thumbnail);
        holder.classify.setText(r.classify.name);
        holder.title.setText(r.title);
        // Alpha is set in both cases on every bind, so a recycled row from a read post does not
        // stay dimmed.
        if (isPostRead(r.id)) applyAlpha(holder, 0.7f);
        else applyAlpha(holder, 1.0f);
        return convertView;
    }

    private boolean isPostRead(int postId) {
        return CommonUtils.isPostRead(context, postId);
    }

    private void applyAlpha(TagListAdapter.TagViewHolder holder, float alpha) {
        // Only the title and category fade; the thumbnail keeps its alpha.
        holder.title.setAlpha(alpha);
        holder.classify.setAlpha(alpha);
    }

}
