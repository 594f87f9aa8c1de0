/*
 * Shows a paged list of tags, one row per entry in TagListVo.results, with a thumbnail, the
 * classify name and a title. setTagList replaces the whole list and appendTags adds a later page
 * onto it. Because of this, setTagList must have supplied a non-null list before appendTags
 * receives a non-empty page. Rows for posts already read are dimmed to 70 percent opacity.
 */
package com.zenmelin.aplusbabies.adapter;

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
import com.zenmelin.aplusbabies.Vo.TagListVo;
import com.zenmelin.aplusbabies.util.CommonUtils;

public class TagListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private TagListVo tagList;
    private Context context;

    public TagListAdapter() {
    }

    public TagListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setTagList(TagListVo tagList) {
        this.tagList = tagList;
        notifyDataSetChanged();
    }

    public void appendTags(TagListVo data) {
        // A null or empty page changes nothing, not even count, next or page.
        if (data != null && !CommonUtils.isEmpty(data.results)) {
            tagList.count = data.count;
            tagList.next = data.next;
            tagList.page = data.page;
            // With no results yet, the incoming list itself becomes the results; otherwise its
            // entries are appended.
            if (tagList.results == null) {
                tagList.results = data.results;
            } else {
                tagList.results.addAll(data.results);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return tagList != null && !CommonUtils.isEmpty(tagList.results) ? tagList.results.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        return tagList != null && !CommonUtils.isEmpty(tagList.results) && position < tagList.results.size() ? tagList.results.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TagViewHolder();
            convertView = inflater.inflate(R.layout.item_tags_content, null);
            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_tags_content_thumbnail);
            viewHolder.classify = (TextView) convertView.findViewById(R.id.tv_tags_classify);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_tags_content_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TagViewHolder)convertView.getTag();
            // A recycled row's thumbnail is reset to the loading drawable, so the previous tag's
            // image does not stay in place until displayImage sets the new one.
            viewHolder.thumbnail.setImageResource(R.drawable.icon_post_loading_def);
        }

        if (position >= tagList.results.size()) {
            convertView = null;
        } else {
            TagListVo.Tag tag = tagList.results.get(position);
            ((AplusApplication)((Activity)context).getApplication()).displayImage(tag.photoUrl, viewHolder.thumbnail);
            viewHolder.classify.setText(tag.classify.name);
            viewHolder.title.setText(tag.title);

            // Both branches set alpha because a recycled row keeps whatever alpha its earlier tag
            // left.
            if (isReaded(tag.id))
                setItemAlpha(viewHolder, 0.7f);
            else
                setItemAlpha(viewHolder, 1);
        }

        return convertView;
    }

    /**
     * Read state is looked up by the tag's id.
     */
    private boolean isReaded(int posId) {
        return CommonUtils.isPostRead(context, posId);
    }

    private void setItemAlpha(TagViewHolder viewHolder, float alpha) {
        viewHolder.title.setAlpha(alpha);
        viewHolder.classify.setAlpha(alpha);
    }

    static class TagViewHolder {
        public TextView title;
        public TextView classify;
        public ImageView thumbnail;

    }
}
