/*
 * Shows another user's labour checklist in a sticky-header list, with a header for their profile
 * and a footer holding up to a few of their comments. onCreate must run initViews before
 * registerNetworkReceiver, because the latter attaches the adapter to listView.
 * registerNetworkReceiver reads the intent extras and requests the user's checklist through
 * LabourChecklistApi. When an expectant id was passed, it also requests comments through PostApi.
 * The results go to ExpectantDetailCallback and ExpectantCommentsCallback, each holding this
 * activity. Registered broadcasts repeat the comment request, and filterSelectedPockets and
 * groupPocketsByCategory reshape a checklist for display.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.Vo.UserVo;
import com.zenmelin.aplusbabies.Widget.TextViewFixTouchConsume;
import com.zenmelin.aplusbabies.Widget.stickylistheaders.ExpandableStickyListHeadersListView;
import com.zenmelin.aplusbabies.adapter.CommentListAdapter;
import com.zenmelin.aplusbabies.adapter.OthersExpectantAdapter;
import com.zenmelin.aplusbabies.api.LabourChecklistApi;
import com.zenmelin.aplusbabies.api.PostApi;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.ReplyUserSpan;
import com.zenmelin.aplusbabies.util.SpanLinkMovementMethod;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OthersExpectantActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Required extra carrying a serialized UserVo; without it the activity shows a toast and
     * finishes.
     */
    public static final String USER_INFO_KEY = "intent_key_user_info";
    /**
     * Optional int extra; when it is missing the id stays -1 and no comments are requested.
     */
    public static final String EXPECTANT_ID_KEY = "intent_key_expectant_id";

    public UserVo userInfo;
    /**
     * -1 marks "no expectant id", which gates both the first comment request and every
     * broadcast-driven refetch.
     */
    int expectantId = -1;
    /**
     * Read by buildHeaderView, which dereferences labourDetail, so it must be set before that
     * call.
     */
    UserExpectantPocketListVo pocketListVo;
    OthersExpectantAdapter adapter;
    TextView titleView;
    ExpandableStickyListHeadersListView listView;
    /**
     * The footer and its two child views stay null until showComments first receives a non-empty
     * list; after that they are reused.
     */
    private View commentFooter;
    private TextView commentCountView, moreCommentView;
    private View headerView;
    private LinearLayout commentContainer;

    boolean autoLoad = true;

    ImageView profileImage;
    TextView nicknameView;
    TextView viewCountView;

    TextView birthView;
    TextView hospitalView;
    TextView costView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_expectant);

        initViews();
        bindListeners();
        registerNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        Intent intent = getIntent();
        userInfo = (UserVo) intent.getSerializableExtra(USER_INFO_KEY);
        expectantId = intent.getIntExtra(EXPECTANT_ID_KEY, -1);

        // On a missing user nothing is loaded and no receiver is registered.
        if (userInfo == null) {
            showToast("传入参数错误");
            finish();
        }
        else {

            if (adapter == null) {
                adapter = new OthersExpectantAdapter(this);
            }

            listView.setAdapter(adapter);

            // The checklist is looked up by userInfo.id, not by expectantId.
            loadUserProfile();

            if (expectantId != -1) {
                loadExpectantDetail();
            }

            // Any of these three broadcasts triggers onBroadcastReceived and, when an id was
            // passed, a comment refetch.
            IntentFilter intentFilter = new IntentFilter("broadcast_post_comment_change");
            intentFilter.addAction("broadcast_pocket_edited");
            intentFilter.addAction("broadcast_login_in");
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        super.onBroadcastReceived(intent);
        if (expectantId != -1) {
            loadExpectantDetail();
        }
    }

    final void loadExpectantDetail() {
        // Each call issues a fresh request with a new ExpectantCommentsCallback; the literal
        // arguments are passed through unchanged.
        PostApi.getInstance(this).fetchComments(expectantId, 51,
                1, 3, false, new
                ExpectantCommentsCallback(this));
    }

    /**
     * Zero hides the count badge, but the "see all" footer text is still written, e.g. 12 gives
     * "查看全部12条评论". It is only called from showComments after the footer exists, so moreCommentView
     * is non-null here.
     */
    private void showCommentCount(int count) {
        if (count == 0) {
            commentCountView.setVisibility(View.GONE);
        }
        else {
            commentCountView.setText(count + "");
            commentCountView.setVisibility(View.VISIBLE);
        }

        moreCommentView.setText(String.format("查看全部%d条评论", count));
    }

    void showComments(CommentListVo vo) {
        // A null or empty result returns early and leaves any comments already shown untouched.
        if (vo == null || CommonUtils.isListEmpty(vo.commentList)) {
            return;
        }

        // The footer is inflated and added to the list only once; later calls just refill
        // commentContainer.
        if (commentFooter == null) {
            commentFooter = getLayoutInflater().inflate(R.layout.layout_expectant_footer_comment, null, false);
            commentContainer = (LinearLayout) commentFooter.findViewById(R.id.ll_expectant_pocket_comment_parent);
            moreCommentView = (TextView) commentFooter.findViewById(R.id.tv_expectant_pocket_more);
            moreCommentView.setOnClickListener(this);
            listView.addFooterView(commentFooter);
        }

        // Clearing first means a shorter new list leaves no stale rows behind.
        commentContainer.removeAllViews();
        showCommentCount(vo.commentCount);

        for (int i = 0; i < vo.commentList.size(); i++) {
            final CommentListVo.CommentVo comment = vo.commentList.get(i);

            View child = commentContainer.getChildAt(i);
            CommentListAdapter.CommentListHolder holder;

            if (child == null) {
                child = getLayoutInflater().inflate(R.layout.item_post_comm, null, false);
                holder = new CommentListAdapter.CommentListHolder();

                holder.avatar = (ImageView) child.findViewById(R.id.rivb_post_comment_item);
                holder.nickname = (TextView) child.findViewById(R.id.tv_post_comm_nickname);
                holder.date = (TextView) child.findViewById(R.id.tv_post_comm_date);
                holder.babies = (TextView) child.findViewById(R.id.tv_post_comm_babies);
                holder.content = (TextViewFixTouchConsume) child.findViewById(R.id.tv_post_comm_content);

                child.setTag(holder);
                commentContainer.addView(child, i);
            }
            else {
                holder = (CommentListAdapter.CommentListHolder) child.getTag();
            }

            // With no user attached, avatar, nickname and date keep whatever the inflated layout
            // shows.
            if (comment.user != null) {
                // avatarUrl must be non-null here because trim() is called on it; a blank URL
                // falls back to the bundled default icon cropped by BitmapUtils.toAvatarBitmap.
                if (TextUtils.isEmpty(comment.user.avatarUrl.trim())) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_profile_def);

                    bitmap = BitmapUtils.toAvatarBitmap(bitmap);
                    holder.avatar.setImageBitmap(bitmap);
                }
                else {
                    AplusApplication.getInstance().displayImage(comment.user.avatarUrl, holder.avatar);
                }

                holder.nickname.setText(comment.user.displayName);
                // A null comment time shows fixed placeholder text instead of a formatted time.
                holder.date.setText(comment.commentTime == null ? "很久很久之前..." : CommonUtils.formatTime(comment.commentTime));
            }

            String babies = joinBabies(comment.babies);

            // The babies line shows only when the joined text is non-empty. For example, a list
            // holding one empty string joins to "" and stays hidden.
            if (comment.babies.size() > 0 && !TextUtils.isEmpty(babies)) {
                holder.babies.setVisibility(View.VISIBLE);
                holder.babies.setText(babies);
            }
            else {
                holder.babies.setVisibility(View.GONE);
            }

            // The link mask is set before setText so URLs, emails and numbers in the text become
            // links.
            holder.content.setAutoLinkMask(Linkify.ALL);

            if (comment.replyToUser == null) {
                holder.content.setText(comment.content.trim());
            }
            else {
                StringBuilder sb = new StringBuilder();
                // For a reply to "Ann" with content " hi ", the text becomes "回复Ann:hi"; the span
                // below covers indexes 2 to 5, which is "Ann".
                sb.append("回复").append(comment.replyToUser.displayName).append(":").append(comment.content.trim());
                SpannableString ss = new SpannableString(sb);

                // the span covers the replied user's name after the two-character prefix
                ss.setSpan(new ReplyUserSpan(this, comment), 2, comment.replyToUser.displayName.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.content.setText(ss);

                // Only reply rows get this movement method, which lets taps on the ReplyUserSpan
                // and links be handled.
                holder.content.setMovementMethod(new SpanLinkMovementMethod());
            }

            // Every row, reply or not, gets its own click listener bound to its comment.
            child.setOnClickListener(new ExpectantCommentClickListener(this, comment));
        }
    }

    /**
     * Joins the names with commas, e.g. ["A","B"] gives "A,B"; an empty list gives "". babies must
     * be non-null.
     */
    private String joinBabies(List<String> babies) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < babies.size(); i++) {
            String s = babies.get(i);

            if (i > 0) {
                sb.append(",");
            }
            sb.append(s);
        }

        return sb.toString();
    }

    private void loadUserProfile() {
        LabourChecklistApi.getInstance(this).fetchUserChecklist(userInfo.id,
                new ExpectantDetailCallback(this));
    }

    /**
     * Builds a new list and leaves vo.checkList as it is. A category with any selected item keeps
     * all its selected items. A category with none keeps only its first item. Selected items are
     * appended as met, so [A unselected, B unselected, A selected] gives [B unselected, A
     * selected].
     */
    List<UserExpectantPocketListVo.UserExpectantPocket> filterSelectedPockets(UserExpectantPocketListVo vo) {
        List<UserExpectantPocketListVo.UserExpectantPocket> pockets = new ArrayList<>();

        for (UserExpectantPocketListVo.UserExpectantPocket item : vo.checkList) {
            if (item.selected) {
                removeCategoryConflict(pockets, item);
                pockets.add(item);
            }
            else {
                addIfNewCategory(pockets, item);
            }
        }

        return pockets;
    }

    /**
     * 添加新的分类，如果存在同名分类则丢弃
     */
    private void addIfNewCategory(List<UserExpectantPocketListVo.UserExpectantPocket>
                                          pockets, UserExpectantPocketListVo.UserExpectantPocket item) {
        boolean existedCategory = false;

        for (UserExpectantPocketListVo.UserExpectantPocket pocket : pockets) {
            if (item.listItem.category.equals(pocket.listItem.category)) {
                existedCategory = true;
                break;
            }
        }

        if (!existedCategory) {
            pockets.add(item);
        }
    }

    /**
     * Given how addIfNewCategory fills the list, each category holds at most one unselected item,
     * so removing the first match removes it entirely.
     */
    private void removeCategoryConflict(List<UserExpectantPocketListVo.UserExpectantPocket> pockets, UserExpectantPocketListVo.UserExpectantPocket item) {
        UserExpectantPocketListVo.UserExpectantPocket pendingRemovePocket = null;

        for (UserExpectantPocketListVo.UserExpectantPocket pocket : pockets) {
            // Selected items already kept for this category are skipped, so several selected items
            // of one category all survive.
            if (item.listItem.category.equals(pocket.listItem.category) && !pocket.selected) {
                pendingRemovePocket = pocket;
                break;
            }
        }

        if (pendingRemovePocket != null) {
            pockets.remove(pendingRemovePocket);
        }
    }

    /**
     * Reorders vo.checkList in place so each category's items sit together. Categories follow the
     * order of their first appearance, and items keep their original order within a category, e.g.
     * [A1,B1,A2] becomes [A1,A2,B1]. A null or empty list is left unchanged.
     */
    final void groupPocketsByCategory(UserExpectantPocketListVo vo) {
        if (vo == null || CommonUtils.isListEmpty(vo.checkList)) return;

        // LinkedHashMap keeps the categories in the order they first appear in the list
        Map<String, List<UserExpectantPocketListVo.UserExpectantPocket>> categoryListMap = new
                LinkedHashMap<>();

        for (UserExpectantPocketListVo.UserExpectantPocket pocket : vo.checkList) {
            if (categoryListMap.containsKey(pocket.listItem.category)) {
                List<UserExpectantPocketListVo.UserExpectantPocket> pocketList = categoryListMap
                        .get(pocket.listItem.category);
                // contains relies on equals, so an item equal to one already in its category is
                // dropped.
                if (!pocketList.contains(pocket)) {
                    pocketList.add(pocket);
                }
            }
            else {
                List<UserExpectantPocketListVo.UserExpectantPocket> pocketList = new ArrayList
                        <>();

                pocketList.add(pocket);

                categoryListMap.put(pocket.listItem.category, pocketList);
            }
        }

        // The map still holds every kept item, so the list can be cleared and refilled from it.
        vo.checkList.clear();

        Iterator<List<UserExpectantPocketListVo.UserExpectantPocket>> iterator = categoryListMap.values().iterator();
        while (iterator.hasNext()) {
            for (UserExpectantPocketListVo.UserExpectantPocket pocket : iterator.next()) {
                vo.checkList.add(pocket);
            }
        }
    }

    /**
     * The back, share and comment-bar views all route to onClick; row taps go to
     * PocketItemClickListener.
     */
    private void bindListeners() {
        findViewById(R.id.iv_others_expectant_back).setOnClickListener(this);
        findViewById(R.id.iv_others_expectant_share).setOnClickListener(this);
        findViewById(R.id.rl_others_expectant_comment).setOnClickListener(this);

        listView.setOnItemClickListener(new PocketItemClickListener(this));
    }

    /**
     * Looks up the title, list and badge views, then inflates the profile header once, keeps
     * references to its child views in fields and attaches it to the list.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_other_expectant_title);
        listView = (ExpandableStickyListHeadersListView) findViewById(R.id.eslv_others_expectant);
        commentCountView = (TextView) findViewById(R.id.tv_others_expectant_commcount);

        headerView = getLayoutInflater().inflate(R.layout.layout_others_expectant_header, null, false);

        profileImage= (ImageView) headerView.findViewById(R.id.iv_other_profile);
        nicknameView = (TextView) headerView.findViewById(R.id.tv_other_nickname);
        viewCountView = (TextView) headerView.findViewById(R.id.tv_other_viewcount);

        birthView = (TextView) headerView.findViewById(R.id.tv_others_expectant_header_birth);
        hospitalView = (TextView) headerView.findViewById(R.id.tv_others_expectant_header_hosital);
        costView = (TextView) headerView.findViewById(R.id.tv_others_expectant_header_cost);

        listView.addHeaderView(headerView);
        headerView.setClickable(false);
    }

    /**
     * Inflates a separate copy of the header layout, unrelated to the one in initViews, and fills
     * it from pocketListVo.labourDetail; e.g. a view count of 25 shows "25人看过". loadImageSync
     * blocks the calling thread until the avatar loads or fails.
     */
    final View buildHeaderView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View headerView = getLayoutInflater().inflate(R.layout.layout_others_expectant_header, null, false);
        headerView.setLayoutParams(params);

        TextView birthView = (TextView) headerView.findViewById(R.id.tv_others_expectant_header_birth);

        birthView.setText(CommonUtils.formatDate(pocketListVo.labourDetail.dateOfLabour));

        TextView hosView = (TextView) headerView.findViewById(R.id
                .tv_others_expectant_header_hosital);

        hosView.setText(pocketListVo.labourDetail.hospitalName);

        TextView costView = (TextView) headerView.findViewById(R.id.tv_others_expectant_header_cost);
        costView.setText(pocketListVo.labourDetail.cost + "");

        TextView nameView = (TextView) headerView.findViewById(R.id.tv_other_nickname);
        nameView.setText(pocketListVo.labourDetail.userDisplayName);

        TextView countView = (TextView) headerView.findViewById(R.id.tv_other_viewcount);
        countView.setText(pocketListVo.labourDetail.viewCount + "人看过");

        ImageView imageView = (ImageView) headerView.findViewById(R.id.iv_other_profile);
        Bitmap profileBmp = application.getImageLoader().loadImageSync(pocketListVo.labourDetail
                .userAvatarUrl, AplusApplication.buildDisplayOptions(true, true));
        imageView.setImageBitmap(profileBmp);

        return headerView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_others_expectant_back:
                finish();
                break;
            case R.id.iv_others_expectant_share:
                // Sharing starts only when the adapter has rows; the progress dialog is shown
                // first, and ShareImageRunnable then runs on its own thread.
                if (adapter != null && adapter.getCount() != 0) {
                    showProgressDialog(new String[]{"正在分享中"});
                    new Thread(new ShareImageRunnable(this)).start();
                }
                break;
            case R.id.tv_expectant_pocket_more:
            case R.id.rl_others_expectant_comment:
                // Both the footer's "see all" text and the comment bar open the comment screen
                // with expectantId, which may still be -1.
                Intent intent2 = new Intent(getApplicationContext(), ExpectantCommActivity.class);
                intent2.putExtra("key_expectant_id", expectantId);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results to the Umeng SSO handler registered for this request code, so
        // third-party login responses reach the social SDK.
        UMSocialService service = application.getSocialService();

        if (service != null) {
            UMSsoHandler sso = service.getConfig().getSsoHandler(requestCode);
            if (sso != null) {
                sso.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking runs only when AppConstants.enabled is false, in matching start and end
        // pairs with onPause.
        if (!AppConstants.enabled) {
            MobclickAgent.onPageStart(pageName);
            TCAgent.onPageStart(getApplicationContext(), pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AppConstants.enabled) {
            MobclickAgent.onPageEnd(pageName);
            TCAgent.onPageEnd(getApplicationContext(), pageName);
        }
    }
}
