/*
 * Shows one topic post with its comment thread, and lets the user like the topic, comment on it or
 * on a comment, and delete it when they are the author. When registerNetworkReceiver runs, it
 * builds the views, attaches the listeners, and then calls initData. initData reads from the
 * Intent the topic id, an optional cached TopicItemVo and an optional reply id, then fires the
 * topic-detail and comment-list requests. bindTopic renders the list's header view and the like
 * and comment counts from topicItem. replyTarget holds the comment being answered: selectComment
 * sets it, sendComment reads it as the parent id and then clears it, and resetReplyTarget also
 * clears it.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.adapter.CommentAdapter;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.api.LoginGuard;
import com.zenmelin.aplusbabies.parser.CommentListParser;
import com.zenmelin.aplusbabies.parser.SimpleResultParser;
import com.zenmelin.aplusbabies.parser.TopicItemParser;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.WindowResizeHelper;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Vo.TopicItemVo;
import com.zenmelin.aplusbabies.Widget.RoundImageViewByXfermode;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 新版话题详情
 */
public class NewTopicCommentsActivity extends CommonTitleActivity {

    /**
     * Intent extra keys. The topic id is read under the literal "intent_key_topic_id" in initData,
     * and that same key is used in the comment-count broadcast.
     */
    public static final String topicItemKey = "intent_key_topic_item";
    public static final String replyIdKey = "intent_key_reply_id";

    private RoundImageViewByXfermode userAvatar;
    private TextView userNameText;
    private TextView timeText;
    private TextView babiesText;
    private LinearLayout contentLayout;
    /* 盛放回复的列表 */
    ListView commentListView;
    /* 评论数量 */
    TextView commentsCountText;
    LinearLayout bottomBar;
    RelativeLayout editLayout;
    EditText inputEdit;
    /* 话题详情View，放在list头部 */
    private View headerView;
    private TextView likeText;
    private TextView commentText;
    private RoundImageViewByXfermode profileAvatar;

    CommentAdapter commentAdapter;
    TopicItemVo topicItem;
    /**
     * Reference time for CommonUtils.formatTime in bindTopic. It is captured once, when the
     * activity object is created.
     */
    private long createTime = System.currentTimeMillis();
    /**
     * -1 means the Intent had no value. initData finishes the activity when topicId stays -1. A
     * replyId of 0 gets special handling in scheduleScroll.
     */
    int topicId = -1;
    int replyId = -1;

    private LoginGuard loginHelper;
    /**
     * The same item type is sent as itemType both when listing comments and when posting one.
     */
    private static final int commentItemType = 52;
    /**
     * Created lazily in bindTopic, and only for the topic's author. It stays null for everyone
     * else, so the title-button case skips it.
     */
    private PopupWindow menuPopup;
    boolean flag;

    /**
     * 所回复的目标，如果是直接回复话题，则是null
     */
    CommentListVo.CommentVo replyTarget;

    @Override
    protected void initContent() {
        // The views that initViews looks up come from this layout.
        setContentView(R.layout.activity_new_topic_comments);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowResizeHelper.assistActivity(this);
        }
    }

    @Override
    protected void registerNetworkReceiver() {
        // Order matters: views first, then listeners, then data. Both setListeners and initData
        // dereference fields that initViews assigns, so reordering would cause
        // NullPointerExceptions.
        super.registerNetworkReceiver();
        initViews();
        setListeners();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        topicItem = (TopicItemVo) intent.getSerializableExtra(topicItemKey);
        topicId = intent.getIntExtra("intent_key_topic_id",-1);
        replyId = intent.getIntExtra(replyIdKey, -1);
        // topicId is the only required extra. Without it nothing can be requested, so the page
        // closes after showing a toast.
        if(topicId==-1){
            showToast("传入参数错误");
            finish();
        }else{
            // A cached topic from the Intent is shown immediately while the fresh copy is
            // requested.
            if(topicItem != null) {
                bindTopic();
            }
            loadTopicDetail();
            loadComments();
            // The adapter is created once and then reused. setAdapter runs after initViews has
            // added the header view, which older ListView versions require.
            if (commentAdapter != null) {
                // 不做处理
            } else {
                commentAdapter = new CommentAdapter(this);
            }
            commentListView.setAdapter(commentAdapter);
            // The stored avatarUrl from the user info is shown as the profile picture beside the
            // input.
            AplusApplication.getInstance().getImageLoader().displayImage(SpUtil.getInstance().getUserInfo(this, "avatarUrl"), profileAvatar);
        }
    }

    private void loadTopicDetail(){
        // The topic id is formatted into the path, so topic 37 requests topic_post/37/. The
        // callback is given this activity.
        ApiRequest apiRequest = new ApiRequestImpl(this, String.format("topic_post/%d/",topicId), new TopicItemParser());
        request(apiRequest,true,new NewTopicCommentsCallback(this),"正在加载");
    }

    /**
     * 加载评论列表
     */
    private void loadComments() {
        ApiRequest commentRequest = new ApiRequestImpl(this, "comments/list/", new CommentListParser());
        // Only page 1 is fetched, with at most 500 comments, in a single request. Comments beyond
        // the 500th are never requested.
        commentRequest.addParam("itemType",commentItemType+"").addParam("postId", topicId + "").addParam("page","1").addParam("postPerPage","500");
        requestWithDefaultMessage(commentRequest, new CommentsLoadCallback(this));
    }

    final void scrollToReply() {
        // Walks every adapter position and calls selectComment for each comment whose id equals
        // replyId. The loop does not stop at the first match.
        for (int i = 0; i < commentAdapter.getCount(); i++) {
            CommentListVo.CommentVo comment = commentAdapter.getComment(i);
            if (comment.id == replyId) {
                selectComment(i);
            }
        }
    }

    /**
     * 绑定数据到话题详情页
     */
    final void bindTopic(){
        if(topicItem != null) {
            // Only the topic's author sees the title's right button, which opens the delete menu.
            if (topicItem.userId == SpUtil.getInstance().getUserId(this)) {
                rightButton.setVisibility(View.VISIBLE);
                // The popup is inflated only once. The delete entry uses this activity as its
                // click listener.
                if (menuPopup == null) {
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_new_topic_comment_menu, null);
                    menuPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow2_pocket_menu));
                    view.findViewById(R.id.tv_new_topic_comment_menu_delete).setOnClickListener(this);
                }
            } else {
                rightButton.setVisibility(View.GONE);
            }
            // 评论数
            updateCommentCount();
            // 喜欢数
            updateLikeButton();
            AplusApplication.getInstance().getImageLoader().displayImage(topicItem.userAvatar, userAvatar);
            titleView.setText(topicItem.topicTitle);
            userNameText.setText(topicItem.userName);
            timeText.setText(CommonUtils.formatTime(topicItem.timestamp, createTime));
            babiesText.setText(joinWithComma(topicItem.babies));
            // The header content is rebuilt from scratch on every call, so calling bindTopic again
            // never duplicates views.
            contentLayout.removeAllViews();
            // Available width is the screen width minus 32dp. For example, a 1080px screen at
            // density 3 gives 1080 - 96 = 984px.
            int maxWidth = CommonUtils.getScreenWidth(this) - CommonUtils.dip2px(this, 32);
            if (topicItem.newContent != null) {
                // Counts the text lines rendered so far. While it is 0, images get no top margin
                // and text items are trimmed, so the content starts flush.
                int lineCount = 0;
                for (String contentText : topicItem.newContent) {
                    if (CommonUtils.isImageContent(contentText)) {
                        String[] homePageItemImage = CommonUtils.parseImageContent(contentText);
                        ImageView imageView = new ImageView(this);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Image height keeps the ratio of element 2 to element 1 of the parsed
                        // entry, scaled to maxWidth. With 600 and 400 and maxWidth 984, height =
                        // 984 * 400 / 600 = 656px. Element 0 is the URL handed to the image
                        // loader.
                        float height = (Float.parseFloat(homePageItemImage[2]) / Float.parseFloat(homePageItemImage[1]));
                        float myHeight = maxWidth * height;
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) myHeight);
                        if (lineCount == 0) {
                            params2.setMargins(0, 0, 0, CommonUtils.dip2px(this, 16));
                        } else {
                            params2.setMargins(0, CommonUtils.dip2px(this, 8.5f), 0, CommonUtils.dip2px(this, 16));
                        }
                        imageView.setLayoutParams(params2);
                        contentLayout.addView(imageView);
                        // A placeholder drawable shows until the image loader replaces it.
                        imageView.setImageResource(R.drawable.img_loading_topic);
                        AplusApplication.getInstance().getImageLoader().displayImage(homePageItemImage[0], imageView);
                    } else {
                        if (lineCount == 0) {
                            contentText = contentText.trim();
                        }
                        // Blank text items are skipped entirely, so they add neither a view nor
                        // any lines.
                        if (!TextUtils.isEmpty(contentText)) {
                            TextView textView = new TextView(this);
                            textView.setLineSpacing(CommonUtils.dip2px(this, 7.5f), 1f);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textView.setLayoutParams(params);
                            textView.setTextSize(14);
                            textView.setTextColor(getResources().getColor(R.color.color_text_rec_title));
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            textView.setText(contentText);
                            // android:lineSpacingExtra设置行间距，实际该行间距是在行高上面加的，而实际显示出来的效果就是看到文字靠上方，因此设置此属性
                            textView.setIncludeFontPadding(false);
                            // The view is measured at the available width so that getLineCount is
                            // known before layout. That count decides the margins of later images.
                            textView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.EXACTLY);
                            lineCount += textView.getLineCount();
                            contentLayout.addView(textView);
                        }
                    }
                }

                // 将最后的换行符去掉
                while (true) {
                    // Trailing cleanup: keeps checking the last child and removes whitespace-only
                    // TextViews. It stops at a non-empty TextView, at an ImageView, or when the
                    // layout is empty.
                    View childAt = contentLayout.getChildAt(contentLayout.getChildCount() - 1);
                    if (childAt == null) {
                        break;
                    }
                    if (childAt instanceof ImageView) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                        // A trailing image has its bottom margin cut from 16dp to 7.5dp. Its top
                        // margin still depends on whether any text lines came before it.
                        if (lineCount == 0) {
                            params.setMargins(0, 0, 0, CommonUtils.dip2px(this, 7.5f));
                        } else {
                            params.setMargins(0, CommonUtils.dip2px(this, 8.5f), 0, CommonUtils.dip2px(this, 7.5f));
                        }
                        childAt.setLayoutParams(params);
                        break;
                    } else if (childAt instanceof TextView) {
                        String trim = ((TextView) childAt).getText().toString().trim();
                        if (TextUtils.isEmpty(trim)) {
                            contentLayout.removeView(childAt);
                            continue;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 把数组拼接成用逗号相隔的String
     */
    private String joinWithComma(List<String> stringList){
        // A null or empty list gives an empty string. Otherwise ["A","B"] becomes "A,B".
        if (CommonUtils.isEmpty(stringList)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < stringList.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(stringList.get(i));
        }
        return sb.toString();
    }

    /**
     * 需要登录的操作
     * @return 是否弹出了登录框
     */
    final boolean requireLogin(){
        boolean requireLogin = false;
        /* 判断是否已经登录 */
        String status = SpUtil.getInstance().getUserInfo(this, "status");
        // An empty status, or the value "-2", counts as not logged in.
        if (TextUtils.isEmpty(status) || status.equals("-2")) {
            /* 判断是否有弹框显示 */
            if (loginHelper == null) {
                loginHelper = new LoginGuard();
            }
            // Returns true only when a dialog is newly shown here. If one is already showing, the
            // result is false even though the user is not logged in.
            if (!loginHelper.isDialogShowing()) {
                loginHelper.showLoginDialog(this, new CommentsDialogCallback(this));
                requireLogin = true;
            }
        }
        return requireLogin;
    }

    private void setListeners() {
        userAvatar.setOnClickListener(this);
        TopicBarClickListener clickListener = new TopicBarClickListener(this);
        findViewById(R.id.ll_new_topic_like_parent).setOnClickListener(clickListener);
        findViewById(R.id.ll_new_topic_comment_parent).setOnClickListener(clickListener);
        commentListView.setOnItemClickListener(new CommentItemClickListener2(this));
        commentListView.setOnItemLongClickListener(new CommentLongClickListener(this));

        findViewById(R.id.iv_new_topic_comm_send).setOnClickListener(this);
        View rootView = findViewById(R.id.root_view);
        // Listens for global layout on the root view. It fires on every layout pass, including
        // when the window is resized for the soft keyboard.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener2(this));
    }

    /**
     * 延迟执行显示输入栏的操作，replyId 为 0 时延迟 500ms 并重置 replyId
     */
    final void scheduleScroll() {
        int delay = 0;
        // A replyId of 0 delays showing the edit bar by 500ms once. It then becomes -1, so later
        // calls run without delay.
        if (replyId == 0) {
            delay = 500;
            replyId = -1;
        }

        // new Handler() binds to the calling thread's Looper, so this must be called on the UI
        // thread.
        new Handler().postDelayed(new ShowEditBarRunnable(this), delay);
    }

    /**
     * 隐藏输入框，显示底部操作栏
     */
    final void showBottomBar() {
        editLayout.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        // The list is re-anchored above the bottom bar instead of the hidden edit layout.
        // RelativeLayout.LayoutParams.removeRule needs API 17 or higher.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) commentListView.getLayoutParams();
        lp.removeRule(RelativeLayout.ABOVE);
        lp.addRule(RelativeLayout.ABOVE, R.id.ll_new_topic_comment_bt_patent);
        commentListView.setLayoutParams(lp);
        inputEdit.clearFocus();
    }

    /**
     * 选中某条评论作为回复目标
     */
    void selectComment(int position) {
        // Positions outside the adapter's range are ignored, for example a stale index after the
        // list has changed.
        if(position < 0 || position >= commentAdapter.getCount()) {
            return;
        }

        // The input is cleared even when the comment turns out to be null or the user's own.
        inputEdit.setText("");
        CommentListVo.CommentVo comment = commentAdapter.getComment(position);
        // 对自己的评论，则忽略
        if (comment == null || SpUtil.getInstance().getUserId(this) == comment.user.id) {
            return;
        }

        // The hint changes to name the comment's author. Then the edit bar is scheduled, and the
        // list scrolls to that position after 200ms.
        setReplyTarget(comment);

        // 稍等再滚动
        scheduleScroll();
        new Handler().postDelayed(new ScrollToPositionRunnable(this, position),
                200);
    }

    /**
     * 设置回复目标，参数传空，那么仍然是直接回复话题
     */
    private void setReplyTarget(CommentListVo.CommentVo comment) {
        // A null argument leaves the current target and hint unchanged. Use resetReplyTarget to go
        // back to replying to the topic.
        if (comment != null) {
            inputEdit.setHint(String.format("回复%s:", comment.user.displayName));
            replyTarget = comment;
        }
    }

    final void resetReplyTarget() {
        // This is the same hint text that sendComment restores, so keep the two in sync.
        inputEdit.setHint("说点什么吧...");
        replyTarget = null;
    }

    private void initViews() {
        rightButton.setImageResource(R.drawable.icon_more_topic_detail);
        commentListView = (ListView) findViewById(R.id.lv_new_topic_comments_detail);
        // The header is inflated without a parent and then added to the list. It occupies ListView
        // position 0, so comment items start at position 1.
        headerView = getLayoutInflater().inflate(R.layout.layout_new_topic_comments_header, null, false);
        userAvatar = (RoundImageViewByXfermode) headerView.findViewById(R.id.iv_new_topic_user_avatar);
        babiesText = (TextView) headerView.findViewById(R.id.tv_new_topic_babies);
        userNameText = (TextView) headerView.findViewById(R.id.tv_new_topic_user_name);
        commentsCountText = (TextView) headerView.findViewById(R.id.tv_new_topic_comments_count);
        timeText = (TextView) headerView.findViewById(R.id.tv_new_topic_time);
        contentLayout = (LinearLayout) headerView.findViewById(R.id.ll_new_topic_comment);
        commentListView.addHeaderView(headerView);
        editLayout = (RelativeLayout) findViewById(R.id.rl_new_topic_comm_edit_parent);
        profileAvatar = (RoundImageViewByXfermode) findViewById(R.id.iv_new_topic_comm_profile);
        inputEdit = (EditText) findViewById(R.id.et_new_topic_comm_input);
        bottomBar = (LinearLayout) findViewById(R.id.ll_new_topic_comment_bt_patent);
        likeText = (TextView) findViewById(R.id.tv_new_topic_like);
        commentText = (TextView) findViewById(R.id.tv_new_topic_comment);
    }

    @Override
    protected void onTitleActionClick(int viewId) {
        switch (viewId) {
            case R.id.iv_new_topic_user_avatar:
                // 进入发帖人的个人页面
                if (topicItem == null) {
                    break;
                }
                Intent intent = new Intent(this, PersonalCenterActivity.class);
                intent.putExtra("intent_key_user_id", topicItem.userId);
                startActivity(intent);
                break;
            case R.id.iv_new_topic_comm_send:
                // 发表评论
                String commentText = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(commentText)) {
                    showToast("评论不能为空");
                } else {
                    if (commentText.length() > 140) {
                        showToast("评论长度不能超过140个字");
                    } else {
                        CommonUtils.hideKeyboard(this, inputEdit);
                        sendComment(replyTarget, commentText);
                    }
                }

                break;
            case R.id.iv_title_right:
                // The popup is anchored to the right button and shifted 140dp left and 33dp up.
                if (menuPopup != null) {
                    // 显示删除菜单
                    menuPopup.showAsDropDown(rightButton, -CommonUtils.dip2px(this, 140), -CommonUtils.dip2px(this, 33));
                }
                break;
            case R.id.tv_new_topic_comment_menu_delete:
                // This view exists only inside the popup, so menuPopup is set here. The popup is
                // dismissed before the delete request starts.
                menuPopup.dismiss();
                deleteTopic();
                break;
        }
    }


    private void deleteTopic() {
        // Sends a POST to topic_post/delete/<id>/, parsed by SimpleResultParser.
        ApiRequest apiRequest = new ApiRequestImpl(this, String.format("topic_post/delete/%d/",topicId), ApiRequest.HttpMethod.post, new SimpleResultParser());
        request(apiRequest,true,new NewTopicCommentDeleteCallback(this),"正在删除");
    }

    private void sendComment(CommentListVo.CommentVo replyTarget, String text) {
        ApiRequest apiRequest = new ApiRequestImpl(this,"comments/", ApiRequest.HttpMethod.post,null);
        // commentParent is "0" for a direct reply to the topic, otherwise the target comment's id.
        apiRequest.addParam("itemType",commentItemType+"").addParam("postId",topicId+"").addParam("commentParent",replyTarget == null ? "0" : replyTarget.id+"").addParam("commentContent",text);
        // The reply state is cleared before the request finishes. The target still reaches the
        // callback through the parameter, which shadows the field.
        this.replyTarget = null;
        inputEdit.setHint("说点什么吧...");
        requestWithDefaultMessage(apiRequest,new PostCommentCallback(this, "评论", text, replyTarget));
    }

    /**
     * 添加一个新评论到列表顶部
     */
    public void addComment(CommentListVo.CommentVo vo) {
        if (vo != null) {
            commentAdapter.addComment(0, vo);
            // Position 1 is used because the header view sits at position 0, so this shows the new
            // first comment.
            commentListView.setSelection(1);
            // Without topicItem the count can't be updated or broadcast, but the comment has
            // already been inserted.
            if (topicItem == null) {
                return;
            }
            // 更新评论数量
            topicItem.commentCount++;
            updateCommentCount();
            // The broadcast carries the new count and the topic id to any receiver registered for
            // this action.
            Intent intent2 = new Intent("broadcast_new_topic_comment_count_update_data");
            intent2.putExtra("intent_key_comment_count", topicItem.commentCount);
            intent2.putExtra("intent_key_topic_id", topicId);
            sendBroadcast(intent2);
        }
    }

    final void updateCommentCount() {
        if (topicItem == null) {
            return;
        }
        // Zero or negative counts show no number and no icon padding. For example, 3 shows "3"
        // with 10dp of padding.
        if (topicItem.commentCount <= 0) {
            commentText.setText("");
            commentText.setCompoundDrawablePadding(0);
        } else {
            commentText.setText("" + topicItem.commentCount);
            commentText.setCompoundDrawablePadding(CommonUtils.dip2px(this, 10));
        }
    }

    @SuppressWarnings("deprecation")
    public void updateLikeButton() {
        if (topicItem == null) {
            return;
        }
        Drawable topicLike;
        // Only isLike == 1 shows the liked icon.
        if (topicItem.isLike == 1) {
            topicLike = getResources().getDrawable(R.drawable.icon_liked_topic);
        } else {
            topicLike = getResources().getDrawable(R.drawable.icon_like_topic);
        }
        // Both bounds use the minimum width, so the icon is drawn square.
        topicLike.setBounds(0, 0, topicLike.getMinimumWidth(),
                topicLike.getMinimumWidth());
        likeText.setCompoundDrawables(topicLike, null, null, null);
        if (topicItem.likeCount <= 0) {
            likeText.setText("");
            likeText.setCompoundDrawablePadding(0);
        } else {
            likeText.setText("" + topicItem.likeCount);
            likeText.setCompoundDrawablePadding(CommonUtils.dip2px(this, 10));
        }
    }

    final void toggleLike() {
        if (topicItem == null) {
            return;
        }
        ApiRequest apiRequest;
        String actionName = "取消点赞";
        // isLike 0 POSTs a like. Any other value sends a DELETE to a different path, and
        // actionName keeps "取消点赞".
        if(topicItem.isLike == 0){
            apiRequest = new ApiRequestImpl(this,"topic/topic_item_liker/", ApiRequest.HttpMethod.post,null);
            actionName = "点赞";
        }else{
            apiRequest = new ApiRequestImpl(this,"topic/item/topic_item_liker/", ApiRequest.HttpMethod.delete,null);
        }
        apiRequest.addParam("TopicItemId",topicItem.id+"");
        requestWithDefaultMessage(apiRequest,new LikeTopicCallback(this,actionName));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking runs only when AppConstants.enabled is false. onPause ends the same
        // pageName under the same check, so start and end stay paired.
        if(!AppConstants.enabled){
            MobclickAgent.onPageStart(pageName);
            TCAgent.onPageStart(this.getApplicationContext(),pageName);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        if(!AppConstants.enabled){
            MobclickAgent.onPageEnd(pageName);
            TCAgent.onPageEnd(this.getApplicationContext(),pageName);
        }
    }
}
