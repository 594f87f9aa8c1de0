/*
 * Shows the home feed: a ListView whose header holds a looping banner pager with indicator dots,
 * filled with posts from posts/home_page and banners from posts/banner_list/. onRefresh drives
 * paging: a top pull restarts at page 1, and a bottom pull fetches the next page while hasMore
 * holds. The error layout's reload button resets paging the same way through reload. Response
 * callbacks receive this fragment and share page, hasMore, banners and the list adapter with the
 * refresh code. A receiver registered in onAttach and removed in onDestroy handles login and
 * vote-count broadcasts.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Activity.MainActivity;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.HomeBannerListVo;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.Widget.LoopViewPager;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.zenmelin.aplusbabies.adapter.MainListAdapter2;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.HomeBannerListParser;
import com.zenmelin.aplusbabies.parser.MainListParser2;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 主页
 */
public class HomeRecFrag extends InnerBaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Banner carousel in the list header; onDestroy turns its auto-scroll off, so onCreateView
     * must have created it before the fragment is destroyed.
     */
    LoopViewPager bannerPager;

    //banner pages adapter
    class BannerPagerAdapter extends FragmentPagerAdapter {
        private List<HomeBannerListVo.BannerResult> bannerList = new ArrayList<>();
        private List<Fragment> fragmentList = new ArrayList<>();
        final HomeRecFrag fragment = HomeRecFrag.this;

        public BannerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Null or empty results leave the current banners and pages untouched; otherwise the data
         * is replaced, the pages are rebuilt and the pager is told to refresh.
         */
        public void setBanners(List<HomeBannerListVo.BannerResult> results) {
            if (results != null && results.size() > 0) {
                bannerList.clear();
                bannerList.addAll(results);

                rebuildPages();

                notifyDataSetChanged();
            }
        }

        /**
         * Makes bannerList.size() + 2 pages, each page i showing the banner at
         * LoopViewPager.getPreviousIndex(i, size). Fragments already in the list are reused by
         * reloading their photo, and new ones are created past its end; both branches do the same.
         * With 3 banners fragmentList ends with 5 entries, and a later call with 2 banners reuses
         * the first 4 and leaves the fifth in place.
         */
        private void rebuildPages() {
            if (!CommonUtils.isEmpty(bannerList)) {
                for (int i = 0; i < bannerList.size() + 2; i++) {
                    if (i >= bannerList.size()) {
                        if (i >= fragmentList.size()) {
                            fragmentList.add(MainBannerFragment.newInstance(bannerList.get(LoopViewPager.getPreviousIndex(i, bannerList.size())).photoUrl));
                        } else {
                            ((MainBannerFragment)fragmentList.get(i)).loadPhoto(bannerList.get(LoopViewPager.getPreviousIndex(i, bannerList.size())).photoUrl);
                        }
                    } else {
                        if (i >= fragmentList.size()) {
                            fragmentList.add(MainBannerFragment.newInstance(bannerList.get(LoopViewPager.getPreviousIndex(i, bannerList.size())).photoUrl));
                        } else {
                            ((MainBannerFragment)fragmentList.get(i)).loadPhoto(bannerList.get(LoopViewPager.getPreviousIndex(i, bannerList.size())).photoUrl);
                        }
                    }
                }
            }
        }

        /**
         * Returns the prebuilt fragment for position and rebinds its click listener to the banner
         * that getPreviousIndex maps to. It uses getCount (bannerList.size()) as the size, the
         * same size rebuildPages passes.
         */
        @Override
        public Fragment getItem(int position) {
            final int actualIndex = LoopViewPager.getPreviousIndex(position, getCount());
            MainBannerFragment fragment = (MainBannerFragment) fragmentList.get(position);
            final HomeBannerListVo.BannerResult result = bannerList.get(actualIndex);
            fragment.setClickListener(new BannerItemClickAction(this, actualIndex, result));
            return fragment;
        }


        /**
         * Counts banners, not the bannerList.size() + 2 entries held in fragmentList.
         */
        @Override
        public int getCount() {
            return bannerList == null ? 0 : bannerList.size();
        }
    }

    /**
     * Returning true reports each confirmed single tap as consumed.
     */
    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return true;
        }
    }

    ListView listView;
    SwipyRefreshLayout refreshLayout;
    View errorLayout;
    MainListAdapter2 listAdapter;
    TextView mainBannerText;
    BannerPagerAdapter bannerAdapter;
    private LinearLayout dotContainer;
    FrameLayout headerView;

    /**
     * Page number sent to posts/home_page. It starts at 1.
     */
    int page;
    /**
     * Cleared when a page comes back without a next link. Only a top refresh or reload sets it
     * again.
     */
    boolean hasMore = true;
    private static final int bannerDelayMs = 4000;

    /**
     * onRefresh and reload request banners only while this is null, so once it is set a top
     * refresh leaves the banners as they are; updateBannerDots sizes the dots from it.
     */
    List<HomeBannerListVo.BannerResult> banners;

    public void scrollToTop() {
        if (listView != null)
            listView.setSelection(0);
    }

    private static final String tag2 = "HomeRecFrag";

    /**
     * Arguments carry the title and the new-user flag; onCreateView reads the flag through
     * getArguments(), so instances should come from here.
     */
    public static HomeRecFrag newInstance(String title, boolean newLogin) {
        HomeRecFrag homeRecFrag = new HomeRecFrag();
        Bundle bundle = new Bundle();
        bundle.putString("key_title", title);
        bundle.putBoolean("intent_key_new_user", newLogin);
        homeRecFrag.setArguments(bundle);
        return homeRecFrag;
    }

    /**
     * Registered in onAttach and unregistered in onDestroy through getActivity(), so each attach
     * must be matched by a destroy while the activity is still attached.
     */
    private ActionReceiver receiver = new ActionReceiver();
    /**
     * Extra read by the receiver for the kind of vote change, with typeLikeChange and typeLikeAdd
     * as its values.
     */
    public static final String typeCountChangeKey = "key_type_count_change";
    public static final int typeLikeChange = 1;
    public static final int typeLikeAdd = 2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter intentFilter = new IntentFilter("broadcast_login_in");
        intentFilter.addAction("broadcast_topic_vote_count_changed");
        intentFilter.addAction("broadcast_login_out");
        activity.registerReceiver(receiver, intentFilter);
    }

    Handler handler = new Handler();

    private Timer timer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops auto-scroll and cancels the Timer, which exists only for new users, so pending
        // load tasks do not run after destroy; then it unregisters the receiver added in onAttach.
        bannerPager.setAutoScroll(false);
        if (timer != null) {
            timer.cancel();
        }
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // Analytics are reported under tag2 only when AppConstants.enabled is false.
        if (!AppConstants.enabled) {
            MobclickAgent.onPageStart(tag2); //统计页面
            TCAgent.onPageStart(getActivity(), tag2);
        }
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        if (!AppConstants.enabled) {
            MobclickAgent.onPageEnd(tag2);
            TCAgent.onPageEnd(getActivity(), tag2);
        }
    }

    /**
     * The receiver adjusts the like count of the list item at this position; the start value -1
     * makes it skip the update.
     */
    int votePosition = -1;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home_rec_layout, container, false);
        errorLayout = view.findViewById(R.id.layout_requet_error);

        view.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        listView = (ListView) view.findViewById(R.id.listview);

        // The header is inflated against the list for its layout params without attaching. It is
        // added before setAdapter, which older ListView versions require.
        headerView = (FrameLayout) inflater.inflate(R.layout.layout_home_rec_header, listView, false);
        bannerPager = (LoopViewPager) headerView.findViewById(R.id.loop_viewpager);
        bannerPager.setInfiniteLoop(true);
        // Half the screen width, e.g. 540 px on a 1080 px wide screen, giving the banner a 2:1
        // shape.
        bannerPager.getLayoutParams().height = CommonUtils.getScreenWidth(getActivity()) / 2;
        dotContainer = (LinearLayout) headerView.findViewById(R.id.ll_dot_container_home_banner);

        mainBannerText = (TextView) headerView.findViewById(R.id.tv_main_banner);


        // Keeps up to four pages on each side of the current one alive, so nearby banner fragments
        // keep their views while looping.
        bannerPager.setOffscreenPageLimit(4);
        listView.addHeaderView(headerView);
        listAdapter = new MainListAdapter2(getActivity(), null, 0);
        // The animation wrapper needs the list set through setAbsListView before it is installed
        // as the list's adapter.
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(listAdapter);
        swingBottomInAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(swingBottomInAnimationAdapter);
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(new int[]{R.color.color_primary});
        listView.setOnItemClickListener(new HomeRecItemClickListener(this));
        // Paging starts at 1 before either load path runs.
        page = 1;
        // New users see the refresh spinner after 500 ms; posts and banners load only after
        // bannerDelayMs (4000 ms). The Timer's tasks post their work to the refresh layout.
        if (getArguments().getBoolean("intent_key_new_user")) {
            timer = new Timer();
            timer.schedule(new HomeRecRefreshTimerTask(this), 500);
            timer.schedule(new HomeRecScrollTimerTask(this), bannerDelayMs);
        } else {
            loadHomePosts();
            loadBanners();
        }
        return view;
    }


    /**
     * Always asks for page 1 with five banners; HomeBannerCallback handles the response.
     */
    public void loadBanners() {
        HomeBannerListParser parser = new HomeBannerListParser();
        ApiRequest request = new ApiRequestImpl(getActivity(), "posts/banner_list/", parser);
        request.addParam("page", "1")
                .addParam("postPerPage", "5");

        requestData(request, false, new HomeBannerCallback(this));
    }

    /**
     * Adds dots only when there is more than one banner and the dot count differs from the banner
     * count; each dot is an 8x2 dp white bar with a 2 dp left margin. The dot whose index equals
     * the pager's current item then gets full alpha and the rest 0.5, e.g. with 3 dots and item 1,
     * dots 0 and 2 are dimmed. Null banners leave the dots untouched.
     */
    final void updateBannerDots() {
        if (banners != null) {
            if (banners.size() != dotContainer.getChildCount() && banners.size() > 1) {
                for (int i = 0; i < banners.size(); i++) {
                    View view = new View(getActivity());
                    view.setBackgroundColor(Color.WHITE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(getActivity(), 8), CommonUtils.dpToPx(getActivity(), 2));
                    layoutParams.setMargins(CommonUtils.dpToPx(getActivity(), 2), 0, 0, 0);
                    dotContainer.addView(view, layoutParams);
                }
                dotContainer.setVisibility(View.VISIBLE);
            }
            int count = dotContainer.getChildCount();
            int focusedIndex = bannerPager.getCurrentItem();
            for (int i = 0; i < count; i++) {
                if (i != focusedIndex) {
                    dotContainer.getChildAt(i).setAlpha(0.5f);
                } else {
                    dotContainer.getChildAt(i).setAlpha(1f);
                }
            }
        }
    }

    /**
     * Only while offline, appends one item of type 100 stamped with lastDateTime to the given
     * list; when online it leaves the list unchanged.
     */
    void addNoNetworkItem(String lastDateTime, List<MainListItemVo.MainListResult> resultList) {
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            MainListItemVo.MainListResult noNetworkItem = new MainListItemVo.MainListResult();
            noNetworkItem.type = 100;
            noNetworkItem.dataTime = lastDateTime;
            resultList.add(noNetworkItem);
        }
    }

    /**
     * Shows the spinner first, then requests the current page with ten posts, e.g. page 3 is sent
     * as "3"; HomeListCallback handles the result.
     */
    public void loadHomePosts() {
        refreshLayout.setRefreshing(true);
        MainListParser2 parser = new MainListParser2();
        ApiRequest request = new ApiRequestImpl(getActivity(), "posts/home_page", parser);
        request.addParam("page", "" + page).addParam("postPerPage", "10");
        requestData(request, false, new HomeListCallback(this));
    }

    @Override
    public void onRefresh(RefreshDirection direction) {
        // A top pull restarts paging at 1, fetches banners only if none are loaded, and re-enables
        // hasMore.
        if (direction == RefreshDirection.TOP) {
            page = 1;
            if (banners == null) {
                loadBanners();
            }
            loadHomePosts();
            hasMore = true;
        } else if (direction == RefreshDirection.BOTTOM && listAdapter != null && listAdapter.getCount() != 0) {
            if (hasMore) {
                ++page;
                loadHomePosts();
            } else {
                ((BaseActivity) getActivity()).showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                refreshLayout.setRefreshing(false);
            }
        } else {
            // Any other case, such as a bottom pull on an empty list, just stops the spinner so it
            // does not keep spinning.
            refreshLayout.setRefreshing(false);
        }
    }

    int refreshCount;

    /**
     * Run by the error layout's reload button: empties the list, resets paging and hasMore,
     * fetches banners only if none are loaded, then reloads posts.
     */
    final void reload() {
        ++refreshCount;
        if (listAdapter != null)
            listAdapter.clear();
        page = 1;
        hasMore = true;
        if (banners == null) {
            loadBanners();
        }
        loadHomePosts();
    }

    class ActionReceiver extends BroadcastReceiver {
        final HomeRecFrag fragment = HomeRecFrag.this;
        private ActionReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log(tag2, "HomeRecFrag--->" + action);
            // After login, asks MainActivity to register its network receiver and posts
            // HomeRecRefreshRunnable2 on the main handler 2000 ms later. broadcast_login_out has
            // no branch here and is only logged.
            if ("broadcast_login_in".equals(action)) {
                ((MainActivity) getActivity()).registerNetworkReceiver();
                handler.postDelayed(new HomeRecRefreshRunnable2(this), 2000);
            } else if ("broadcast_topic_vote_count_changed".equals(action)) {
                // Both extras default to 0 when absent, so a missing type changes nothing, while a
                // missing type_count counts as an increment under typeLikeChange.
                int type = intent.getIntExtra(typeCountChangeKey, 0);
                int typeId = intent.getIntExtra("type_count", 0);
                MainListItemVo.MainListResult itemVo = null;
                if (votePosition >= 0)
                    itemVo = listAdapter.getResult(votePosition);
                if (itemVo != null) {
                    // typeLikeChange adds one for typeId 0, removes one for 1 and ignores other
                    // values; typeLikeAdd always adds one. For example, likeCount 7 with type 1
                    // and typeId 1 becomes 6.
                    switch (type) {
                        case typeLikeChange:
                            switch (typeId) {
                                case 0:
                                    ++itemVo.likeCount;
                                    break;
                                case 1:
                                    --itemVo.likeCount;
                                    break;
                            }
                            break;
                        case typeLikeAdd:
                            ++itemVo.likeCount;
                            break;
                    }
                }
                // The list is redrawn even when no item was changed.
                listAdapter.notifyDataSetChanged();
            }

        }
    }
}
