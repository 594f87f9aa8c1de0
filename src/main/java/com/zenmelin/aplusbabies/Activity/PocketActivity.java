/*
 * Shows the detail page of one pocket, a saved collection of posts. onCreate binds the views,
 * reads the pocket id from the launching intent and requests the pocket detail and share data.
 * Results come back through callback classes built with this activity; those callbacks and the
 * listener classes reach package-visible members such as pocketDetail, shareData, followState,
 * showPocketItems and the static access$ methods. Follow and unfollow taps change followState and
 * the header buttons before their request is sent. Broadcasts for pocket edits, login and cover
 * upload arrive in onBroadcastReceived, which reloads the page, finishes it, or posts the new
 * cover url.
 */
package com.zenmelin.aplusbabies.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Dialogs.PhotoPickerDialog;
import com.zenmelin.aplusbabies.Dialogs.ShareDialog;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.PocketDetailVo;
import com.zenmelin.aplusbabies.Widget.MyScrollView;
import com.zenmelin.aplusbabies.api.LoginGuard;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.PocketDetailParser;
import com.zenmelin.aplusbabies.parser.ShareDataParser;
import com.zenmelin.aplusbabies.parser.SimpleResultParser;
import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.StatsReporter;
import com.zenmelin.aplusbabies.util.StatusBarUtil;
import com.zenmelin.aplusbabies.util.StoragePaths;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;

@SuppressLint("InlinedApi")
public class PocketActivity extends PhotoClipBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the pocket id. loadPocketFromIntent reads it with a default of -1, and
     * PocketContentEditActivity reads the same key.
     */
    public static final String POCKET_ID_EXTRA = "pocket_id";

    /**
     * Selects which header button updateFollowButtons shows: FOLLOW shows hasFollowView, ONESELF
     * shows the edit action view, and NO_FOLLOW shows the follow button.
     */
    public enum FollowState {
        ONESELF, NO_FOLLOW, FOLLOW
    }

    private TextView followView;
    private TextView hasFollowView;
    RelativeLayout bgLayout;
    private ImageView bgImage;
    ImageView shareButton;
    private ImageView backButton;
    TextView titleView;
    View titleBgView;
    ImageView iconImage;
    private TextView nameView;
    private TextView introView;
    TextView usernameView;
    TextView updateDateView;
    TextView careCountView;
    TextView contentCountView;
    private TextView actionView;
    private LinearLayout headerLayout;
    LinearLayout itemContainer;
    private LinearLayout emptyTipLayout;
    private MyScrollView scrollView;
    TextView reviseCoverView;
    /**
     * Stays 0 until loadPocketFromIntent runs and is -1 when the extra is missing; it is sent
     * as-is in every request this class builds.
     */
    int pocketId;
    /**
     * Stays null until the detail is loaded; the edit action in onClick does nothing while it is
     * null.
     */
    PocketDetailVo pocketDetail;
    private LoginGuard followManager;
    /**
     * Starts as NO_FOLLOW, so the follow button shows until something sets another state.
     */
    PocketActivity.FollowState followState = PocketActivity.FollowState.NO_FOLLOW;
    /**
     * Stays null until share data has loaded; the share branch of onClick checks it to choose
     * between loading and showing the dialog.
     */
    ShareHelper.ShareParams shareData;
    /**
     * May be null; dismissPopup checks for that before touching it.
     */
    PopupWindow popupWindow;
    /**
     * One listener instance, created with the field and holding this activity, shared by every
     * popup that uses this field.
     */
    View.OnClickListener popupMenuClickListener = new PocketItemActionListener(this);

    View footView, topFakeView;

    // Static accessors used by the listener classes in this package.
    static void access$5700(PocketActivity activity, int postId) {
        // Lets the listener classes request share data for a single post in the pocket.
        activity.loadPostShareData(postId);
    }

    static void access$5800(PocketActivity activity, PocketDetailVo.PocketItem pocketItem, int position) {
        // Passes the list position through, so the remove callback knows which entry was tapped.
        activity.deletePocketItem(pocketItem, position);
    }

    static void access$5900(PocketActivity activity, List itemList) {
        // Lets a callback rebuild the item list after the detail or a change arrives.
        activity.showPocketItems(itemList);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket);
        StatsReporter.trackEvent(this, "pocket_page");

        footView = findViewById(R.id.footView);
        topFakeView = findViewById(R.id.v_pocket_top_fake);
        scrollView = (MyScrollView) findViewById(R.id.msv);
        bgImage = (ImageView) findViewById(R.id.iv_pocket_bg);
        shareButton = (ImageView) findViewById(R.id.iv_pocket_share);
        iconImage = (ImageView) findViewById(R.id.iv_pocket_icon);
        headerLayout = (LinearLayout) findViewById(R.id.ll_pocket_header);
        itemContainer = (LinearLayout) findViewById(R.id.ll_pocket_item_container);
        emptyTipLayout = (LinearLayout) findViewById(R.id.ll_pocket_empty_tip);
        backButton = (ImageView) findViewById(R.id.iv_pocket_back);
        titleView = (TextView) findViewById(R.id.tv_pocket_title);
        nameView = (TextView) findViewById(R.id.tv_pocket_name);
        introView = (TextView) findViewById(R.id.tv_pocket_intro);
        usernameView = (TextView) findViewById(R.id.tv_pocket_username);
        updateDateView = (TextView) findViewById(R.id.tv_pocket_update_date);
        careCountView = (TextView) findViewById(R.id.tv_pocket_count_care);
        contentCountView = (TextView) findViewById(R.id.tv_pocket_count_content);
        actionView = (TextView) findViewById(R.id.tv_pocket_action);
        reviseCoverView = (TextView) findViewById(R.id.tv_revise_pocket_cover);
        followView = (TextView) findViewById(R.id.tv_pocket_follow);
        hasFollowView = (TextView) findViewById(R.id.tv_pocket_has_follow);
        bgLayout = (RelativeLayout) findViewById(R.id.rl_pocket_bg);

        followView.setOnClickListener(this);
        hasFollowView.setOnClickListener(this);

        // The toolbar title starts fully transparent, so at first only nameView shows the pocket
        // name.
        titleView.setAlpha(0);
        titleBgView = findViewById(R.id.v_title_pocket_bg);

        reviseCoverView.setOnClickListener(this);
        actionView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The header card gets a white rounded background built by BitmapUtils; the icon gets its
        // own white background.
        headerLayout.setBackgroundDrawable(BitmapUtils.createRoundedBackground(Color.parseColor("#ffffff"), 10));
        iconImage.setBackgroundDrawable(BitmapUtils.createIconBackground(Color.WHITE, 127));

        // PocketScrollListener is given this activity, so it can reach the package-visible title
        // views.
        scrollView.setOnScrollListener(new PocketScrollListener(this));

        loadPocketFromIntent();

        setupTitleBar();
        // The three pocket actions join the inherited connectivityFilter before registerReceiver,
        // so the registration includes them and they reach onBroadcastReceived.
        connectivityFilter.addAction("broadcast_pocket_edited");
        connectivityFilter.addAction("broadcast_login_in");
        connectivityFilter.addAction("broadcast_pocket_cover_uploaded");
        registerReceiver(networkReceiver, connectivityFilter);
        // Share data is fetched up front with show=false, so a later tap on the share button can
        // open the dialog at once. This runs even when pocketId is not positive.
        loadPocketShareData(false);
        // followManager is only assigned here, after the receiver is registered;
        // onBroadcastReceived and onClick both rely on it.
        followManager = new LoginGuard();
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        super.onBroadcastReceived(intent);
        String action = intent.getAction();
        Logger.debug(pageName, action);
        if ("broadcast_pocket_edited".equals(action)) {
            int editAction = intent.getIntExtra("broadcast_pocket_edited_action", -1);
            // Code 16 reloads the share data and the detail, so the page shows the edit. Code 17
            // closes the page. A missing extra (-1) or any other code is ignored.
            switch (editAction) {
                case 16:
                    loadPocketShareData(false);
                    loadPocketDetail();
                    break;
                case 17:
                    finish();
                    break;
            }
        } else if ("broadcast_pocket_cover_uploaded".equals(action)) {
            String finalUrl = intent.getStringExtra("key_final_url");
            // The uploaded cover's url from the broadcast is written to the pocket by uploadCover.
            uploadCover(finalUrl);
        } else if ("broadcast_login_in".equals(action)) {
            // A completed login closes the login dialog that a follow tap may have opened through
            // showLoginDialog.
            followManager.dismissDialog();
        }
    }

    /**
     * Posts to a path built from the stored user id and pocketId; for example, user 12 and pocket
     * 34 give "pockets/pocket_detail/12/34/". The cover param is added only for a non-null url.
     * The callback receives the label and the url.
     */
    private void uploadCover(String url) {
        SpUtil spUtil = SpUtil.getInstance();
        int userId = spUtil.getUserId(this);
        ApiRequest apiRequest = new ApiRequestImpl(getApplicationContext(),
                "pockets/pocket_detail/" + userId + "/" + pocketId + "/", ApiRequest.HttpMethod.post, null);
        if (url != null) {
            apiRequest.addParam("cover", url);
        }
        requestWithMessage(apiRequest,
                new PocketUrlUpdateCallback(this, "更换口袋封面", url), "更换口袋封面...");
    }

    private void loadPocketFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            pocketId = intent.getIntExtra(POCKET_ID_EXTRA, -1);
            // Only a positive id loads the detail. A missing extra (-1) or 0 leaves the page
            // unfilled.
            if (pocketId > 0) {
                loadPocketDetail();
            }
        }
    }

    private void loadPocketDetail() {
        PocketDetailParser parser = new PocketDetailParser();
        ApiRequest apiRequest = new ApiRequestImpl(this, "pockets/pocket_detail/", parser);
        // Requests only page 1 with up to 100 posts, so a pocket with more posts shows just the
        // first 100 here.
        apiRequest.addParam("page", "1").addParam("pocketId", pocketId + "").addParam("postPerPage", "100");
        requestWithDefaultMessage(apiRequest, new PocketDetailCallback(this));
    }

    protected void updateFollowButtons() {
        // Each branch leaves exactly one of the three header buttons visible; default handles the
        // same way as NO_FOLLOW.
        switch (followState) {
            case FOLLOW:
                hasFollowView.setVisibility(View.VISIBLE);
                followView.setVisibility(View.GONE);
                actionView.setVisibility(View.GONE);
                break;
            case ONESELF:
                hasFollowView.setVisibility(View.GONE);
                followView.setVisibility(View.GONE);
                actionView.setVisibility(View.VISIBLE);
                break;
            case NO_FOLLOW:
            default:
                hasFollowView.setVisibility(View.GONE);
                followView.setVisibility(View.VISIBLE);
                actionView.setVisibility(View.GONE);
                break;
        }
    }

    public void showPocketHeader(String title, String intro, String avatarUrl) {
        Logger.debug(pageName, avatarUrl);
        ViewGroup.LayoutParams bgLp = bgLayout.getLayoutParams();
        // The background height is derived from the screen width through scaleByRatio with 494 and
        // 330; only the params object is changed here.
        bgLp.height = CommonUtils.scaleByRatio(CommonUtils.getScreenWidth(this), 494, 330);
        // An empty url leaves whatever image bgImage already shows.
        if (!TextUtils.isEmpty(avatarUrl)) {
            AplusApplication.getInstance().displayImage(avatarUrl, bgImage);
        }
        titleView.setText(title);
        nameView.setText(title);
        // The trimmed text only decides visibility, so an intro of just spaces hides the view;
        // when shown, the untrimmed intro is displayed.
        String theIntro = intro.trim();
        if (TextUtils.isEmpty(theIntro)) {
            introView.setVisibility(View.GONE);
        } else {
            introView.setVisibility(View.VISIBLE);
            introView.setText(intro);
        }
    }

    void showPocketItems(List<PocketDetailVo.PocketItem> itemList) {
        // A null list leaves the container as it is. An empty list clears it and shows the empty
        // tip. Otherwise the rows are rebuilt from scratch on each call.
        if (itemList != null) {
            if (itemList.size() == 0) {
                itemContainer.removeAllViews();
                emptyTipLayout.setVisibility(View.VISIBLE);
            } else {
                itemContainer.removeAllViews();
                emptyTipLayout.setVisibility(View.GONE);
                for (int i = 0; i < itemList.size(); i++) {
                    PocketDetailVo.PocketItem pocketItem = itemList.get(i);
                    LinearLayout itemLayout = (LinearLayout) View.inflate(this, R.layout.layout_pocket_item, null);
                    LinearLayout postItemLayout = (LinearLayout) itemLayout.findViewById(R.id.ll_pocket_post_item);
                    ImageView moreImage = (ImageView) itemLayout.findViewById(R.id.iv_pocket_item_more);
                    ImageView photoImage = (ImageView) itemLayout.findViewById(R.id.iv_pocket_item);
                    TextView itemTitleView = (TextView) itemLayout.findViewById(R.id.tv_pocket_item_title);
                    TextView itemIntroView = (TextView) itemLayout.findViewById(R.id.tv_pocket_item_intro);
                    // The upper text view shows the item's introduction, or "收藏文章" when that is
                    // empty; the lower one shows the item's title.
                    itemTitleView.setText(TextUtils.isEmpty(pocketItem.introduction) ? "收藏文章" : pocketItem.introduction);
                    itemIntroView.setText(pocketItem.title);
                    AplusApplication.getInstance().displayImage(pocketItem.photoUrl, photoImage);
                    // Each row gets its own listeners bound to its item, so a menu or open tap
                    // acts on that row's post.
                    moreImage.setOnClickListener(new PocketItemMenuClickListener(this, pocketItem));
                    postItemLayout.setOnClickListener(new PocketItemOpenPostListener(this, pocketItem));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 12dp top margin separates rows, including a gap above the first row.
                    layoutParams.topMargin = CommonUtils.dp2px(this, 12);
                    itemContainer.addView(itemLayout, layoutParams);
                }
            }
        }
    }

    void deletePocketItem(PocketDetailVo.PocketItem pocketItem, int position) {
        // Sends the pocket id and the item's pocket_item_id; the callback receives the item and
        // its position to update the page after removal.
        ApiRequest apiRequest = new ApiRequestImpl(this, "pockets/delete_post/", ApiRequest.HttpMethod.post, null);
        apiRequest.addParam("pocketId", pocketId + "").addParam("postId", pocketItem.pocket_item_id + "");
        requestWithDefaultMessage(apiRequest, new PocketItemRemoveCallback(this, "移除", pocketItem, position));
    }

    final void dismissPopup() {
        // Does nothing when no popup exists or it is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    protected void setupTitleBar() {
        ViewGroup titleContainer = (ViewGroup) findViewById(R.id.rl_title_container);
        View fakeView = titleContainer.findViewById(R.id.v_title_pocket_fake);
        View bgView = titleContainer.findViewById(R.id.v_title_pocket_bg);
        // From API 19 the status bar is made translucent, so content draws under it. The fake view
        // is sized to the status bar, and the title background covers the status bar plus 55dp;
        // for example, a 72px bar at density 3 gives 72 + 165 = 237px. Older versions use 0 and
        // 55dp.
        if (Build.VERSION.SDK_INT >= 19) {
            fakeView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this);
            bgView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this) + CommonUtils.dp2px(this, 55);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarUtil.setupStatusBar(this);
        } else {
            fakeView.getLayoutParams().height = 0;
            bgView.getLayoutParams().height = CommonUtils.dp2px(this, 55);
        }
    }


    final void followPocket() {
        StatsReporter.trackEvent(this, "follow_pocket");
        int userId = SpUtil.getInstance().getUserId(this);
        // The state and buttons switch to followed before the request is sent, so the UI changes
        // without waiting for the server.
        followState = FollowState.FOLLOW;
        updateFollowButtons();
        ApiRequest apiRequest = new ApiRequestImpl(this,
                String.format("pockets/%d/%d/", userId, pocketId), ApiRequest.HttpMethod.post, new SimpleResultParser());
        requestWithDefaultMessage(apiRequest, new PocketFollowCallback(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pocket_share) {
            // A missing shareData starts a load with show=true. Otherwise the dialog below is
            // built with the shareData already loaded.
            if (shareData == null) {
                loadPocketShareData(true);
            } else {
                final ShareDialog dialog = new ShareDialog(this, ShareHelper.ShareType.POCKET, shareData);
                dialog.show(footView);
            }
        } else if (id == R.id.iv_pocket_back) {
            // MainActivity is started first when CommonUtils.shouldLaunchMain says so; the page
            // finishes in either case.
            if (CommonUtils.shouldLaunchMain(this)) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        } else if (id == R.id.tv_pocket_action) {
            // Editing needs the loaded detail, whose title, intro and privacy flag are passed to
            // PocketEditActivity.
            if (pocketDetail != null) {
                Intent intent = new Intent(this, PocketEditActivity.class);
                intent.putExtra("title", pocketDetail.title);
                intent.putExtra("introduction", pocketDetail.introduction);
                intent.putExtra("pocket_id", pocketId);
                intent.putExtra("isPrivate", pocketDetail.isPrivate);
                startActivity(intent);
            }
        } else if (id == R.id.tv_pocket_follow) {
            // A logged-out user gets the login dialog, with PocketLoginCallback to run once login
            // is done.
            if (followManager.isLoggedIn(this)) {
                followPocket();
            } else {
                followManager.showLoginDialog(this, new PocketLoginCallback(this));
            }
        } else if (id == R.id.tv_pocket_has_follow) {
            SpUtil spUtil = SpUtil.getInstance();
            int userId = spUtil.getUserId(this);
            // Unfollow runs only with a stored user id (not -1). The state flips to NO_FOLLOW
            // before the DELETE to "pockets/user/<userId>/<pocketId>/" is sent.
            if (userId != -1) {
                followState = PocketActivity.FollowState.NO_FOLLOW;
                updateFollowButtons();
                ApiRequest apiRequest = new ApiRequestImpl(this,
                        String.format("pockets/user/%d/%d/", userId, pocketId),
                        ApiRequest.HttpMethod.delete, new SimpleResultParser());
                requestWithDefaultMessage(apiRequest, new PocketFollowFailCallback(this));
            }
        } else if (id == R.id.tv_revise_pocket_cover || id == R.id.v_pocket_top_fake) {
            // The picker is given StoragePaths.coverPath() for the chosen cover image.
            PhotoPickerDialog dialog = new PhotoPickerDialog(this, StoragePaths.coverPath());
            dialog.show();
        }
    }

    private void loadPocketShareData(boolean show) {
        ApiRequest apiRequest = new ApiRequestImpl(this, "pockets/share_show_data/", new ShareDataParser());
        apiRequest.addParam("pocketId", pocketId + "");
        Logger.info(pageName, String.format("jdoe getPocketShareData pocketId:%d", pocketId));
        // The show flag goes to the callback: false preloads quietly at startup, true comes from a
        // share tap with no data yet.
        requestWithDefaultMessage(apiRequest, new PocketShareDataCallback(this, show));
    }

    void loadPostShareData(int postId) {
        // Requests share data for a single post; this is reached from the listener classes through
        // access$5700, and the post id goes to the callback.
        ApiRequest apiRequest = new ApiRequestImpl(this, "posts/share_show_data/", new ShareDataParser());
        apiRequest.addParam("postId", postId + "");
        Logger.info(pageName, String.format("jdoe getPostShareData postId:%d", postId));
        requestWithDefaultMessage(apiRequest, new PocketShareCallback(this, postId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Umeng SSO handler registered for this request code, if any, so a
        // social login started from sharing can finish.
        UMSocialService ss = application.getSocialService();
        if (ss != null) {
            UMSsoHandler handler = ss.getConfig().getSsoHandler(requestCode);
            if (handler != null) {
                handler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void registerNetworkReceiver() {
        // Overrides the base hook to tag the inherited clipIntent with type_revise 2 and
        // path_header "cover".
        clipIntent.putExtra("type_revise", 2);
        clipIntent.putExtra("path_header", "cover");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing goes to Umeng and TalkingData only when AppConstants.enabled is false;
        // onPause ends the page under the same check, so start and end stay paired.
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
