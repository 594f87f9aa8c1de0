/*
 * Shows a user's profile page: a header with avatar, name, location, baby and intro text, above a
 * sticky two-tab pager of pocket lists. onCreateView works out which user to show, binds the views
 * and picks a ViewState, and updateViewState then shows one of the guest, error or content
 * layouts. onResume re-checks the state and, when it is NORMAL, builds the tab fragments, fills
 * them from the application's cached pocket lists and asks the server for fresh lists. A receiver
 * registered in onAttach and removed in onDestroy reloads the profile, swaps the avatar or
 * refreshes the first tab when edit broadcasts arrive.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.ProfileVo;
import com.zenmelin.aplusbabies.Widget.SimpleViewPagerIndicator;
import com.zenmelin.aplusbabies.Widget.StickyNavLayout;
import com.zenmelin.aplusbabies.api.ProfileEditor;
import com.zenmelin.aplusbabies.parser.ProfileParser;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.umeng.analytics.MobclickAgent;

public class PersonalCenterFrag extends BaseFragment{

    /**
     * Header height in pixels, converted from 126dp by CommonUtils.dip2px in onCreateView.
     */
    int headerHeight;
    String[] tabTitles = new String[] {"我的口袋","关注的口袋"};
    /**
     * One slot per tab title, filled lazily by setupTabs. The index matches both the pager
     * position and the indicator tab, and onHiddenChanged relies on that.
     */
    Fragment[] tabFragments = new Fragment[tabTitles.length];
    TextView nameView,locationView,babyView,introView;
    private ImageView editButton;
    /**
     * True when the profile shown is the signed-in user's. It decides the edit button's
     * visibility, whether the guest layout can appear and how the pocket tabs are created.
     */
    boolean isSelf = false;
    /**
     * Id of the profile being shown, taken from the arguments in onCreateView, replaced by the
     * signed-in id when the argument is 0 and re-read in onResume after a guest logs in.
     */
    int userId;
    ImageView avatarView;

    ProfileVo profile;
    private final int pageMode = 1;

    ViewState state;

    private StickyNavLayout stickyNavLayout;
    ViewPager viewPager;
    SimpleViewPagerIndicator indicator;
    private FragmentPagerAdapter pagerAdapter;

    /**
     * One checker instance is handed to both tab fragments through setVisibilityChecker.
     */
    private InnerBaseFragment.VisibilityChecker fragmentListener = new HiddenStateChecker(this);
    private ProfileEventReceiver receiver;
    private View errorView, guestView;

    /**
     * Handles the three actions added to the filter in onAttach; any other action falls through
     * and does nothing.
     */
    class ProfileEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("broadcast_user_profile_edited".equals(action)) {
                loadProfile();
            } else if ("broadcast_change_avatar".equals(action)) {
                // The new avatar URL is read from the stored user info, not from the intent, so
                // the editing screen must save it there before broadcasting.
                String newAvatarUrl = SpUtil.getInstance().getUserInfo(context, "avatarUrl");
                if (!TextUtils.isEmpty(newAvatarUrl)) {
                    AplusApplication.getInstance().displayImage(newAvatarUrl,avatarView);
                    // The profile may still be null if the profile request has not answered yet;
                    // in that case only the image view is updated.
                    if (profile != null) {
                        profile.avatarUrl = newAvatarUrl;
                    }
                }
            } else if ("broadcast_pocket_edited".equals(action)) {
                refreshPockets();
            }
        }
    }

    /**
     * Only the title is stored here. With no "intent_key_user_id" argument, getInt returns 0 and
     * onCreateView falls back to the signed-in user.
     */
    public static PersonalCenterFrag newInstance(String title) {
    	PersonalCenterFrag newFragment = new PersonalCenterFrag();
    	Bundle bundle = new Bundle();
		bundle.putString("key_title", title);
    	newFragment.setArguments(bundle);
    	return newFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The receiver is registered with the Activity and must be unregistered in onDestroy; the
        // two calls have to stay paired.
        receiver = new ProfileEventReceiver();
        IntentFilter pf = new IntentFilter("broadcast_pocket_edited");
        pf.addAction("broadcast_user_profile_edited");
        pf.addAction("broadcast_change_avatar");
        activity.registerReceiver(receiver,pf);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_personal_center, container, false);

        errorView = view.findViewById(R.id.layout_requet_error);
        guestView = view.findViewById(R.id.layout_personal_guest);
        View reloadBtn = view.findViewById(R.id.tv_reload);
        reloadBtn.setOnClickListener(new PersonalCenterRefreshListener(this));

		headerHeight = CommonUtils.dip2px(getActivity(), 126.0F);
        stickyNavLayout = (StickyNavLayout) view.findViewById(R.id.snl_footer);
        stickyNavLayout.setOnScrollListener(new StickyNavScrollListener(this));

        // Kept hidden until updateViewState decides which layout to show.
        stickyNavLayout.setVisibility(View.GONE);

        userId = getArguments().getInt("intent_key_user_id");

        // Resolves the user. For example, with signed-in id 42 and argument 0, userId becomes 42
        // and isSelf is true; with argument 7 it stays 7 and isSelf is false.
        int selfId = SpUtil.getInstance().getUserId(getActivity());
        if (selfId == userId) {
            isSelf = true;
        } else {
            if (userId == 0) {
                userId = selfId;
                isSelf = true;
            } else {
                isSelf = false;
            }
        }

        // Must run after isSelf is known, because the edit button's visibility depends on it. It
        // must also run before setupIndicator and bindPageListener, which use the indicator and
        // viewPager it assigns.
        bindViews(view);
        setupIndicator();
        bindPageListener();

        // A logged-out user viewing their own page gets the guest layout, and no profile request
        // is made.
        if (!CommonUtils.isLoggedIn(getActivity()) && isSelf) {
            state = ViewState.GUEST;
        } else {
            state = ViewState.NORMAL;
            loadProfile();
        }

        updateViewState();

		return view;
	}

    enum ViewState {

        GUEST,

        NORMAL,

        NETWORK_ERROR
    }

    /**
     * Each state makes one of the guest, error and sticky content layouts visible and hides the
     * other two.
     */
    final void updateViewState() {
        switch (state) {
            case GUEST:
                guestView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                stickyNavLayout.setVisibility(View.GONE);
                break;

            case NETWORK_ERROR:
                guestView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                stickyNavLayout.setVisibility(View.GONE);
                break;

            case NORMAL:
                guestView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                stickyNavLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void bindPageListener() {
        viewPager.setOnPageChangeListener(new PersonalCenterPageListener(this));
    }

    /**
     * Requests "profile_detail/<userId>", for example "profile_detail/42", parsed by
     * ProfileParser. The result goes to ProfileResultCallback through the base class's
     * requestData.
     */
    public void loadProfile() {
        ProfileParser parser = new ProfileParser();
        ApiRequestImpl request = new ApiRequestImpl(getActivity(),
                String.format("profile_detail/%d",userId),parser);
        requestData(request,new ProfileResultCallback(this));
    }

    private void setupIndicator() {
        indicator.setOnTabSelectListener(new PersonalTabSelectListener(this));
        indicator.setTitles(tabTitles);
    }

    /**
     * A logged-out self view becomes GUEST. NETWORK_ERROR is left as it is until a reload
     * succeeds. A GUEST who has since logged in gets the signed-in id re-read and the profile
     * loaded before the state becomes NORMAL.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!CommonUtils.isLoggedIn(getActivity()) && isSelf) {
            state = ViewState.GUEST;
        } else if (state != ViewState.NETWORK_ERROR){
            if (state == ViewState.GUEST) {
                userId = SpUtil.getInstance().getUserId(getActivity());
                loadProfile();
            }
            state = ViewState.NORMAL;
        }
        updateViewState();
        // setupTabs runs on every resume in NORMAL, so both pocket lists are fetched again each
        // time the page comes back.
        if (state == ViewState.NORMAL) {
            setupTabs();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onPageStart(TAG);
        } else {
            MobclickAgent.onPageEnd(TAG);
        }
    }

    /**
     * Creates the tab fragments once, with types 1 and 2 and isSelf. On every call it first fills
     * the tabs and their counts from the application's cached lists, so they show at once, then
     * fetches both lists again for userId; the two fetches differ only in the last flag.
     */
    final void setupTabs() {
        if (tabFragments[0] == null) {
            MyPocketsFrag f1 = MyPocketsFrag.newInstance(
                    1, isSelf);
            tabFragments[0] = f1;
            f1.setVisibilityChecker(fragmentListener);
        }
        if (tabFragments[1] == null) {
            MyPocketsFrag f2 = MyPocketsFrag.newInstance(
                    2, isSelf);
            tabFragments[1] = f2;
            f2.setVisibilityChecker(fragmentListener);
        }

        AplusApplication app = (AplusApplication)getActivity().getApplication();
        indicator.setTabCount(0, app.pockets.size());
        ((MyPocketsFrag)tabFragments[0]).setPockets(app.pockets);

        indicator.setTabCount(1, app.selectedPockets.size());
        ((MyPocketsFrag)tabFragments[1]).setPockets(app.selectedPockets);

        ProfileEditor.getInstance((BaseActivity)getActivity()).fetchPockets(
                (BaseActivity)getActivity(), new FirstPocketListCallback(this,app),userId, false);
        ProfileEditor.getInstance((BaseActivity)getActivity()).fetchPockets(
                (BaseActivity)getActivity(), new SecondPocketListCallback(this,app),userId, true);
        // The adapter is attached only on the first call; later calls reuse it and keep the
        // current page.
        if (pagerAdapter == null) {
            pagerAdapter = new PersonalCenterPagerAdapter(this,getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Only the first tab is refreshed; this assumes setupTabs has already filled tabFragments[0].
     */
    public void refreshPockets() {
        ((MyPocketsFrag)tabFragments[0]).refreshGrid();
    }

    private void bindViews(View view) {
        editButton = (ImageView)view.findViewById(R.id.iv_user_edit);
        if (isSelf) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
        avatarView = (ImageView) view.findViewById(R.id.rivb_personal_center_profile);
        // Gives the avatar a fully opaque white background.
        avatarView.setBackgroundDrawable(BitmapUtils.createColorDrawable(Color.WHITE, 255));
        nameView = (TextView) view.findViewById(R.id.tv_user_name);
        locationView = (TextView) view.findViewById(R.id.tv_user_loc);
        babyView = (TextView) view.findViewById(R.id.tv_user_baby);
        introView = (TextView) view.findViewById(R.id.tv_user_intro);

        editButton.setOnClickListener(new EditProfileClickListener(this));

        indicator = (SimpleViewPagerIndicator) view.findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String name = SpUtil.getInstance().getUserInfo(getActivity(),
                    "nickname");
            String location = SpUtil.getInstance().getUserInfo(getActivity(),
                    "location");
            String intro = SpUtil.getInstance().getUserInfo(getActivity(),
                    "signature");
            nameView.setText(name);
            locationView.setText(location);
            introView.setText(intro);

            profile.avatarUrl = data.getStringExtra("avatarUrl");
            profile.displayName = name;
            profile.location = location;
            profile.signature = intro;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            int itemPosition = viewPager.getCurrentItem();
            InnerBaseFragment currentFrag = (InnerBaseFragment)tabFragments[itemPosition];
            if (currentFrag != null) {
                currentFrag.onPageStart();
            }
        } else {
            int itemPosition = viewPager.getCurrentItem();
            InnerBaseFragment currentFrag = (InnerBaseFragment)tabFragments[itemPosition];
            if (currentFrag != null) {
                currentFrag.onPageEnd();
            }
        }
    }
}
