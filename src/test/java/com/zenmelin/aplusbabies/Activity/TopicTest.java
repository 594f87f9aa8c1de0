/*
 * Exercises the topic screens reached through MainTest.openFromFeed with feed ids 21 and 22,
 * checking each action against the ServerRule's store: likes land in a topic item's likes array,
 * new posts become topicItems rows, comments become comments and notifications rows, and a delete
 * removes its row. Screens the app starts are built from the next started intent with
 * Robolectric.buildActivity, and a finished screen's result is handed back with receiveResult, as
 * Android would do. The new post is expected as topic item 3 in the store. Share pages are fetched
 * as HTML from the server through ArticleTest's helpers.
 */
package com.zenmelin.aplusbabies.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.ServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/**
 * Topics as a logged-in user reaches them from the home feed: a topic's cards with liking and
 * posting, a new topic's posts with pictures, a post's comments, and a topic's share link, against
 * the API server.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /**
     * A JUnit rule, so every test runs with its server and its store.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule();

    /**
     * Returns the store's topicItems row with that id; the delete test relies on it returning null
     * once the row is gone.
     */
    private JSONObject item(int id) {
        return serverRule.server.store.find("topicItems", id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aTopicPageListsTheServersPostsAndAPostIsLiked() throws Exception {
        TopicActivity topic = MainTest.openFromFeed(TopicActivity.class, 21);
        // The topic field is set from the server's reply, so the test waits for it before reading
        // its title and posts.
        ServerRule.await(() -> topic.topic != null);
        assertEquals("晒晒你的待产包", topic.topic.title);
        assertEquals(1, topic.topic.results.size());
        // getView builds the first card with no convertView and no parent.
        View card = topic.topicAdapter.getView(0, null, null);
        assertEquals("我的待产包终于收拾好了", text(card, R.id.output_topic_card_item_left));
        assertEquals("小满妈妈", text(card, R.id.tv_topic_card_item_username_left));

        card.findViewById(R.id.ll_topic_card_item_parent_left).performClick();
        // The array is fetched once and then watched until the like makes it hold two entries.
        JSONArray likes = item(1).getJSONArray("likes");
        ServerRule.await(() -> likes.length() == 2);

        // Tapping the card itself opens the detail screen with the post's text as its extra.
        card.findViewById(R.id.ll_topic_card_item_left).performClick();
        Intent detail = shadowOf(topic).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("我的待产包终于收拾好了", detail.getStringExtra("key_topic_detail"));
    }

    @Test
    public void aCardPostedToATopicIsStoredAndShownFirst() throws Exception {
        TopicActivity topic = MainTest.openFromFeed(TopicActivity.class, 21);
        ServerRule.await(() -> topic.topic != null);
        topic.findViewById(R.id.ll_topic_takein).performClick();
        // The takein button starts the content screen, which is then built from that intent.
        TopicContentActivity content = Robolectric.buildActivity(TopicContentActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();
        ((EditText) content.findViewById(R.id.et_topic_content)).setText("产褥垫多带几包");
        content.findViewById(R.id.tv_topic_content_cpl).performClick();
        // The screen finishes once the server has stored the post.
        ServerRule.await(content::isFinishing);

        JSONObject stored = item(3);
        // Content, topic id and user id are joined into one string so a single assertion shows all
        // three.
        assertEquals("产褥垫多带几包 21 1", stored.getString("content") + " " + stored.getInt("topicId") + " "
                + stored.getInt("userId"));
        // Hands the content screen's result intent back to the topic page as Android would on
        // return.
        shadowOf(topic).receiveResult(shadowOf(topic).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(content).getResultIntent());
        // The new post is first in the list and carries the store's id 3.
        assertEquals("产褥垫多带几包", topic.topic.results.get(0).content);
        assertEquals(3, topic.topic.results.get(0).id);
        // The page adds the new post to the post and the like it was given.
        assertEquals("3", topic.followedText.getText().toString());

        // The feed's row, the newest, counts them as the page did.
        MainActivity main = MainTest.openMain();
        ListView feed = (ListView) main.findViewById(R.id.listview);
        // Waiting for more than eight rows means the feed has loaded past its first rows.
        ServerRule.await(() -> feed.getAdapter().getCount() > 8);
        // The first row after the list's headers is the newest.
        View row = feed.getAdapter().getView(feed.getHeaderViewsCount(), null, feed);
        assertEquals("- 3人参加 -", text(row, R.id.tv_main_topic_count));
    }

    @Test
    public void aTopicsShareLinkOpensAPageWithItsTitleAndPosts() throws Exception {
        TopicActivity topic = MainTest.openFromFeed(TopicActivity.class, 21);
        ServerRule.await(() -> topic.topic != null);
        // The share button prepares a link; ArticleTest.sharedPage fetches the page it points to.
        topic.findViewById(R.id.iv_topic_share).performClick();
        String page = ArticleTest.sharedPage(topic);
        assertTrue(page, page.contains("<h1>晒晒你的待产包</h1>") && page.contains("<li>小满妈妈: 我的待产包终于收拾好了</li>"));
        // A new topic's post shows its pictures.
        page = ArticleTest.fetch(serverRule.server.baseUrl() + "/posts/shared_content/22/");
        assertTrue(page, page.contains("<li>乐乐爸爸: 第一个月最累的是夜奶<img src=\"" + serverRule.server.baseUrl()
                + "/seed/post1.png\"></li>"));
    }

    @Test
    public void aPostWithTextAndAPictureStoresBothAndThePictureIsServedBack() throws Exception {
        NewTopicActivity newTopic = MainTest.openFromFeed(NewTopicActivity.class, 22);
        // The adapter holds one entry once the topic has loaded.
        ServerRule.await(() -> newTopic.adapter.getCount() == 1);
        newTopic.findViewById(R.id.tv_new_topic_post).performClick();
        TopicPostActivity post = Robolectric.buildActivity(TopicPostActivity.class,
                shadowOf(newTopic).getNextStartedActivity()).setup().get();

        // Nothing written: the code refuses it before sending.
        post.findViewById(R.id.tv_title_com).performClick();
        ServerRule.await(() -> "发帖内容不能为空".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) ((ViewGroup) post.editor.getChildAt(0)).getChildAt(0)).setText("满月照");
        // Each path is a picture file ProfileTest.picture writes, 40×30 red then 20×10 blue PNG,
        // handed over as if chosen in a picker.
        post.onPathSelected(ProfileTest.picture(post, "picked.png", 40, 30, Color.RED, Bitmap.CompressFormat.PNG).getPath());
        post.onPathSelected(ProfileTest.picture(post, "second.png", 20, 10, Color.BLUE, Bitmap.CompressFormat.PNG).getPath());
        post.findViewById(R.id.tv_title_com).performClick();
        // Row 3 exists only once the post with both pictures has been stored.
        ServerRule.await(() -> item(3) != null);

        // The first picture goes in at the cursor, before the text, the second after it; each
        // carries its size and is a file of its own on the server.
        JSONArray content = item(3).getJSONArray("content");
        // Index 1 holds the text; indexes 0 and 2 are checked as URLs on the server that carry the
        // sizes given above.
        assertEquals("满月照", content.getString(1));
        for (int i : new int[]{0, 2}) {
            String url = content.getString(i);
            assertTrue(url, url.startsWith(serverRule.server.baseUrl() + "/") && url.endsWith(i == 0 ? "?w=40&h=30" : "?w=20&h=10"));
            // Fetching each URL and decoding it shows the server returns the picture itself, with
            // its original width.
            try (InputStream in = new URL(url).openStream()) {
                Bitmap served = BitmapFactory.decodeStream(in);
                assertEquals(i == 0 ? 40 : 20, served.getWidth());
            }
        }
    }

    @Test
    public void aCommentOnANewTopicPostIsListedAndOneDeletesOnlyOnesOwnPost() throws Exception {
        NewTopicActivity newTopic = MainTest.openFromFeed(NewTopicActivity.class, 22);
        ServerRule.await(() -> newTopic.adapter.getCount() == 1);
        ListView list = (ListView) newTopic.findViewById(R.id.lv_new_topic_comments);
        // Clicking list position 1 with id 1 makes the page start the comments screen.
        list.performItemClick(null, 1, 1);
        NewTopicCommentsActivity comments = Robolectric.buildActivity(NewTopicCommentsActivity.class,
                shadowOf(newTopic).getNextStartedActivity()).setup().get();
        // topicItem is set once the server's reply is handled.
        ServerRule.await(() -> comments.topicItem != null);
        // Another user's post offers no delete menu.
        assertEquals(View.GONE, comments.findViewById(R.id.iv_title_right).getVisibility());

        ((EditText) comments.findViewById(R.id.et_new_topic_comm_input)).setText("夜奶真的累");
        comments.findViewById(R.id.iv_new_topic_comm_send).performClick();
        // The adapter reaching one comment shows the send went through.
        ServerRule.await(() -> comments.commentAdapter.getCount() == 1);
        JSONObject comment = serverRule.server.store.find("comments", 2);
        // The store's comment row holds the text, its item type and post 2.
        assertEquals("夜奶真的累 52 2", comment.getString("content") + " " + comment.getInt("itemType") + " "
                + comment.getInt("postId"));
        // The post's author is told, with the post and the comment.
        JSONObject told = serverRule.server.store.findBy("notifications", "type", 102);
        // The notification goes to user 2 from user 1, about post 2 and comment 2.
        assertEquals("2 1 2 2", told.getInt("userId") + " " + told.getInt("senderId") + " " + told.getInt("postId") + " "
                + told.getInt("relatedId"));
        // The same count told again leaves the topic's count where the comment put it.
        int count = newTopic.adapter.getTopic().likeCount;
        newTopic.sendBroadcast(new Intent(NewTopicActivity.BROADCAST_COMMENT_COUNT_UPDATE_DATA)
                .putExtra(NewTopicActivity.KEY_TOPIC_ID, comments.topicItem.id)
                .putExtra(NewTopicActivity.KEY_COMMENT_COUNT, comments.topicItem.commentCount));
        shadowOf(Looper.getMainLooper()).idle();
        // The topic's count equals its value before the broadcast.
        assertEquals(count, newTopic.adapter.getTopic().likeCount);

        // A post by user 1, the logged-in user, so its comments screen offers the delete menu;
        // insert returns the row with its new id.
        JSONObject own = serverRule.server.store.insert("topicItems", new JSONObject().put("topicId", 22).put("userId", 1)
                .put("content", new JSONArray().put("我的月子餐")).put("backend", "ffffff").put("likes", new JSONArray())
                .put("createTime", "1765460000"));
        // The screen is opened directly with an intent carrying the post's id under the extra the
        // screen reads.
        NewTopicCommentsActivity mine = Robolectric.buildActivity(NewTopicCommentsActivity.class,
                new Intent(newTopic, NewTopicCommentsActivity.class).putExtra("intent_key_topic_id", own.getInt("id")))
                .setup().get();
        ServerRule.await(() -> mine.topicItem != null);
        mine.findViewById(R.id.iv_title_right).performClick();
        // The menu opens as a popup window, found through the application's latest popup.
        shadowOf(mine.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_new_topic_comment_menu_delete).performClick();
        ServerRule.await(mine::isFinishing);
        // After deleting, the screen finishes and the store no longer has the row.
        assertNull(item(own.getInt("id")));
    }
}
