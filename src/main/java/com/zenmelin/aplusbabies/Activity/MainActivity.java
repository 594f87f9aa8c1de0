package com.zenmelin.aplusbabies.Activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Fragments.AboutFrag;
import com.zenmelin.aplusbabies.Fragments.AppRecFrag;
import com.zenmelin.aplusbabies.Fragments.FeedBackFrag;
import com.zenmelin.aplusbabies.Fragments.HomeFrag;
import com.zenmelin.aplusbabies.Fragments.PersonalCenterFrag;
import com.zenmelin.aplusbabies.Fragments.SettingFrag;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.ProfileVo;
import com.zenmelin.aplusbabies.api.LoginGuard;
import com.zenmelin.aplusbabies.api.PocketListLoader;
import com.zenmelin.aplusbabies.parser.ProfileParser;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.FileUtils;
import com.zenmelin.aplusbabies.util.SpUtil;

import java.util.Arrays;

/**
 * Main window: where the start ends for a logged-in user or a guest. A side menu switches the
 * content between the home tabs, the personal centre, settings, feedback, about and app
 * recommendations; each is a fragment kept under its menu title and shown or hidden.
 */
public class MainActivity extends BaseActivity {

    /**
     * Menu titles, also the fragment tags. Index 5 (messages) opens no tab: its entry starts the
     * messages list.
     */
    final String[] menuTitles = {"首页", "个人中心", "设置", "意见反馈", "关于", "消息", "应用推荐"};
    /**
     * Tag of the fragment on screen, null before the first switch.
     */
    String currentTag;
    private DrawerLayout drawerLayout;
    private TextView titleText;
    private View searchButton;
    private View submitButton;
    private ImageView avatarView;
    private TextView nameText;
    private TextView messageCountText;
    private final LoginGuard loginGuard = new LoginGuard();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_main);
        titleText = (TextView) findViewById(R.id.tv_main_title);
        searchButton = findViewById(R.id.iv_main_search);
        submitButton = findViewById(R.id.tv_main_submit);
        avatarView = (ImageView) findViewById(R.id.iv_menu_avatar);
        nameText = (TextView) findViewById(R.id.tv_menu_name);
        messageCountText = (TextView) findViewById(R.id.tv_menu_message_count);

        MainMenuClickListener menuListener = new MainMenuClickListener(this);
        for (int id : new int[]{R.id.ll_home_menu_per_center, R.id.ll_menu_home, R.id.ll_menu_setting,
                R.id.ll_menu_fb, R.id.ll_menu_about, R.id.ll_menu_app_rec}) {
            findViewById(id).setOnClickListener(menuListener);
        }
        findViewById(R.id.iv_main_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(findViewById(R.id.ll_main_menu));
            }
        });
        findViewById(R.id.ll_menu_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageClick();
            }
        });
        searchButton.setOnClickListener(new SearchClickListener(this));
        submitButton.setOnClickListener(new FeedBackClickListener(this));

        switchTab(menuTitles[0]);
        loadProfile();
        connectivityFilter.addAction("broadcast_action_message_count_refresh");
        connectivityFilter.addAction("broadcast_user_profile_edited");
        connectivityFilter.addAction("broadcast_change_avatar");
        connectivityFilter.addAction("broadcast_login_in");
        registerNetworkReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMessageCount();
    }

    /**
     * The messages entry shows the count the push service raised; an edited profile or baby list
     * is loaded again, an uploaded avatar shown, and a login on another screen loads the profile.
     */
    @Override
    protected void onBroadcastReceived(Intent intent) {
        String action = intent.getAction();
        if ("broadcast_user_profile_edited".equals(action)) {
            loadUserInfo();
        } else if ("broadcast_change_avatar".equals(action)) {
            AplusApplication.getInstance().displayImage(SpUtil.getInstance().getUserInfo(this, "avatarUrl"), avatarView);
        } else if ("broadcast_login_in".equals(action)) {
            // A login from this window's own dialog loads it through MainRefreshListener.
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                loadProfile();
            }
        } else {
            showMessageCount();
        }
    }

    /** Shows the count the push service raises and the messages list clears on opening. */
    private void showMessageCount() {
        int count = (Integer) SpUtil.getInstance().getConfig(this,
                SpUtil.getInstance().getUserId(this) + "_sp_key_new_message_count", 0);
        messageCountText.setText(String.valueOf(count));
        messageCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the tab under the given menu title, creating its fragment the first time. Choosing
     * the home tab while it shows goes back to its first page, scrolled to the top.
     */
    void switchTab(String title) {
        drawerLayout.closeDrawers();
        FragmentManager fm = getSupportFragmentManager();
        if (title.equals(currentTag)) {
            if (title.equals(menuTitles[0])) {
                ((HomeFrag) fm.findFragmentByTag(title)).refreshFirstPage();
            }
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment current = currentTag == null ? null : fm.findFragmentByTag(currentTag);
        if (current != null) {
            transaction.hide(current);
        }
        Fragment next = fm.findFragmentByTag(title);
        if (next == null) {
            transaction.add(R.id.fl_main_content, createTab(title), title);
        } else {
            transaction.show(next);
        }
        transaction.commitAllowingStateLoss();
        currentTag = title;
        setToolbarTitle(title);
        searchButton.setVisibility(title.equals(menuTitles[0]) ? View.VISIBLE : View.GONE);
        submitButton.setVisibility(title.equals(menuTitles[3]) ? View.VISIBLE : View.GONE);
    }

    private Fragment createTab(String title) {
        switch (Arrays.asList(menuTitles).indexOf(title)) {
            case 1:
                return PersonalCenterFrag.newInstance(title);
            case 2:
                return SettingFrag.newInstance(title);
            case 3:
                return FeedBackFrag.newInstance(title);
            case 4:
                return AboutFrag.newInstance(title);
            case 6:
                return new AppRecFrag();
            default:
                return HomeFrag.newInstance(title, getIntent().getBooleanExtra("intent_key_new_user", false));
        }
    }

    public void setToolbarTitle(String title) {
        titleText.setText(title);
    }

    /**
     * The personal centre is a tab for a logged-in user; anyone else logs in first.
     */
    public void onPersonalCenterClick() {
        if (loginGuard.isLoggedIn(this)) {
            switchTab(menuTitles[1]);
        } else {
            drawerLayout.closeDrawers();
            loginGuard.showLoginDialog(this, new MainRefreshListener(this));
        }
    }

    /**
     * The messages list opens for a logged-in user; anyone else logs in first.
     */
    void onMessageClick() {
        drawerLayout.closeDrawers();
        if (loginGuard.isLoggedIn(this)) {
            startActivity(new Intent(this, MessageActivity.class));
        } else {
            loginGuard.showLoginDialog(this, new MainRefreshListener(this));
        }
    }

    /**
     * For a logged-in user, as the main window opens and after a login: the user's profile and
     * babies, and the pockets into the application's lists.
     */
    void loadProfile() {
        if (!CommonUtils.isLoggedIn(this)) {
            nameText.setText("登录 / 注册");
            return;
        }
        loadUserInfo();
        new PocketListLoader(this).load();
    }

    /**
     * Fills the side menu's header with the user's name and avatar from the server and stores
     * both, with the babies' names, for the screens that show the user's own comments, likes and
     * letters; caches the user's babies for the next start's baby check and the checklist
     * generator.
     */
    private void loadUserInfo() {
        ApiRequestImpl request = new ApiRequestImpl(this,
                String.format("profile_detail/%d", SpUtil.getInstance().getUserId(this)), new ProfileParser());
        request(request, false, new ResultCallback<ProfileVo>() {
            @Override
            public void onResult(ProfileVo profile, int responseCode) {
                if (responseCode == 32) {
                    nameText.setText(profile.displayName);
                    SpUtil.getInstance().saveUserInfoIfPresent(MainActivity.this, "nickname", profile.displayName);
                    SpUtil.getInstance().saveUserInfoIfPresent(MainActivity.this, "avatarUrl", profile.avatarUrl);
                    SpUtil.getInstance().putPreference(MainActivity.this, SpUtil.USER_INFO_PREFS, SpUtil.BABY_INFO,
                            TextUtils.join(" ", profile.babies));
                    AplusApplication.getInstance().displayImage(profile.avatarUrl, avatarView);
                }
            }
        });
        ApiRequestImpl babies = new ApiRequestImpl(this,
                String.format("baby_detail/%d/", SpUtil.getInstance().getUserId(this)), null);
        request(babies, false, new ResultCallback<String>() {
            @Override
            public void onResult(String response, int responseCode) {
                if (responseCode == 32) {
                    FileUtils.writeCacheData(MainActivity.this, "babies_info.txt", response);
                }
            }
        });
    }

    /**
     * Registers the network receiver afresh, with its filter and the actions added to it since.
     */
    public void registerNetworkReceiver() {
        unregisterReceiver(networkReceiver);
        registerReceiver(networkReceiver, new IntentFilter(connectivityFilter));
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(findViewById(R.id.ll_main_menu))) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
