/*
 * Feeds a list with two kinds of row built from the results list: type 11 gives a two-option vote
 * row, and types 12, 13, 21 and 22 give a topic row with a photo and a badge. getView picks or
 * reuses a view holder by type, then binds it. Topic binding starts image loads whose listeners
 * darken the photo and post it back. Badge fallbacks reach the shared ProgressHandler as messages.
 * Vote clicks go through applyVote, which updates the percent texts, sends a message that animates
 * the bars in steps, and writes the new vote state back into the model.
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

public class MainListAdapter extends BaseAdapter {

    /**
     * Tag that marks the badge ImageView added into a topic row's parent layout, so a recycled row
     * reuses that view instead of adding another.
     */
    private static final String SIGN_TAG = "isSign";
    /**
     * Photo width-to-height ratio; a photo 328 px wide gets a height of 200 px.
     */
    private static final float ASPECT_RATIO = 1.64F;

    /**
     * Message code for the stepped bar animation; arg1 and arg2 hold the left and right targets
     * out of 1000, and obj holds the vote holder.
     */
    private static final int MSG_PROGRESS = 1;
    /**
     * Message code for the local badge fallback; arg1 is the row type and obj the ImageView.
     * BadgeImageLoadListener sends the literal 3 for it.
     */
    private static final int MSG_BADGE_IMAGE = 3;

    /**
     * Also cast to Activity for the screen width lookups, and to BaseActivity for vote calls and
     * toasts.
     */
    Context context;
    private MainListItemVo data;

    /**
     * One handler shared by every row, bound to the looper of the thread that constructs the
     * adapter; the bar animations and badge fallbacks for all rows queue on it.
     */
    ProgressHandler handler = new ProgressHandler();

    public MainListAdapter(Context paramContext, MainListItemVo paramMainListItemVo) {

        context = paramContext;
        data = paramMainListItemVo;
    }

    @Override
    public Object getItem(int position) {
        return getResult(position);
    }

    /**
     * Returns 0 when no data has been set.
     */
    public int getResultCount() {
        return (data == null) ? 0 : data.data.results.size();
    }

    @Override
    public int getCount() {
        return data.data.results.size();
    }

    /**
     * List.get throws for a position outside the results list.
     */
    public MainListItemVo.MainListResult getResult(int pos) {

        return data.data.results.get(pos);
    }

    @Override
    public long getItemId(int position) {

        // The position itself serves as the item id.
        return position;
    }

    /**
     * Inflates a vote row and stores its holder as the view tag; getView checks the tag's type to
     * tell vote rows from topic rows when it recycles a view.
     */
    private View createVoteView() {

        View view = LayoutInflater.from(context).inflate(R.layout.item_main_vote, null);
        MainListHolders.VoteViewHolder holder = new MainListHolders.VoteViewHolder();

        holder.dateText = (TextView)view.findViewById(R.id.tv_main_list_item_date);
        holder.titleText = (TextView)view.findViewById(R.id.tv_item_vote_title);
        holder.buttonLayout = (LinearLayout)view.findViewById(R.id.ll_item_vote_button);
        holder.leftButton = (Button)view.findViewById(R.id.bt_item_vote_left);
        holder.rightButton = (Button)view.findViewById(R.id.bt_item_vote_right);
        holder.resultLayout = (RelativeLayout)view.findViewById(R.id.rl_item_vote_result);
        holder.leftPercentText = (TextView)view.findViewById(R.id.tv_item_vote_percent_left);
        holder.leftProgressBar = (RoundCornerProgressBar)view.findViewById(R.id.rpb_vote_left_percent);
        holder.leftNameText = (TextView)view.findViewById(R.id.tv_item_vote_left_name);

        holder.rightPercentText = (TextView)view.findViewById(R.id.tv_item_vote_percent_right);
        holder.rightProgressBar = (RoundCornerProgressBar)view.findViewById(R.id.rpb_vote_right_percent);
        holder.rightNameText = (TextView)view.findViewById(R.id.tv_item_vote_right_name);

        holder.leftProgressBar.setBackgroundColor(context.getResources().getColor(R.color.color_bg_vote_progress));
        holder.leftProgressBar.setProgressColor(context.getResources().getColor(R.color.color_primary));
        // The left bar uses a 0 to 1000 scale, ten units per percent, which matches the targets
        // from applyVote and bindVoteView.
        holder.leftProgressBar.setMax(1000.0F);
        // Both bars start empty, so the first animation grows from zero.
        holder.leftProgressBar.setProgress(0.0F);
        holder.rightProgressBar.setProgress(0.0F);

        view.setTag(holder);
        return view;
    }

    /**
     * Inflates a topic row and tags it with its holder, which bindTopicView fills and
     * TopicImageLoadListener reads later.
     */
    private View createTopicView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_topic_and_vote_new, null);
        MainListHolders.TopicViewHolder holder = new MainListHolders.TopicViewHolder();

        holder.dateText = (TextView)view.findViewById(R.id.tv_main_list_item_date);
        holder.photoImage = (ImageView)view.findViewById(R.id.iv_main_topic_photo);
        holder.titleText = (TextView)view.findViewById(R.id.tv_main_topic_title);
        holder.buttonText = (TextView)view.findViewById(R.id.tv_main_topic_bt);
        holder.countText = (TextView)view.findViewById(R.id.tv_main_topic_count);
        holder.parentLayout = (RelativeLayout)view.findViewById(R.id.rl_main_topic_parent);

        view.setTag(holder);

        return view;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup)
    {
        View convertView = contentView;
        MainListHolders.VoteViewHolder voteViewHolder = null;
        MainListHolders.TopicViewHolder topicHolder = null;
        // The row type decides both which kind of holder is needed and which bind method runs.
        MainListItemVo.MainListResult mainListResult = getResult(position);

        // With no recycled view, a fresh one is inflated for the type; any other type leaves
        // convertView null.
        if (convertView == null)
            switch (mainListResult.type) {
                case 11:
                    convertView = createVoteView();
                    voteViewHolder = (MainListHolders.VoteViewHolder)convertView.getTag();
                    break;
                case 12:
                case 13:
                case 21:
                case 22:
                    convertView = createTopicView();
                    topicHolder = (MainListHolders.TopicViewHolder)convertView.getTag();
                    break;
                default:
                    break;
            }
        else {
            Object tag = convertView.getTag();

            // A recycled view that holds the other kind of holder can't be rebound, so a new view
            // of the right kind is inflated in its place.
            switch (mainListResult.type) {
                case 11:
                    if (tag instanceof MainListHolders.VoteViewHolder) {
                        voteViewHolder = (MainListHolders.VoteViewHolder)convertView.getTag();
                    }
                    else {
                        convertView = createVoteView();
                        voteViewHolder = (MainListHolders.VoteViewHolder)convertView.getTag();
                    }
                    break;
                case 12:
                case 13:
                case 21:
                case 22:
                    if (tag instanceof MainListHolders.TopicViewHolder) {
                        topicHolder = (MainListHolders.TopicViewHolder)convertView.getTag();
                    }
                    else {
                        convertView = createTopicView();
                        topicHolder = (MainListHolders.TopicViewHolder)convertView.getTag();
                    }
                    break;
                // An unknown type keeps the recycled view as it is.
                default:
            }
        }

        // Binding runs on fresh and recycled views alike; unknown types get no binding.
        switch (mainListResult.type) {
            case 11:
                System.out.println("mMainListResult---->" + mainListResult);
                bindVoteView(voteViewHolder, position);
                break;
            case 12:
            case 13:
            case 21:
            case 22:
                bindTopicView(topicHolder, mainListResult);
        }

        return convertView;
    }

    // 在图片上盖一层半透明黑色，图片为空时使用白色底图
    protected Bitmap darkenBitmap(Bitmap bm) {

        // Works on a mutable ARGB_8888 copy, because a Canvas can only draw into a mutable bitmap;
        // the bitmap passed in is left unchanged.
        if (bm != null) {
            bm = bm.copy(Bitmap.Config.ARGB_8888, true);
        }
        else {
            bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.white_bg).copy(
                    Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        // Alpha 0x4c is about 30 percent opacity, so the photo shows through dimmed.
        paint.setColor(Color.parseColor("#4c000000"));
        canvas.drawRect(0, 0, bm.getWidth(), bm.getHeight(), paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return bm;
    }


    /**
     * Binds a topic row. It starts the photo load, sizes the photo to the screen, finds or adds
     * the badge view, then either places the server badge or falls back to a local one.
     */
    private void bindTopicView(final MainListHolders.TopicViewHolder topicViewHolder, final MainListItemVo.MainListResult mainListResult) {

        // The listener captures this holder, so the darkened photo goes to whatever row the holder
        // shows when the load ends.
        AplusApplication.getInstance().loadImage(CommonUtils.formatImageUrl(mainListResult.photoUrl),
                new TopicImageLoadListener(this, topicViewHolder));

        topicViewHolder.titleText.setText(mainListResult.title);
        ImageView imageView = null;

        // 查找之前添加过的角标图片
        for (int i = 0; i < topicViewHolder.parentLayout.getChildCount(); i++) {
            View view = topicViewHolder.parentLayout.getChildAt(i);
            Object tag = view.getTag();

            if ((tag != null) && (tag instanceof String) && (SIGN_TAG.equals(tag))) {
                imageView = (ImageView)view;
                break;
            }
        }

        // Photo width in dp is the screen width less 32; a 360 px screen at density 1 gives 328.
        float width = CommonUtils.pxToDp(context, CommonUtils.getScreenWidth((Activity)context)) - 32;
        if (imageView == null)
        {
            imageView = new ImageView(context);
            imageView.setTag(SIGN_TAG);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            topicViewHolder.parentLayout.addView(imageView);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)topicViewHolder.photoImage.getLayoutParams();
        // The height keeps the 1.64 ratio: 328 dp at density 1 gives 200 px.
        lp.height = (int)(CommonUtils.dpToPx(context, width) / ASPECT_RATIO);
        topicViewHolder.photoImage.setLayoutParams(lp);

        if (mainListResult.badge != null)
        {
            // Only a flag of 1 shows the participant line; any other value hides it and clears its
            // text.
            if (mainListResult.badge.isShowParticipants  == 1) {
                topicViewHolder.countText.setVisibility(View.VISIBLE);
                topicViewHolder.countText.setText(String.format("- %d人参加 -", mainListResult.likeCount));}
            else {
                topicViewHolder.countText.setVisibility(View.GONE);
                topicViewHolder.countText.setText("");
            }

            // badge.x and badge.y are percentages of width, and both are scaled by width in pixels.
            // For example, y = 10 with width 328 at density 1 gives a top margin of 32.
            int logoMarginY = (int)(mainListResult.badge.y * CommonUtils.dpToPx(context, width) * 0.01);
            int logoMarginX = (int)(mainListResult.badge.x * CommonUtils.dpToPx(context, width) * 0.01);

            // Badge size is given against a reference width of 375 and scaled to the screen width
            // in pixels; a badge width of 60 on a 750 px screen gives 120 px.
            int logoWidth = (int)(mainListResult.badge.width / 375.0 * CommonUtils.getScreenWidth((Activity)context));
            int logoHeight = (int)(mainListResult.badge.height / 375.0 * CommonUtils.getScreenWidth((Activity)context));

            RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
            logoLayoutParams.setMargins(logoMarginX, logoMarginY, 0, 0);
            imageView.setLayoutParams(logoLayoutParams);
            topicViewHolder.buttonText.setText(mainListResult.badge.actionButttonText);
            // If the load fails, this listener passes the row type to the handler, which shows a
            // local badge in place of the remote one.
            BadgeImageLoadListener loadListener = new BadgeImageLoadListener(this, mainListResult);

            AplusApplication.getInstance().getImageLoader().displayImage(mainListResult.badge.photoUrl,
                    imageView, AplusApplication.buildDisplayOptions(true, true), loadListener);
        }
        else
        {
            // With no server badge, the button text comes from the type; type 22 sets no text
            // here.
            switch (mainListResult.type) {
                case 12:
                case 13:
                    topicViewHolder.buttonText.setText("我要投票");
                    break;
                case 21:
                    topicViewHolder.buttonText.setText("我有话说");
                    break;
                default:
                    break;
            }
            topicViewHolder.countText.setVisibility(View.VISIBLE);
            topicViewHolder.countText.setText(String.format("- %d人参加 -", mainListResult.likeCount));

            // The local badge is set through the handler rather than directly, the same path a
            // failed badge load takes.
            Message msg = Message.obtain();
            msg.arg1 = mainListResult.type;
            msg.obj = imageView;
            msg.what = MSG_BADGE_IMAGE;
            handler.sendMessage(msg);

            RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The fallback badge wraps its content and sits 8 dp from the top-left corner.
            logoLayoutParams.setMargins(CommonUtils.dpToPx(context, 8.0F), CommonUtils.dpToPx(context, 8.0F), 0, 0);
            imageView.setLayoutParams(logoLayoutParams);
        }
    }

    /**
     * Binds a vote row from the model at position. Nothing is bound when the vote data is null;
     * with fewer than two options only the title is set.
     */
    private void bindVoteView(final MainListHolders.VoteViewHolder voteViewHolder, final int position) {
        MainListItemVo.MainListResult mainListResult = getResult(position);
        if (mainListResult.votePercentage != null)
        {
            voteViewHolder.titleText.setText(mainListResult.title);

            if ((!CommonUtils.isEmpty(mainListResult.votePercentage.options)) && (mainListResult.votePercentage.options.size() >= 2))
            {
                final VotePercentageVo.Option leftOption = mainListResult.votePercentage.options.get(0);
                final VotePercentageVo.Option rightOption = mainListResult.votePercentage.options.get(1);

                // A row already voted on shows its results at once with no animation; otherwise it
                // shows the two buttons with empty bars.
                if (mainListResult.votePercentage.isVote)
                {
                    voteViewHolder.buttonLayout.setVisibility(View.GONE);
                    voteViewHolder.resultLayout.setVisibility(View.VISIBLE);

                    // Fractions become whole percents: 0.456 gives 46, which sets the bar to 460
                    // of 1000.
                    int leftPer = (int)Math.rint(leftOption.percentage * 100.0);
                    int rightPer = (int)Math.rint(rightOption.percentage * 100.0);

                    voteViewHolder.leftPercentText.setText("" + leftPer);
                    voteViewHolder.rightPercentText.setText("" + rightPer);

                    voteViewHolder.leftNameText.setText(leftOption.option);
                    voteViewHolder.rightNameText.setText(rightOption.option);
                    voteViewHolder.leftProgressBar.setProgress((float) (leftPer * 10));
                    voteViewHolder.rightProgressBar.setProgress((float) (rightPer * 10));
                }
                else
                {
                    voteViewHolder.buttonLayout.setVisibility(View.VISIBLE);
                    voteViewHolder.resultLayout.setVisibility(View.GONE);
                    voteViewHolder.leftProgressBar.setProgress(0.0F);
                    voteViewHolder.rightProgressBar.setProgress(0.0F);
                    voteViewHolder.leftButton.setText(leftOption.option);
                    voteViewHolder.rightButton.setText(rightOption.option);

                    // Each click listener holds the same Option objects as the model list, so its
                    // count changes also land in the model.
                    voteViewHolder.leftButton.setOnClickListener(new VoteLeftClickListener(this, position, voteViewHolder, leftOption, rightOption));

                    voteViewHolder.rightButton.setOnClickListener(new VoteRightClickListener(this, position, voteViewHolder, leftOption, rightOption));
                }
            }
        }
    }

    /**
     * Takes the left and right vote fractions, shows rounded percents, starts the bar animation,
     * and records the vote in the model so that later binds show results.
     */
    final void applyVote(MainListHolders.VoteViewHolder paramViewHolder,
                         MainListItemVo.MainListResult paramMainListResult,
                         double paramDouble1, double paramDouble2)
    {
        // The left target is truncated on the 1000 scale while the text is rounded: 0.6667 gives a
        // target of 666 and the text 67.
        int leftPer = (int)(1000.0 * paramDouble1);
        double d3 = 100.0 * paramDouble1;
        int i1 = (int)Math.rint(d3);
        paramViewHolder.leftPercentText.setText("" + i1);
        double d4 = 100.0 * paramDouble2;
        int i2 = (int)Math.rint(d4);
        paramViewHolder.rightPercentText.setText("" + i2);

        Message msg = Message.obtain();
        msg.what = MSG_PROGRESS;
        msg.arg1 = leftPer;
        // The right target is the rest of 1000, so the two targets always sum to 1000 whatever the
        // second fraction is.
        msg.arg2 = (1000 - leftPer);
        msg.obj = paramViewHolder;

        handler.sendMessage(msg);
        // Setting this makes the next bindVoteView show the result layout instead of the buttons.
        paramMainListResult.votePercentage.isVote = true;

        paramMainListResult.votePercentage.options.get(0).percentage = paramDouble1;
        paramMainListResult.votePercentage.options.get(1).percentage = paramDouble2;
    }

    /**
     * Handles both kinds of message on the handler's looper; an animation message requeues itself
     * until both bars are done.
     */
    static class ProgressHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_PROGRESS:
                    // 每次推进 15，直到两边进度条都到达目标值
                    boolean runable = false;
                    MainListHolders.VoteViewHolder localViewHolder = (MainListHolders.VoteViewHolder)msg.obj;

                    // Bars only grow: a bar already at or past its target is not moved, and the
                    // last step can pass the target by less than 15.
                    if (localViewHolder.leftProgressBar.getProgress() < msg.arg1) {
                        localViewHolder.leftProgressBar.setProgress(localViewHolder.leftProgressBar.getProgress() + 15.0F);
                        runable = true;
                    }

                    if (localViewHolder.rightProgressBar.getProgress() < msg.arg2) {
                        localViewHolder.rightProgressBar.setProgress(localViewHolder.rightProgressBar.getProgress() + 15.0F);
                        runable = true;
                    }

                    // A fresh copy of the message is queued with the same targets and holder;
                    // going from 0 to 600 takes 40 steps, 2 ms apart.
                    if (runable)
                        sendMessageDelayed(Message.obtain(msg), 2L);
                    break;
                case MSG_BADGE_IMAGE:
                    // Types 12 and 13 get the vote badge and type 21 the topic badge; any other
                    // type leaves the image as it is.
                    switch (msg.arg1) {

                        case 12:
                        case 13:
                            ((ImageView)msg.obj).setImageResource(R.drawable.badge_vote_home);
                            break;
                        case 21:
                            ((ImageView)msg.obj).setImageResource(R.drawable.badge_topic_home);
                            break;
                    }
                    break;
            }
        }
    }

}
