/*
 * Shows search results as one flat list: buildTypes records a row kind for every row (section
 * headers, content rows and "more" rows for tags, users and items), and getCount, getItem and
 * getView all read that list. getItem maps a row back to an index in result.tags, result.users or
 * result.items, and it uses the current SearchState to decide how those rows are laid out.
 * updateResult must run before appendResults or getView, because it creates both result and the
 * row-kind list; appendResults then extends both in step. Every row is inflated from one layout,
 * and getView shows only the views its kind needs.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Activity.SearchActivity.SearchState;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.SearchResultVo;
import com.zenmelin.aplusbabies.Vo.SearchResultVo.SearchItem;
import com.zenmelin.aplusbabies.Vo.SearchResultVo.SearchTags;
import com.zenmelin.aplusbabies.Vo.SearchResultVo.SearchUsers;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchItemAdapter extends BaseAdapter {

    /**
     * Each section has a header and content rows; tags and users also have a row that stands for
     * the entries beyond the first two.
     */
    public enum ItemType {
        TAG_HEADER, TAG_CONTENT, TAG_MORE,
        USER_HEADER, USER_CONTENT, USER_MORE,
        ITEM_HEADER, ITEM_CONTENT;
    }

    private LayoutInflater inflater;
    private Context context;
    private SearchResultVo result;
    /**
     * Holds one entry per list position, and must keep the same length and order as the rows that
     * getItem indexes into the result lists.
     */
    private List<ItemType> types;
    private SearchState searchType;         //搜索的类型
    /**
     * Taken from the row kinds when getItem looks up an ITEM_CONTENT row, and also set when
     * getView binds the ITEM_HEADER row.
     */
    private int headerPosition;            //用于给内容排序查找是的头部位置

    /**
     * Leaves context and inflater null, though getView and highlightKeyword both use them.
     */
    public SearchItemAdapter() {
    }

    public SearchItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public SearchResultVo getResult() {
        return result;
    }

    /**
     * The class of the first element picks the section, so a page must hold one kind only. Content
     * rows go at the end of the row list whichever section they belong to. An item header is added
     * only when the last row is not already an item row. Null or empty data does nothing.
     */
    public void appendResults(List data) {
        if (CommonUtils.isEmpty(data))
            return;

        ItemType item = types.get(types.size() - 1);
        if (data.get(0) instanceof SearchItem) {
            if (item != ItemType.ITEM_HEADER && item != ItemType.ITEM_CONTENT) {
                types.add(ItemType.ITEM_HEADER);
            }
            for (int i = 0; i < data.size(); i++)
                types.add(ItemType.ITEM_CONTENT);
            result.items.addAll(data);
        } else if (data.get(0) instanceof SearchTags) {
            for (int i = 0; i < data.size(); i++)
                types.add(ItemType.TAG_CONTENT);
            result.tags.addAll(data);
        } else if (data.get(0) instanceof SearchUsers) {
            for (int i = 0; i < data.size(); i++)
                types.add(ItemType.USER_CONTENT);
            result.users.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * searchType is stored before the null check, so even a null result changes how getItem
     * computes indices. For TAGS and USERS with the same keyword, the counts and next values are
     * merged, and the list is replaced only when the new one is non-empty, so an empty page keeps
     * the rows already shown. A new keyword, or the first result, replaces everything. The row
     * kinds are then rebuilt from scratch.
     */
    public void updateResult(SearchResultVo r, SearchState type) {
        this.searchType = type;

        if (r == null)
            return;

        switch (type) {
            case TAGS:
                // The keyword is compared with equals, so result.keyword must not be null here.
                if (result == null || !result.keyword.equals(r.keyword)) {
                    result = r;
                } else {
                    result.tagsCount = r.tagsCount;
                    result.tagsNext = r.tagsNext;

                    if (!CommonUtils.isEmpty(r.tags))
                        result.tags = r.tags;
                }

                break;
            case USERS:
                if (result == null || !result.keyword.equals(r.keyword)) {
                    result = r;
                } else {
                    result.usersCount = r.usersCount;
                    result.usersNext = r.usersNext;

                    if (!CommonUtils.isEmpty(r.users))
                        result.users = r.users;
                }

                break;
            default:
                result = r;
                break;
        }

        buildTypes(type);
        notifyDataSetChanged();
    }

    /**
     * 分别统计出headers, tags, users, items
     */
    private void buildTypes(SearchState type) {
        if (types == null)
            types = new ArrayList<>();

        // Cleared so that a rebuild does not keep rows from the previous result.
        types.clear();

        int i;
        switch (type) {
            case TAGS:
                types.add(ItemType.TAG_HEADER);
                for (i = 0; i < result.tags.size(); i++) {
                    types.add(ItemType.TAG_CONTENT);
                }
                break;
            case USERS:
                types.add(ItemType.USER_HEADER);
                for (i = 0; i < result.users.size(); i++) {
                    types.add(ItemType.USER_CONTENT);
                }
                break;
            default:
                if (!CommonUtils.isEmpty(result.tags) && (type != SearchState.USERS)) {
                    types.add(ItemType.TAG_HEADER);
                    for (i = 0; i < result.tags.size(); i++) {
                        if (i == 2 && type != SearchState.TAGS) {
                            types.add(ItemType.TAG_MORE);
                            break;
                        }
                        types.add(ItemType.TAG_CONTENT);
                    }
                }

                if (!CommonUtils.isEmpty(result.users) && (type != SearchState.TAGS)) {
                    types.add(ItemType.USER_HEADER);
                    for (i = 0; i < result.users.size(); i++) {
                        if (i == 2 && type != SearchState.USERS) {
                            types.add(ItemType.USER_MORE);
                            break;
                        }
                        types.add(ItemType.USER_CONTENT);
                    }
                }

                if (!CommonUtils.isEmpty(result.items) && (type != SearchState.TAGS && type != SearchState.USERS)) {
                    types.add(ItemType.ITEM_HEADER);
                    for (i = 0; i < result.items.size(); i++) {
                        types.add(ItemType.ITEM_CONTENT);
                    }
                }
                break;
        }
    }

    @Override
    public int getCount() {
        // Zero until the first updateResult creates the row kinds.
        return types == null ? 0 : types.size();
    }

    public Object getItemType(int pos) {
        return types == null ? null : types.get(pos);
    }

    /**
     * Header and more rows give null; content rows are mapped back to their index in the matching
     * result list.
     */
    @Override
    public Object getItem(int position) {
        Logger.d("SearchItemAdapter", "guan adapter getitem position:" + position);
        Object object = null;
        ItemType item = (ItemType) getItemType(position);
        int itemindex;
        switch (item) {
            case TAG_CONTENT:
                // In COMPLETE state at most two tag rows follow the header, so the row right after
                // the header is index 0 and the next one is index 1.
                if (searchType == SearchState.COMPLETE) {
                    itemindex = (types.get(position - 1) == ItemType.TAG_HEADER) ? 0 : 1;
                } else {
                    // Otherwise the single header sits at row 0, so in TAGS state row 3 reads
                    // tags.get(2).
                    itemindex = position -1;
                    if (itemindex < 0) {
                        itemindex = 0;
                    }
                }
                object = result.tags.get(itemindex);
                break;
            case USER_CONTENT:
                if (searchType == SearchState.COMPLETE) {
                    itemindex = (types.get(position - 1) == ItemType.USER_HEADER) ? 0 : 1;
                } else {
                    itemindex = position -1;
                    if (itemindex < 0) {
                        itemindex = 0;
                    }
                }
                object = result.users.get(itemindex);
                break;
            case ITEM_CONTENT:
                // Items are counted from the first ITEM_HEADER: in the 11-row example above the
                // header is row 7, so row 9 reads items.get(1). The index is then clamped into the
                // range 0 to size - 1.
                headerPosition = types.indexOf(ItemType.ITEM_HEADER);
                itemindex = position - headerPosition - 1;
                Logger.d("SearchItemAdapter", String.format("guan itemindex   itemindex:%d,itemsize:%d", itemindex, result.items.size()));
                int result_size = result.items.size();
                if (itemindex >= result_size) {
                    itemindex = result_size - 1;
                }
                if (itemindex < 0) {
                    itemindex = 0;
                }
                object = result.items.get(itemindex);
                break;
            case TAG_MORE:
            case USER_MORE:
            case ITEM_HEADER:
            case TAG_HEADER:
            case USER_HEADER:
                break;
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_content, null);
            viewHolder = new SearchViewHolder();
            viewHolder.header = (TextView) convertView.findViewById(R.id.tv_search_item_header);
            viewHolder.tagContent = (TextView) convertView.findViewById(R.id.tv_search_tag_content);
            viewHolder.userAvatar = (ImageView) convertView.findViewById(R.id.iv_search_user_avatar);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_search_user_name);
            viewHolder.itemPhoto = (ImageView) convertView.findViewById(R.id.iv_search_item_photo);
            viewHolder.moreText = (TextView) convertView.findViewById(R.id.tv_search_more);
            viewHolder.itemTitle = (TextView) convertView.findViewById(R.id.tv_search_item_title);
            viewHolder.itemContent = (TextView) convertView.findViewById(R.id.tv_search_item_content);
            viewHolder.userParent = (RelativeLayout) convertView.findViewById(R.id.rl_search_user_parent);
            viewHolder.itemParent = (RelativeLayout) convertView.findViewById(R.id.rl_search_item_parent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }

        ItemType type = types.get(position);

        // Resets every view to GONE before showing the ones this kind uses; otherwise a recycled
        // row would keep the views of its previous kind.
        hideAllViews(viewHolder);

        switch (type) {
            case TAG_HEADER:
                viewHolder.header.setVisibility(View.VISIBLE);
                viewHolder.header.setText("标签");
                break;
            case TAG_CONTENT:
                viewHolder.tagContent.setVisibility(View.VISIBLE);
                // getItem maps this row to its tag, whose name is shown after a hash mark with the
                // keyword highlighted.
                viewHolder.tagContent.setText(highlightKeyword("# " + ((SearchTags) getItem(position)).name));

                break;
            case TAG_MORE:
                viewHolder.moreText.setVisibility(View.VISIBLE);
                viewHolder.moreText.setText("查看更多标签…");

                break;
            case USER_HEADER:
                viewHolder.header.setVisibility(View.VISIBLE);
                viewHolder.header.setText("用户");
                break;
            case USER_CONTENT:
                viewHolder.userAvatar.setVisibility(View.VISIBLE);
                viewHolder.userName.setVisibility(View.VISIBLE);
                viewHolder.userParent.setVisibility(View.VISIBLE);
                SearchUsers userInfo = (SearchUsers) getItem(position);
                AplusApplication.getInstance().displayImageWithCallback(userInfo.avatarUrl, viewHolder.userAvatar);
                viewHolder.userName.setText(highlightKeyword(userInfo.displayName));
                break;
            case USER_MORE:
                viewHolder.moreText.setVisibility(View.VISIBLE);
                viewHolder.moreText.setText("查看更多用户…");
                break;
            case ITEM_HEADER:
                viewHolder.header.setVisibility(View.VISIBLE);
                viewHolder.header.setText("内容");
                headerPosition = position;
                break;
            case ITEM_CONTENT:
                viewHolder.itemTitle.setVisibility(View.VISIBLE);
                viewHolder.itemPhoto.setVisibility(View.VISIBLE);
                viewHolder.itemContent.setVisibility(View.VISIBLE);
                viewHolder.itemParent.setVisibility(View.VISIBLE);
                SearchItem itemInfo = (SearchItem)getItem(position);
                // The default drawable is set first, so a recycled row shows it rather than an
                // earlier row's photo until displayImage replaces it.
                viewHolder.itemPhoto.setImageResource(R.drawable.post_default);
                AplusApplication.getInstance().displayImage(itemInfo.photoUrl, viewHolder.itemPhoto);
                viewHolder.itemTitle.setText(highlightKeyword(itemInfo.title));
                // After layout the listener limits the content to one line when the title wraps
                // onto more than one line, and to two lines otherwise.
                viewHolder.itemTitle.getViewTreeObserver().addOnGlobalLayoutListener(
                        new TitleLineListener(this, viewHolder.itemTitle, viewHolder.itemContent));
                viewHolder.itemContent.setText(highlightKeyword((itemInfo).matchingContent));
                break;
        }

        convertView.setBackgroundColor(Color.WHITE);
        return convertView;
    }

    /**
     * 关键字高亮
     */
    private CharSequence highlightKeyword(String input) {
        int keywordPosition;
        int searchPos = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder(input);
        ForegroundColorSpan span = null;
        int inputLength = input.length();
        while (searchPos < inputLength) {
            keywordPosition = input.indexOf(result.keyword, searchPos);
            if (keywordPosition == -1)
                break;
            // A new span object is needed for each match, because setting a span object that is
            // already attached to the builder moves it instead of adding a second one.
            span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_primary));
            builder.setSpan(span, keywordPosition, keywordPosition + result.keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            searchPos = keywordPosition + result.keyword.length();
        }
        return builder;
    }

    /**
     * 隐藏所有view
     */
    private void hideAllViews(SearchViewHolder holder) {
        holder.header.setVisibility(View.GONE);
        holder.tagContent.setVisibility(View.GONE);
        holder.userAvatar.setVisibility(View.GONE);
        holder.userName.setVisibility(View.GONE);
        holder.itemTitle.setVisibility(View.GONE);
        holder.itemContent.setVisibility(View.GONE);
        holder.itemPhoto.setVisibility(View.GONE);
        holder.moreText.setVisibility(View.GONE);
        holder.userParent.setVisibility(View.GONE);
        holder.itemParent.setVisibility(View.GONE);
    }

    /**
     * Caches the views found once for each inflated row; it is stored as the row's tag so getView
     * can reuse it.
     */
    static class SearchViewHolder {
        TextView header;
        TextView tagContent;
        ImageView userAvatar;
        TextView userName;
        RelativeLayout userParent;
        TextView itemTitle;
        TextView itemContent;
        ImageView itemPhoto;
        RelativeLayout itemParent;
        TextView moreText;
    }
}
