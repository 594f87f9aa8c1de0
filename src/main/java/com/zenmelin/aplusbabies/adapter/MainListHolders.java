package com.zenmelin.aplusbabies.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Widget.RoundCornerProgressBar;

/**
 * View holders of MainListAdapter's rows, kept as the row view's tag.
 */
class MainListHolders {

    /** A vote row (item_main_vote): the two option buttons, or the result bars once voted. */
    static class VoteViewHolder {
        TextView dateText;
        TextView titleText;
        LinearLayout buttonLayout;
        Button leftButton;
        Button rightButton;
        RelativeLayout resultLayout;
        TextView leftPercentText;
        RoundCornerProgressBar leftProgressBar;
        TextView leftNameText;
        TextView rightPercentText;
        RoundCornerProgressBar rightProgressBar;
        TextView rightNameText;
    }

    /** A topic row (item_main_topic_and_vote_new): darkened photo with the badge laid over it. */
    static class TopicViewHolder {
        TextView dateText;
        ImageView photoImage;
        TextView titleText;
        TextView buttonText;
        TextView countText;
        RelativeLayout parentLayout;
    }
}
