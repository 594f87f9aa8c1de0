/*
 * Drives SearchActivity, TagsActivity and ColumsActivity against the test server. The tests check
 * the rows as text, the screen each tap starts, and where paging stops. rows flattens every result
 * row into the visible texts of five fixed views, so one search becomes one list of strings, and
 * tap finds a row by its adapter item type before clicking it. Extra posts, tags and users are
 * written into the server's store before a screen opens, so the counts in the assertions are the
 * seed plus those additions. Bottom and top pulls are made by calling the refresh listeners
 * directly.
 */
package com.zenmelin.aplusbabies.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.ServerRule;
import com.zenmelin.aplusbabies.Vo.DisBannerListVo;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.adapter.SearchItemAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Search, tag posts and columns as a logged-in user reaches them from the main window, against
 * the API server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * JUnit makes a new instance, and so a new rule, for each test method.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule();

    /** Search as the main window's search button opens it. */
    private SearchActivity openSearch() throws Exception {
        MainActivity main = MainTest.openMain();
        main.findViewById(R.id.iv_main_search).performClick();
        // Built from the Intent the search button recorded, which is how Robolectric hands over a
        // started screen.
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static SearchActivity open(Intent intent) {
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static void type(SearchActivity search, String word, SearchActivity.SearchState expected) throws Exception {
        // Setting the text alone starts the search; no submit is needed.
        search.keywordEdit.setText(word);
        // Waits for both the expected state and the refresh indicator to stop, so the adapter
        // holds the finished results.
        ServerRule.await(() -> search.state == expected && !search.refreshLayout.isRefreshing());
    }

    /** Each result row as the text it shows. */
    private static List<String> rows(SearchActivity search) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < search.searchAdapter.getCount(); i++) {
            // Each row is built with no parent and no recycled view. A header row then shows only
            // its header text and an item row only its title.
            View row = search.searchAdapter.getView(i, null, null);
            for (int id : new int[]{R.id.tv_search_item_header, R.id.tv_search_tag_content, R.id.tv_search_user_name,
                    R.id.tv_search_item_title, R.id.tv_search_more}) {
                TextView text = (TextView) row.findViewById(id);
                // Only the visible views count, so each row adds the one text it actually shows,
                // giving lists such as "[标签, # 待产, 用户, ...]".
                if (text.getVisibility() == View.VISIBLE) {
                    rows.add(text.getText().toString());
                }
            }
        }
        return rows;
    }

    private static View shown(SearchActivity search) {
        // The result area holds one child: the result ListView, or a TextView with the empty or
        // hint message.
        return ((ViewGroup) search.findViewById(R.id.rl_search_result)).getChildAt(0);
    }

    /** Taps the first result row of the type and returns the screen it starts. */
    private static Intent tap(SearchActivity search, SearchItemAdapter.ItemType type, int skip) {
        ListView list = (ListView) shown(search);
        for (int i = 0; i < search.searchAdapter.getCount(); i++) {
            // The post-decrement compares before it subtracts, so skip 0 picks the first row of
            // the type and skip 2 the third.
            if (search.searchAdapter.getItemType(i) == type && skip-- == 0) {
                // Clicks by adapter position with a null view; the screen's item listener still
                // decides what starts.
                list.performItemClick(null, i, i);
                return shadowOf(search).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // A ListView's adapter counts header views too, so the loop starts after them to read only
        // the post rows.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.tv_tags_content_title)).getText().toString());
        }
        return titles;
    }

    private void addPosts(int count, String tag) throws Exception {
        JSONArray posts = serverRule.server.store.table("posts");
        for (int i = 0; i < count; i++) {
            // Each copy clones the table's second post through a JSON round trip, which leaves the
            // original untouched. It gets id 100 + i, the title 待产问答i and a single tag.
            posts.put(new JSONObject(posts.getJSONObject(1).toString()).put("id", 100 + i).put("title", "待产问答" + i)
                    .put("tags", new JSONArray().put(tag)));
        }
    }

    @Test
    public void aWordFindsTheServersTagsUsersAndItemsAndEachOpensItsScreen() throws Exception {
        serverRule.server.store.insert("users", new JSONObject().put("displayName", "待产营的小林").put("status", 3));
        SearchActivity search = openSearch();
        type(search, "待产", SearchActivity.SearchState.COMPLETE);
        // Sections come in the order tags, users, items. Each section has a header row, then its
        // matches.
        assertEquals("[标签, # 待产, 用户, 待产营的小林, 内容, 孕晚期待产包清单, 待产必读, 晒晒你的待产包]",
                rows(search).toString());
        assertTrue(shown(search) instanceof ListView);

        Intent tag = tap(search, SearchItemAdapter.ItemType.TAG_CONTENT, 0);
        assertEquals(TagsActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals(1, tag.getIntExtra(TagsActivity.KEY_TAG_ID, -1));
        // The user inserted above is the match, and the tap passes its id, 4, to the screen it
        // starts.
        assertEquals(4, tap(search, SearchItemAdapter.ItemType.USER_CONTENT, 0).getIntExtra("intent_key_user_id", -1));
        assertEquals(1, tap(search, SearchItemAdapter.ItemType.ITEM_CONTENT, 0).getIntExtra("postId", -1));
        // The second item opens a pocket (pocket_id 11) and the third a topic (key_id_topic 21),
        // so items mix posts, pockets and topics.
        assertEquals(11, tap(search, SearchItemAdapter.ItemType.ITEM_CONTENT, 1).getIntExtra("pocket_id", -1));
        Intent topic = tap(search, SearchItemAdapter.ItemType.ITEM_CONTENT, 2);
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(21, topic.getIntExtra("key_id_topic", -1));
    }

    @Test
    public void onlyItemsOfKindsTheSearchOpensAreListed() throws Exception {
        SearchActivity search = openSearch();
        // The new topic 新手妈妈的第一个月 matches too, but a new topic's row would open nothing.
        type(search, "妈妈", SearchActivity.SearchState.COMPLETE);
        // The result has no item section at all, only the one matching user under its header.
        assertEquals("[用户, 小满妈妈]", rows(search).toString());
    }

    @Test
    public void aWordWithNoMatchShowsTheEmptyViewAndAnEmptyWordSendsNothing() throws Exception {
        SearchActivity search = openSearch();
        type(search, "火星", SearchActivity.SearchState.EMPTY);
        // A word with no match leaves a text view in the result area instead of the list.
        assertEquals("没有找到相关结果", ((TextView) shown(search)).getText().toString());

        type(search, "待产", SearchActivity.SearchState.COMPLETE);
        search.findViewById(R.id.ib_search_keyword_clear).performClick();
        // A search for "" would come back empty and show the empty view instead of the hint.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SearchActivity.SearchState.PREPARE, search.state);
        assertEquals("输入关键字，搜索内容、标签和用户", ((TextView) shown(search)).getText().toString());
    }

    @Test
    public void aBottomPullLoadsTheNextPageOfItemsUntilTheServerHasNoMore() throws Exception {
        // The 16 posts are tagged 护理 but match 待产 through their titles.
        addPosts(16, "护理");
        SearchActivity search = openSearch();
        type(search, "待产", SearchActivity.SearchState.COMPLETE);
        // The tag's two rows, then the first 15 of the 19 matching items under their header.
        assertEquals(2 + 1 + 15, search.searchAdapter.getCount());

        new SearchRefreshListener(search).onRefresh(RefreshDirection.BOTTOM);
        // One bottom pull brings the other 4, giving 2 + 1 + 19 = 22 rows.
        ServerRule.await(() -> search.searchAdapter.getCount() == 2 + 1 + 19);
        // Row 18 is item 15 (18 minus the 3 rows in front). That is 待产问答14, after the first seed
        // item and 待产问答0 to 13; the last two seed items end the list.
        assertEquals("[待产问答14, 待产问答15, 待产必读, 晒晒你的待产包]", rows(search).subList(18, 22).toString());

        new SearchRefreshListener(search).onRefresh(RefreshDirection.BOTTOM);
        // A third pull, once all 19 items are shown, only raises the toast.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreRowsOpenASearchOfThatKindListingAllOfIt() throws Exception {
        for (String name : new String[]{"待产包", "待产医院"}) {
            // With the seed tag these make three tags matching 待产, one more than the summary
            // shows.
            serverRule.server.store.insert("tags", new JSONObject().put("name", name));
        }
        for (String name : new String[]{"待产的小林", "待产的小周", "待产的小吴"}) {
            serverRule.server.store.insert("users", new JSONObject().put("displayName", name).put("status", 3));
        }
        SearchActivity search = openSearch();
        type(search, "待产", SearchActivity.SearchState.COMPLETE);
        List<String> rows = rows(search);
        // The summary lists two of each kind and ends each section with a "more" row; the third
        // tag and the third user are left out.
        assertEquals("[标签, # 待产, # 待产包, 查看更多标签…, 用户, 待产的小林, 待产的小周, 查看更多用户…]",
                rows.subList(0, 8).toString());

        Intent moreTags = tap(search, SearchItemAdapter.ItemType.TAG_MORE, 0);
        // The "more" row opens another SearchActivity, limited to one kind through
        // KEY_SEARCH_TYPE.
        assertEquals(SearchActivity.TYPE_TAG, moreTags.getStringExtra(SearchActivity.KEY_SEARCH_TYPE));
        SearchActivity tags = open(moreTags);
        // Four rows are the header plus all three matching tags.
        ServerRule.await(() -> tags.searchAdapter.getCount() == 4);
        assertEquals("[标签, # 待产, # 待产包, # 待产医院]", rows(tags).toString());

        SearchActivity users = open(tap(search, SearchItemAdapter.ItemType.USER_MORE, 0));
        ServerRule.await(() -> users.searchAdapter.getCount() == 4);
        assertEquals("[用户, 待产的小林, 待产的小周, 待产的小吴]", rows(users).toString());
        Intent person = tap(users, SearchItemAdapter.ItemType.USER_CONTENT, 2);
        assertEquals(PersonalCenterActivity.class.getName(), person.getComponent().getClassName());
        // The third user inserted above has id 6, and that id is what the personal-centre Intent
        // carries.
        assertEquals(6, person.getIntExtra("intent_key_user_id", -1));
    }

    @Test
    public void aTagShowsItsPostsInPagesAndOpensOne() throws Exception {
        // Together with the seed post tagged 待产, this makes 16 posts, which come as a first page
        // of 15 and a second page of 1.
        addPosts(15, "待产");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagsActivity.class)
                .putExtra(TagsActivity.KEY_TAG_ID, 1).putExtra(TagsActivity.KEY_TAG_NAME, "待产");
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, intent).setup().get();
        ListView list = (ListView) tags.findViewById(R.id.lv_tags_list);
        ServerRule.await(() -> list.getAdapter().getCount() == 15);
        assertEquals("孕晚期待产包清单", titles(list).get(0));

        new TagsRefreshListener(tags).onRefresh(RefreshDirection.BOTTOM);
        ServerRule.await(() -> list.getAdapter().getCount() == 16);
        new TagsRefreshListener(tags).onRefresh(RefreshDirection.BOTTOM);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        // A pull from the top starts again at the first page.
        new TagsRefreshListener(tags).onRefresh(RefreshDirection.TOP);
        // After the top pull has reloaded page one, page reads 2 and the list is back to 15 rows.
        ServerRule.await(() -> tags.page == 2 && !tags.refreshLayout.isRefreshing());
        assertEquals(15, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        Intent post = shadowOf(tags).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(1, post.getIntExtra("postId", -1));
    }

    @Test
    public void aColumnFromDiscoveryShowsItsPostsAndTagsAndOpensOne() throws Exception {
        MainActivity main = MainTest.openDiscovery();
        GridView grid = (GridView) main.findViewById(R.id.gv_dis);
        // The discovery grid's second cell is the column 孕期, whose title is checked below.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ColumsActivity column = Robolectric.buildActivity(ColumsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("孕期", ((TextView) column.findViewById(R.id.tv_colums_title)).getText().toString());
        ListView list = column.listView;
        // columList is set once the column's posts have arrived, so a non-null value means the
        // list can be read.
        ServerRule.await(() -> column.columList != null);
        assertEquals("[孕晚期待产包清单]", titles(list).toString());

        // Position 1 is the first post, after the list's header view.
        list.performItemClick(null, 1, 1);
        Intent post = shadowOf(column).getNextStartedActivity();
        assertEquals(1, post.getIntExtra("postId", -1));
        // The post's comment and like counts go to PostActivity as extras along with its id.
        assertEquals(1, post.getIntExtra("commentCount", -1));
        assertEquals(1, post.getIntExtra("likeCount", -1));

        ViewGroup tagRow = (ViewGroup) column.findViewById(R.id.ll_colums_tags);
        assertEquals(2, tagRow.getChildCount());
        // The second of the column's two tags is 产检 with id 2, and tapping it opens TagsActivity
        // with both.
        tagRow.getChildAt(1).performClick();
        Intent tag = shadowOf(column).getNextStartedActivity();
        assertEquals(TagsActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("产检", tag.getStringExtra(TagsActivity.KEY_TAG_NAME));
        assertEquals(2, tag.getIntExtra(TagsActivity.KEY_TAG_ID, -1));
    }

    @Test
    public void aColumnLoadsMorePagesOnlyWhileTheServerCountsMore() throws Exception {
        // With its one seed post, the column then has 11 posts, which come as pages of 10 and 1.
        addPosts(10, "产检");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumsActivity.class)
                .putExtra(ColumsActivity.EXTRA_COLUMN, columnOne());
        ColumsActivity column = Robolectric.buildActivity(ColumsActivity.class, intent).setup().get();
        ServerRule.await(() -> column.adapter.getCount() == 10 && !column.refreshLayout.isRefreshing());

        new ColumnsRefreshListener(column).onRefresh(RefreshDirection.BOTTOM);
        ServerRule.await(() -> column.adapter.getCount() == 11 && column.columList.columList.size() == 11);
        new ColumnsRefreshListener(column).onRefresh(RefreshDirection.BOTTOM);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        // The refused third pull does not advance page, so it stays at 2.
        assertEquals(2, column.page);
    }

    private static DisBannerListVo.ColumnVo columnOne() {
        // Only the id and name are set, which is all the column screen is given to load from.
        DisBannerListVo.ColumnVo column = new DisBannerListVo.ColumnVo();
        column.id = 1;
        column.name = "孕期";
        return column;
    }
}
