/*
 * Feeds a ListView with MainListResult items and picks a row layout by item type: 12, 13 and 21
 * get a topic card, 11 a two-option vote card, 100 a closable registration row, and every other
 * type a plain post row. addResults appends pages of items. In MODE_SORTED it then drops duplicate
 * ids and type 6 items and rebuilds the order: newest first, with type 21 and then type 12/13
 * items put back into each day after at most two leading type 1 items. Date labels rest on shared
 * state. shownDates records each date already labelled, and the isFirstShowItem flag marks the
 * single row per date that carries the label; binding sets the flag and markFirstShowItems moves
 * it when a page arrives. Vote results are animated through animHandler, which steps the progress
 * bars toward their targets.
 */
package com.zenmelin.aplusbabies.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.Vo.VotePercentageVo;
import com.zenmelin.aplusbabies.Widget.RoundCornerProgressBar;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainListAdapter2 extends BaseAdapter {

    /**
     * In MODE_SORTED, addResults deduplicates and reorders the whole list after each page;
     * MODE_PLAIN, like any other value, only appends.
     */
    public static final int MODE_SORTED = 0;
    public static final int MODE_PLAIN = 1;

    /**
     * Tag that marks the sign ImageView added to a topic card's preview container, so a recycled
     * card reuses that view instead of adding another.
     */
    private static final String TAG_SIGN = "isSign";
    private static final int PREVIEW_COUNT = 1; //预览的数量.
    private static final int MAX_PREVIEW = PREVIEW_COUNT * 2 + 1;

    /**
     * Width-to-height ratio of the topic cover photo; bindTopicItem divides the photo width by it
     * to get the height.
     */
    private static final float ASPECT_RATIO = 1.64f;

    /**
     * Backing list in display order; getView, getCount and both insert-index searches read it by
     * position.
     */
    List<MainListItemVo.MainListResult> items;
    Context context;

    /**
     * Formatted date whose items never get a date label; it stays null until setDateFilter
     * receives a non-empty value.
     */
    private String dateFilter = null;
    /**
     * Formatted dates whose label has already been shown once; bindDateLabel adds to it and
     * clear() empties it.
     */
    private List<String> shownDates = new ArrayList<String>();

    private int mode;

    @Override
    public Object getItem(int position) {
        return getResult(position);
    }

    /**
     * Runs on the Looper of the thread that built the adapter. what 1 steps both vote progress
     * bars toward arg1 and arg2; what 3 picks the sign image of a topic card from the item type in
     * arg1.
     */
    static class VoteAnimationHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    VoteViewHolder holder = (VoteViewHolder) msg.obj;
                    boolean increase = false;
                    // Each pass adds 15 to a bar still below its target, so a bar can pass its
                    // target by up to 14: a target of 400 is reached at step 27 with progress 405.
                    if (holder.leftProgressBar.getProgress() < msg.arg1) {
                        increase = true;
                        holder.leftProgressBar.setProgress(holder.leftProgressBar.getProgress() + 15);
                    }
                    if (holder.rightProgressBar.getProgress() < msg.arg2) {
                        increase = true;
                        holder.rightProgressBar.setProgress(holder.rightProgressBar.getProgress() + 15);
                    }
                    // A copy is posted 2 ms later because the message being handled is recycled by
                    // the Looper once handleMessage returns; the loop ends on the first pass where
                    // neither bar grows.
                    if (increase)
                        sendMessageDelayed(Message.obtain(msg), 2);
                }
                break;
                case 3: {
                    // 12 and 13 get the vote badge and 21 the topic badge; any other type leaves
                    // the image as it was.
                    switch ( msg.arg1 ) {
                        case 12 :
                        case 13 :
                            ((ImageView) msg.obj).setImageResource(R.drawable.badge_vote_home);
                            break ;
                        case 21 :
                            ((ImageView) msg.obj).setImageResource(R.drawable.badge_topic_home);
                            break ;
                    }
                }
                break;
            }

        }
    }

    VoteAnimationHandler animHandler = new VoteAnimationHandler();

    /**
     * Sorts newest first by dataTime, read as seconds with a fraction and compared in
     * milliseconds; equal times put the larger id first. Example: 1001.2 gives 1001200, which
     * sorts before 1000.5 at 1000500.
     */
    private Comparator<MainListItemVo.MainListResult> sortComparator = new Comparator<MainListItemVo.MainListResult>() {
        @Override
        public int compare(MainListItemVo.MainListResult o1, MainListItemVo.MainListResult o2) {
            long t1 = (long)(Double.parseDouble(o1.dataTime) * 1000);
            long t2 = (long)(Double.parseDouble(o2.dataTime) * 1000);
            if ( t1 < t2 ) return 1 ;
            if ( t1 > t2 ) return -1 ;
            return o1.id > o2.id ? -1 : 1 ;
        }
    };

    /**
     * The context must be an Activity, since bindTopicItem casts it to read the screen width.
     */
    public MainListAdapter2(Context context, String dateFilter, int mode) {
        super();
        this.context = context;
        items = new ArrayList<MainListItemVo.MainListResult>();
        setDateFilter(dateFilter);
        this.mode = mode;
    }

    /**
     * Returns a mutable ARGB_8888 copy of dst with src drawn on it at twice the badge size and
     * position; dst itself is not changed. Example: a 20x10 badge at (5, 3) is drawn 40x20 at (10,
     * 6).
     */
    protected Bitmap drawBadge(Bitmap dst, Bitmap src, MainListItemVo.Badge badge) {

        Bitmap copy = dst.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap scaledBadge = Bitmap.createScaledBitmap(src, badge.width * 2, badge.height * 2, false);

        Canvas canvas = new Canvas(copy);
        canvas.drawBitmap(scaledBadge, badge.x * 2, badge.y * 2, new Paint());
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return copy;
    }

    /**
     * A null or empty argument keeps the current filter. The value is run through the same
     * formatDate as item times, so bindDateLabel can compare the two with equals.
     */
    public void setDateFilter(String dateFilter) {
        if (!TextUtils.isEmpty(dateFilter))
            this.dateFilter = CommonUtils.formatDate(dateFilter);
    }

    /**
     * Null or empty pages are ignored. Label flags are moved only when rows are already loaded and
     * at least one date has been labelled, and this runs before the append so new items are
     * compared only with existing rows.
     */
    public void addResults(List<MainListItemVo.MainListResult> items) {
        if (null != items && items.size() > 0) {
            if (!CommonUtils.isEmpty(this.items)) {
                if ( !CommonUtils.isEmpty(items)
                        && !CommonUtils.isEmpty(shownDates)) {
                    markFirstShowItems(items);
                }
            }
            this.items.addAll(items);
            // The whole list is deduplicated and sorted, not just the new page, so rows already
            // shown may move.
            if (mode == MODE_SORTED) {
                removeDuplicates(this.items);
                reorderItems(this.items);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * For each new item whose date already has a label, looks at the existing rows of that date
     * that are still flagged isFirstShowItem and decides by type, badge and time whether the new
     * item takes the label over.
     */
    private void markFirstShowItems(List<MainListItemVo.MainListResult> items) {
        //枚举，查看是否需要更新isFirstShowItem.
        for (MainListItemVo.MainListResult r : items) {
            String formatDate = CommonUtils.formatDate(r.dataTime);
            if ( !isDateShown(formatDate) ) continue;
            for ( MainListItemVo.MainListResult r2 : this.items ) {
                if ( !r2.isFirstShowItem ) continue;
                if (!formatDate.equals(CommonUtils.formatDate(r2.dataTime))) continue;

                // Times are compared in milliseconds. Example: a new item at 1001 against an old
                // one at 1000.5 gives 1001000 > 1000500, so the new item wins wherever time
                // decides.
                long nt1 = (long)(Double.parseDouble(r.dataTime) * 1000);
                long ot1 = (long)(Double.parseDouble(r2.dataTime) * 1000);

                // A flagged type 1 row yields to a new item that has a badge when it has none; if
                // both or neither have one it yields to a newer item; if only it has one it keeps
                // the label. Type 2 yields to 1, 12, 13, 21 or a newer 2; 11 to 1, 2, 6, 12, 13,
                // 21 or a newer 11; 6 to 1, 2, 12, 13, 21 or a newer 6; 12 and 13 to 1, 21 or a
                // newer 12 or 13; 21 to 1 or a newer 21; 31 to 1, 12, 13, 21 or a newer 2. Any
                // other type keeps the label.
                switch ( r2.type ) {
                    case 1 :
                        if ( null != r.badge ) {
                            if ( null != r2.badge ) {
                                if ( nt1 > ot1 ) transferFirstShow(r2, r);
                            } else {
                                //从未更新成更新，一定要替换
                                transferFirstShow(r2, r);
                            }
                        } else {
                            if ( null == r2.badge ) {
                                //都是没有更新的情况。
                                if ( nt1 > ot1 ) transferFirstShow(r2, r);
                            } 
                        }
                        break ;
                    case 2 :
                        switch ( r.type ) {
                            case 2:
                                if ( nt1 > ot1 ) transferFirstShow(r2, r);
                                break;
                                
                            case 1:
                            case 12:
                            case 13:
                            case 21:
                                //替换
                                transferFirstShow(r2, r);
                        }
                        break ;
                    case 11 :
                        switch ( r.type ) {
                            case 1:
                            case 2:
                            case 6:
                            case 12:
                            case 13:
                            case 21:
                                 //替换.
                                transferFirstShow(r2, r);
                                break ;
                            case 11:
                                if (nt1 > ot1) transferFirstShow(r2, r);
                                break ;
                        }
                        break ;
                    case 6 :
                        switch ( r.type ) {
                            case 2:
                            case 1:
                            case 12:
                            case 13:
                            case 21:
                                transferFirstShow(r2, r);
                                break ;
                            case 6:
                                if ( nt1  > ot1 ) transferFirstShow(r2, r);
                                break ;
                        }
                        break ;
                    case 12:
                    case 13 :
                        switch ( r.type ) {
                            case 1:
                            case 21:
                                transferFirstShow(r2, r);
                                break ;
                            case 12:
                            case 13:
                                if ( nt1 > ot1 ) transferFirstShow(r2, r);
                                break ;
                        }
                        break ;
                    case 21 :
                        if ( r.type == 1 ) transferFirstShow(r2, r);
                        else if ( r.type == 21 && nt1 > ot1 ) transferFirstShow(r2, r);
                        break ;
                    case 31:
                        switch ( r.type ) {
                            case 1:
                            case 12:
                            case 13:
                            case 21:
                                transferFirstShow(r2, r);
                                break ;
                            case 2:
                                if ( nt1 > ot1 ) transferFirstShow(r2, r);
                                break ;
                        }
                        break ;
                }
            }
        }
    }

    /**
     * Moves the first-of-date flag, and with it the date label, from old to n.
     */
    private void transferFirstShow(MainListItemVo.MainListResult old, MainListItemVo.MainListResult n) {
        old.isFirstShowItem = false;
        n.isFirstShowItem = true;
    }

    /***
     * 查找截找到的插入位置.
     */
    private int findVoteInsertIndex(int type, long targetTime) {
        // Walks the sorted list through the day of targetTime, counting type 1 items and passing
        // type 21 ones. Before two type 1 items are seen, any other type stops the walk at its
        // index. After two, a type 21 item older than the target stops it, and so does any item of
        // another type. Example for one day [1, 1, 2]: the count reaches 2 at index 1, so index 2
        // is returned and the item lands after both type 1 items. A return of -1 means the walk
        // reached the end.
        int findIndex = -1;
        int index = 0 ;
        int voteCount = 0 ;
        while (index < items.size()) {
            MainListItemVo.MainListResult item = items.get(index);
            long ot2 = (long)(Double.parseDouble(item.dataTime) * 1000);
            if ( CommonUtils.isSameDay(targetTime, ot2) ) {
                if (voteCount == 2) {
                    if (item.type == 21) {
                        if ( targetTime > ot2 ) {
                            return index ;
                        }
                    } else return index ;
                } else {
                    switch (item.type) {
                        case 1:
                            voteCount++;
                            break;
                        case 21:
                            break;
                        default:
                            return index;
                    }
                }
                index ++ ;
            } else {
                // For an item of another day, a result of 1 stops here; -1 and any other result
                // move on and restart the type 1 count for the next day.
                switch ( CommonUtils.compareDay(targetTime, ot2) ) {
                    case -1 :
                        index ++ ;
                        voteCount = 0 ;
                        break ;
                    case 1 :
                        return index ;
                    default :
                        voteCount = 0 ;
                        index ++ ;
                }
            }

        }

        return findIndex;
    }

    /***
     * 查找截找到的插入位置.
     */
    private int findTopicInsertIndex(int type, long targetTime) {
        // The same walk as findVoteInsertIndex, except that type 12 and 13 items already placed
        // stay in time order, both before and after the two type 1 items: one older than the
        // target returns its index, and a newer one is passed. Type 21 items are always passed.
        // Example: [1, 1, 21, 12 at 900] with a target of 1000 returns 3.
        int findIndex = -1;
        int index = 0 ;
        int voteCount = 0 ;
        while (index < items.size()) {
            MainListItemVo.MainListResult item = items.get(index);
            long ot2 = (long)(Double.parseDouble(item.dataTime) * 1000);
            if ( CommonUtils.isSameDay(targetTime, ot2) ) {
                if (voteCount == 2) {
                    if (item.type == 21) {
                        // 跳过
                    } else if ( item.type == 12 || item.type == 13 ) {
                        if ( targetTime > ot2 ) {
                            return index ;
                        }
                    } else return index ;
                } else {
                    switch (item.type) {
                        case 1:
                            voteCount++;
                            break;
                        case 21:
                            break;
                        case 12 :
                        case 13 :
                            if ( targetTime > ot2 ) return index ;
                            break ;
                        default:
                            return index;
                    }
                }
                index ++ ;
            } else {
                switch ( CommonUtils.compareDay(targetTime, ot2) ) {
                    case -1 :
                        index ++ ;
                        voteCount = 0 ;
                        break ;
                    case 1 :
                        return index ;
                    default :
                        voteCount = 0 ;
                        index ++ ;
                }
            }

        }

        return findIndex;
    }

    /***
     * 重新对内存的项目排序
     */
    private void reorderItems(List<MainListItemVo.MainListResult> results) {
        // Type 21 and type 12/13 items are lifted out and the rest is sorted by sortComparator.
        // Type 21 items, and after them type 12/13 items, are then put back one at a time, so each
        // search sees the items placed before it.
        ArrayList<MainListItemVo.MainListResult> voteResults = new ArrayList<MainListItemVo.MainListResult>();
        ArrayList<MainListItemVo.MainListResult> topicResults = new ArrayList<MainListItemVo.MainListResult>();

        //删除Topic和vote并记录删除的项
        for ( int i = 0 ; i < items.size(); i ++ ) {
            MainListItemVo.MainListResult r = items.get(i);
            if ( r.type == 21 ) {
                voteResults.add(r);
                // i-- makes the loop look again at the index that the next element has moved into.
                items.remove(i --);
            } else if ( r.type == 12 || r.type == 13 ) {
                topicResults.add(r);
                items.remove(i --);
            }
        }
        Collections.sort(items, sortComparator);
        //重新按Vote重新加入
        for ( MainListItemVo.MainListResult voteItem : voteResults ) {
            long voteTime = (long)(Double.parseDouble(voteItem.dataTime) * 1000); //时间状态。
            int insertIndex = findVoteInsertIndex(voteItem.type, voteTime);
            // -1 from the search means no place was found before the end, so the item is appended.
            if ( insertIndex == -1 ) {
                items.add(voteItem);
            } else items.add(insertIndex, voteItem);
        }

        // Topics are inserted after the type 21 items, so findTopicInsertIndex already sees those
        // items and passes over them.
        for ( MainListItemVo.MainListResult topicItem : topicResults ) {
            long topTime = (long)(Double.parseDouble(topicItem.dataTime) * 1000); //时间状态。
            int insertIndex = findTopicInsertIndex(topicItem.type, topTime);
            if ( insertIndex == -1 ) {
                items.add(topicItem);
            } else items.add(insertIndex, topicItem);
        }
    }

    /**
     * Keeps one item per id: a later duplicate replaces the earlier value, but the LinkedHashMap
     * keeps the position of the first. Type 6 items never enter the map, so they are dropped from
     * the list.
     */
    protected void removeDuplicates(List<MainListItemVo.MainListResult> results) {
        if (!CommonUtils.isEmpty(results)) {
            Map<Integer, MainListItemVo.MainListResult> map = new LinkedHashMap<Integer, MainListItemVo.MainListResult >();
            for ( MainListItemVo.MainListResult r : results ) {
                if ( r.type == 6 ) continue;
                map.put(r.id, r);
            }
            results.clear();
            results.addAll(map.values());
        }
    }

    /**
     * Also forgets which dates were labelled, so the next bindings assign labels again from the
     * top.
     */
    public void clear() {
        this.shownDates.clear();
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public MainListItemVo.MainListResult getResult(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever reorderItems moves rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // BaseAdapter reports one view type, so a recycled view may come from any layout; the
        // instanceof checks below inflate a new row when the tag's holder does not match the item
        // type.
        ItemViewHolder holder = null;
        TopicViewHolder topicHolder = null;
        VoteViewHolder voteHolder = null;
        MainListItemVo.MainListResult item = getResult(position);
        View view;
        if (convertView == null) {
            switch (item.type) {
                case 12:
                case 13:
                case 21:
                    view = inflateTopicView();
                    topicHolder = (TopicViewHolder) view.getTag();
                    break;
                case 11:
                    view = inflateVoteView();
                    voteHolder = (VoteViewHolder) view.getTag();
                    break;
                // The registration row keeps no holder and is inflated again even when a view is
                // recycled.
                case 100:
                    view = inflateRegView();
                    break;
                default:
                    view = inflateItemView();
                    holder = (ItemViewHolder) view.getTag();
            }
        } else {
            view = convertView;
            Object tag = view.getTag();
            switch (item.type) {
                case 12:
                case 13:
                case 21:
                    if (tag instanceof TopicViewHolder) {
                        topicHolder = (TopicViewHolder) tag;
                    } else {
                        view = inflateTopicView();
                        topicHolder = (TopicViewHolder) view.getTag();
                    }
                    break;
                case 11:
                    if (tag instanceof VoteViewHolder) {
                        voteHolder = (VoteViewHolder) tag;
                    } else {
                        view = inflateVoteView();
                        voteHolder = (VoteViewHolder) view.getTag();
                    }
                    break;
                case 100:
                    view = inflateRegView();
                    break;
                default:
                    if (tag instanceof ItemViewHolder) {
                        holder = (ItemViewHolder) tag;
                    } else {
                        view = inflateItemView();
                        holder = (ItemViewHolder) view.getTag();
                    }
            }
        }
        switch (item.type) {
            case 12:
            case 13:
            case 21:
                bindTopicItem(topicHolder, item);
                break;
            case 11:
                bindVoteItem(voteHolder, position);
                break;
            case 100:
                // The close button is looked up on each bind because this row has no holder.
                ImageView btClose = (ImageView) view.findViewById(R.id.iv_main_item_reg_acc_close);
                btClose.setOnClickListener(new RemoveItemListener(this, item));
                break;
            default:
                bindItem(holder, item);
        }
        return view;
    }

    /**
     * Takes the position because the vote listeners need it. Binding stops after the date label
     * when there is no vote data, and after the title when there are fewer than two options.
     */
    private void bindVoteItem(VoteViewHolder holder, int position) {
        MainListItemVo.MainListResult item = getResult(position);
        bindDateLabel(holder.dateLabel, item);
        if (null == item.votePercentage) return ;
        holder.titleText.setText(item.title);
        if ( CommonUtils.isEmpty(item.votePercentage.options)
                || item.votePercentage.options.size() < 2 ) return ;

        VotePercentageVo.Option ol =
                item.votePercentage.options.get(0);
        VotePercentageVo.Option or =
                item.votePercentage.options.get(1);

        // After voting the percentages are shown. Example: 0.625 becomes rint(62.5) = 62, since
        // rint rounds halves to even, and the bar gets 620 of its 1000 maximum.
        if (item.votePercentage.isVote) {
            holder.buttonLayout.setVisibility(View.GONE);
            holder.resultLayout.setVisibility(View.VISIBLE);
            int left = (int)Math.rint(ol.percentage * 100);
            int right = (int)Math.rint(or.percentage * 100);
            holder.leftPercentText.setText(left + "");
            holder.rightPercentText.setText(right + "");
            holder.leftNameText.setText(ol.option);
            holder.rightNameText.setText(or.option);
            holder.leftProgressBar.setProgress((float) (10 * left));
            holder.rightProgressBar.setProgress((float) (10 * right));

        } else {
            // Before voting, the bars are reset to 0 so a recycled row does not keep another
            // item's result, and new listeners carry this row's position and options.
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.resultLayout.setVisibility(View.GONE);
            holder.leftProgressBar.setProgress(0.0F);
            holder.rightProgressBar.setProgress(0.0F);
            holder.leftButton.setText(ol.option);
            holder.rightButton.setText(or.option);
            holder.leftButton.setOnClickListener(
                    new FirstOptionVoteListener(this, position, holder, ol, or));
            holder.rightButton.setOnClickListener(
                    new SecondOptionVoteListener(this, position, holder, ol, or));
        }

    }

    /**
     * Binds a topic card: cover photo sized to the screen, title, participant count, action
     * button, and a sign image in previewContainer. The sign image comes from the badge when there
     * is one; otherwise animHandler picks it by type.
     */
    private void bindTopicItem(TopicViewHolder holder, MainListItemVo.MainListResult item) {
        bindDateLabel(holder.dateLabel, item);
        final String imgUrl = CommonUtils.formatImageUrl(item.photoUrl);
        AplusApplication.getInstance().loadImage(imgUrl, new BitmapLoadCallback(this, holder));
        holder.titleText.setText(item.title);
        int preCount = holder.previewContainer.getChildCount();
        ImageView signView = null ;
        // Finds the sign view that an earlier bind added to this recycled container, by its
        // TAG_SIGN tag.
        for ( int c = 0 ; c < preCount ; c ++ ) {
            View child = holder.previewContainer.getChildAt(c);
            Object tag = child.getTag();
            if ( null != tag && (tag instanceof String) ) {
                String stag = (String) tag ;
                if ( TAG_SIGN.equals(stag) ) {
                    signView = (ImageView) child ;
                    break ;
                }
            }
        }
        int screenWidth = CommonUtils.getScreenWidth((Activity)context);
        // The photo width in dp is the screen width less 16 dp on each side. Example: a 360 dp
        // screen gives 328 dp and a cover height of 328 / 1.64 = 200 dp, converted to px.
        float photoWidth = CommonUtils.px2dip(context, screenWidth) - 16 * 2;
        if ( signView == null ) {
            signView = new ImageView(context);
            signView.setTag(TAG_SIGN);
            signView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.previewContainer.addView(signView);
        }
        //按宽高比设置封面图片的高度
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) holder.photo.getLayoutParams();
        layout.height = (int)(CommonUtils.dip2px(context, photoWidth) / ASPECT_RATIO);
        holder.photo.setLayoutParams(layout);

        if (item.badge != null) {
            if ( item.badge.isShowParticipants == 1 ) {
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(String.format("- %d人参加 -", item.likeCount));
            } else {
                holder.countText.setVisibility(View.GONE);
                holder.countText.setText("");
            }
            // Badge x and y are percentages of the photo width. Example: y 10 on 328 gives a
            // margin of 32 dp, converted to px.
            int y = CommonUtils.dip2px(context, (float)(item.badge.y * photoWidth * 0.01));
            int x = CommonUtils.dip2px(context, (float)(item.badge.x * photoWidth * 0.01));
            // Badge size is given on a 375-unit design width and scaled to the screen in px: width
            // 75 on a 1080 px screen gives 216 px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int)(item.badge.width
                            / 375.0 * CommonUtils.getScreenWidth((Activity)context)),
                    (int)(item.badge.height
                            / 375.0 * CommonUtils.getScreenWidth((Activity)context)));
            params.setMargins(x, y, 0, 0);
            signView.setLayoutParams(params);
            holder.actionButton.setText(item.badge.actionButttonText);
            AplusApplication.getInstance().getImageLoader().displayImage(item.badge.photoUrl, signView, AplusApplication.buildDisplayOptions(true, true), new ImageLoadFailListener(this, item));
        } else {
            switch ( item.type ) {
                case 12 :
                case 13 :
                    holder.actionButton.setText("我要投票");
                    break ;
                case 21 :
                    holder.actionButton.setText("我有话说");
                    break ;
            }
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(String.format("- %d人参加 -", item.likeCount));
            //通过Handler按类型设置签到图片
            Message m = Message.obtain();
            m.arg1 = item.type ;
            m.obj = signView;
            m.what = 3 ;
            // The image is set when the handler processes this message, after this bind has
            // returned.
            animHandler.sendMessage(m);
            // Without a badge the sign keeps its own size and sits 8 dp from the top-left corner.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(CommonUtils.dip2px(context, 8.0f) , CommonUtils.dip2px(context, 8.0f), 0, 0);
            signView.setLayoutParams(params);
        }
    }

    /**
     * Returns a darkened mutable copy and leaves oldBitmap untouched; with no bitmap the white_bg
     * drawable is darkened instead. The copy is needed because a Canvas can draw only into a
     * mutable bitmap.
     */
    protected Bitmap darkenBitmap(Bitmap oldBitmap) {

        Bitmap bitmap = null;

        if (oldBitmap != null) {
            bitmap = oldBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.white_bg).copy(
                    Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#4c000000")); // 30%的alpha
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * Binds a plain post row. Type 1 posts hide the subtitle; all other types show the
     * introduction.
     */
    private void bindItem(ItemViewHolder holder, MainListItemVo.MainListResult item) {
        if (item.type == 1) {
            holder.subtitleText.setVisibility(View.GONE);
        } else {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(item.introduction);
        }

        bindDateLabel(holder.dateLabel, item);
        holder.titleText.setText(item.title);
        // classify must be set on every item that reaches this row.
        holder.classifyLabel.setText(item.classify.name);
        // The placeholder image, the tag and the hidden recommend label are reset first, so a
        // recycled row does not keep the previous post's values while the new cover loads.
        holder.coverImage.setImageResource(R.drawable.post_default);
        holder.coverImage.setTag(false);
        holder.recommendTag.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(item.photoUrl)) {
            AplusApplication.getInstance().displayImage(item.photoUrl, holder.coverImage);
            if (item.badge != null) {
                // badge.
                holder.recommendTag.setVisibility(View.VISIBLE);
            }
        }

        // Posts whose id is in the stored "postid_readed" list are dimmed to 0.7.
        if ( isPostRead(item.id)) {
            setItemAlpha(holder, 0.7f);
        } else setItemAlpha(holder, 1.0f);
    }

    /**
     * Shows a date only on the first bound row of each date other than dateFilter. Example: if
     * rows A and B share a date, binding A records the date and flags A; B then finds the date
     * recorded and hides its label; scrolling back to A shows the label again from the flag.
     * Nothing changes when the item has no time or no filter is set.
     */
    private void bindDateLabel(TextView dateLabel, MainListItemVo.MainListResult item) {
        if ( null != item.dataTime && !TextUtils.isEmpty(dateFilter)) {
            String formatedDate = CommonUtils.formatDate(item.dataTime);
            if ( formatedDate.equals(dateFilter) ) {
                dateLabel.setVisibility(View.GONE);
            } else if ( isDateShown(formatedDate) ) {
                if ( item.isFirstShowItem ) {
                    dateLabel.setVisibility(View.VISIBLE);
                    dateLabel.setText(formatedDate);
                } else {
                    dateLabel.setVisibility(View.GONE);
                }
            } else if ( !isDateShown(formatedDate) ) {
                dateLabel.setVisibility(View.VISIBLE);
                dateLabel.setText(formatedDate);
                shownDates.add(formatedDate);
                item.isFirstShowItem = true ;
            }
        }
    }

    private View inflateRegView() {

        View view = null;
        view = LayoutInflater.from(context).inflate(R.layout.item_main_reg_acc, null);

        return view;
    }

    /**
     * Each inflate method stores its holder as the view tag, which getView checks before reusing
     * the view.
     */
    private View inflateItemView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_list_item, null);
        ItemViewHolder holder = new ItemViewHolder();
        holder.coverImage = (ImageView) view.findViewById(R.id.iv_main_list);
        holder.titleText = (TextView) view.findViewById(R.id.tv_main_list_title);
        holder.dateLabel = (TextView) view.findViewById(R.id.tv_main_list_item_date);
        holder.subtitleText = (TextView) view.findViewById(R.id.tv_main_list_subtitle);
        holder.classifyLabel = (TextView) view.findViewById(R.id.tv_main_list_lable);
        holder.recommendTag = (TextView) view.findViewById(R.id.tv_main_list_tuijian);
        view.setTag(holder);
        return view;
    }

    private View inflateTopicView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_topic_and_vote_new, null);
        TopicViewHolder holder = new TopicViewHolder();
        holder.dateLabel = (TextView) view.findViewById(R.id.tv_main_list_item_date);
        holder.photo = (ImageView) view.findViewById(R.id.iv_main_topic_photo);
        holder.titleText = (TextView) view.findViewById(R.id.tv_main_topic_title);
        holder.actionButton = (TextView) view.findViewById(R.id.tv_main_topic_bt);
        holder.countText = (TextView) view.findViewById(R.id.tv_main_topic_count);
        holder.previewContainer = (RelativeLayout) view.findViewById(R.id.rl_main_topic_parent);
        view.setTag(holder);
        return view;
    }

    private View inflateVoteView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_vote, null);
        VoteViewHolder holder = new VoteViewHolder();
        holder.dateLabel = (TextView)view.findViewById(R.id.tv_main_list_item_date);
        holder.titleText = (TextView) view.findViewById(R.id.tv_item_vote_title);
        holder.buttonLayout = (LinearLayout) view.findViewById(R.id.ll_item_vote_button);
        holder.leftButton = (Button) view.findViewById(R.id.bt_item_vote_left);
        holder.rightButton = (Button) view.findViewById(R.id.bt_item_vote_right);
        holder.resultLayout = (RelativeLayout) view.findViewById(R.id.rl_item_vote_result);
        holder.leftPercentText = (TextView) view.findViewById(R.id.tv_item_vote_percent_left);
        holder.leftProgressBar = (RoundCornerProgressBar) view.findViewById(R.id.rpb_vote_left_percent);
        holder.leftNameText = (TextView) view.findViewById(R.id.tv_item_vote_left_name);
        holder.rightPercentText = (TextView) view.findViewById(R.id.tv_item_vote_percent_right);
        holder.rightProgressBar = (RoundCornerProgressBar) view.findViewById(R.id.rpb_vote_right_percent);
        holder.rightNameText = (TextView) view.findViewById(R.id.tv_item_vote_right_name);

        holder.leftProgressBar.setBackgroundColor(context.getResources().getColor(
                R.color.color_bg_vote_progress));
        holder.leftProgressBar.setProgressColor(context.getResources().getColor(
                R.color.color_primary));
        // The maximum of 1000 is why percentages are multiplied by 10 when bound and fractions by
        // 1000 when animated.
        holder.leftProgressBar.setMax(1000f);
        holder.leftProgressBar.setProgress(0f);
        holder.rightProgressBar.setProgress(0f);
        view.setTag(holder);

        return view;
    }

    /**
     * Views of a plain post row, looked up once in inflateItemView.
     */
    static class ItemViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView subtitleText;
        TextView dateLabel;
        TextView classifyLabel;
        TextView recommendTag;
    }

    /**
     * Views of a topic card; previewContainer also holds the sign ImageView that bindTopicItem
     * adds.
     */
    static class TopicViewHolder {
        ImageView photo ;
        TextView dateLabel;
        TextView titleText ;
        TextView actionButton ;
        TextView countText ;
        RelativeLayout previewContainer ;
    }

    /**
     * Views of a vote card: the button layout before voting, and the result layout with two
     * progress bars after.
     */
    static class VoteViewHolder {
        TextView dateLabel;
        TextView titleText ;
        LinearLayout buttonLayout ;
        Button leftButton ;
        Button rightButton ;
        RelativeLayout resultLayout ;
        TextView leftPercentText ;
        RoundCornerProgressBar leftProgressBar ;
        TextView leftNameText;
        TextView rightPercentText;
        RoundCornerProgressBar rightProgressBar ;
        TextView rightNameText ;
    }

    static class BadgeImageHolder {
        String imageUrl ;
        Bitmap bitmap ;
        MainListItemVo.Badge badge ;
        ImageView imageView ;
        String text ;
    }

    private boolean isPostRead(int postId) {
        return CommonUtils.isPostRead(context, postId);
    }

    /**
     * Used for plain post rows, where read posts are dimmed; the cover image keeps full alpha.
     */
    private void setItemAlpha(ItemViewHolder holder, float alpha) {
        holder.titleText.setAlpha(alpha);
        holder.subtitleText.setAlpha(alpha);
        holder.dateLabel.setAlpha(alpha);
        holder.classifyLabel.setAlpha(alpha);
        holder.recommendTag.setAlpha(alpha);
    }

    private void setTopicAlpha(TopicViewHolder holder, float alpha) {
        holder.titleText.setAlpha(alpha);
        holder.dateLabel.setAlpha(alpha);
        holder.countText.setAlpha(alpha);
    }

    /**
     * Linear search through the dates labelled so far.
     */
    private boolean isDateShown(String formatedDate) {
        for (String date : this.shownDates ) {
            if ( date.equals(formatedDate) ) return true ;
        }
        return false;
    }

    /**
     * Needs votePercentage with at least two options. Shows the new percentages, starts the bar
     * animation and stores the result in the item, so later binds show the result layout. The
     * right target is 1000 minus the left one, so the two targets always sum to 1000. Example: pl
     * 0.25 gives targets 250 and 750; starting from 0, the left bar stops at 255 after 17 steps
     * and the right at 750 after 50.
     */
    final void animateVote(
            VoteViewHolder holder,
            MainListItemVo.MainListResult result,
            double pl, double pr) {
        final int targetLeft = (int)(pl * 1000);
        holder.leftPercentText.setText(""
                + ((int)Math.rint(pl * 100)));
        holder.rightPercentText.setText(""
                + ((int)Math.rint(pr * 100)));

        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = targetLeft ;
        msg.arg2 = 1000 - targetLeft;
        msg.obj = holder;
        animHandler.sendMessage(msg);

        result.votePercentage.isVote = true;
        result.votePercentage.options.get(0).percentage = pl;
        result.votePercentage.options.get(1).percentage = pr;
    }

}
