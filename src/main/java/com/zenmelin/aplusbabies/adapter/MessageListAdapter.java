/*
 * Shows a paged message list held in one MessageListVo, with one row per entry of its messageList.
 * setMessages replaces the page object, and appendMessages merges a later page into it. getView
 * fills a recycled row, picking the sender name, action label, thumbnail and click target by
 * messageType. For type 600 it also shows the newest private letter and an unread badge sized by
 * setUnreadCount. Thumbnail taps go to PostClickListener or VoteDetailClickListener, which start
 * activities from this adapter's context.
 */
package com.zenmelin.aplusbabies.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.MessageListVo;
import com.zenmelin.aplusbabies.Vo.PersonalLetters;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.CommonUtils;

public class MessageListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Package-visible so the click listeners can start activities from it. getView casts it to
     * Activity.
     */
    Context context;
    private MessageListVo messages;

    /**
     * Sender name shown for types 301, 302, 303, 400 and 600 instead of the message's own sender.
     */
    private static final String defaultSenderName = "天才宝宝";

    static class MessageViewHolder {
        public ImageView avatar;
        public TextView senderName;
        public TextView type;
        public TextView content;
        public TextView time;
        public ImageView thumbnail;
        public TextView chatCount;
    }

    public MessageListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public MessageListAdapter(){

    }

    public MessageListVo getMessages() {
        return messages;
    }

    /**
     * Must follow setMessages, since it writes into the current page object. A null or empty page
     * is ignored. Otherwise its next field is copied and its messages are appended in place.
     */
    public void appendMessages(MessageListVo more) {
        if (more != null && !CommonUtils.isEmpty(more.messageList)) {
            messages.next = more.next;
            messages.previous = messages.previous;
            messages.messageList.addAll(more.messageList);
            notifyDataSetChanged();
        }
    }

    public void setMessages(MessageListVo messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 when no page is set or its list is empty.
        return (messages != null && !CommonUtils.isEmpty(messages.messageList)) ? messages.messageList
                .size() : 0;
    }

    public MessageListVo.Message getMessage(int position) {

        // Returns null for positions at or past the end of the list.
        return (messages != null && !CommonUtils.isEmpty(messages.messageList) && position < messages.messageList.size()) ? messages.messageList.get(position)
                : null;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = inflater.inflate(R.layout.item_message_content, null);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.iv_message_sender_avatar);
            holder.senderName = (TextView) convertView
                    .findViewById(R.id.tv_message_sender_name);
            holder.type = (TextView) convertView
                    .findViewById(R.id.tv_message_type);
            holder.content = (TextView) convertView
                    .findViewById(R.id.tv_message_content);
            holder.time = (TextView) convertView
                    .findViewById(R.id.tv_message_time);
            holder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.iv_message_thumbnail);
            holder.chatCount = (TextView) convertView
                    .findViewById(R.id.tv_chat_count);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        // Requires the context to be an Activity; the application object does the remote image
        // loading.
        AplusApplication application = (AplusApplication) ((Activity) context).getApplication();
        MessageListVo.Message msg = messages.messageList.get(position);
        // A URL that is blank after trimming falls back to the default post image.
        if (TextUtils.isEmpty(msg.messsageUrl.trim())) {
            holder.thumbnail.setImageResource(R.drawable.post_default);
        } else {
            application.displayImage(msg.messsageUrl, holder.thumbnail);
        }

        if (TextUtils.isEmpty(msg.senderAvatarUrl.trim())) {

            // The default avatar is decoded and rounded again on every bind of a row without an
            // avatar URL.
            Bitmap r = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_profile_def);

            r = BitmapUtils.toRoundBitmap(r);
            holder.avatar.setImageBitmap(r);
        } else {
            application.displayImageWithCallback(msg.senderAvatarUrl, holder.avatar);
        }

        holder.content.setText(msg.messageTitle);
        holder.time.setText(CommonUtils.formatTime(msg.timestamp));

        // Resets visibility and the thumbnail listener, because recycled rows keep state from
        // other message types and the switch below only hides or sets views.
        holder.type.setVisibility(View.VISIBLE);
        holder.chatCount.setVisibility(View.GONE);
        holder.thumbnail.setVisibility(View.VISIBLE);

        holder.thumbnail.setOnClickListener(null);

        // Types 100, 101, 102 and 200 show the message's sender name and a fixed action label.
        // Types 301 to 600 show the default sender name and hide the label.
        switch (msg.messageType) {
            case 100:
                holder.senderName.setText(msg.senderName);
                holder.type.setText("回复了你");
                // Only post type 1 (post screen) and types 12 and 13 (vote detail) get a thumbnail
                // click target.
                switch (msg.postType) {
                    case 1:
                        holder.thumbnail.setOnClickListener(new PostClickListener(this, msg));
                        break;
                    case 12:
                    case 13:
                        holder.thumbnail.setOnClickListener(new VoteDetailClickListener(this, msg));
                        break;
                }
                break;
            case 101:
                holder.senderName.setText(msg.senderName);
                holder.type.setText("评论了我的待产包");
                break;
            case 102:
                holder.senderName.setText(msg.senderName);
                holder.type.setText("评论了我的话题讨论");
                break;
            case 200:
                holder.senderName.setText(msg.senderName);
                holder.type.setText("关注了你的口袋");
                break;
            case 301:
                holder.senderName.setText(defaultSenderName);
                holder.type.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.GONE);
                break;
            case 302:
                holder.senderName.setText(defaultSenderName);
                holder.type.setVisibility(View.GONE);
                break;
            case 303:
                holder.senderName.setText(defaultSenderName);
                holder.type.setVisibility(View.GONE);
                break;
            case 400:
                holder.senderName.setText(defaultSenderName);
                holder.type.setVisibility(View.GONE);
                break;
            case 600:
                holder.senderName.setText(defaultSenderName);
                holder.type.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.GONE);
                holder.chatCount.setVisibility(View.VISIBLE);
                setUnreadCount(holder.chatCount, msg.personalLetters.count);
                // show the most recent letter
                PersonalLetters.Letter recent = null;
                // Keeps the letter with the largest parsed timestamp; on a tie the earlier one in
                // the list stays. An empty list leaves recent null and the content blank.
                for (PersonalLetters.Letter l : msg.personalLetters.list) {
                    if (recent == null) {
                        recent = l;
                        continue;
                    }

                    if (CommonUtils.parseTime(l.timestamp) > CommonUtils.parseTime(recent.timestamp)) {
                        recent = l;
                    }
                }
                if (recent != null && !TextUtils.isEmpty(recent.letter)) {
                    // Type 1 shows the letter text and type 2 a fixed placeholder. Any other type
                    // keeps the title set above.
                    if (recent.type == 1) {
                        holder.content.setText(recent.letter);
                    } else if (recent.type == 2) {
                        holder.content.setText("[图片]");
                    }
                } else {
                    holder.content.setText("");
                }
                break;
        }
        return convertView;
    }

    /**
     * Width and background follow the digit count. For example, 7 gives 16dp, 42 gives 20dp, and
     * 150 shows "99+" at 27dp. A count of 0 or less hides the badge.
     */
    private void setUnreadCount(TextView chatCount, int count) {
        if (count <= 0) {
            chatCount.setVisibility(View.GONE);
        } else {
            chatCount.setText(count + "");
            if (count / 10 == 0) {
                ViewGroup.LayoutParams layoutParams = chatCount.getLayoutParams();
                layoutParams.width = CommonUtils.dpToPx(context, 16f);
                chatCount.setLayoutParams(layoutParams);
                chatCount.setBackgroundResource(R.drawable.bg_msg1_home);
            } else if (count / 100 == 0) {
                ViewGroup.LayoutParams layoutParams = chatCount.getLayoutParams();
                layoutParams.width = CommonUtils.dpToPx(context, 20f);
                chatCount.setLayoutParams(layoutParams);
                chatCount.setBackgroundResource(R.drawable.bg_msg2_home);
            } else {
                chatCount.setText("99+");
                ViewGroup.LayoutParams layoutParams = chatCount.getLayoutParams();
                layoutParams.width = CommonUtils.dpToPx(context, 27f);
                chatCount.setLayoutParams(layoutParams);
                chatCount.setBackgroundResource(R.drawable.bg_msg3_home);
            }
        }
    }

    /**
     * A linear scan that returns the first message with that id, or null when the list is empty or
     * has no match.
     */
    public MessageListVo.Message findMessageById(int messageId) {
        if (getCount() > 0) {
            for (MessageListVo.Message m : messages.messageList) {
                if (m.id == messageId) {
                    return m;
                }
            }
            return null;
        }
        return null;
    }
}
