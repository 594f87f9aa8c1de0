/*
 * Binds a list of comments to list rows, reusing each inflated row through a holder stored in its
 * tag. getView fills in the avatar, nickname, time, a comma-joined babies line and the content
 * text. When a comment replies to another user, the content gets a reply prefix and that user's
 * name is wrapped in a clickable ReplyUserSpan. Tapping the avatar starts a
 * CommentUserClickListener, which reads this adapter's context field. setComments replaces the
 * backing list and redraws the rows.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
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

public class CommentListAdapter extends BaseAdapter {
    /**
     * Package-private so CommentUserClickListener can start activities from it.
     */
    Context context;

    /**
     * May be null, and getCount then reports zero rows.
     */
    private List<CommentListVo.CommentVo> comments;

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    /**
     * The list reference is stored as given, so later edits to it appear only after
     * notifyDataSetChanged or setComments.
     */
    public CommentListAdapter(Context context, List<CommentListVo.CommentVo> comments) {
        this.context = context;
        this.comments = comments;
    }

    /**
     * 
     * @Title: setComments
     * @Description:评论集合的set方法，包括刷新adapter中的评论列表内容
     * @param comments
     * @return void
     */
    public void setComments(List<CommentListVo.CommentVo> comments) {
        this.comments = comments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * No null or bounds check, so callers must pass a position below getCount.
     */
    public CommentListVo.CommentVo getComment(int position) {
        return comments.get(position);
    }

    /**
     * 
     * @Title: indexOfComment
     * @Description: 根据评论id寻找该评论在本评论集合中的索引
     * @param commentId
     * @return int
     */
    public int indexOfComment(int commentId) {
        int index = -1; // 找不到对应评论时默认返回-1
        if (!CommonUtils.isEmpty(comments)) {
            // Stops at the first match, so with ids 5, 9, 9 and commentId 9 the result is 1.
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).id == commentId) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids do not follow a comment after setComments
        // reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentListHolder holder;
        // Only new rows are inflated and searched for their views. A recycled row returns its
        // holder from the tag, so every field below must be set again on each call to overwrite
        // the previous comment's values.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_post_comm, null);
            holder = new CommentListHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.rivb_post_comment_item);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_post_comm_nickname);
            holder.date = (TextView) convertView.findViewById(R.id.tv_post_comm_date);
            holder.babies = (TextView) convertView.findViewById(R.id.tv_post_comm_babies);
            holder.content = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_post_comm_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentListHolder) convertView.getTag();
        }
        CommentListVo.CommentVo comm = getComment(position);
        // Without a user, the avatar falls back to the default picture and the nickname is
        // cleared, so a recycled row shows nothing of the earlier commenter.
        if (comm.user != null) {
            Logger.debug("PostCommAdapter", position + "《------》" + comm.user.toString());
            // A whitespace-only URL counts as empty and gets the default icon, shaped by
            // BitmapUtils.toAvatarBitmap; any other URL is loaded through the application's
            // displayImage.
            if (TextUtils.isEmpty(comm.user.avatarUrl.trim()))
                holder.avatar.setImageBitmap(BitmapUtils.toAvatarBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_profile_def)));
            else AplusApplication.getInstance().displayImage(comm.user.avatarUrl, holder.avatar);
            holder.nickname.setText(comm.user.displayName);
        } else {
            holder.avatar.setImageBitmap(BitmapUtils.toAvatarBitmap(
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_profile_def)));
            holder.nickname.setText("");
        }
        // A null commentTime shows a fixed placeholder text instead of a formatted time.
        holder.date.setText(comm.commentTime == null ? "很久很久之前..." : CommonUtils.formatTime(comm.commentTime));
        String babiesString = joinWithComma(comm.babies);
        // The line is hidden when the list is empty or joins to an empty string. For example, [""]
        // hides it, while ["A", "B"] shows "A,B".
        if (comm.babies.size() > 0 && !TextUtils.isEmpty(babiesString)) {
            holder.babies.setVisibility(View.VISIBLE);
            holder.babies.setText(babiesString);
        } else {
            holder.babies.setVisibility(View.GONE);
        }
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // text into links.
        holder.content.setAutoLinkMask(Linkify.ALL);
        if (comm.replyToUser == null) {
            holder.content.setText(comm.content.trim());
        } else {
            // The text is prefix + name + ":" + content, and the span covers only the name. For a
            // name "Lin", the span runs from 2 to 5, so neither the two-character prefix nor the
            // colon at index 5 is clickable.
            StringBuilder builder = new StringBuilder();
            builder.append("回复").append(comm.replyToUser.displayName).append(":").append(comm.content.trim());
            SpannableString content = new SpannableString(builder);
            content.setSpan(new ReplyUserSpan(context, comm),
                    "回复".length(),
                    "回复".length() + comm.replyToUser.displayName.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.content.setText(content);
            // The span's click only reaches ReplyUserSpan when this movement method is installed
            // on the view.
            holder.content.setMovementMethod(new SpanLinkMovementMethod());
        }
        // Passing null removes a listener left over from a recycled row whose comment had a user.
        holder.avatar.setOnClickListener(comm.user == null ? null : new CommentUserClickListener(this, comm));
        return convertView;
    }

    /**
     * 
     * @Title: joinWithComma
     * @Description: 用,拼接字符串列表
     * @param babies
     * @return String
     */
    private String joinWithComma(List<String> babies) {
        // Puts a comma before every item except the first, so ["Tom", "Amy"] gives "Tom,Amy" and
        // an empty list gives "".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < babies.size(); i++) {
            if (i > 0) {
                buffer.append(",");
            }
            buffer.append(babies.get(i));
        }
        return buffer.toString();
    }

    /**
     * Holds the row's view references so that findViewById runs once per inflated row.
     */
    public static class CommentListHolder {
        public ImageView avatar;
        public TextView nickname;
        public TextView date;
        public TextView babies;
        public TextViewFixTouchConsume content;
    }

}
