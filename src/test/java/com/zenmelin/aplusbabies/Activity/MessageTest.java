/*
 * Drives the message screens in Robolectric against the fake API server that ServerRule supplies.
 * Tests seed and inspect that server's store directly. Push payloads go to MessageIntentService
 * through push(), the posted notification is fired through tap(), and the Intent that comes back
 * builds the next activity, so tests chain push, tap and build in that order. openMessages and
 * openChat build on MainTest.openMain to reach the list and then the conversation with user 2.
 * Every asynchronous load is waited out with ServerRule.await before anything is asserted, and
 * each result is compared with rows in the server store.
 */
package com.zenmelin.aplusbabies.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.ServerRule;
import com.zenmelin.aplusbabies.Widget.photoview_new.PhotoView;
import com.zenmelin.aplusbabies.service.MessageIntentService;
import com.zenmelin.aplusbabies.util.SpUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Messages as a logged-in user reaches them from a push message's notification or the side menu:
 * the notifications list, private letters, the photo view and the push service, against the API server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Gives each test a server whose store is read and written directly, both to seed data and to
     * check what the app sent.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Hands the push messages, one after the other, to the app's push service and returns the
     * notification the last shown one posted.
     */
    private static Notification push(String... customs) throws Exception {
        // The start intent is reused as a template; each delivery below copies it, so the "body"
        // extra never accumulates on the shared intent.
        Intent start = new Intent(app(), MessageIntentService.class);
        // create() runs the service's setup once; messages are then delivered by calling
        // onStartCommand directly instead of through the system.
        MessageIntentService service = Robolectric.buildService(MessageIntentService.class, start).create().get();
        for (int i = 0; i < customs.length; i++) {
            JSONObject body = new JSONObject().put("custom", customs[i]);
            // startId i + 1 numbers the deliveries 1, 2, and so on, one per payload.
            service.onStartCommand(new Intent(start).putExtra("body", body.toString()), 0, i + 1);
        }
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Handling may finish after onStartCommand returns, so the helper polls until at least one
        // notification is posted.
        ServerRule.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        // Only the first entry of the posted list is returned. Callers that push more than once
        // either expect a single notification to remain or look one up by id themselves.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** Taps the notification and returns the screen it starts. */
    private static Intent tap(Notification notification) throws Exception {
        // Fires the PendingIntent as a tap would; the shadow application records the started
        // activity instead of launching it.
        notification.contentIntent.send();
        // peek is used while waiting so the wait does not consume the intent that the next line
        // returns.
        ServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The message list as a tapped push of type 0 opens it, loaded. */
    private static MessageActivity openMessages() throws Exception {
        // The main window is set up before the push, so the notification is fired with it already
        // in place.
        MainTest.openMain();
        // The intent the type-0 notification starts is used unchanged to build MessageActivity, so
        // the notification's extras reach the list.
        Intent intent = tap(push("{\"type\":\"0\",\"title\":\"你有新的评论\",\"pushTime\":\"1765030000.5\"}"));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        // Waits both for rows and for the refresh indicator to stop, so no test reads a list that
        // is still being replaced.
        ServerRule.await(() -> messages.adapter.getCount() > 0 && !messages.refreshLayout.isRefreshing());
        return messages;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The conversation with user 2, opened from its row in the list. */
    private static ChatActivity openChat() throws Exception {
        MessageActivity messages = openMessages();
        ListView list = (ListView) messages.findViewById(R.id.lv_message_list);
        // Row 0 is the letters summary, as the first test shows. Clicking it opens the chat for a
        // result, which is why the next line reads getNextStartedActivityForResult.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(messages).getNextStartedActivityForResult().intent).setup().get();
        // The seeded conversation holds two letters, so letters added in the tests start at
        // adapter position 2.
        ServerRule.await(() -> chat.adapter.getCount() == 2);
        return chat;
    }

    private List<JSONObject> lettersTo(int userId) {
        // Reads the store's letters whose toUserId matches. The seed has one letter to user 2, so
        // a single new send brings the count to 2.
        return serverRule.server.store.select("letters", "toUserId", userId);
    }

    private static void send(ChatActivity chat, String text) {
        // Typing into the field and clicking send mirrors the user; the tests check trimming and
        // empty-text handling through this path.
        chat.inputEdit.setText(text);
        chat.findViewById(R.id.iv_chat_send).performClick();
    }

    @Test
    public void theListShowsTheServersNotificationsNewestFirst() throws Exception {
        MessageActivity messages = openMessages();
        assertEquals(2, messages.adapter.getCount());
        // Position 0 is the private-letter summary, and its count "1" is the number shown for it;
        // position 1 is the comment notification.
        View letters = messages.adapter.getView(0, null, null);
        assertEquals("你好，请问待产包在哪里买的？", text(letters, R.id.tv_message_content));
        assertEquals("1", text(letters, R.id.tv_chat_count));
        View comment = messages.adapter.getView(1, null, null);
        assertEquals("乐乐爸爸 回复了你 清单很实用，收藏了", text(comment, R.id.tv_message_sender_name) + " "
                + text(comment, R.id.tv_message_type) + " " + text(comment, R.id.tv_message_content));
        // The comment's row opens its article's comments.
        ListView list = (ListView) messages.findViewById(R.id.lv_message_list);
        // Clicking the comment row is expected to open PostCommLikeActivity for post 1, the
        // commented article.
        list.performItemClick(comment, 1, 1);
        Intent next = shadowOf(messages).getNextStartedActivity();
        assertEquals(PostCommLikeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("postId", -1));
    }

    @Test
    public void aLetterSentInTheChatIsInTheOtherUsersConversation() throws Exception {
        ChatActivity chat = openChat();
        // The input is tall enough for its hint's line.
        EditText input = chat.inputEdit;
        // The field's height must cover one line plus its top and bottom compound padding, so the
        // hint's line is not clipped.
        assertTrue(input.getHeight() >= input.getLineHeight() + input.getCompoundPaddingTop() + input.getCompoundPaddingBottom());
        send(chat, " 在母婴店买的 ");
        ServerRule.await(() -> lettersTo(2).size() == 2);

        JSONObject stored = lettersTo(2).get(1);
        // The text was sent with surrounding spaces, and the stored "在母婴店买的" shows they were
        // trimmed; fromUserId 1 is the logged-in sender.
        assertEquals("在母婴店买的 1", stored.getString("letter") + " " + stored.getInt("fromUserId"));
        // Notification 3 is the one created for the recipient. It must share the letter's
        // timestamp and start unread (isRead 0).
        JSONObject theirs = serverRule.server.store.find("notifications", 3);
        assertEquals(stored.getString("timestamp"), theirs.getString("timestamp"));
        assertEquals(0, theirs.getInt("isRead"));
        // Position 2 is the letter just sent. Status 0 marks it sent, and its id must then equal
        // the stored row's id.
        ServerRule.await(() -> chat.adapter.getLetter(2).letterStatus == 0);
        assertEquals(stored.getInt("id"), chat.adapter.getLetter(2).id);
        // The sender name and the avatar URL, which lives under the server's base URL, are
        // expected on the sent letter's row.
        assertEquals("小满妈妈 " + serverRule.server.baseUrl() + "/seed/avatar1.png",
                chat.adapter.getLetter(2).senderDisplayName + " " + chat.adapter.getLetter(2).senderAvatarUrl);
    }

    @Test
    public void aLetterNotificationTappedWithTheChatOpenLoadsTheLetter() throws Exception {
        ChatActivity chat = openChat();
        // Adds a third letter, from user 2 to user 1, that only a reload can bring into the open
        // chat.
        serverRule.server.store.insert("letters", new JSONObject().put("fromUserId", 2).put("toUserId", 1)
                .put("type", 1).put("letter", "商场三楼的母婴店").put("isRead", 0).put("timestamp", "1765030000"));
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Earlier notifications were cancelled, so push() returns this type-6 letter notification.
        Notification notification = push("{\"type\":\"6\",\"notificationId\":2,\"title\":\"你有一条新私信\",\"pushTime\":\"1765030000.480\"}");
        // The chat is in front when the notification is tapped.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = chat.getComponentName();
        // The activity manager now reports the chat as the top activity when the notification
        // fires.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        notification.contentIntent.send();
        // The existing chat instance is expected to grow to three letters instead of a new screen
        // being started.
        ServerRule.await(() -> chat.adapter.getCount() == 3);
        assertEquals("商场三楼的母婴店", chat.adapter.getLetter(2).letter);
    }

    /** Picks a 40x30 picture from the phone for the chat, as the photo button offers. */
    private static File pickPhoto(ChatActivity chat) throws Exception {
        // Writes a 40x30 blue JPEG and hands it back through the gallery pick that the photo
        // button starts.
        File picture = ProfileTest.picture(chat, "picked.jpg", 40, 30, Color.BLUE, Bitmap.CompressFormat.JPEG);
        ProfileTest.pickFromGallery(chat, R.id.iv_chat_photo, picture);
        return picture;
    }

    @Test
    public void anEmptyLetterIsNotSentAndAPhotoWhoseUploadFailedIsUploadedAgainFromItsErrorMark() throws Exception {
        ChatActivity chat = openChat();
        // Whitespace-only text must give the empty-content toast and add no row; the count stays
        // at the two seeded letters.
        send(chat, "   ");
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, chat.adapter.getCount());

        // The uploads are refused: the photos are marked failed, and each one's error mark offers
        // to send that photo again.
        String token = SpUtil.getInstance().getUserInfo(app(), "avatar_token");
        // The real token is kept and replaced with "expired" so both uploads below fail; it is
        // restored before the retries.
        SpUtil.getInstance().saveUserInfoIfPresent(app(), "avatar_token", "expired");
        pickPhoto(chat);
        pickPhoto(chat);
        // The two photos sit at positions 2 and 3, and both must reach status 1 before any retry.
        ServerRule.await(() -> chat.adapter.getLetter(2).letterStatus == 1 && chat.adapter.getLetter(3).letterStatus == 1);
        SpUtil.getInstance().saveUserInfoIfPresent(app(), "avatar_token", token);

        // Position 3 is retried first. After it succeeds, position 2 must still show 1, which
        // proves a retry resends only its own photo.
        for (int position : new int[]{3, 2}) {
            View error = chat.adapter.getView(position, null, chat.chatListView).findViewById(R.id.iv_chat_right_error);
            assertEquals(View.VISIBLE, error.getVisibility());
            error.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ServerRule.await(() -> chat.adapter.getLetter(position).letterStatus == 0);
            assertEquals(position == 3 ? 1 : 0, chat.adapter.getLetter(2).letterStatus);
        }
        // Three letters to user 2: the seeded one plus the two photos. The last is type 2, the
        // photo type that the upload test also stores.
        assertEquals(3, lettersTo(2).size());
        assertEquals(2, lettersTo(2).get(2).getInt("type"));
    }

    @Test
    public void aPhotoPickedInTheChatIsUploadedSentAndOpensInThePhotoView() throws Exception {
        ChatActivity chat = openChat();
        File picture = pickPhoto(chat);
        ServerRule.await(() -> lettersTo(2).size() == 2);

        JSONObject stored = lettersTo(2).get(1);
        // A photo letter is stored as type 2 with the picked picture's 40x30 size.
        assertEquals("2 40 30", stored.getInt("type") + " " + stored.getInt("imgWidth") + " " + stored.getInt("imgHeight"));
        String url = stored.getString("letter");
        assertTrue(url, url.startsWith(serverRule.server.baseUrl() + "/"));
        // The chat's local row must take on the uploaded URL once the send completes.
        ServerRule.await(() -> url.equals(chat.adapter.getLetter(2).letter));

        // Tapping the photo opens it in the photo view, from the picture picked.
        chat.adapter.getView(2, null, chat.chatListView).findViewById(R.id.iv_chat_right_photo).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // The photo view still receives the local file path, not the uploaded URL.
        assertEquals(picture.getPath(), intent.getStringExtra("intent_key_photo_url"));
        ChatPhotoDetailActivity detail = Robolectric.buildActivity(ChatPhotoDetailActivity.class, intent).setup().get();
        assertFalse(detail.isFinishing());
        PhotoView view = (PhotoView) detail.findViewById(R.id.pv_chat_photot);
        ServerRule.await(() -> view.getDrawable() != null);
        // An intrinsic width of 40 shows the picked file itself was decoded.
        assertEquals(40, view.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void theMenusMessagesEntryCountsPushedMessagesAndOpeningTheListClearsIt() throws Exception {
        // Logs in and keeps the controller, because the test needs to pause and resume the main
        // window itself.
        ServerRule.logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        // Reports the main window as the top activity while the first two pushes arrive.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        push("{\"type\":\"0\",\"title\":\"乐乐爸爸评论了你\",\"pushTime\":\"1765030000.1\"}",
                "{\"type\":\"0\",\"title\":\"乐乐爸爸回复了你\",\"pushTime\":\"1765030000.2\"}");
        TextView count = (TextView) main.findViewById(R.id.tv_menu_message_count);
        // Two type-0 pushes must give a menu count of "2".
        ServerRule.await(() -> "2".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, count.getVisibility());

        main.findViewById(R.id.ll_menu_message).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        // Main is paused while the list opens and resumed after it, as when returning from the
        // list; the count must then be hidden.
        controller.pause();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        controller.resume();
        assertEquals(View.GONE, count.getVisibility());

        // A message that comes while another screen is in front shows when the main window returns.
        controller.pause();
        // With the list in front and main paused, the next push can only be counted in stored
        // config.
        task.topActivity = messages.getComponentName();
        push("{\"type\":\"0\",\"title\":\"乐乐爸爸评论了你\",\"pushTime\":\"1765030000.3\"}");
        // Waits on the stored counter under this key, since the paused window's menu is not what
        // the test reads here.
        ServerRule.await(() -> Integer.valueOf(1).equals(SpUtil.getInstance().getConfig(app(), "1_sp_key_new_message_count", 0)));
        controller.resume();
        // On resume the menu must show the stored count of 1 and be visible.
        assertEquals("1 " + View.VISIBLE, count.getText() + " " + count.getVisibility());
    }

    @Test
    public void aPushMessageMakesANotificationWhoseTapOpensItsScreen() throws Exception {
        MainTest.openMain();
        // The user turned system messages off: that push shows nothing, the next one does.
        SpUtil.getInstance().putConfig(app(), "1_aplusbaby_push_sys_info", false);
        Notification notification = push("{\"type\":\"2\",\"id\":\"11\",\"title\":\"口袋更新了\",\"pushTime\":\"1765030000.120\"}",
                "{\"type\":\"0\",\"title\":\"乐乐爸爸评论了你\",\"pushTime\":\"1765030000.240\"}");
        assertEquals("乐乐爸爸评论了你", shadowOf(notification).getContentText().toString());
        SpUtil.getInstance().putConfig(app(), "1_aplusbaby_push_sys_info", true);
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        notification = push("{\"type\":\"1\",\"id\":\"2\",\"title\":\"新生儿护理要点更新\",\"pushTime\":\"1765030000.360\"}");
        assertEquals("新生儿护理要点更新", shadowOf(notification).getContentText().toString());

        Intent intent = tap(notification);
        // A type-1 push opens PostActivity with the payload's id 2 as postId.
        assertEquals(PostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("postId", -1));
    }

    @Test
    public void aPushWhoseIdFollowsAnEarlierOnesOpensItsOwnScreen() throws Exception {
        MainTest.openMain();
        // Push ids come from the push time: .1 and .2 give ids 1 and 2, and the first one's
        // dismiss intent is posted under id 2 as well.
        push("{\"type\":\"1\",\"id\":\"2\",\"title\":\"新生儿护理要点更新\",\"pushTime\":\"1765030000.1\"}",
                "{\"type\":\"1\",\"id\":\"3\",\"title\":\"待产包清单\",\"pushTime\":\"1765030000.2\"}");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for the notification posted under id 2, the second push's id.
        ServerRule.await(() -> shadowOf(manager).getNotification(2) != null);

        Intent intent = tap(shadowOf(manager).getNotification(2));
        // The tap must carry postId 3, the second push's article, not the first one's intent that
        // was also posted under id 2.
        assertEquals(3, intent.getIntExtra("postId", -1));
    }
}
