/*
 * Binds a list of post comments to rows, caching each row's views in a CommentHolder kept in the
 * row tag. Each row shows the avatar, nickname, time, joined baby descriptions and content. A
 * reply is prefixed with "回复", the replied-to name and a colon, and the name carries a clickable
 * ReplyUserSpan. Tapping an avatar opens the commenter's personal center through
 * CommentAvatarClickListener2, which starts the activity from this adapter's context field.
 * setComments swaps the list and refreshes.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Widget.TextViewFixTouchConsume;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.ReplyUserSpan;
import com.zenmelin.aplusbabies.util.SpanLinkMovementMethod;

import java.util.List;

/**
 * 帖子评论列表
 */
public class CommentAdapter2 extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public CommentAdapter2(Context context, List<CommentListVo.CommentVo> comments) {
        super();
        this.context = context;
        this.comments = comments;
    }

    public static class CommentHolder{
        ImageView avatar;
        TextView nickname;
        TextView date;
        TextView babies;
        TextViewFixTouchConsume content;
    }

    public void setComments(List<CommentListVo.CommentVo> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getComment has no such check, so it must only be called
        // with positions below getCount.
        return comments == null?0:comments.size();
    }

    public CommentListVo.CommentVo getComment(int position) {
        return comments.get(position);
    }

    /**
     * Linear search returning the index of the first comment with the given id, or -1 when the
     * list is empty or no comment matches.
     */
    public int findCommentIndex(int id) {
        if (!CommonUtils.isEmpty(comments)) {
            for(int i=0; i<comments.size(); ++i) {
                if (comments.get(i).id == id) {
                    return i;
                }
            }
        } else {
            return -1;
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        // Inflate and look up views only for a new row; recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_post_comm, null);
            holder = new CommentHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.rivb_post_comment_item);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_post_comm_nickname);
            holder.date = (TextView) convertView.findViewById(R.id.tv_post_comm_date);
            holder.babies = (TextView) convertView.findViewById(R.id.tv_post_comm_babies);
            holder.content = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_post_comm_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        CommentListVo.CommentVo comment = getComment(position);
        if (comment.user != null) {
            Logger.d("ExpectantCommAdapter", position+"《------》"+comment.user.toString());
            // The URL is trimmed first, so a whitespace-only avatar URL also falls back to the
            // round default icon.
            if (TextUtils.isEmpty(comment.user.avatarUrl.trim())) {
                Bitmap mBitmap = BitmapUtils.toRoundBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_profile_def));
                holder.avatar.setImageBitmap(mBitmap);
            } else {
                AplusApplication.getInstance().displayImage(comment.user.avatarUrl, holder.avatar);
            }
            holder.nickname.setText(comment.user.displayName);
            // A comment without a time shows a fixed placeholder text instead of a formatted time.
            holder.date.setText(comment.commentTime == null ? "很久很久之前..." : CommonUtils.formatTime(comment.commentTime));
        } else {
            // Without a user, all three fields are reset so a recycled row does not keep the
            // previous comment's avatar, name or time.
            holder.avatar.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_profile_def)));
            holder.nickname.setText("");
            holder.date.setText("");
        }

        // babies
        String babies = joinBabies(comment.babies);
        // The line is shown only when the joined text is non-empty; e.g. a single empty
        // description joins to "" and the line is hidden.
        if (comment.babies.size() > 0 && !TextUtils.isEmpty(babies)) {
            holder.babies.setVisibility(View.VISIBLE);
            holder.babies.setText(babies);
        } else {
            holder.babies.setVisibility(View.GONE);
        }

        // 评论内容, 回复时高亮被回复的用户名
        holder.content.setAutoLinkMask(15);
        if (comment.replyToUser == null) {
            holder.content.setText(comment.content.trim());
        } else {
            StringBuilder content = new StringBuilder();
            content.append("回复").append(comment.replyToUser.displayName).append(":").append(comment.content.trim());
            SpannableString spannableString = new SpannableString(content.toString());
            // "回复" is two characters, so the span runs from 2 to 2 + name length. For the name
            // "Ann" that is 2..5, covering the name but not the colon.
            spannableString.setSpan(new ReplyUserSpan(context, comment), 2, 2 + comment.replyToUser.displayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.content.setText(spannableString);
            // The movement method lets the span receive taps inside the text view.
            holder.content.setMovementMethod(new SpanLinkMovementMethod());
        }
        // 点击头像, 打开个人主页
        holder.avatar.setOnClickListener(comment.user == null ? null : new CommentAvatarClickListener2(this, comment));

        return convertView;
    }

    /**
     * Joins the baby descriptions with commas.
     */
    private String joinBabies(List<String> babies) {
        // For ["a","b","c"] this yields "a,b,c"; an empty list yields "".
        StringBuffer res = new StringBuffer();
        for (int i = 0; i<babies.size(); ++i) {
            if (i > 0) res.append(",");
            res.append(babies.get(i));
        }
        return res.toString();
    }


    /**
     * Package-visible so CommentAvatarClickListener2 can start activities from it.
     */
    Context context;
    private List<CommentListVo.CommentVo> comments;
}
