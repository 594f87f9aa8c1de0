/*
 * Lists the comments on one checklist and posts new comments or replies. The screen setup runs
 * inside the registerNetworkReceiver override, which reads the checklist and user ids from the
 * intent and then requests up to 500 comments in a single page. refreshCommentList builds
 * CommentAdapter2 over comments once and later only resets its list, and addComment puts a posted
 * comment at the top. Picking a comment by someone other than the current user makes it the reply
 * target, which sendComment sends as commentParent and then clears.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.adapter.CommentAdapter2;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.CommentListParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.WindowResizeHelper;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 待产包评论
 *
 */
public class ExpectantCommActivity extends CommonTitleActivity {

	public static final String KEY_EXPECTANT_ID = "key_expectant_id";
	public static final String KEY_USER_ID = "key_user_id";

	private ListView commentListView;
	EditText inputView;
	private ImageView sendView;
	private ImageView profileView;

	boolean sending;

	int expectantId;
	int userId;
	CommentAdapter2 adapter;
	List<CommentListVo.CommentVo> comments = new ArrayList<>();
	/**
	 * The comment being replied to, or null for a top-level comment; set by setReplyTarget and
	 * cleared by sendComment as soon as the request is built.
	 */
	CommentListVo.CommentVo replyTarget;

	private final int itemType = 51;

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_expectantcomm);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On KitKat and later the resize helper is attached after the layout has been set.
			WindowResizeHelper.assistActivity(this);
		}
	}

	@Override
	protected void registerNetworkReceiver() {
		super.registerNetworkReceiver();
		titleView.setText("评论");
		rightButton.setVisibility(View.GONE);
		rightTextView.setVisibility(View.GONE);
		// findViews runs before loadIntentArgs so the views exist before the comment request
		// starts.
		findViews();
		loadIntentArgs();
	}

	private void loadIntentArgs() {
		Intent intent = getIntent();
		if (intent != null) {
			expectantId = intent.getIntExtra(KEY_EXPECTANT_ID, 0);
			userId = intent.getIntExtra(KEY_USER_ID, 0);
		}
		loadComments();
	}

	private void findViews() {
		commentListView = (ListView) findViewById(R.id.lv_expectant_comm);
		inputView = (EditText) findViewById(R.id.et_expectant_comm_input);
		sendView = (ImageView) findViewById(R.id.iv_expectant_comm_send);
		profileView = (ImageView) findViewById(R.id.iv_expectant_comm_profile);
		profileView.setOnClickListener(this);
		findViewById(R.id.rl_send_expectant_comm_container).setOnClickListener(this);

		String avatar = userSession.getUserInfo(this, "avatarUrl");
		if (!TextUtils.isEmpty(avatar)) {
			application.displayImage(avatar, profileView);
		}
		sendView.setOnClickListener(this);

		//监听键盘弹出和收起
		findViewById(R.id.root_view).getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));

		inputView.addTextChangedListener(new CommentTextWatcher(this));
	}

	private void loadComments() {
		// With no checklist id the request is skipped and the list stays empty.
		if (expectantId != 0) {
			CommentListParser parser = new CommentListParser();
			ApiRequest request = new ApiRequestImpl(this, "comments/list/", parser);
			// Item type 51 equals the itemType field; asking for page 1 with 500 per page means
			// comments past the first 500 are never fetched.
			request.addParam("itemType", "51").addParam("postId", "" + expectantId)
					.addParam("page", "1").addParam("postPerPage", "500");
			requestWithDefaultMessage(request, new CommentListCallback(this));
		}
	}

	final void scrollToUserComment() {
		// There is no break, so each comment whose id equals userId is selected in turn, and the
		// last match is the final selection.
		for (int i = 0; i < comments.size(); i++) {
			if (comments.get(i).id == userId) {
				selectComment(i);
			}
		}
	}
	
	final void refreshCommentList() {
		if (adapter == null) {
			adapter = new CommentAdapter2(this, comments);
			commentListView.setAdapter(adapter);
			commentListView.setOnItemClickListener(new CommentItemClickListener(this));
			commentListView.setOnItemLongClickListener(new CommentItemLongClickListener(this));
		} else {
			adapter.setComments(comments);
		}
	}
	
	void selectComment(int position) {
		// Needs the adapter already set by refreshCommentList; positions outside 0 to count-1 are
		// ignored.
		if (position < 0 || position >= adapter.getCount()) {
			return;
		}
        commentListView.setSelection(position);
        CommentListVo.CommentVo comment = adapter.getComment(position);
        // The current user's own comments are scrolled to but not offered for reply.
        if (comment != null && SpUtil.getInstance().getUserId(this) != comment.user.id) {
            setReplyTarget(comment);
            //显示键盘
            Handler handler = new Handler();
            handler.postDelayed(new ShowKeyboardRunnable(this), 500);
        }
	}

	public void setReplyTarget(CommentListVo.CommentVo comment) {
		if (comment != null) {
			// The hint becomes a reply prefix with the author's display name; a null comment
			// leaves the previous target in place.
			inputView.setHint(String.format("回复%s:", comment.user.displayName));
			replyTarget = comment;
		}
	}

	@Override
	protected void onTitleActionClick(int id) {
		if (id == R.id.iv_expectant_comm_send) {
			// The trimmed text is checked: empty shows one toast, more than 1000 characters shows
			// another, and only text of 1 to 1000 characters hides the keyboard and is sent.
			String content = inputView.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToast("评论不能为空");
			} else if (content.length() > 1000) {
				showToast("评论长度不能超过1000");
			} else {
				CommonUtils.hideKeyboard(this, inputView);
				sendComment(replyTarget, content);
			}
		}
	}

	private void sendComment(CommentListVo.CommentVo replyTarget, String content) {
		ApiRequest request = new ApiRequestImpl(this, "comments/", ApiRequest.HttpMethod.post, null);
		request.addParam("itemType", "51").addParam("postId", "" + expectantId)
				.addParam("commentParent", replyTarget == null ? "0" : "" + replyTarget.id)
				.addParam("commentContent", content);
		// The field is cleared and the hint reset before any response arrives; the callback still
		// gets the target through the parameter, which shadows the field.
		this.replyTarget = null;
		inputView.setHint("说点什么吧...");
		requestWithDefaultMessage(request, new CommentPostCallback(this, "评论", content, replyTarget));
	}

	public void addComment(CommentListVo.CommentVo newComment) {
		if (newComment != null) {
			// Index 0 keeps the newest comment first, and setSelection(0) scrolls to it.
			comments.add(0, newComment);
			refreshCommentList();
			commentListView.setSelection(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!AppConstants.enabled){
			MobclickAgent.onPageStart(pageName);
			TCAgent.onPageStart(getApplicationContext(), pageName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(!AppConstants.enabled){
			MobclickAgent.onPageEnd(pageName);
			TCAgent.onPageEnd(getApplicationContext(), pageName);
		}
	}
}
