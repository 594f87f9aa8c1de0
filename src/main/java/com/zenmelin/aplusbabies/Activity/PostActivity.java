/*
 * Shows one post: its HTML body is loaded into a WebView, while separate API requests fetch the
 * post detail, likers, one comment and share data, and links tapped in the page are routed by
 * prefix to other screens. onCreate reads the post id and source from the intent, wires the bottom
 * bar, starts those requests and registers for three broadcasts. On first window focus a floating
 * button, and on first-ever read a dimmed hint overlay, are added straight to the WindowManager,
 * so they must be removed by hand in onDestroy and on back. The pageTracked flag is shared by
 * onResume/onPause and the pocket-dialog methods to move analytics between this page and the
 * dialog.
 */
package com.zenmelin.aplusbabies.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Dialogs.CreatePocketDialog;
import com.zenmelin.aplusbabies.Dialogs.ShareDialog;
import com.zenmelin.aplusbabies.Vo.DisBannerListVo;
import com.zenmelin.aplusbabies.Vo.PostLikeVo;
import com.zenmelin.aplusbabies.Widget.FloatingActionButton;
import com.zenmelin.aplusbabies.api.LoginGuard;
import com.zenmelin.aplusbabies.api.PostApi;
import com.zenmelin.aplusbabies.api.ProfileEditor;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.parser.ShareDataParser;
import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.StatsReporter;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves the back, like, comment and share controls, the reload text and the
 * save-post hint, dispatching on the clicked view's id.
 */
@SuppressLint("InlinedApi")
public class PostActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key for the post id; the same key is read from comment-change broadcasts and written
     * when opening the comment screen or another post.
     */
    public static final String EXTRA_POST_ID = "postId";

    /**
     * Broadcast key for an updated comment count; a missing value reads as -1 and the broadcast is
     * then ignored.
     */
    public static final String EXTRA_COMMENT_COUNT = "intent_key_comment_count";

    /**
     * Source of the post, sent as the from parameter of the detail request; 0 when the extra is
     * absent.
     */
    public static final String EXTRA_POST_FROM = "intent_key_post_from";

	public static final int DEFAULT_TIMEOUT = 3000;

    public static final int ACTION_LIKE = 1;

    /**
     * Link prefixes that shouldOverrideUrlLoading tests with startsWith on the decoded URL; none
     * of them is a prefix of another, so the order of the tests does not change which branch
     * matches.
     */
    private static final String TAG_SCHEME = "gbabytag";

    private static final String SOURCE_SCHEME = "gbabysource";

    private static final String POCKET_SCHEME = "gbabypocket";

    private static final String POST_SCHEME = "gbabypost";

    private static final String HTTP_PREFIX = "http://";

    private static final String COLUMN_SCHEME = "gbabycolumn";

    private static final String REPLY_SCHEME = "gbabyreply";

    private static final String COMMENT_SCHEME = "gbabycomment";

    /**
     * Shown when the network is down as a page starts loading, hidden otherwise.
     */
    private View errorLayout;

    private TextView reloadButton;

    /**
     * Defaults to 0 when the intent lacks it; the comment screen only opens for ids above 0.
     */
    int postId;

    private int postFrom;

    /* image resource */
    private ImageView backButton;

    ImageView shareButton;

    ImageView likedIcon;

    ImageView likeButton;

    private RelativeLayout commentLayout;

    private RelativeLayout likeLayout;

    TextView likeCountView;

    private TextView commentCountView;

    /**
     * Passed as-is to the comment screen, so that screen gets whatever this holds at click time,
     * possibly null.
     */
    PostLikeVo postLikeVo;

    /**
     * Null until share data has arrived; a share tap while it is null fetches it again with show
     * set to true.
     */
    ShareHelper.ShareParams shareInfo;

    LoginGuard loginManager;

    /**
     * A new dialog is built on each floating-button tap; the pocket-edited broadcast reloads it
     * while it is showing.
     */
    CreatePocketDialog pocketDialog;

    /**
     * Built lazily on the first share tap that has data, then reused.
     */
    private ShareDialog shareDialog;

    private WebView webView;

    /**
     * Not part of the layout: it is attached to its own window in addFloatingButton and detached
     * in onDestroy.
     */
    private FloatingActionButton floatingButton;
    
    // Hint
    LinearLayout hintView;
    
    /**
     * True only while hintView is attached to the WindowManager; checked before every removal.
     */
    boolean hintShown;
    
    // Save post hint
    View savePostHint;
    ImageView shareImageView;
    TextView pocketNameView;
    /**
     * -1 means no pocket is known, and taps on the save hint then do nothing.
     */
    int pocketId = -1;
    Timer hintTimer;

    // 第一次显示检测hint要看的
    private boolean isFirstFocus = true;

    /**
     * True while analytics counts this page as visible; flipped by onResume/onPause and by the
     * pocket-dialog switch methods so each start is matched by one end.
     */
    private boolean pageTracked = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

        StatsReporter.trackEvent(this, "read_article");
        errorLayout = findViewById(R.id.layout_requet_error);
        reloadButton = (TextView)findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this);

        // Keeps the title bar drawn above the WebView.
        findViewById(R.id.rl_post_title_container).bringToFront();

        webView = (WebView)findViewById(R.id.wv_post);

        // Every link the page tries to open goes through PostPageClient instead of navigating the
        // WebView.
        webView.setWebViewClient(new PostPageClient());

        // Built and styled here but attached to the screen only after the first window focus.
        floatingButton = new FloatingActionButton(this);
        floatingButton.setImageResource(R.drawable.icon_addtopocket_article_b);
        floatingButton.setNormalColor(getResources().getColor(R.color.white));
        floatingButton.setPressedColor(Color.parseColor("#F2F2F2"));
        floatingButton.setRippleColor(getResources().getColor(R.color.ripple));
        
        backButton = (ImageView)findViewById(R.id.iv_post_back);
        commentLayout = (RelativeLayout)findViewById(R.id.rl_post_comment);
        likeLayout = (RelativeLayout)findViewById(R.id.rl_post_like);
        shareButton = (ImageView)findViewById(R.id.iv_post_share);
        likeButton = (ImageView)findViewById(R.id.iv_post_like);
        likedIcon = (ImageView)findViewById(R.id.iv_post_liked);
        likeCountView = (TextView)findViewById(R.id.tv_post_likecount);
        commentCountView = (TextView)findViewById(R.id.tv_post_commcount);

        commentLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        likeButton = (ImageView)findViewById(R.id.iv_post_like);
        shareButton = (ImageView)findViewById(R.id.iv_post_share);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Save post hint
        savePostHint = findViewById(R.id.ll_post_save_hint);
        savePostHint.setOnClickListener(this);
        shareImageView = (ImageView)findViewById(R.id.iv_bar_thumbnail);
        pocketNameView = (TextView)findViewById(R.id.tv_bar_pocket_name);

        Intent intent = getIntent();
		if (intent != null) {
			postId = intent.getIntExtra(EXTRA_POST_ID, 0);
            postFrom = intent.getIntExtra(EXTRA_POST_FROM, 0);

            // Counts are read from the plain keys "likeCount" and "commentCount", not from
            // EXTRA_COMMENT_COUNT.
            int likeCount = intent.getIntExtra("likeCount", 0);
            int commCount = intent.getIntExtra("commentCount", 0);


			// Content URL built from the post id and passed through ServerConfig.url; with no id
			// extra it ends in /content/0/.
			loadPage(ServerConfig.url(String.format("http://api.aplusbaby.com/v2.1/posts/content/%d/", postId)));

            // A zero count hides the label; 12 shows "12". The label is never made visible again
            // here, unlike setCommentCount.
            if (0 == likeCount) {
                likeCountView.setVisibility(View.GONE);
            } else {
                likeCountView.setText("" + likeCount);
            }

            setCommentCount(commCount);
		}

        floatingButton.setOnClickListener(new PostLikeClickListener(this));

        // These four requests do not depend on one another; each hands its result to its own
        // callback built with this activity.
        loadCommentCount();
        loadComments();
        loadShareData(false);

        // Register for BroadcastReceiver
        final IntentFilter filter = new IntentFilter("broadcast_post_comment_change");
        filter.addAction("broadcast_pocket_edited");
        filter.addAction("broadcast_login_in");
        registerReceiver(networkReceiver, filter);

        loginManager = new LoginGuard();

        loadPostDetail();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Runs once, on the first time the window gains focus, after the window exists so windows
    	// can be added to it.
    	if(isFirstFocus && hasFocus) {
    		// 只第一次显示检测hint，以保证只显示一次
        	boolean isFirst = (Boolean) SpUtil.getInstance().getConfig(getApplicationContext(), "first_read_post", true);
        	if (isFirst) {
        		SpUtil.getInstance().putConfig(getApplicationContext(), "first_read_post", false);
        		showFirstReadHint();
        	}
    		
    		addFloatingButton();
    		
    		isFirstFocus = false;
    	}
    }
    
    /**
     * Covers the whole window with a panel dimmed to about 70% black (alpha 0xb2 = 178 of 255),
     * with a 172x92.5dp picture at the bottom-right, inset 27dp from the right and 85dp from the
     * bottom.
     */
    private void showFirstReadHint() {
    	final WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
    	  
    	ImageView hint = new ImageView(this);
    	hint.setImageResource(R.drawable.pic_hint_article);
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
    											CommonUtils.dpToPx(this, 172),
    											CommonUtils.dpToPx(this, 92.5f));
        lp.gravity = Gravity.BOTTOM | Gravity.END;
    	hint.setLayoutParams(lp);
    	
    	
    	hintView = new PostKeyDismissLayout(this, this);
    	hintView.setGravity(Gravity.RIGHT);
    	hintView.setPadding(0, 0, CommonUtils.dpToPx(this, 27), CommonUtils.dpToPx(this, 85));
    	hintView.addView(hint);
    	hintView.setBackgroundColor(Color.parseColor("#b2000000"));
    	// Tapping anywhere on the dim panel dismisses it through PostPopupDismissListener.
    	hintView.setOnClickListener(new PostPopupDismissListener(this));

    	 // 设置LayoutParams相关参数
        final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
        		WindowManager.LayoutParams.TYPE_APPLICATION_PANEL); // 设置window type
       
       wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
       wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
       wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;

       wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN; // 设置window flag
       // hintShown is set right after the add so that back, key and floating-button handlers know
       // a removal is valid.
       wm.addView(hintView, wmParams);
       hintShown = true;
    }
    
    /**
     * Places the floating button in a sub-panel window anchored to the bottom-end corner, offset
     * 16dp from each edge (x and y count inward from that corner), sized to its content.
     */
    private void addFloatingButton() {
    	final WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.BOTTOM | Gravity.END;

        // enable events outside floating button
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        
        // Zero weights keep the window at its content size instead of sharing free space.
        params.verticalWeight = 0;
        params.horizontalWeight = 0;
        params.x = CommonUtils.dpToPx(this, 16);
        params.y = CommonUtils.dpToPx(this, 16);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        
        wm.addView(floatingButton, params);
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, detaches the hint if it is still shown and clears the
        // flag so it is not removed twice.
        super.onBackPressed();

        if (null != hintView && hintShown) {
            hintShown = false;
            WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
            wm.removeView(hintView);
        }
    }

    /**
     * GET request for the post detail carrying user id, source and post id; the result goes to
     * EmptyPostCallback.
     */
    private void loadPostDetail() {
        ApiRequestImpl request = new ApiRequestImpl(this, "posts/detail/", ApiRequest.HttpMethod.get,
                new PostBaseVoParser(this));
        request.addParam("uesrId", "" + SpUtil.getInstance().getUserId(this))
                .addParam("from", "" + postFrom)
                .addParam("postId", "" + postId);
        request(request, false, new EmptyPostCallback(this), "");
    }

    
    @Override
    protected void onDestroy() {
    	// isFirstFocus is false only after addFloatingButton has run, so the button is removed
    	// only if it was attached; WindowManager throws IllegalArgumentException for a view it
    	// does not hold.
    	if (!isFirstFocus) {
    		removeFloatingButton();
    	}
    	if (hintTimer != null) {
    		hintTimer.cancel();
    	}
    	super.onDestroy();
    }
    
    /**
     * Removes synchronously so the button's window goes before the activity is torn down.
     */
    private void removeFloatingButton() {
    	final WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
    	wm.removeViewImmediate(floatingButton);
    }
    
    /**
     * If the hint is showing, a tap only dismisses it and drops the reference; later taps open a
     * fresh pocket dialog, fetch the user's pockets, show it, move analytics to the dialog and
     * attach its listeners.
     */
    final void onFloatingButtonClick() {
		if (hintShown && null != hintView) {
			WindowManager wm = getWindowManager();
			wm.removeView(hintView);
			hintShown = false;
			hintView = null;
			return;
		}

		pocketDialog = new CreatePocketDialog(this, postId);
        
		// Show pocket dialog
		final AplusApplication app = AplusApplication.getInstance();
		// Pockets are fetched for the stored user id with false as the last argument;
		// PocketListCallback receives both this activity and the application.
		ProfileEditor.getInstance(this).fetchPockets(this, new PocketListCallback(this, app), 
				SpUtil.getInstance().getUserId(this),
				false);
		pocketDialog.show();
		
		registerNetworkReceiver();
		
	    pocketDialog.setOnCancelListener(new PostCancelListener(this));
    	pocketDialog.setOnDismissListener(new PostDismissListener(this));
	    pocketDialog.setListener(new PocketSelectListener(this));
    }
    
    /**
     * Ends the post page and starts the dialog page in MobclickAgent, but only if the post page is
     * being tracked; clearing pageTracked keeps onPause from ending the post page a second time.
     */
    public void registerNetworkReceiver() {
    	if (pageTracked) {
    		pageTracked = false;
    		MobclickAgent.onPageEnd(pageName);
    		MobclickAgent.onPageStart(CreatePocketDialog.TAG);
    	}
         
    }
    
    /**
     * Reverses registerNetworkReceiver: ends the dialog page and restarts the post page when it is
     * not already tracked.
     */
    public void resumePageTracking() {
    	if(!pageTracked) {
    		pageTracked = true;
    		MobclickAgent.onPageEnd(CreatePocketDialog.TAG);
    		MobclickAgent.onPageStart(pageName);
        }
    }
   
    /**
     * Requests comments for this post with the fixed arguments 1, 1, 1 and false; the result goes
     * to PostCommentsCallback.
     */
    private void loadComments() {
    	PostApi.getInstance(this).fetchComments(postId, 1, 1, 1, false, new PostCommentsCallback(this));
    }

    /**
     * 0 hides the count; any other value sets the text and makes it visible again, so a later
     * nonzero broadcast undoes an earlier hide.
     */
    void setCommentCount(int commentCount) {
        if (0 == commentCount) {
            commentCountView.setVisibility(View.GONE);
        } else {
            commentCountView.setText("" + commentCount);
            commentCountView.setVisibility(View.VISIBLE);
        }
    }

    // Load share data for custom share
    private void loadShareData(boolean show) {
        // The show flag goes to the callback: onCreate prefetches with false, a share tap without
        // data asks with true.
        ApiRequestImpl request = new ApiRequestImpl(this, "posts/share_show_data/", new ShareDataParser());
        request.addParam("postId", "" + postId);
        Logger.debug(pageName, String.format("guan getShareData postId:%d", postId));
        request(request, false, new PostShareCallback(this, show));
    }

    /**
     * Null or empty URLs are ignored; others go to whatever app handles ACTION_VIEW for that URI.
     */
    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        }
    }

    private String extractTagName(String scheme) {
        String name = scheme.split("//")[1].trim();
        name = name.split("/")[1].trim();

        return name;
    }

    /* extract the numeric id from a scheme url, 0 if it can't be parsed */
    private int extractId(String scheme) {
        String[] parts = scheme.split("//");
        if (parts.length < 2) {
            return 0;
        }
        String idStr = parts[1].trim();
        if (scheme.startsWith(TAG_SCHEME) || scheme.startsWith(SOURCE_SCHEME)) {
            idStr = idStr.split("/")[0].trim();
        }

        int id = 0;
        try {
            id = Integer.parseInt(idStr);
        } catch (NumberFormatException e) {}
        return id;
    }

	@SuppressLint("SetJavaScriptEnabled")
	private void loadPage(String url) {
		if(webView != null && !TextUtils.isEmpty(url)) {
			Logger.info(pageName, url);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(url);
			showProgressDialog(new String[]{"页面加载中，请稍后.."});
		}
	}

    /**
     * Fetches the post's likers, whose result goes to PostLikeCallback.
     */
    private void loadCommentCount() {
        PostApi.getInstance(this).fetchLikers(postId, new PostLikeCallback(this));
    }

    @Override
    public void onClick(View v) {
    	final int id = v.getId();
    	if (id == R.id.iv_post_back) {
    		// When this is the only activity in the task, the main screen is opened first so
    		// finishing does not leave the app.
    		if (CommonUtils.isOnlyTaskRunning(this)) {
    			Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
    		}
            finish();
            
        } else if (id == R.id.rl_post_like) {
            // The like button showing means the post is not yet liked, so a tap likes it;
            // otherwise it unlikes. Logged-out users get a login dialog with a retry listener
            // instead.
            if (loginManager.isLoggedIn(this)) {
                if (likeButton.isShown()) {
                    likePost();
                } else {
                    unlikePost();
                }
            } else {
                loginManager.showLoginDialog(this, new PostRetryListener(this));
            }
        } else if (id == R.id.rl_post_comment) {
            if (postId > 0) {
                Intent i = new Intent(this, PostCommLikeActivity.class);
                i.putExtra(EXTRA_POST_ID, postId);
                
                i.putExtra("mPostLikeVo", postLikeVo);
                
                startActivity(i);
            }
        } else if (id == R.id.iv_post_share) {
            // First tap without data only fetches it; the dialog opens once the data arrives and
            // later taps reuse the cached dialog.
            if (null == shareInfo) {
                loadShareData(true);
            } else {
                if (null == shareDialog) {
                    shareDialog = new ShareDialog(this, ShareHelper.ShareType.POST, shareInfo);
                }

                shareDialog.show(webView);
            }
        } else if (id == R.id.tv_reload) {
            // Reload repeats only the page load and the likers request, not the comments, share
            // data or detail.
            loadPage(ServerConfig.url(String.format("http://api.aplusbaby.com/v2.1/posts/content/%d/", postId)));
            loadCommentCount();
        }else if (id == R.id.ll_post_save_hint) {
            if (pocketId != -1) {
                StatsReporter.trackEvent(this, "save_post_hint");
                Intent i = new Intent(this, PocketActivity.class);
                i.putExtra("pocket_id", pocketId);
                startActivity(i);
            }
        }
    }

    /**
     * POSTs to like/ with the post id; "点赞" is handed to the callback with the request.
     */
    final void likePost() {
	    ApiRequest request = new ApiRequestImpl(this, "like/",
                ApiRequest.HttpMethod.post, null);
        request.addParam("postId", "" + postId);
        requestWithDefaultMessage(request, new PostLikeAddCallback(this, "点赞"));
    }

    private void unlikePost() {
        int userId = SpUtil.getInstance().getUserId(this);
        // The unlike path holds both ids, e.g. post 42 and user 7 give "like/42/7/".
        ApiRequestImpl request = new ApiRequestImpl(this, "like/" + postId + "/" + userId + "/",
                ApiRequest.HttpMethod.post, null);
        requestWithDefaultMessage(request, new PostUnlikeCallback(this, "取消点赞"));
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        super.onBroadcastReceived(intent);
        if (intent != null) {
            String action = intent.getAction();
            // Any action other than the first two is treated as a comment change.
            if (action.equals("broadcast_pocket_edited")) {
                if (pocketDialog != null && pocketDialog.isShowing()) {
                    pocketDialog.loadPockets();
                }
            } else if (action.equals("broadcast_login_in")) {
                loginManager.dismissDialog();
            } else {
                int broadcastPostId = intent.getIntExtra(EXTRA_POST_ID, -1);
                int commCount = intent.getIntExtra(EXTRA_COMMENT_COUNT, -1);

                // Both extras must be present (not -1) and the post id must match this page before
                // the count is updated.
                if (!(broadcastPostId == -1 || commCount == -1)) {
                    if (broadcastPostId == postId) {
                        setCommentCount(commCount);
                    }
                }
            }


        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the social SDK's SSO handler registered for this request code, so
		// share or login authorization can finish.
		UMSocialService controller = application.getSocialService();
		if (controller != null) {
			UMSsoHandler ssoHandler = controller.getConfig().getSsoHandler(requestCode);
			if (null != ssoHandler) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Removes the hint on back before super.onKeyDown runs the normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && hintView != null && hintShown) {
			final WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
			wm.removeView(hintView);
		}
		
		return super.onKeyDown(keyCode,event);
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// pageTracked flips even when AppConstants.enabled is true; only the MobclickAgent and
    	// TCAgent calls are skipped, so starts and ends stay paired either way.
    	if (!pageTracked) {
    		pageTracked = true;
			if (!AppConstants.enabled) {
				MobclickAgent.onPageStart(pageName);
				TCAgent.onPageStart(getApplicationContext(),pageName);
			}
    		
        }
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	if(pageTracked) {
    		pageTracked = false;
			if (!AppConstants.enabled) {
				MobclickAgent.onPageEnd(pageName);
				TCAgent.onPageEnd(getApplicationContext(),pageName);
			}
    		
    	}
    }

    /**
     * Runs on each page load of the WebView and intercepts every link the page tries to open.
     */
    class PostPageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Network state is checked as each page starts, so the error layout reflects the
            // latest load.
            if (!CommonUtils.isNetworkAvailable(PostActivity.this)) {
                errorLayout.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissProgressDialog();

            // Once the page has loaded, calls the page's refreshArticleInfo script with a fixed
            // URL carrying the stored user id and token.
            view.loadUrl(String.format("javascript:refreshArticleInfo(\"http://www.baidu.com/?userId=%d&token=%s\")",
                    SpUtil.getInstance().getUserId(PostActivity.this), SpUtil.getInstance().getUserInfo(PostActivity.this, "token")));

        }

        /**
         * Decodes the URL, computes its id once, then opens a screen chosen by prefix. It always
         * returns true, so the WebView never navigates itself and links matching no prefix are
         * dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // If decoding fails the URL is used as received.
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            int id = extractId(url);
            Logger.info(pageName, url);
            Logger.info(pageName, "" + id);
            if (url.startsWith(SOURCE_SCHEME)) {
                Intent i = new Intent(PostActivity.this, PostSourceActivity.class);
                i.putExtra("postSourceId", id);
                startActivity(i);

            } else if (url.startsWith(REPLY_SCHEME)) {
                Intent i = new Intent(PostActivity.this, PostCommLikeActivity.class);
                i.putExtra("postId", postId);
                i.putExtra("intent_key_comment_id", id);
                startActivity(i);
            } else if (url.startsWith(COLUMN_SCHEME)) {
                // The column JSON is everything after the first "="; a missing tags array leaves
                // the tag list empty, and a JSON error opens nothing.
                String jsonStr = url.substring(url.indexOf("=")+1);
                Logger.info(pageName, jsonStr);
                try {
                    JSONObject object = new JSONObject(jsonStr);
                    DisBannerListVo.ColumnVo vo = new DisBannerListVo.ColumnVo();
                    vo.id = object.optInt("id");
                    vo.name = object.optString("name");
                    vo.color = object.optString("color");
                    JSONArray array = object.optJSONArray("tags");
                    for (int i=0; array != null && i<array.length(); ++i) {
                        DisBannerListVo.TagVo tagVo = new DisBannerListVo.TagVo();
                        JSONObject object1 = (JSONObject)array.opt(i);
                        tagVo.id = object1.optInt("id");
                        tagVo.name = object1.optString("name");
                        vo.tags.add(tagVo);
                    }
                    Intent i = new Intent(PostActivity.this, ColumsActivity.class);
                    i.putExtra("columVo", vo);
                    startActivity(i);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else if (url.startsWith(HTTP_PREFIX) || url.startsWith("https://")) {
                // Web links open outside the app instead of replacing the post.
                openUrl(url);

            } else if (url.startsWith(POST_SCHEME)) {
                // A linked post opens as a new PostActivity on top of this one.
                Intent i = new Intent(PostActivity.this, PostActivity.class);
                i.putExtra(EXTRA_POST_ID, id);
                startActivity(i);

            } else if (url.startsWith(TAG_SCHEME)) {
                Intent i = new Intent(PostActivity.this, TagsActivity.class);
                i.putExtra("intent_key_tag_id", id);
                i.putExtra("intent_key_tag_name", extractTagName(url));
                startActivity(i);

            } else if (url.startsWith(POCKET_SCHEME)) {
                Intent i = new Intent(PostActivity.this, PocketActivity.class);
                i.putExtra("pocket_id", id);
                startActivity(i);
                
            } else if (url.startsWith(COMMENT_SCHEME)) {
            	Intent i = new Intent(PostActivity.this, PostCommLikeActivity.class);
                i.putExtra("postId", id); // the id here is the post itself
                startActivity(i);
            }

            return true;
        }
    }
}
