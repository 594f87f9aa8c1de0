/*
 * Drives the article screens as a logged-in user would, against the server held by serverRule, and
 * checks both what the screens show and what the server's store holds afterwards. Most tests start
 * from openArticle, then chain helpers: openComments builds the comments screen from the intent
 * the article started, commentTab and list reach its first tab's ListView, and shownComments reads
 * every row of it. Because requests finish asynchronously, each action is followed by
 * ServerRule.await on a screen or store condition before any assertion. Tests also seed the store
 * by insert and keep JSON arrays taken from it, which the test then expects to change as the app
 * calls the server.
 */
package com.zenmelin.aplusbabies.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Fragments.PostCommFrag;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.ServerRule;
import com.zenmelin.aplusbabies.Vo.DisBannerListVo;
import com.zenmelin.aplusbabies.Widget.FloatingActionButton;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.util.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reading an article as a logged-in user reaches it from the home feed: its page and counts,
 * liking, its comments (a reply reaching the replied user's messages) and likers, and its source,
 * against the API server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * JUnit creates a new ArticleTest instance for each test method, so each test runs under its
     * own ServerRule instance.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule();

    /** The article of the feed's row for post 1, opened as a tap on that row opens it. */
    static PostActivity openArticle() throws Exception {
        // Waiting for postLikeVo means the like data has arrived, so callers can read counts or
        // tap like without racing the first load.
        PostActivity post = MainTest.openFromFeed(PostActivity.class, 1);
        ServerRule.await(() -> post.postLikeVo != null);
        return post;
    }

    /** The save button the article floats over its page once its window has focus. */
    static FloatingActionButton floatingButton(PostActivity post) {
        // The button is looked for among every view the window manager holds rather than in the
        // activity's content view; the last FloatingActionButton found wins, and the result is
        // null when there is none.
        FloatingActionButton button = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(post.getWindowManager())).getViews()) {
            button = view instanceof FloatingActionButton ? (FloatingActionButton) view : button;
        }
        return button;
    }

    /**
     * A view that is not VISIBLE reads as an empty string, so a hidden count or name compares as
     * "" rather than as whatever text it still holds; a missing id throws a NullPointerException.
     */
    private static String text(View parent, int id) {
        View view = parent.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    /**
     * The "\A" delimiter matches only at the start of input, so next() returns the whole body as a
     * single token; an empty body makes next() throw NoSuchElementException.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** The page at the link that the latest share dialog's copy button puts on the clipboard. */
    static String sharedPage(Activity activity) throws Exception {
        // Relies on the latest dialog being the share dialog; its copy button puts the link on the
        // clipboard, whose first item is then fetched over HTTP.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_copylink).performClick();
        return fetch(((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString());
    }

    /**
     * The tap only records a started intent; the comments screen is then built from that intent
     * and taken through setup so its tabs exist.
     */
    private static PostCommLikeActivity openComments(PostActivity post) {
        post.findViewById(R.id.rl_post_comment).performClick();
        return Robolectric.buildActivity(PostCommLikeActivity.class, shadowOf(post).getNextStartedActivity())
                .setup().get();
    }

    private static PostCommFrag commentTab(PostCommLikeActivity comments) {
        // Position 0 of the pager adapter is the comments tab; theLikersTabListsTheServersLikers
        // uses position 1 for the likers.
        return (PostCommFrag) comments.pagerAdapter.getItem(0);
    }

    /**
     * Both tabs use the lv_post_comm id for their list, so this helper serves either tab.
     */
    private static ListView list(Fragment tab) {
        return (ListView) tab.getView().findViewById(R.id.lv_post_comm);
    }

    /** Each shown comment as "name: content". */
    private static List<String> shownComments(PostCommFrag tab) {
        List<String> rows = new ArrayList<>();
        ListView list = list(tab);
        // Passing a null convertView makes the adapter build a fresh row for each position, so
        // rows that are not on screen are read as well.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.tv_post_comm_nickname) + ": " + text(row, R.id.tv_post_comm_content));
        }
        return rows;
    }

    /**
     * Sends the text exactly as given and does not wait for the server; callers await the tab's
     * count.
     */
    private static void send(PostCommLikeActivity comments, String text) {
        comments.commentInput.setText(text);
        comments.findViewById(R.id.iv_post_comm_send).performClick();
    }

    @Test
    public void anArticleFromTheFeedShowsItsPageAndItsServerCounts() throws Exception {
        PostActivity post = openArticle();
        WebView page = (WebView) post.findViewById(R.id.wv_post);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page URL is built from the server's base URL and the post id, here 1, giving
        // "<base>/v2.1/posts/content/1/".
        assertEquals(serverRule.server.baseUrl() + "/v2.1/posts/content/1/", url);
        // The WebView under Robolectric only records the URL, so the HTML is fetched directly to
        // check the article body and its tag link.
        String html = fetch(url);
        assertTrue(html, html.contains("<h1>孕晚期待产包清单</h1>") && html.contains("gbabytag://1/待产"));

        // The comment count is awaited before the like count is read, as the counts arrive after
        // the page.
        ServerRule.await(() -> text(post.getWindow().getDecorView(), R.id.tv_post_commcount).equals("1"));
        assertEquals("1", text(post.getWindow().getDecorView(), R.id.tv_post_likecount));
        assertEquals(View.VISIBLE, post.likeButton.getVisibility());
        ServerRule.await(() -> post.shareInfo != null);
        assertEquals("孕晚期待产包清单", post.shareInfo.title);
        // The share tap comes only after shareInfo is awaited, so the share dialog has its data to
        // show.
        post.findViewById(R.id.iv_post_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat_friends).isShown());
    }

    @Test
    public void likeThenUnlikeAndTheServersCountFollows() throws Exception {
        PostActivity post = openArticle();
        // The test holds this live array from the store and expects the server to change it in
        // place, so its length tracks likes without reloading.
        JSONArray likes = serverRule.server.store.find("posts", 1).getJSONArray("likes");

        post.findViewById(R.id.rl_post_like).performClick();
        // One liker exists at the start; the logged-in user's like makes two.
        ServerRule.await(() -> likes.length() == 2 && post.likedIcon.getVisibility() == View.VISIBLE);
        assertEquals("2", post.likeCountView.getText().toString());

        post.findViewById(R.id.rl_post_like).performClick();
        ServerRule.await(() -> likes.length() == 1 && post.likeButton.getVisibility() == View.VISIBLE);
        assertEquals("1", post.likeCountView.getText().toString());
        // After unliking, the only remaining entry is 2, which shows user 1's id was the one
        // removed.
        assertEquals(2, likes.getInt(0));
    }

    @Test
    public void aPostedCommentIsListedOnTheServerAndInTheCommentsTab() throws Exception {
        PostActivity post = openArticle();
        PostCommLikeActivity comments = openComments(post);
        PostCommFrag tab = commentTab(comments);
        ServerRule.await(() -> tab.getCount() == 1);
        assertEquals("[乐乐爸爸: 清单很实用，收藏了]", shownComments(tab).toString());

        // The leading and trailing spaces are sent on purpose; the stored and shown content is
        // checked below without them.
        send(comments, "  谢谢分享  ");
        ServerRule.await(() -> tab.getCount() == 2);
        JSONObject stored = serverRule.server.store.find("comments", 2);
        assertEquals("谢谢分享", stored.getString("content"));
        assertEquals(1, stored.getInt("userId"));
        // The new comment is at index 0, ahead of the existing one.
        assertEquals("谢谢分享", tab.comments.get(0).content);
        // Shown with one's own name and avatar, which the main window stored.
        assertEquals("小满妈妈: 谢谢分享", shownComments(tab).get(0));
        assertEquals(serverRule.server.baseUrl() + "/seed/avatar1.png", tab.comments.get(0).user.avatarUrl);
        assertEquals("[小满]", tab.comments.get(0).babies.toString());
        // The article hears of the new count.
        ServerRule.await(() -> text(post.getWindow().getDecorView(), R.id.tv_post_commcount).equals("2"));
    }

    @Test
    public void anEmptyCommentIsRefusedAndSendsNothing() throws Exception {
        PostCommLikeActivity comments = openComments(openArticle());
        ServerRule.await(() -> commentTab(comments).getCount() == 1);
        // Spaces only count as empty, so the screen refuses it with a toast.
        send(comments, "   ");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // The pause gives a wrongly sent request time to reach the server, so the null check below
        // would catch it instead of passing too early.
        Thread.sleep(300);
        assertNull(serverRule.server.store.find("comments", 2));
    }

    @Test
    public void tappingAnotherUsersCommentRepliesToIt() throws Exception {
        PostCommLikeActivity comments = openComments(openArticle());
        PostCommFrag tab = commentTab(comments);
        ServerRule.await(() -> tab.getCount() == 1);
        // A tap on row 0, the other user's comment, turns the input into a reply, as its hint
        // shows.
        list(tab).performItemClick(null, 0, 0);
        assertEquals("回复乐乐爸爸:", comments.commentInput.getHint().toString());

        send(comments, "同感");
        ServerRule.await(() -> tab.getCount() == 2);
        // The reply's parentId points at comment 1, the comment that was tapped.
        assertEquals(1, serverRule.server.store.find("comments", 2).getInt("parentId"));
        // The reply is top-level again after sending.
        assertNull(comments.replyTarget);

        // A fresh article and comments screen load the comments from the server again, so the
        // reply's target is read from stored data rather than from the sending screen.
        PostCommFrag reloaded = commentTab(openComments(openArticle()));
        ServerRule.await(() -> reloaded.getCount() == 2);
        assertEquals("乐乐爸爸", reloaded.comments.get(0).replyToUser.displayName);

        // The reply is first in user 2's messages, and its row opens the article's comments at it.
        SpUtil.getInstance().saveUserCredentials(comments, "2", "seedtoken2");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ServerRule.await(() -> messages.adapter.getCount() == 2);
        View row = messages.adapter.getView(0, null, null);
        assertEquals("小满妈妈 回复了你 同感", text(row, R.id.tv_message_sender_name) + " "
                + text(row, R.id.tv_message_type) + " " + text(row, R.id.tv_message_content));
        ((ListView) messages.findViewById(R.id.lv_message_list)).performItemClick(row, 0, 0);
        Intent opened = shadowOf(messages).getNextStartedActivity();
        // Both extras are joined into one string: post 1 and comment 2, the reply just sent.
        assertEquals("1 2", opened.getIntExtra("postId", -1) + " " + opened.getIntExtra(PostCommLikeActivity.EXTRA_COMMENT_ID, -1));
    }

    @Test
    public void theLikersTabListsTheServersLikers() throws Exception {
        PostCommLikeActivity comments = openComments(openArticle());
        Fragment likes = comments.pagerAdapter.getItem(1);
        // Selecting page 1 makes the pager create the likers tab's view, which is null until then
        // and is awaited below.
        comments.viewPager.setCurrentItem(1);
        ServerRule.await(() -> likes.getView() != null);
        ListView list = list(likes);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("乐乐爸爸", text(list.getAdapter().getView(0, null, list), R.id.tv_post_comm_nickname));
    }

    @Test
    public void oneDeletesOnlyOnesOwnComment() throws Exception {
        // Adds a comment by user 1, so the list holds one comment of one's own and one of another
        // user; the test expects one's own at row 0.
        serverRule.server.store.insert("comments", new JSONObject().put("itemType", 1).put("postId", 1)
                .put("parentId", 0).put("userId", 1).put("content", "我自己的评论").put("createTime", "1765020000"));
        PostCommLikeActivity comments = openComments(openArticle());
        PostCommFrag tab = commentTab(comments);
        ServerRule.await(() -> tab.getCount() == 2);

        // Another user's comment offers nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        // The long-click listener is called directly for row 1; the latest dialog staying the same
        // object proves no menu opened.
        list(tab).getOnItemLongClickListener().onItemLongClick(list(tab), null, 1, 1);
        assertSame(before, ShadowDialog.getLatestDialog());

        list(tab).getOnItemLongClickListener().onItemLongClick(list(tab), null, 0, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's single line is the delete entry, which opens a confirm dialog whose confirm
        // button sends the deletion.
        menu.findViewById(R.id.tv_single_line_tips).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_confirm_confirm).performClick();
        ServerRule.await(() -> tab.getCount() == 1);
        // The inserted comment got id 2 in the store, which is gone once the deletion reaches the
        // server.
        assertNull(serverRule.server.store.find("comments", 2));
        assertEquals("[乐乐爸爸: 清单很实用，收藏了]", shownComments(tab).toString());
    }

    @Test
    public void theFloatingButtonSavesTheArticleIntoOneOfTheUsersPockets() throws Exception {
        // Inserts a pocket of user 1 with no posts and keeps its live posts array, which the save
        // is expected to fill.
        JSONArray saved = serverRule.server.store.insert("pockets", new JSONObject().put("userId", 1).put("title", "孕期收藏").put("updateTime", "1765000000")
                .put("private", false).put("posts", new JSONArray()).put("followers", new JSONArray())).getJSONArray("posts");
        PostActivity post = openArticle();
        // Called by hand so the floating button is added before floatingButton scans the window
        // views.
        post.onWindowFocusChanged(true);
        FloatingActionButton button = floatingButton(post);
        // The first reading shows a hint over the page, and the first tap only takes it away.
        assertTrue(post.hintShown);
        button.performClick();
        assertFalse(post.hintShown);

        button.performClick();
        ListView pockets = (ListView) post.pocketDialog.findViewById(R.id.lv_save_create_selector);
        // The list is awaited until it holds three rows; row 1 is the pocket that already has the
        // article and row 2 the one inserted above.
        ServerRule.await(() -> pockets.getAdapter().getCount() == 1 + 2);
        // The article is already in the first pocket, and the server says so.
        pockets.performItemClick(null, 1, 1);
        post.pocketDialog.findViewById(R.id.tv_save_post_succ).performClick();
        ServerRule.await(() -> "已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));

        pockets.performItemClick(null, 2, 2);
        post.pocketDialog.findViewById(R.id.tv_save_post_succ).performClick();
        // Success shows as the post's id in the inserted pocket's array and the save hint becoming
        // visible.
        ServerRule.await(() -> saved.length() == 1 && post.savePostHint.getVisibility() == View.VISIBLE);
        assertEquals(1, saved.getInt(0));
        assertEquals("孕期收藏", post.pocketNameView.getText().toString());
        // The application-wide pocket cache is expected to count the saved item as well.
        assertEquals(1, AplusApplication.getInstance().findPocket(13).itemCount);
    }

    @Test
    public void linksInThePageOpenTheirScreens() throws Exception {
        PostActivity post = openArticle();
        WebView page = (WebView) post.findViewById(R.id.wv_post);
        String[] links = {"gbabytag://2/产检", "gbabypost://3", "gbabypocket://11", "gbabycomment://1",
                "gbabycolumn://column?data={\"id\":1,\"name\":\"孕期\",\"tags\":[{\"id\":2,\"name\":\"产检\"}]}"};
        List<String> opened = new ArrayList<>();
        for (String link : links) {
            // Each custom-scheme link must be taken over by the WebViewClient, returning true, and
            // start a screen; the screen's short class name and its number of extras are recorded
            // for the final comparison.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
            Intent intent = shadowOf(post).getNextStartedActivity();
            opened.add(intent.getComponent().getShortClassName() + " " + intent.getExtras().keySet().size());
            // The extras decide which check applies: a column object, a tag name and id, or
            // otherwise a positive post or pocket id.
            if (intent.hasExtra(ColumsActivity.EXTRA_COLUMN)) {
                DisBannerListVo.ColumnVo column = (DisBannerListVo.ColumnVo) intent.getSerializableExtra(ColumsActivity.EXTRA_COLUMN);
                assertEquals("孕期 产检", column.name + " " + column.tags.get(0).name);
            } else if (intent.hasExtra(TagsActivity.KEY_TAG_NAME)) {
                assertEquals("产检 2", intent.getStringExtra(TagsActivity.KEY_TAG_NAME) + " "
                        + intent.getIntExtra(TagsActivity.KEY_TAG_ID, -1));
            } else {
                // postId is read first, falling back to pocket_id, and to -1 when neither extra is
                // present.
                assertTrue(intent.getIntExtra("postId", intent.getIntExtra("pocket_id", -1)) > 0);
            }
        }
        assertEquals("[.Activity.TagsActivity 2, .Activity.PostActivity 1, .Activity.PocketActivity 1, "
                + ".Activity.PostCommLikeActivity 1, .Activity.ColumsActivity 1]", opened.toString());
    }

    @Test
    public void theSourceLinkOpensTheSourcesArticles() throws Exception {
        PostActivity post = openArticle();
        WebView page = (WebView) post.findViewById(R.id.wv_post);
        // The source link carries the source's id, 1, and its display name, which becomes the
        // source screen's title.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "gbabysource://1/A+育儿编辑部");
        Intent intent = shadowOf(post).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra(PostSourceActivity.EXTRA_POST_SOURCE_ID, -1));

        PostSourceActivity source = Robolectric.buildActivity(PostSourceActivity.class, intent).setup().get();
        ServerRule.await(() -> source.adapter.getCount() == 2);
        assertEquals("A+育儿编辑部", source.titleView.getText().toString());
        assertEquals("新生儿第一周护理要点", source.adapter.getResult(1).title);

        // Past the last page the server names an earlier page, and paging stops.
        source.onRefresh(RefreshDirection.BOTTOM);
        ServerRule.await(() -> !source.hasMore);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(2, source.adapter.getCount());
    }
}
