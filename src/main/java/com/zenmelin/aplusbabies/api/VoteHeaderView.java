/*
 * Builds the header of a vote post: a photo sized to half the screen width, like count, title,
 * description, one selectable row per vote option, and a vote button. The constructor inflates the
 * layout and wires the button to VoteClickListener. bindVote fills the views from a
 * VotePercentageVo and gives each option row its own click and checked-change listeners. voteData,
 * selectedOptionIds, likeCountText and actionButton are package-visible, and the listeners receive
 * this view. resetSelection unchecks every row, empties the id list and disables the button again.
 */
package com.zenmelin.aplusbabies.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.VotePercentageVo;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VoteHeaderView {
    Activity activity;
    TextView likeCountText;
    TextView actionButton;
    List<Integer> selectedOptionIds = new ArrayList<Integer>();
    VotePercentageVo voteData;
    private TextView commentCountText;
    private RelativeLayout headerLayout;
    private ImageView photoView;
    private TextView titleText;
    private TextView subtitleText;
    private LinearLayout optionsContainer;
    private LinearLayout.LayoutParams itemLayoutParams;
    private View rootView;

    public VoteHeaderView(Activity activity) {
        this.activity = activity;
        rootView = View.inflate(activity, R.layout.layout_vote_header, null);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_vote_header);
        photoView = (ImageView) rootView.findViewById(R.id.iv_vote_zoom);
        likeCountText = (TextView) rootView.findViewById(R.id.tv_vote_followed);
        titleText = (TextView) rootView.findViewById(R.id.tv_vote_title);
        subtitleText = (TextView) rootView.findViewById(R.id.tv_vote_subtitle);
        actionButton = (TextView) rootView.findViewById(R.id.tv_vote_action);
        // Starts disabled; resetSelection returns it to this state.
        actionButton.setEnabled(false);
        actionButton.setOnClickListener(new VoteClickListener(this));
        commentCountText = (TextView) rootView.findViewById(R.id.tv_vote_comm_count);
        optionsContainer = (LinearLayout) rootView.findViewById(R.id.ll_vote_options_container);
        // Shared by every option row: full width, 77dp tall, with a 12dp gap above each row.
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, CommonUtils.dpToPx(activity, 77.0F));
        itemLayoutParams.topMargin = CommonUtils.dpToPx(activity, 12.0F);
    }

    public View getView() {
        return rootView;
    }

    public View bindVote(VotePercentageVo votePercentageVo) {
        // Stores the vote before building rows because the listeners are handed this view. The
        // header height is then set to half the screen width, e.g. a 1080px-wide screen gives a
        // 540px header. options must be non-null.
        this.voteData = votePercentageVo;
        // 动态的设置帖子头上图片的高
        headerLayout.getLayoutParams().height = CommonUtils.getScreenWidth(activity) / 2;
        // 加载大图的图片
        AplusApplication.getInstance().displayImage(voteData.votePhotoUrl, photoView);
        // 投票的点赞数
        likeCountText.setText(voteData.voteLikeCount + "");
        // 投票的标题
        titleText.setText(voteData.voteTitle);
        // 投票的描述
        subtitleText.setText(voteData.voteIntro);
        // 动态展示投票的列表项
        for (int index = 0; index < voteData.options.size(); index++) {
            // Each call appends one row per option; rows already in the container are not removed.
            VotePercentageVo.Option option = voteData.options.get(index);
            View item = View.inflate(activity, R.layout.layout_item_vote, null);
            CheckBox cb = (CheckBox) item.findViewById(R.id.cb_vote_item);
            // The checkbox carries the option id and the row carries the whole Option, so either
            // can be read back from the view.
            cb.setTag(option.optionId);
            //投票item的头像
            ImageView profile = (ImageView) item.findViewById(R.id.iv_vote_item_profile);
            //投票item的标题
            TextView title = (TextView) item.findViewById(R.id.tv_vote_item_title);

            item.setTag(option);

            // A tap anywhere on the row goes to a listener holding this row's checkbox; the
            // checkbox's own changes go to a listener holding the vote data.
            item.setOnClickListener(new ToggleCheckBoxClickListener(this, cb));
            cb.setOnCheckedChangeListener(new VoteOptionCheckedListener(this, voteData, cb));
            AplusApplication.getInstance().displayImage(option.photo, profile);
            title.setText(option.option);
            optionsContainer.addView(item, itemLayoutParams);
        }

        return rootView;
    }

    public void resetSelection() {
        //将选中的CheckBox都去除
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            // Assumes each row is a ViewGroup whose first child is the checkbox from
            // layout_item_vote.
            ViewGroup itemLayout = (ViewGroup) optionsContainer.getChildAt(i);
            CheckBox cb = (CheckBox) itemLayout.getChildAt(0);
            cb.setChecked(false);
        }
        //清除收集的选中的id
        selectedOptionIds.clear();
        //灰化投票按钮
        actionButton.setEnabled(false);
    }

    public void setCommentCount(int count) {
        commentCountText.setText("评论    " + count);
    }
}
