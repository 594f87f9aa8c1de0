/*
 * Robolectric tests that drive MainActivity against the fake server held by ServerRule, logging in
 * first and then building the activity. Each test waits for server data to reach the views, then
 * clicks, pulls or lets the clock run, and checks views, toasts, the next started intent or the
 * server's store. Tests that change the store do so before openMain, so the activity's first
 * requests already see the change. The helpers openMain, openFromFeed and openDiscovery are static
 * and not private, so code outside this class can reach screens through the feed or the discovery
 * tab.
 */
package com.zenmelin.aplusbabies.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Fragments.HomeRecFrag;
import com.zenmelin.aplusbabies.Fragments.MainBannerFragment;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.ServerRule;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main window as a logged-in user meets it: the side menu's tabs, the home feed with its
 * banners and paging, voting in the feed, and the discovery tab, against the API server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own ServerRule;
     * serverRule.server.store is where tests seed data and read back what the app sent.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule();

    static MainActivity openMain() throws Exception {
        // Logging in comes before the build because setup() runs create, start and resume, and the
        // activity reads the login state while starting.
        ServerRule.logIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen that a tap on the feed's row for the item opens (feed ids are unique across types). */
    static <T extends Activity> T openFromFeed(Class<T> screen, int id) throws Exception {
        MainActivity main = openMain();
        ListView feed = feed(main);
        // The adapter count includes the banner header, so more than 8 entries means the first
        // page of rows has arrived before the search starts.
        ServerRule.await(() -> feed.getAdapter().getCount() > 8);
        // Starting past the header views matters because header entries are not MainListResult and
        // the cast would fail.
        for (int i = feed.getHeaderViewsCount(); i < feed.getAdapter().getCount(); i++) {
            if (((MainListItemVo.MainListResult) feed.getAdapter().getItem(i)).id == id) {
                // getView builds the row on its own, so no layout pass is needed; the position
                // also serves as the id argument.
                feed.performItemClick(feed.getAdapter().getView(i, null, feed), i, i);
                // Building the target screen from the intent the click started lets it see the
                // extras the feed put there.
                return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
            }
        }
        throw new AssertionError("no row for " + id);
    }

    static MainActivity openDiscovery() throws Exception {
        return openDiscovery(openMain());
    }

    /** The main window on its discovery tab, once the server's columns and banners have arrived. */
    static MainActivity openDiscovery(MainActivity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        GridView grid = (GridView) main.findViewById(R.id.gv_dis);
        // The grid's adapter stays null until the discovery columns have come back from the
        // server.
        ServerRule.await(() -> grid.getAdapter() != null);
        return main;
    }

    private static ListView feed(MainActivity main) {
        return (ListView) main.findViewById(R.id.listview);
    }

    /** The feed's rows, without the banner header. */
    private static List<MainListItemVo.MainListResult> rows(MainActivity main) {
        ListView list = feed(main);
        List<MainListItemVo.MainListResult> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.add((MainListItemVo.MainListResult) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * Returns an adapter position, not a row index; with one header view, a match at row 0 gives
     * position 1.
     */
    private static int positionOf(MainActivity main, int type) {
        List<MainListItemVo.MainListResult> rows = rows(main);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).type == type) {
                return i + feed(main).getHeaderViewsCount();
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    private static HomeRecFrag recommended(MainActivity main) {
        // Asks the pager's adapter for the page-0 item and casts it, so anything other than
        // HomeRecFrag on page 0 fails with ClassCastException.
        return (HomeRecFrag) ((ViewPager) main.findViewById(R.id.pager)).getAdapter().instantiateItem(
                (ViewGroup) main.findViewById(R.id.pager), 0);
    }

    @Test
    public void mainOpensOnHomeAndTheSideMenuSwitchesTabs() throws Exception {
        MainActivity main = openMain();
        // currentTag holds the tag of the fragment on show; home uses the same string as its
        // fragment tag.
        assertEquals("首页", main.currentTag);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("首页");
        assertTrue(home.isVisible());

        main.findViewById(R.id.ll_menu_about).performClick();
        // Idling the main looper runs the fragment transaction the click posted, so the assertions
        // see the new tab.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关于", ((TextView) main.findViewById(R.id.tv_main_title)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tv_about_version)).getText().toString().startsWith("版本 "));
        assertFalse(home.isVisible());

        main.findViewById(R.id.ll_menu_fb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The feedback tab swaps the title bar's search icon for a submit button; the home step at
        // the end checks the icon comes back.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_main_submit).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_main_search).getVisibility());

        // Each entry must leave a visible fragment under its own currentTag; the loop ends on the
        // personal centre, which the next line checks.
        for (int entry : new int[]{R.id.ll_menu_setting, R.id.ll_menu_app_rec, R.id.ll_home_menu_per_center}) {
            main.findViewById(entry).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.currentTag).isVisible());
        }
        assertEquals("个人中心", main.currentTag);

        main.findViewById(R.id.ll_menu_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_main_search).getVisibility());
    }

    @Test
    public void theFeedShowsTheServersItemsAndABottomPullLoadsTheNextPage() throws Exception {
        JSONArray posts = serverRule.server.store.table("posts");
        // Feed ids are unique across articles, pockets, votes and topics.
        for (int i = 0; i < 8; i++) {
            // Copying through toString gives an independent copy of post 0, so its edits never
            // touch the original. The fresh likes array and distinct createTime strings go with
            // it.
            posts.put(new JSONObject(posts.getJSONObject(0).toString()).put("id", 100 + i)
                    .put("title", "旧文章" + i).put("likes", new JSONArray()).put("createTime", "176400000" + i));
        }
        MainActivity main = openMain();
        // With eight extra posts, the first page shows ten rows and the second adds seven, giving
        // the 17 awaited below; the default store gives nine, as later tests wait for.
        ServerRule.await(() -> rows(main).size() == 10);
        assertEquals("晒晒你的待产包", rows(main).get(0).title);

        // Calling onRefresh with BOTTOM stands in for a pull-up gesture on the list.
        recommended(main).onRefresh(RefreshDirection.BOTTOM);
        ServerRule.await(() -> rows(main).size() == 17);

        // The second page had no next link, so another pull asks nothing and says so.
        recommended(main).onRefresh(RefreshDirection.BOTTOM);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(17, rows(main).size());
    }

    @Test
    public void anEmptyFeedShowsNoRowsAndABottomPullAsksNothing() throws Exception {
        for (String table : new String[]{"posts", "pockets", "votes", "topics", "banners"}) {
            JSONArray rows = serverRule.server.store.table(table);
            while (rows.length() > 0) {
                // JSONArray has no clear method, so each table is emptied by removing index 0
                // until none is left.
                rows.remove(0);
            }
        }
        MainActivity main = openMain();
        SwipyRefreshLayout refresh = (SwipyRefreshLayout) main.findViewById(R.id.swipyrefreshlayout);
        // Waiting for the refresh spinner to stop makes sure the empty result is final before
        // counting rows.
        ServerRule.await(() -> !refresh.isRefreshing());
        assertEquals(0, rows(main).size());
        assertEquals(View.GONE, main.findViewById(R.id.layout_requet_error).getVisibility());
        // No banners: the banner header is hidden.
        ServerRule.await(() -> ((View) main.findViewById(R.id.loop_viewpager).getParent()).getVisibility() == View.GONE);

        recommended(main).onRefresh(RefreshDirection.BOTTOM);
        assertFalse(refresh.isRefreshing());
        // Unlike the paged feed, an empty feed's bottom pull neither starts refreshing nor shows
        // the no-more-data toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void votingInTheFeedIsCountedOnTheServer() throws Exception {
        MainActivity main = openMain();
        ServerRule.await(() -> rows(main).size() == 9);
        ListView list = feed(main);
        // Type 11 picks the vote row; building it through getView gives a view whose buttons carry
        // their listeners.
        View row = list.getAdapter().getView(positionOf(main, 11), null, list);
        row.findViewById(R.id.bt_item_vote_left).performClick();

        JSONObject firstOption = serverRule.server.store.find("votes", 31).getJSONArray("options").getJSONObject(0);
        // The option is re-read from the server's store on each poll; it counts once the new voter
        // appended at index 1 appears.
        ServerRule.await(() -> firstOption.getJSONArray("voters").length() == 2);
        assertEquals(1, firstOption.getJSONArray("voters").getInt(1));
    }

    @Test
    public void tappingARowOrABannerStartsItsScreenWithItsExtras() throws Exception {
        MainActivity main = openMain();
        ServerRule.await(() -> rows(main).size() == 9);
        ListView list = feed(main);
        int position = positionOf(main, 2);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent pocket = shadowOf(main).getNextStartedActivity();
        assertEquals(PocketActivity.class.getName(), pocket.getComponent().getClassName());
        // Subtracting 1 turns the adapter position back into a row index past the single banner
        // header.
        assertEquals(rows(main).get(position - 1).id, pocket.getIntExtra("pocket_id", -1));

        List<String> opened = new ArrayList<>();
        ServerRule.await(() -> !banners(main).isEmpty());
        for (MainBannerFragment banner : banners(main)) {
            ((ViewGroup) banner.getView()).getChildAt(0).performClick();
            // getNextStartedActivity returns and clears the last started intent, or null when the
            // click started nothing.
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                // A post banner carries postId and a pocket banner carries pocket_id, so the
                // nested default reads whichever is present.
                opened.add(intent.getComponent().getShortClassName() + " " + intent.getIntExtra("postId",
                        intent.getIntExtra("pocket_id", -1)));
            }
        }
        assertTrue(opened.toString(), opened.contains(".Activity.PostActivity 1"));
        assertTrue(opened.toString(), opened.contains(".Activity.PocketActivity 11"));
    }

    @Test
    public void theBannerTitleFollowsTheAutoScrollRoundTheLoop() throws Exception {
        MainActivity main = openMain();
        ServerRule.await(() -> !banners(main).isEmpty());
        TextView title = (TextView) main.findViewById(R.id.tv_main_banner);
        List<String> titles = new ArrayList<>();
        titles.add(title.getText().toString());
        for (int i = 0; i < 3; i++) {
            // Each three-second idle lets the auto-scroll advance one banner and update the title.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            titles.add(title.getText().toString());
        }
        // Three banners: the first at once, then the second, the third, and round to the first.
        assertEquals("[孕晚期待产包清单, 待产必读, 育儿百科, 孕晚期待产包清单]", titles.toString());
    }

    private static List<MainBannerFragment> banners(MainActivity main) {
        List<MainBannerFragment> banners = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only fragments with a created view are kept, since the click test reaches into their
            // views.
            if (fragment instanceof MainBannerFragment && fragment.getView() != null) {
                banners.add((MainBannerFragment) fragment);
            }
        }
        return banners;
    }

    @Test
    public void discoveryShowsTheServersColumnsAndBanners() throws Exception {
        MainActivity main = openDiscovery();
        GridView grid = (GridView) main.findViewById(R.id.gv_dis);
        // The labour checklist cell comes first, then the server's two columns.
        assertEquals(3, grid.getAdapter().getCount());

        // Child 1 is the first server column, because the labour checklist cell sits at 0.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent column = shadowOf(main).getNextStartedActivity();
        assertEquals(ColumsActivity.class.getName(), column.getComponent().getClassName());

        main.findViewById(R.id.iv_dis_banner_2).performClick();
        Intent votes = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicVoteActivity.class.getName(), votes.getComponent().getClassName());
        // The hot-title colour for the vote screen travels as an extra string from the discovery
        // banner.
        assertEquals("9CC3E8", votes.getStringExtra("color_hot_title"));
    }

    @Test
    public void offlineTheFeedShowsItsErrorAndReloadFillsIt() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored for the reload.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is how the app sees being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = openMain();
        View error = main.findViewById(R.id.layout_requet_error);
        ServerRule.await(() -> error.getVisibility() == View.VISIBLE);

        // The network is restored before the reload tap so the repeated request can reach the
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        error.findViewById(R.id.tv_reload).performClick();
        ServerRule.await(() -> rows(main).size() == 9);
        assertEquals(View.GONE, error.getVisibility());
    }
}
