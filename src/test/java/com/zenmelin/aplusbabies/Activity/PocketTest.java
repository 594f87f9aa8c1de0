/*
 * Exercises the pocket screens in Robolectric against ServerRule's fake server. After each action
 * it checks both the server store and the pocket list that AplusApplication keeps in memory. A
 * pocket page is reached from the personal-centre grid, from a home-feed row or from an explicit
 * intent, and each route waits for pocketDetail to load. Edits go through dialogs driven by
 * enterText and through item popups driven by itemMenu, and results are read back with
 * server.store.find. The last test calls the application's list methods directly, without the
 * server.
 */
package com.zenmelin.aplusbabies.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.ServerRule;
import com.zenmelin.aplusbabies.Vo.PocketVo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Pockets as a logged-in user meets them: creating one while saving an article, the pockets in
 * the personal centre, a pocket's page with its items, editing, moving, removing and following,
 * its share link, and the hot pockets, against the API server.
 */
@RunWith(RobolectricTestRunner.class)
public class PocketTest {

    /**
     * Supplies the server whose "pockets" and "notifications" tables the tests seed and read.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule();

    private JSONObject pocket(int id) {
        // Returns null once a pocket is deleted, which the delete test relies on.
        return serverRule.server.store.find("pockets", id);
    }

    /** The personal centre's grid of the user's own pockets, as the side menu opens it. */
    private static GridView myPockets(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_home_menu_per_center).performClick();
        // Idling the main looper lets the personal-centre view appear before gv_pockets is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) main.findViewById(R.id.gv_pockets);
        // Waits for both the grid rows and the application's pocket list, since later steps read
        // either one.
        ServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0
                && !AplusApplication.getInstance().pockets.isEmpty());
        return grid;
    }

    /** The pocket at the grid position, opened as a tap in my pockets opens it. */
    private static PocketActivity openMyPocket(int position) throws Exception {
        MainActivity main = MainTest.openMain();
        GridView grid = myPockets(main);
        // No row view is needed; the grid position is passed as both position and id.
        grid.performItemClick(null, position, position);
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** One's own pocket from its row in the home feed, once the main window has loaded one's pockets. */
    private static PocketActivity openFromFeed(int id) throws Exception {
        PocketActivity pocket = MainTest.openFromFeed(PocketActivity.class, id);
        // Also waits until the application knows the pocket, so tests that read findPocket(id) see
        // it.
        ServerRule.await(() -> pocket.pocketDetail != null && AplusApplication.getInstance().findPocket(id) != null);
        return pocket;
    }

    private static PocketActivity open(Intent intent) throws Exception {
        PocketActivity pocket = Robolectric.buildActivity(PocketActivity.class, intent).setup().get();
        ServerRule.await(() -> pocket.pocketDetail != null);
        return pocket;
    }

    /** Opens the menu of the pocket page's item at the index and taps one of its rows. */
    private static void itemMenu(PocketActivity pocket, int index, int row) {
        ((ViewGroup) pocket.itemContainer.getChildAt(index)).findViewById(R.id.iv_pocket_item_more).performClick();
        // The popup's content view holds the menu rows; the row id picks the action.
        pocket.popupWindow.getContentView().findViewById(row).performClick();
    }

    private static List<String> itemTitles(PocketActivity pocket) {
        List<String> titles = new ArrayList<>();
        // Collects each item's intro text in container order, so the result shows the order on the
        // page.
        for (int i = 0; i < pocket.itemContainer.getChildCount(); i++) {
            titles.add(((TextView) pocket.itemContainer.getChildAt(i).findViewById(R.id.tv_pocket_item_intro))
                    .getText().toString());
        }
        return titles;
    }

    private static void enterText(String text) {
        // Uses the most recent dialog, the text dialog that the preceding click opened, then types
        // into it and confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_pocket_edit_dialog_input)).setText(text);
        dialog.findViewById(R.id.tv_pocket_edit_sure).performClick();
    }

    @Test
    public void aPocketCreatedWhileSavingAnArticleIsOnTheServerAndInMyPockets() throws Exception {
        PostActivity post = ArticleTest.openArticle();
        // The post is given window focus by hand before its floating button is used.
        post.onWindowFocusChanged(true);
        ArticleTest.floatingButton(post).performClick();
        ArticleTest.floatingButton(post).performClick();
        ListView choices = (ListView) post.pocketDialog.findViewById(R.id.lv_save_create_selector);
        // Two entries before creation. Afterwards index 1 holds the new pocket, which the later
        // comment calls first in the list.
        ServerRule.await(() -> choices.getAdapter().getCount() == 1 + 1);
        post.pocketDialog.findViewById(R.id.tv_create_pocket).performClick();
        CreatePocketActivity create = Robolectric.buildActivity(CreatePocketActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();

        // Without a title nothing is sent.
        create.findViewById(R.id.tv_edit_save).performClick();
        // Saving with no title shows this toast and keeps the screen open.
        assertEquals("请输入口袋名称", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        create.findViewById(R.id.rl_create_pocket_title).performClick();
        enterText("宝宝衣物");
        create.findViewById(R.id.rl_create_pocket_intro).performClick();
        enterText("从出生到一岁");
        create.findViewById(R.id.tv_edit_save).performClick();
        ServerRule.await(create::isFinishing);
        // The new pocket gets id 13, after the seeded 11 and 12, and belongs to user 1.
        JSONObject created = pocket(13);
        assertEquals("宝宝衣物 从出生到一岁 1", created.getString("title") + " " + created.getString("introduction")
                + " " + created.getInt("userId"));
        // The save dialog lists the new pocket first.
        assertEquals(13, ((PocketVo) choices.getAdapter().getItem(1)).id);

        MainActivity main = MainTest.openMain();
        GridView grid = myPockets(main);
        // The grid must reach two pockets, the seeded 11 and the new 13, with 13 at index 1.
        ServerRule.await(() -> grid.getAdapter().getCount() == 2);
        assertEquals(13, ((PocketVo) grid.getAdapter().getItem(1)).id);
    }

    @Test
    public void myPocketShowsItsItemsAndItsOwnerEditsTitleAndIntroduction() throws Exception {
        PocketActivity pocket = openFromFeed(11);
        assertEquals("待产必读", pocket.titleView.getText().toString());
        assertEquals("[新生儿第一周护理要点, 孕晚期待产包清单]", itemTitles(pocket).toString());
        assertEquals("2内容", pocket.contentCountView.getText().toString());
        // Pocket 11 is the logged-in user's own, so the follow state is ONESELF and the action
        // button opens editing.
        assertEquals(PocketActivity.FollowState.ONESELF, pocket.followState);

        pocket.findViewById(R.id.tv_pocket_action).performClick();
        PocketEditActivity edit = Robolectric.buildActivity(PocketEditActivity.class,
                shadowOf(pocket).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.rl_user_pocket_edit_title).performClick();
        enterText("待产必读清单");
        edit.findViewById(R.id.rl_user_pocket_edit_intro).performClick();
        enterText("入院前一定要看");
        edit.findViewById(R.id.tv_edit_save).performClick();
        ServerRule.await(edit::isFinishing);
        assertEquals("待产必读清单 入院前一定要看", pocket(11).getString("title") + " " + pocket(11).getString("introduction"));
        // The application's copy must also take the new title, not only the server's.
        assertEquals("待产必读清单", AplusApplication.getInstance().findPocket(11).title);
        // The page hears of the edit and reloads.
        ServerRule.await(() -> pocket.titleView.getText().toString().equals("待产必读清单"));

        // A cropped and uploaded cover is announced by broadcast, and the page stores it.
        String cover = serverRule.server.baseUrl() + "/seed/post2.png";
        // Sends the cover URL with the action and extra that the page listens for.
        pocket.sendBroadcast(new Intent("broadcast_pocket_cover_uploaded").putExtra("key_final_url", cover));
        ServerRule.await(() -> cover.equals(pocket(11).optString("cover")));
        // The title is unchanged, so storing the cover leaves the other fields as they were.
        assertEquals("待产必读清单", pocket(11).getString("title"));
    }

    @Test
    public void theOwnerDeletesThePocket() throws Exception {
        PocketActivity pocket = openMyPocket(0);
        pocket.findViewById(R.id.tv_pocket_action).performClick();
        PocketEditActivity edit = Robolectric.buildActivity(PocketEditActivity.class,
                shadowOf(pocket).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.ll_del_pocket).performClick();
        // The confirmation dialog's confirm row performs the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_confirm_confirm).performClick();
        ServerRule.await(() -> pocket.isFinishing());
        assertNull(pocket(11));
        // The pocket must be gone from both the server and the application's list.
        assertNull(AplusApplication.getInstance().findPocket(11));
    }

    @Test
    public void theOwnerRemovesAnItem() throws Exception {
        PocketActivity pocket = openMyPocket(0);
        itemMenu(pocket, 0, R.id.ll_pocket_remove);
        ServerRule.await(() -> pocket.itemContainer.getChildCount() == 1);
        // Removing item 0 leaves post 1 alone in the pocket, and the count text follows as "1内容".
        assertEquals("[1]", pocket(11).getJSONArray("posts").toString());
        assertEquals("1内容", pocket.contentCountView.getText().toString());
    }

    @Test
    public void anItemMovesToAnotherOfMyPocketsWithItsNewIntroduction() throws Exception {
        // Adds a second pocket for user 1; it gets id 13 and becomes the move target.
        serverRule.server.store.insert("pockets", new JSONObject().put("userId", 1).put("title", "孕期收藏")
                .put("private", false).put("posts", new JSONArray()).put("followers", new JSONArray())
                .put("updateTime", "1765000000"));
        PocketActivity pocket = openFromFeed(11);
        // Kept to check that moving an item leaves the source pocket's own introduction unchanged.
        String pocketIntroduction = AplusApplication.getInstance().findPocket(11).introduction;
        itemMenu(pocket, 0, R.id.ll_pocket_item_edit);
        PocketContentEditActivity edit = Robolectric.buildActivity(PocketContentEditActivity.class,
                shadowOf(pocket).getNextStartedActivity()).setup().get();
        assertEquals("待产必读", edit.ownerView.getText().toString());

        edit.findViewById(R.id.rl_user_pocket_content_edit).performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_user_pockets_selector);
        // Index 1 of the selector is the inserted pocket, which the owner label then shows.
        choices.performItemClick(null, 1, 1);
        assertEquals("孕期收藏", edit.ownerView.getText().toString());
        ((TextView) edit.findViewById(R.id.et_pocket_content_edit_intro)).setText("护理要看这篇");
        edit.findViewById(R.id.tv_edit_save).performClick();
        ServerRule.await(edit::isFinishing);

        assertEquals("[1]", pocket(11).getJSONArray("posts").toString());
        assertEquals("[2]", pocket(13).getJSONArray("posts").toString());
        // The new introduction is stored on the target pocket, keyed by the moved post's id "2".
        assertEquals("护理要看这篇", pocket(13).getJSONObject("introductions").getString("2"));
        assertEquals(1, AplusApplication.getInstance().findPocket(11).itemCount);
        assertEquals(pocketIntroduction, AplusApplication.getInstance().findPocket(11).introduction);
        // The application's counts move with the item: 11 drops to 1 and 13 rises to 1.
        assertEquals(1, AplusApplication.getInstance().findPocket(13).itemCount);
        // The page reloads without the moved item.
        ServerRule.await(() -> pocket.itemContainer.getChildCount() == 1);
    }

    @Test
    public void anotherUsersPocketIsFollowedAndUnfollowed() throws Exception {
        MainTest.openMain();
        // Pocket 12 belongs to user 2, so it is opened by explicit id and is not followed.
        PocketActivity pocket = open(new Intent(AplusApplication.getInstance(), PocketActivity.class)
                .putExtra(PocketActivity.POCKET_ID_EXTRA, 12));
        assertEquals(PocketActivity.FollowState.NO_FOLLOW, pocket.followState);
        assertEquals(View.VISIBLE, pocket.findViewById(R.id.tv_pocket_follow).getVisibility());
        // Only the owner gets the item editing rows.
        ((ViewGroup) pocket.itemContainer.getChildAt(0)).findViewById(R.id.iv_pocket_item_more).performClick();
        // The popup still opens for a non-owner, but the remove row is hidden.
        assertEquals(View.GONE, pocket.popupWindow.getContentView().findViewById(R.id.ll_pocket_remove).getVisibility());
        pocket.dismissPopup();

        // The array is read once and then polled, so the waits rely on the store changing this
        // same JSONArray object.
        JSONArray followers = pocket(12).getJSONArray("followers");
        pocket.findViewById(R.id.tv_pocket_follow).performClick();
        ServerRule.await(() -> followers.length() == 1);
        assertEquals(1, followers.getInt(0));
        assertEquals(View.VISIBLE, pocket.findViewById(R.id.tv_pocket_has_follow).getVisibility());
        // The owner is told who follows which pocket.
        JSONObject told = serverRule.server.store.findBy("notifications", "type", 200);
        // The owner (user 2) is told that follower 1 followed pocket 12, titled 辅食笔记, in a
        // type-200 notification.
        assertEquals("2 1 12 辅食笔记", told.getInt("userId") + " " + told.getInt("senderId") + " "
                + told.getInt("relatedId") + " " + told.getString("title"));

        pocket.findViewById(R.id.tv_pocket_has_follow).performClick();
        ServerRule.await(() -> followers.length() == 0);
        assertEquals(View.VISIBLE, pocket.findViewById(R.id.tv_pocket_follow).getVisibility());
    }

    @Test
    public void aPocketsShareLinkOpensAPageWithItsNameAndArticles() throws Exception {
        PocketActivity pocket = openMyPocket(0);
        // Sharing waits for shareData so the button has a link to hand on.
        ServerRule.await(() -> pocket.shareData != null);
        pocket.shareButton.performClick();
        String page = ArticleTest.sharedPage(pocket);
        // The shared page must carry the pocket's title, its introduction and an article title as
        // list items.
        assertTrue(page, page.contains("<h1>待产必读</h1><p>住院前看的文章</p>") && page.contains("<li>孕晚期待产包清单</li>"));
    }

    @Test
    public void hotPocketsFromDiscoveryListPublicPocketsMostFollowedFirst() throws Exception {
        // A private pocket of user 2 that must not appear in the hot list.
        serverRule.server.store.insert("pockets", new JSONObject().put("userId", 2).put("title", "私房菜谱")
                .put("private", true).put("posts", new JSONArray()).put("followers", new JSONArray())
                .put("updateTime", "1765000000"));
        // Gives pocket 12 two followers, so it ranks ahead of pocket 11 with its one follower.
        serverRule.server.store.find("pockets", 12).getJSONArray("followers").put(1).put(3);
        MainActivity main = MainTest.openDiscovery();
        main.findViewById(R.id.iv_dis_banner_1).performClick();
        HotPocketsNewActivity hot = Robolectric.buildActivity(HotPocketsNewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> hot.pocketList != null);
        List<String> titles = new ArrayList<>();
        for (PocketVo vo : hot.pocketList.packageList) {
            titles.add(vo.title + " " + vo.followCount);
        }
        assertEquals("[辅食笔记 2, 待产必读 1]", titles.toString());
    }

    @Test
    public void theApplicationsPocketListKeepsNewPocketsFirstAndMovesCounts() {
        AplusApplication app = AplusApplication.getInstance();
        // Clears whatever earlier setup left in the shared application instance, so positions and
        // counts start from empty.
        app.pockets.clear();
        PocketVo first = new PocketVo();
        first.id = 5;
        first.itemCount = 2;
        PocketVo second = new PocketVo();
        second.id = 6;
        app.addPocket(first);
        app.addPocket(second);
        // addPocket puts the newest first, so id 6, added last, is at index 0.
        assertEquals(6, app.getPocket(0).id);
        // Moves one item from pocket 5 to 6: 5 goes from 2 to 1 and 6 from 0 to 1.
        app.adjustItemCounts(5, 6);
        assertEquals(1, first.itemCount);
        assertEquals(1, second.itemCount);
        // The same source and target leave the count at 1.
        app.adjustItemCounts(6, 6);
        assertEquals(1, second.itemCount);
        // An unknown id gives null rather than throwing.
        assertNull(app.findPocket(7));
        app.removePocket(5);
        assertEquals(1, app.pockets.size());
        // findPocket returns the very object that was added, not a copy.
        assertTrue(app.findPocket(6) == second);
    }
}
