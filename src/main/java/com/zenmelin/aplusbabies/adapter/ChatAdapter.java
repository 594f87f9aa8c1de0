/*
 * Shows a two-sided chat: letters sent by the logged-in user use the right-hand layout with
 * sending and error indicators, and all others use the left-hand layout. Letters live in
 * personalLetters.list, which the set, prepend, append and add methods change before calling
 * notifyDataSetChanged. A time header, formatted against baseTime, appears on the first row and
 * wherever neighbouring timestamps are far apart. Right-hand rows whose letter is not yet sent
 * register a LetterStatusListener keyed by row view; updateLetterStatus notifies all of them and
 * then moves matching letters to their new status and id.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.PersonalLetters;
import com.zenmelin.aplusbabies.Widget.MyArrowRoundCornerImgView;
import com.zenmelin.aplusbabies.Widget.RoundImageViewByXfermode;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

    private static final String TAG = ChatAdapter.class.getSimpleName();

    Context context;
    private PersonalLetters personalLetters;
    /**
     * Reference time in milliseconds for formatting headers; it is the construction time until
     * setBaseTime parses a value.
     */
    private long baseTime;
    /**
     * Status callbacks keyed by row view, so a recycled view replaces its old callback instead of
     * adding a second one; entries are only added or replaced here.
     */
    private HashMap<View, LetterStatusListener> listeners = new HashMap<>();
    LetterClickListener listener;

    public ChatAdapter(Context context) {
        this.context = context;
        baseTime = System.currentTimeMillis();
    }

    /**
     * Takes seconds, possibly fractional, as text. The cast binds before the multiplication, so
     * "1500000000.7" becomes 1500000000 and then 1500000000000 ms. An unparseable value leaves
     * baseTime unchanged.
     */
    public void setBaseTime(String timestamp) {
        if (!TextUtils.isEmpty(timestamp)) {
            try {
                baseTime = (long) (Double.parseDouble(timestamp)) * 1000;
            } catch (Exception e) {

            }
        }
    }

    public void setPersonalLetters(PersonalLetters list) {
        this.personalLetters = list;
        notifyDataSetChanged();
    }

    /**
     * These list changes need setPersonalLetters to have run first, since they use
     * personalLetters.list directly. Prepended letters are not deduplicated, unlike appended ones.
     */
    public void prependLetters(List<PersonalLetters.Letter> list) {
        personalLetters.list.addAll(0, list);
        notifyDataSetChanged();
    }

    public void appendLetters(List<PersonalLetters.Letter> list) {
        personalLetters.list.addAll(list);
        removeDuplicates();
        notifyDataSetChanged();
    }

    public void addLetter(PersonalLetters.Letter letter) {
        personalLetters.list.add(letter);
        notifyDataSetChanged();
    }

    /**
     * Keeps one letter per id. Walking backwards, each id enters the LinkedHashMap at its last
     * position, and later puts for earlier copies replace the value but not the order, so the
     * earliest copy's object is kept. Ids [1, 2, 1, 3] give map order 3, 1, 2 and, after
     * reversing, [2, 1, 3], with letter 1 taken from index 0.
     */
    protected void removeDuplicates() {
        if (getCount() > 0) {
            LinkedHashMap<Integer, PersonalLetters.Letter> lars = new LinkedHashMap<>();
            for (int i = getCount() - 1; i >= 0; i--) {
                PersonalLetters.Letter lar = personalLetters.list.get(i);
                lars.put(lar.id, lar);
            }
            personalLetters.list.clear();
            personalLetters.list.addAll(lars.values());
            Collections.reverse(personalLetters.list);
        }
    }

    @Override
    public int getCount() {
        return personalLetters != null && !CommonUtils.isEmpty(personalLetters.list) ? personalLetters.list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getLetter(position);
    }

    /**
     * 从后往前查找 letter 字段与 id 相同的消息的索引
     *
     * @return -1 没找到
     */
    public int indexOfLetter(String id) {
        // Matches on the letter text field, not the numeric id, and returns the last matching
        // index; for a null or empty id it returns -1 without searching.
        if (!TextUtils.isEmpty(id)) {
            for (int i = personalLetters.list.size() - 1; i >= 0; i--) {
                if (id.equals(personalLetters.list.get(i).letter)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * 查找pk对应的消息
     */
    public PersonalLetters.Letter findLetterById(int pk) {
        // Returns the first letter with this id, or null if none has it.
        for (PersonalLetters.Letter letter : personalLetters.list) {
            if (letter.id == pk) {
                return letter;
            }
        }
        return null;
    }

    public PersonalLetters.Letter getLetter(int position) {
        // Positions at or past the end yield null.
        return position < getCount() ? personalLetters.list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalLetters.Letter letter = getLetter(position);
        // Letters whose senderId equals the stored user id are the user's own and go on the right.
        if (letter.senderId == SpUtil.getInstance().getUserId(context)) {
            // right
            if (convertView == null) {
                convertView = createRightView();
            }
            // A recycled view may come from the other side and carry the other holder type; in
            // that case a fresh view of the needed type is inflated instead of reusing it. The
            // left branch below does the same.
            if (!(convertView.getTag() instanceof RightChatHolder)) {
                convertView = createRightView();
            }
            bindRightLetter(convertView, (RightChatHolder) convertView.getTag(), letter, position);
        } else {
            if (convertView == null) {
                // left
                convertView = createLeftView();
            }
            if (!(convertView.getTag() instanceof LeftChatHolder)) {
                // left
                convertView = createLeftView();
            }
            bindLeftLetter((LeftChatHolder) convertView.getTag(), letter, position);
        }

        return convertView;
    }

    private boolean needsTimeHeader(String timestamp, int position) {
        // The first row always gets a header. Otherwise a header appears only if the letter has a
        // timestamp that differs from the previous letter's by more than 600 * 1000, which is ten
        // minutes when parseTime yields milliseconds: letters 9 minutes apart share a header,
        // letters 11 minutes apart do not.
        if (position <= 0) {
            return true;
        }
        if (TextUtils.isEmpty(timestamp)) {
            return false;
        } else {
            PersonalLetters.Letter prev = personalLetters.list.get(position - 1);
            return Math.abs(CommonUtils.parseTime(prev.timestamp) - CommonUtils.parseTime(timestamp)) > 600 * 1000;
        }
    }

    /**
     * First notifies every registered callback with the old id and the new status. Then each
     * letter whose id equals operation gets state as its status and result as its id, so later
     * lookups by id must use result.
     */
    public void updateLetterStatus(int operation, int state, int result) {
        for (LetterStatusListener listener : listeners.values()) {
            listener.onLetterStatusChanged(operation, state);
        }
        for (PersonalLetters.Letter letter : personalLetters.list) {
            if (letter.id == operation) {
                letter.letterStatus = state;
                letter.id = result;
            }
        }
    }

    private void bindRightLetter(View convertView, RightChatHolder holder, PersonalLetters.Letter letter, int position) {
        // 添加时间
        holder.rootView.setPadding(0, 0, 0, 0);
        // Padding was reset above because recycled rows keep the previous letter's padding. With a
        // header, the header supplies the top gap; without one, a 20dp top gap separates the
        // message. The last row also gets a 20dp bottom gap.
        if (needsTimeHeader(letter.timestamp, position)) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(CommonUtils.formatTime(letter.timestamp, baseTime));
            // 调整padding，去掉间隔
            if (position == getCount() - 1) {
                holder.rootView.setPadding(0, 0, 0, CommonUtils.dip2px(context, 20));
            }
        } else {
            holder.timeView.setVisibility(View.GONE);
            if (position == getCount() - 1) {
                holder.rootView.setPadding(0, CommonUtils.dip2px(context, 20), 0, CommonUtils.dip2px(context, 20));
            } else {
                holder.rootView.setPadding(0, CommonUtils.dip2px(context, 20), 0, 0);
            }
        }
        // 添加头像
        AplusApplication.getInstance().displayImage(letter.senderAvatarUrl, holder.avatarView);
        // Clears any Letter left in the tag by a recycled picture row, so text rows never carry
        // one.
        holder.photoView.setTag("");
        switch (letter.type) {
            // 文字
            case 1:
                holder.photoView.setOnClickListener(null);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                holder.contentView.setText(letter.letter);
                break;
            // 图片
            case 2:
                holder.contentView.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.VISIBLE);
                // The white placeholder is shown first; the loader options do not reset the view,
                // so it stays until the picture arrives.
                holder.photoView.setImageBitmap(BitmapUtils.decodeResource(context, R.drawable.white_bg));
                if (letter.isLocal) {
                    AplusApplication.getInstance().getImageLoader()
                            .displayImage("file://" + letter.localPath, holder.photoView, createImageOptions());
                } else {
                    Logger.i(TAG, "mira startloadIamge time:" + System.currentTimeMillis() + "   url" + letter.letter);
                    AplusApplication.getInstance().getImageLoader()
                            .displayImage(letter.letter, holder.photoView, createImageOptions());
                }
                holder.photoView.setTag(letter);
                holder.photoView.setOnClickListener(new ChatPhotoClickListener(this));
                break;
        }
        // Fully qualified because the nested LetterClickListener interface would otherwise shadow
        // the top-level adapter class of the same name.
        holder.errorView.setTag(letter);
        holder.errorView.setOnClickListener(new com.zenmelin.aplusbabies.adapter.LetterClickListener(this));
        // For status 0, updateSendingState removes the error listener and tag just set, so only
        // unsent letters keep a tappable error icon.
        updateSendingState(holder, letter.letterStatus);
        // 未发送成功的消息注册状态回调
        if (letter.letterStatus != 0) {
            // Registered only for letters whose status is not 0; the callback is given this letter
            // and this holder.
            LetterStatusListener callback = new IdMatchCallback(this, letter, holder);
            listeners.put(convertView, callback);
            Logger.i(TAG, "mira mListenerMap size:" + listeners.size());
        }
    }

    /**
     * Builds a new options object on each call: memory and disk caching, RGB_565 at 2 bytes per
     * pixel, and exact scaling. Views are not reset before loading, so the placeholder stays
     * visible.
     */
    public DisplayImageOptions createImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(false)
                .build();
    }

    /**
     * Any state other than 0, 1 or 2 changes nothing. The sending view's drawable is cast to
     * AnimationDrawable, so it must be one or null.
     */
    void updateSendingState(RightChatHolder holder, int state) {
        AnimationDrawable anim = (AnimationDrawable) holder.sendingView.getDrawable();
        switch (state) {
            // 发送成功
            case 0:
                holder.errorView.setVisibility(View.GONE);
                if (anim != null && anim.isRunning()) {
                    anim.stop();
                }
                holder.sendingView.setVisibility(View.GONE);
                holder.errorView.setOnClickListener(null);
                holder.errorView.setTag(null);
                break;
            // 发送失败
            case 1:
                holder.errorView.setVisibility(View.VISIBLE);
                if (anim != null && anim.isRunning()) {
                    anim.stop();
                }
                holder.sendingView.setVisibility(View.GONE);
                break;
            // 发送中
            case 2:
                holder.errorView.setVisibility(View.GONE);
                holder.sendingView.setVisibility(View.VISIBLE);
                // Read again so the animation started is the drawable currently set on the view.
                anim = (AnimationDrawable) holder.sendingView.getDrawable();
                if (anim != null) {
                    anim.start();
                }
                break;
        }
    }

    /**
     * Follows the same header and padding rules as the right side. Left rows have no sending state
     * or error icon and register no status callback.
     */
    private void bindLeftLetter(LeftChatHolder holder, PersonalLetters.Letter letter, int position) {
        // 添加时间
        holder.rootView.setPadding(0, 0, 0, 0);
        if (needsTimeHeader(letter.timestamp, position)) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(CommonUtils.formatTime(letter.timestamp, baseTime));
            if (position == getCount() - 1) {
                holder.rootView.setPadding(0, 0, 0, CommonUtils.dip2px(context, 20));
            }
        } else {
            holder.timeView.setVisibility(View.GONE);
            if (position == getCount() - 1) {
                holder.rootView.setPadding(0, CommonUtils.dip2px(context, 20), 0, CommonUtils.dip2px(context, 20));
            } else {
                holder.rootView.setPadding(0, CommonUtils.dip2px(context, 20), 0, 0);
            }
        }
        // 添加头像
        AplusApplication.getInstance().displayImage(letter.senderAvatarUrl, holder.avatarView);
        switch (letter.type) {
            // 文字
            case 1:
                holder.contentView.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                holder.contentView.setText(letter.letter);
                break;
            // 图片
            case 2:
                holder.contentView.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.VISIBLE);
                holder.photoView.setImageBitmap(BitmapUtils.decodeResource(context, R.drawable.white_bg));
                // Incoming pictures always load from the letter text as the URL; there is no
                // local-path case here.
                AplusApplication.getInstance().getImageLoader().displayImage(letter.letter, holder.photoView, createImageOptions());
                holder.photoView.setTag(letter);
                holder.photoView.setOnClickListener(new PhotoDetailClickListener(this));
                break;
        }
    }

    private View createRightView() {
        RightChatHolder holder = new RightChatHolder();
        // Inflated without a parent. The holder stored as the tag is what getView checks to tell
        // right rows from left rows.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_right, null, false);
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_chat_right_time);
        holder.avatarView = (RoundImageViewByXfermode) convertView.findViewById(R.id.iv_chat_right_avatar);
        holder.contentView = (TextView) convertView.findViewById(R.id.tv_chat_right_content);
        holder.errorView = (ImageView) convertView.findViewById(R.id.iv_chat_right_error);
        holder.sendingView = (ImageView) convertView.findViewById(R.id.iv_chat_right_sending);
        holder.photoView = (MyArrowRoundCornerImgView) convertView.findViewById(R.id.iv_chat_right_photo);
        holder.rootView = (RelativeLayout) convertView.findViewById(R.id.rl_chat_right_root);
        convertView.setTag(holder);
        return convertView;
    }

    private View createLeftView() {
        LeftChatHolder holder = new LeftChatHolder();
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_left, null, false);
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_chat_left_time);
        holder.contentView = (TextView) convertView.findViewById(R.id.tv_chat_left_content);
        holder.avatarView = (RoundImageViewByXfermode) convertView.findViewById(R.id.iv_chat_left_avatar);
        holder.photoView = (MyArrowRoundCornerImgView) convertView.findViewById(R.id.iv_chat_left_photo);
        holder.rootView = (RelativeLayout) convertView.findViewById(R.id.rl_chat_left_root);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Returns the list held by the adapter, or null before setPersonalLetters.
     */
    public List<PersonalLetters.Letter> getLetters() {
        return personalLetters == null ? null : personalLetters.list;
    }

    public PersonalLetters getPersonalLetters() {
        return personalLetters;
    }

    public void setOnLetterClickListener(LetterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Views shared by both sides; each subclass adds its avatar and content view, and the right
     * side also adds the status indicators.
     */
    public static class BaseChatHolder {
        TextView timeView;
        RelativeLayout rootView;
        MyArrowRoundCornerImgView photoView;
    }

    public static class RightChatHolder extends BaseChatHolder {
        RoundImageViewByXfermode avatarView;
        TextView contentView;
        ImageView errorView;
        ImageView sendingView;
    }

    public static class LeftChatHolder extends BaseChatHolder {
        RoundImageViewByXfermode avatarView;
        TextView contentView;
    }

    /**
     * 对发送的消息状态进行更新
     */
    public interface LetterStatusListener {
        void onLetterStatusChanged(int id, int status);
    }

    public interface LetterClickListener {
        void onLetterClick(PersonalLetters.Letter letter);
    }

    /**
     * If only one side is below its minimum, both sides are scaled so that side reaches the
     * minimum, keeping the aspect ratio. If both are below, the larger ratio is used so both reach
     * their minimums. If both exceed their maximums, the larger of the two shrink ratios is used.
     * Each side is then clamped to its maximum and written to the view's layout parameters.
     */
    private void resizeImage(int w, int h, View view) {
        if (w < MyArrowRoundCornerImgView.minWidth && h >= MyArrowRoundCornerImgView.minHeight) {
            float ratio = (1.0f * MyArrowRoundCornerImgView.minWidth) / w;
            h = (int) (h * ratio);
            w = (int) (w * ratio);
        } else if (h < MyArrowRoundCornerImgView.minHeight && w >= MyArrowRoundCornerImgView.minWidth) {
            float ratio = (1.0f * MyArrowRoundCornerImgView.minHeight) / h;
            h = (int) (h * ratio);
            w = (int) (w * ratio);
        } else if (w < MyArrowRoundCornerImgView.minWidth && h < MyArrowRoundCornerImgView.minHeight) {
            float ratio = Math.max((1.0f * MyArrowRoundCornerImgView.minWidth) / w,
                    (1.0f * MyArrowRoundCornerImgView.minHeight) / h);
            h = (int) (h * ratio);
            w = (int) (w * ratio);
        } else if (h > MyArrowRoundCornerImgView.maxHeight && w > MyArrowRoundCornerImgView.maxWidth) {
            float ratio = Math.max((float) (MyArrowRoundCornerImgView.maxHeight) / h,
                    (float) (MyArrowRoundCornerImgView.maxWidth) / w);
            h = (int) (h * ratio);
            w = (int) (w * ratio);
        }

        w = w > MyArrowRoundCornerImgView.maxWidth ? MyArrowRoundCornerImgView.maxWidth : w;
        h = h > MyArrowRoundCornerImgView.maxHeight ? MyArrowRoundCornerImgView.maxHeight : h;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = w;
        lp.height = h;
        view.setLayoutParams(lp);
    }
}
