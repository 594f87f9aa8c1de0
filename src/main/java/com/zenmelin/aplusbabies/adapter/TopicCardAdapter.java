/*
 * Shows a flat list of topic items as two columns: adapter row n holds items 2n and 2n+1 as its
 * left and right cards, and getCount rounds up, so an odd last item gets a row whose right card is
 * invisible. getView binds each card's avatar, name, like count, cycled background and either
 * centered text or a picture with a short caption. It also attaches per-row listeners for like and
 * profile taps, plus an optional shared card click listener. Likes go through toggleLike, which
 * sends a post or delete request through the hosting BaseActivity; LikeRequestCallback and
 * LikeAnimationListener then change items in place and call notifyDataSetChanged.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.TopicItemVo;
import com.zenmelin.aplusbabies.Widget.AutofitTextView;
import com.zenmelin.aplusbabies.Widget.RoundImageViewByXfermode;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.util.List;

public class TopicCardAdapter extends BaseAdapter {
    /**
     * Package-visible so the listener classes can start activities from it and cast it to
     * TopicActivity.
     */
    Context context;
    /**
     * Flat item list shared with the listener and callback classes, which read it by index and
     * change its items in place.
     */
    List<TopicItemVo> items;
    private View.OnClickListener clickListener;
    /**
     * A backend equal to this value, or one that does not start with http, gets a text card
     * instead of a picture.
     */
    private final String defaultBackend = "ffffff";
    /**
     * Loaded once and reused by every like; LikeRequestCallback starts it and sets its listener
     * each time.
     */
    Animation likeAnimation;
    /**
     * Width in pixels below which content text is centered: half the screen minus 48dp. For
     * example, a 1080px screen with dip2px(48) = 144 gives 540 - 144 = 396.
     */
    private int contentWidth;
    /**
     * Height forced on each card container: (screen width - 32dp)/2 - 16 px. With 1080px and
     * dip2px(32) = 96 this is (1080 - 96)/2 - 16 = 476.
     */
    private int cardHeight;
    /**
     * Five card backgrounds, cycled by flat item index in setCardBackground.
     */
    private int[] backgroundResIds = new int[] {R.drawable.bg_topic1, R.drawable.bg_topic2, R.drawable.bg_topic3, R.drawable.bg_topic4, R.drawable.bg_topic5};

    /**
     * The context must be a BaseActivity, because the size calculations below and toggleLike cast
     * it to one.
     */
    public TopicCardAdapter(Context context, List<TopicItemVo> items) {
        this.context = context;
        this.items = items;
        likeAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        // content的宽度
        contentWidth = CommonUtils.getScreenWidth((BaseActivity) context)/2  - CommonUtils.dip2px((BaseActivity) context, 48.0F);
        // topic item的高度
        cardHeight = (CommonUtils.getScreenWidth((BaseActivity) context) - CommonUtils.dip2px(context, 32.0F))/2 - 16;
    }

    /**
     * Keeps the given list reference without copying it, so listeners created after the redraw
     * read the new list.
     */
    public void setItems(List<TopicItemVo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Counts items, while getCount counts rows.
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getCount() {
        // Rows are half the items rounded up: 5 items give 3 rows, 4 give 2, and a null list gives
        // 0.
        boolean even = false;
        if (items != null) {
            even = items.size() % 2 == 0;
            return even ? items.size() / 2 : items.size() / 2 + 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getTopicItem(position);
    }

    /**
     * Indexes the flat item list directly and returns null only when the list itself is null.
     */
    public TopicItemVo getTopicItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null listener is ignored, so once a card click listener is set it cannot be cleared
     * through this method.
     */
    public void setOnCardClickListener(View.OnClickListener l) {
        if (l != null) {
            this.clickListener = l;
        }
    }

    /**
     * Caches the views of both cards in one row so a recycled convertView skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        LinearLayout leftCard;
        LinearLayout leftParent;
        LinearLayout leftProfileParent;
        RelativeLayout leftCardContainer;
        RoundImageViewByXfermode leftAvatar;
        RoundImageViewByXfermode leftPicture;
        TextView leftUsername;
        TextView leftLikeCount;
        AutofitTextView leftContent;
        AutofitTextView leftPictureContent;
        ImageView leftLikeIcon;

        LinearLayout rightCard;
        LinearLayout rightParent;
        LinearLayout rightProfileParent;
        RelativeLayout rightCardContainer;
        RoundImageViewByXfermode rightAvatar;
        RoundImageViewByXfermode rightPicture;
        TextView rightUsername;
        TextView rightLikeCount;
        AutofitTextView rightContent;
        AutofitTextView rightPictureContent;
        ImageView rightLikeIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The right item is left null when an odd total leaves the last row half full; with 5
        // items, row 2 has only index 4.
        TopicItemVo left = items.get(2 * position);
        TopicItemVo right = null;
        if (2 * position + 1 < items.size()) {
            right = items.get(2 * position + 1);
        }
        ViewHolder holder = null;
        // A new row view is inflated and its holder stored as its tag; recycled views reuse that
        // holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_topic_card_item, null);
            holder = new ViewHolder();
            holder.leftCard = (LinearLayout) convertView.findViewById(R.id.ll_topic_card_item_left);
            holder.leftParent = (LinearLayout) convertView.findViewById(R.id.ll_topic_card_item_parent_left);
            holder.leftProfileParent = (LinearLayout) convertView.findViewById(R.id.ll_topic_card_item_profile_parent_left);
            holder.leftCardContainer = (RelativeLayout) convertView.findViewById(R.id.rl_topic_item_left);
            // The fixed card height is set only on inflation, since cardHeight never changes after
            // construction.
            holder.leftCardContainer.getLayoutParams().height = cardHeight;
            holder.leftAvatar = (RoundImageViewByXfermode) convertView.findViewById(R.id.rivb_topic_card_item_left);
            holder.leftPicture = (RoundImageViewByXfermode) convertView.findViewById(R.id.rivb_topic_pic_left);
            holder.leftUsername = (TextView) convertView.findViewById(R.id.tv_topic_card_item_username_left);
            holder.leftLikeCount = (TextView) convertView.findViewById(R.id.tv_topic_card_item_upnum_left);
            holder.leftContent = (AutofitTextView) convertView.findViewById(R.id.output_topic_card_item_left);
            holder.leftPictureContent = (AutofitTextView) convertView.findViewById(R.id.output_topic_pic_item_left);
            holder.leftLikeIcon = (ImageView) convertView.findViewById(R.id.iv_topic_card_item_up_left);

            holder.rightCard = (LinearLayout) convertView.findViewById(R.id.ll_topic_card_item_right);
            holder.rightParent = (LinearLayout) convertView.findViewById(R.id.ll_topic_card_item_parent_right);
            holder.rightProfileParent = (LinearLayout) convertView.findViewById(R.id.ll_topic_card_item_profile_parent_right);
            holder.rightCardContainer = (RelativeLayout) convertView.findViewById(R.id.rl_topic_item_right);
            holder.rightCardContainer.getLayoutParams().height = cardHeight;
            holder.rightAvatar = (RoundImageViewByXfermode) convertView.findViewById(R.id.rivb_topic_card_item_right);
            holder.rightPicture = (RoundImageViewByXfermode) convertView.findViewById(R.id.rivb_topic_pic_right);
            holder.rightUsername = (TextView) convertView.findViewById(R.id.tv_topic_card_item_username_right);
            holder.rightLikeCount = (TextView) convertView.findViewById(R.id.tv_topic_card_item_upnum_right);
            holder.rightContent = (AutofitTextView) convertView.findViewById(R.id.output_topic_card_item_right);
            holder.rightPictureContent = (AutofitTextView) convertView.findViewById(R.id.output_topic_pic_item_right);
            holder.rightLikeIcon = (ImageView) convertView.findViewById(R.id.iv_topic_card_item_up_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item hides its card with INVISIBLE, which keeps its space so the other column
        // stays in place.
        if (left != null) {
            holder.leftCard.setVisibility(View.VISIBLE);
            // The background is chosen by flat index: index 7 gets backgroundResIds[2].
            setCardBackground(holder.leftCard, 2 * position);
            if (TextUtils.isEmpty(left.userAvatar)) {
                holder.leftAvatar.setImageResource(R.drawable.icon_profile_def);
            } else {
                AplusApplication.getInstance().displayImage(left.userAvatar, holder.leftAvatar);
            }
            holder.leftUsername.setText(left.userName);
            // The concatenation turns the int count into text, because setText with a bare int
            // would treat it as a resource id.
            holder.leftLikeCount.setText("" + left.likeCount);
            holder.leftLikeIcon.setImageResource(left.isLike == 1 ? R.drawable.icon_like_article_white : R.drawable.icon_like_no);
            // A new listener is made on every bind with this row's position, so a recycled view
            // does not keep the position of an earlier row.
            holder.leftParent.setOnClickListener(new LeftLikeClickListener(this, position));
            holder.leftProfileParent.setOnClickListener(new LeftProfileClickListener(this, position));

            // The item becomes a text card when backend equals defaultBackend or lacks an http
            // prefix, and a picture card otherwise; backend must be non-null here.
            boolean isDefaultBackend = defaultBackend.equals(left.backend) || !left.backend.startsWith("http");
            if (isDefaultBackend) {
                holder.leftPicture.setVisibility(View.GONE);
                holder.leftPictureContent.setVisibility(View.GONE);
                holder.leftParent.setBackgroundResource(R.drawable.bg_topic_card_item_btm);
                holder.leftContent.setVisibility(View.VISIBLE);
                bindContent(left.content, holder.leftContent);
            } else if (!TextUtils.isEmpty(left.backend)) {
                holder.leftPicture.setVisibility(View.VISIBLE);
                AplusApplication.getInstance().displayImage(left.backend, holder.leftPicture);
                // Clears the bottom background that a text card may have left on a recycled view.
                holder.leftParent.setBackgroundResource(0);
                holder.leftContent.setVisibility(View.GONE);
                // The caption is shown only if content has text that is not just whitespace, and
                // is limited to two lines.
                if (!TextUtils.isEmpty(left.content.trim())) {
                    holder.leftPictureContent.setVisibility(View.VISIBLE);
                    holder.leftPictureContent.setMaxLines(2);
                    bindContent(left.content, holder.leftPictureContent);
                } else {
                    holder.leftPictureContent.setVisibility(View.GONE);
                }
            }
            // The tag carries the flat index to the shared click listener.
            if (clickListener != null) {
                holder.leftCard.setTag(position * 2);
                holder.leftCard.setOnClickListener(clickListener);
            }
        } else {
            holder.leftCard.setVisibility(View.INVISIBLE);
        }

        if (right != null) {
            holder.rightCard.setVisibility(View.VISIBLE);
            // Binds the right card the same way as the left one, but with flat index 2n+1.
            setCardBackground(holder.rightCard, 2 * position + 1);
            if (TextUtils.isEmpty(right.userAvatar)) {
                holder.rightAvatar.setImageResource(R.drawable.icon_profile_def);
            } else {
                AplusApplication.getInstance().displayImage(right.userAvatar, holder.rightAvatar);
            }
            holder.rightUsername.setText(right.userName);
            holder.rightLikeCount.setText("" + right.likeCount);
            holder.rightLikeIcon.setImageResource(right.isLike == 1 ? R.drawable.icon_like_article_white : R.drawable.icon_like_no);
            holder.rightParent.setOnClickListener(new RightLikeClickListener(this, position));
            holder.rightProfileParent.setOnClickListener(new RightProfileClickListener(this, position));

            boolean isDefaultBackend = defaultBackend.equals(right.backend) || !right.backend.startsWith("http");
            if (isDefaultBackend) {
                holder.rightPicture.setVisibility(View.GONE);
                holder.rightPictureContent.setVisibility(View.GONE);
                holder.rightParent.setBackgroundResource(R.drawable.bg_topic_card_item_btm);
                holder.rightContent.setVisibility(View.VISIBLE);
                bindContent(right.content, holder.rightContent);
            } else if (!TextUtils.isEmpty(right.backend)) {
                holder.rightPicture.setVisibility(View.VISIBLE);
                AplusApplication.getInstance().displayImage(right.backend, holder.rightPicture);
                holder.rightParent.setBackgroundResource(0);
                holder.rightContent.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(right.content)) {
                    holder.rightPictureContent.setVisibility(View.VISIBLE);
                    holder.rightPictureContent.setMaxLines(2);
                    bindContent(right.content, holder.rightPictureContent);
                } else {
                    holder.rightPictureContent.setVisibility(View.GONE);
                }
            }
            if (clickListener != null) {
                holder.rightCard.setTag(position * 2 + 1);
                holder.rightCard.setOnClickListener(clickListener);
            }
        } else {
            // Reached when the last row of an odd-sized list has no right item.
            holder.rightCard.setVisibility(View.INVISIBLE);
        }

        // Only the first row gets top padding, so the rows are separated by the single 12dp bottom
        // padding that each one carries.
        if (position < 1) {
            convertView.setPadding(0, CommonUtils.dip2px(context, 12.0F), 0, CommonUtils.dip2px(context, 12.0F));
        } else {
            convertView.setPadding(0, 0, 0, CommonUtils.dip2px(context, 12.0F));
        }
        return convertView;
    }


    private void bindContent(String content, TextView textView) {
        // Text measured narrower than contentWidth is centered; wider text is left-aligned and
        // vertically centered. For example, 300px of text against 396 is centered.
        int textWidth = CommonUtils.getTextWidth(content, textView);
        if (contentWidth > textWidth) {
            textView.setGravity(Gravity.CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        textView.setText(content);
    }

    private void setCardBackground(View view, int pos) {
        // The modulo keeps the index in 0..4 for non-negative pos, cycling through the five
        // backgrounds.
        int resId = pos % 5;
        view.setBackgroundResource(backgroundResIds[resId]);
    }

    /**
     * Chooses like or unlike from isLike: 0 sends a post to topic/topic_item_liker/, and any other
     * value sends a delete to topic/item/topic_item_liker/. The item is not changed here;
     * LikeRequestCallback updates it only when the request succeeds.
     */
    final void toggleLike(final TopicItemVo topicItem, final ImageView likeIcon, final int pos) {
        String prompt = "点赞";
        ApiRequest request = null;
        if (topicItem.isLike == 0) {
            request = new ApiRequestImpl(context,
                    "topic/topic_item_liker/",
                    ApiRequest.HttpMethod.post, null);
        } else {
            request = new ApiRequestImpl(context,
                    "topic/item/topic_item_liker/",
                    ApiRequest.HttpMethod.delete, null);
            // The unlike request gets its own prompt, which is handed to the callback's base
            // handler.
            prompt = "取消点赞";
        }

        // The item id is sent as a string parameter for both the post and the delete.
        request.addParam("TopicItemId", topicItem.id + "");
        ((BaseActivity) context).requestWithDefaultMessage(request, new LikeRequestCallback(this, prompt, topicItem, likeIcon, pos));
    }
}
