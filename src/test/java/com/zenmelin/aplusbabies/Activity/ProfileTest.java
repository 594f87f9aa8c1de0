/*
 * Drives the profile screens under Robolectric against the server that ServerRule exposes, and
 * checks both what the screens show and what the server's store holds afterwards. Helpers chain
 * the screens together. openEdit goes from the main window's side menu, through the loaded
 * personal centre, to UserEditActivity. openBabies goes from there to BabyEditActivity, and
 * addBaby fills one new baby row through its gender dialog and birth-date picker. Robolectric only
 * records a startActivity call, so each next screen is built by hand from the Intent its
 * predecessor recorded. Results that come back from the server are read only after idling the main
 * looper or awaiting a condition.
 */
package com.zenmelin.aplusbabies.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Dialogs.LocationPickerDialog;
import com.zenmelin.aplusbabies.Fragments.PostCommFrag;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.ServerRule;
import com.zenmelin.aplusbabies.Vo.PocketVo;
import com.zenmelin.aplusbabies.parser.BabyListParser;
import com.zenmelin.aplusbabies.util.FileUtils;
import com.zenmelin.aplusbabies.util.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The personal centre and one's profile against the API server: another user's centre reached
 * from their avatar, editing one's nickname and location, the babies, registering's profile, and
 * a cropped and uploaded avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * JUnit makes a new instance of the test class, and so a new rule, for each test method. Tests
     * read and seed the rule's server.store directly.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule();

    /**
     * Reads the record from the server's store rather than from a screen, so an assertion shows
     * what the server actually kept.
     */
    private JSONObject user(int id) {
        return serverRule.server.store.find("users", id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Goes through the window's decor view so that the View overload does the lookup for both
     * activities and dialog windows.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** One's own personal centre from the side menu, loaded, then its edit button's screen. */
    private static UserEditActivity openEdit(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_home_menu_per_center).performClick();
        // Runs the main-thread work queued by the menu click before the test starts waiting on the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        // The user name is filled only once the profile has arrived from the server, and only
        // after that is the edit button clicked.
        ServerRule.await(() -> !text(main, R.id.tv_user_name).isEmpty());
        main.findViewById(R.id.iv_user_edit).performClick();
        // Building the screen from the recorded Intent gives it the same extras the app passed.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(UserEditActivity.class, intent).setup().get();
    }

    private static void enterText(String text) {
        // Uses whichever dialog was shown last, so the caller must have just opened the text-edit
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_pocket_edit_dialog_input)).setText(text);
        // Confirming is what submits the text. Whether the dialog closes is left to the app; the
        // empty-nickname test relies on it staying open.
        dialog.findViewById(R.id.tv_pocket_edit_sure).performClick();
    }

    /** A finger dragged up a wheel by one row, let go, and the wheel given a second to settle. */
    private static void dragUp(View wheel) throws Exception {
        long now = SystemClock.uptimeMillis();
        // Down at y=300, then a move and an up at y=200, all with the same timestamp: a 100-pixel
        // upward drag, which the helper's comment counts as one row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 200, 0));
        // Waits on wall-clock time rather than the looper. The condition only turns true once 1000
        // ms have passed, which leaves the wheel that second to settle.
        long settled = System.currentTimeMillis() + 1000;
        ServerRule.await(() -> System.currentTimeMillis() > settled);
    }

    private static int cachedBabies(Activity activity) throws Exception {
        // Parses the babies_info.txt cache with the app's own BabyListParser. The tests await this
        // count to see that the main window has rewritten its cache.
        return new BabyListParser().parseBabyList(FileUtils.readCacheData(activity, "babies_info.txt")).list.size();
    }

    /** The babies screen the profile's baby row opens. */
    private static BabyEditActivity openBabies(UserEditActivity edit) {
        edit.findViewById(R.id.rl_user_edit_baby_info).performClick();
        // The baby screen is built from the Intent that the baby-row click recorded.
        return Robolectric.buildActivity(BabyEditActivity.class, shadowOf(edit).getNextStartedActivity())
                .setup().get();
    }

    private static View babyRow(BabyEditActivity babies, int position) {
        ListView list = (ListView) babies.findViewById(R.id.lv_babies);
        // Asks the adapter for a new row with no view to recycle, so a row can be reached whether
        // or not the list has laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    /** Adds a baby row and picks the gender and today's date in its dialogs. */
    private static void addBaby(BabyEditActivity babies, int genderOption) {
        babies.findViewById(R.id.tv_add_baby).performClick();
        // The add click appends a row, so the new row sits at the last index, babies.size() - 1.
        int last = babies.babies.size() - 1;
        babyRow(babies, last).findViewById(R.id.rl_baby_selector_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(genderOption).performClick();
        babyRow(babies, last).findViewById(R.id.rl_baby_selector_birth).performClick();
        // The birth click shows the date picker as a fragment tagged "birth". Idling lets that
        // transaction complete before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) babies.getSupportFragmentManager().findFragmentByTag("birth");
        // Confirms the picker's starting date, which the add-and-delete test expects to be today's
        // date.
        picker.getView().findViewById(R.id.tv_date_picker_confirm).performClick();
    }

    @Test
    public void aCommentersAvatarOpensTheirPersonalCentreWithTheServersProfileAndPockets() throws Exception {
        // The comment list is reached from an article's comment button, and then the first
        // comment's avatar is tapped.
        PostActivity post = ArticleTest.openArticle();
        post.findViewById(R.id.rl_post_comment).performClick();
        PostCommLikeActivity comments = Robolectric.buildActivity(PostCommLikeActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();
        ListView list = (ListView) ((PostCommFrag) comments.pagerAdapter.getItem(0)).getView()
                .findViewById(R.id.lv_post_comm);
        // Comments arrive from the server asynchronously, so a row is taken only once the adapter
        // has at least one.
        ServerRule.await(() -> list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.rivb_post_comment_item).performClick();

        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class,
                shadowOf(comments).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> !text(centre, R.id.tv_user_name).isEmpty());
        assertEquals("乐乐爸爸", text(centre, R.id.tv_title));
        assertEquals("男 | 北京 海淀区", text(centre, R.id.tv_user_loc));
        // The baby line puts a space after each name: one baby gives "乐乐 ", and two give "小满 男孩 "
        // in a later test.
        assertEquals("乐乐 ", text(centre, R.id.tv_user_baby));
        assertEquals("带娃是门手艺", text(centre, R.id.tv_user_intro));
        // Another user's centre hides the edit button, whereas one's own centre lets openEdit
        // click it.
        assertEquals(View.GONE, centre.findViewById(R.id.iv_user_edit).getVisibility());
        ViewGroup tabs = (ViewGroup) centre.findViewById(R.id.id_stickynavlayout_indicator);
        // Only the start of the first tab's text is compared, so anything after it, such as a
        // count, is left free.
        assertTrue(((TextView) tabs.getChildAt(0)).getText().toString().startsWith("他的口袋"));
        GridView grid = (GridView) centre.findViewById(R.id.gv_pockets);
        // The pocket grid loads separately from the profile, so its adapter may still be null
        // while the name is already shown.
        ServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals(12, ((PocketVo) grid.getAdapter().getItem(0)).id);
    }

    @Test
    public void aNewNicknameAndLocationAreKeptByTheServerAndShownInTheCentre() throws Exception {
        MainActivity main = MainTest.openMain();
        UserEditActivity edit = openEdit(main);
        // The seed's user 1 is a mother: gender 0, which the centre shows as 女.
        assertEquals("女 | 上海 徐汇区", text(main, R.id.tv_user_loc));

        edit.findViewById(R.id.rl_user_edit_nick).performClick();
        enterText("满满妈妈");
        // Two waits in turn: the store proves the request reached the server, and the edit
        // screen's text proves the app applied the answer.
        ServerRule.await(() -> "满满妈妈".equals(user(1).optString("displayName")));
        ServerRule.await(() -> "满满妈妈".equals(text(edit, R.id.tv_user_edit_nick)));

        edit.findViewById(R.id.rl_user_edit_loc).performClick();
        LocationPickerDialog location = (LocationPickerDialog) ShadowDialog.getLatestDialog();
        // One upward drag on the pv_countries wheel changes the chosen location. The test pins
        // only that the location starts with "重庆 ", not which second part follows.
        dragUp(location.findViewById(R.id.pv_countries));
        location.findViewById(R.id.tv_select_loc_sure).performClick();
        ServerRule.await(() -> user(1).optString("location").startsWith("重庆 "));
        // The exact string the server stored is read back and then expected, unchanged, on both
        // screens.
        String chosen = user(1).optString("location");
        ServerRule.await(() -> chosen.equals(text(edit, R.id.tv_user_edit_loc)));
        // endsWith skips the gender and separator in front, for example "女 | " before the
        // location.
        ServerRule.await(() -> text(main, R.id.tv_user_loc).endsWith(chosen));
        // Checked without a wait, because the awaits above have already given the centre time to
        // refresh.
        assertEquals("满满妈妈", text(main, R.id.tv_user_name));
        // The side-menu name updates separately from the centre, so it needs its own wait.
        ServerRule.await(() -> "满满妈妈".equals(text(main, R.id.tv_menu_name)));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndNothingIsSent() throws Exception {
        UserEditActivity edit = openEdit(MainTest.openMain());
        edit.findViewById(R.id.rl_user_edit_nick).performClick();
        // Three spaces count as empty: the length toast appears and the dialog stays open for
        // another try.
        enterText("   ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("昵称长度为4-32个字符", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The store still holds the seed nickname, which shows that no update reached the server.
        assertEquals("小满妈妈", user(1).optString("displayName"));
        assertEquals("小满妈妈", text(edit, R.id.tv_user_edit_nick));
    }

    @Test
    public void aBabyAddedAndThenDeletedComesAndGoesOnTheServer() throws Exception {
        MainActivity main = MainTest.openMain();
        UserEditActivity edit = openEdit(main);
        BabyEditActivity babies = openBabies(edit);
        // The seed gives user 1 one baby, so the added baby lands at index 1.
        ServerRule.await(() -> babies.babies.size() == 1);

        addBaby(babies, R.id.ll_baby_selector_boy);
        assertEquals("男孩", text(babyRow(babies, 1), R.id.tv_baby_gender));
        // The picker's date is formatted as yyyy-MM-dd with Locale.US, so it always uses Western
        // digits. It must match today's date because the picker was confirmed without changes.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                text(babyRow(babies, 1), R.id.tv_baby_birth));
        babies.findViewById(R.id.tv_edit_save).performClick();
        // Finishing happens asynchronously, so it is awaited before the store is read.
        ServerRule.await(babies::isFinishing);
        JSONArray stored = user(1).getJSONArray("babies");
        assertEquals(2, stored.length());
        // The boy option is stored as gender 1. The seed mother is 0, as the comment above notes.
        assertEquals(1, stored.getJSONObject(1).getInt("gender"));
        assertEquals(Activity.RESULT_OK, shadowOf(babies).getResultCode());
        // The result Intent carries the new total of 2 under "baby_count", which a caller can read
        // back.
        assertEquals(2, shadowOf(babies).getResultIntent().getIntExtra("baby_count", 0));
        // A baby saved without a name shows its gender word as the name, here 男孩. The registering
        // test checks the same rule for 女孩.
        ServerRule.await(() -> "小满 男孩 ".equals(text(main, R.id.tv_user_baby)));
        // The main window caches the saved list for the next start.
        ServerRule.await(() -> cachedBabies(main) == 2);

        // A second baby screen opened from the same edit screen loads the list again, which the
        // server now gives as two.
        BabyEditActivity again = openBabies(edit);
        ServerRule.await(() -> again.babies.size() == 2);
        babyRow(again, 1).findViewById(R.id.iv_baby_del).performClick();
        // Deleting needs the confirmation dialog. Only its confirm button removes the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_confirm_confirm).performClick();
        ServerRule.await(() -> again.babies.size() == 1);
        ServerRule.await(() -> "小满 ".equals(text(main, R.id.tv_user_baby)));
        ServerRule.await(() -> cachedBabies(main) == 1);
        assertEquals(1, user(1).getJSONArray("babies").length());
        assertEquals("小满", user(1).getJSONArray("babies").getJSONObject(0).getString("name"));
    }

    @Test
    public void anIncompleteOrEmptyBabyListIsNotSavedAndAnUnsavedBabyIsDroppedHere() throws Exception {
        MainActivity main = MainTest.openMain();
        BabyEditActivity babies = openBabies(openEdit(main));
        ServerRule.await(() -> babies.babies.size() == 1);
        babies.findViewById(R.id.tv_add_baby).performClick();
        // The second add is refused while the first new row is still incomplete, so the list stays
        // at two and a toast explains why.
        babies.findViewById(R.id.tv_add_baby).performClick();
        assertEquals("您还没有补全宝宝信息", ShadowToast.getTextOfLatestToast());
        assertEquals(2, babies.babies.size());
        babies.findViewById(R.id.tv_edit_save).performClick();
        // A list with an incomplete row is not saved, and the screen stays open.
        assertFalse(babies.isFinishing());

        // Deleting the never-saved row only changes the local list, so the store still has its one
        // baby.
        babyRow(babies, 1).findViewById(R.id.iv_baby_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_confirm_confirm).performClick();
        assertEquals(1, babies.babies.size());
        assertEquals(1, user(1).getJSONArray("babies").length());
        // Deleting the saved baby goes to the server and leaves zero. The main window then hides
        // its baby line altogether.
        babyRow(babies, 0).findViewById(R.id.iv_baby_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_confirm_confirm).performClick();
        ServerRule.await(() -> babies.babies.isEmpty());
        assertEquals(0, user(1).getJSONArray("babies").length());
        ServerRule.await(() -> main.findViewById(R.id.tv_user_baby).getVisibility() == View.GONE);
        // An empty list cannot be saved either, so the screen again stays open.
        babies.findViewById(R.id.tv_edit_save).performClick();
        assertFalse(babies.isFinishing());
    }

    @Test
    public void registeringFinishesOnlyWithBabiesAndANicknameAndTheServerKeepsThem() throws Exception {
        LoginRegActivity login = Robolectric.buildActivity(LoginRegActivity.class).setup().get();
        // A fresh LoginRegActivity with no login: the register dialog is opened from the
        // phone-login screen.
        StartTest.openPhoneLogin(login, R.id.bt_login_reg_login).findViewById(R.id.tv_login_register).performClick();
        Dialog register = ShadowDialog.getLatestDialog();
        StartTest.fill(register, "13900000009", "abcdef");
        register.findViewById(R.id.bt_login_register).performClick();
        // A successful registration starts UserEditActivity, which the test waits for before
        // building it.
        ServerRule.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // Held as the store's own object. The status reads below (0 before the final save, 3
        // after) show that it reflects later server changes.
        JSONObject user = serverRule.server.store.findBy("users", "phone", "13900000009");

        // Saving without babies only asks for confirmation. Dismissing the dialog keeps the user
        // on the edit screen.
        edit.findViewById(R.id.tv_edit_save).performClick();
        assertEquals("还未编辑宝宝信息 确定退出？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.tv_common_confirm_dialog_tips));
        ShadowDialog.getLatestDialog().dismiss();

        BabyEditActivity babies = openBabies(edit);
        addBaby(babies, R.id.ll_baby_selector_girl);
        babies.findViewById(R.id.tv_edit_save).performClick();
        assertTrue(babies.isFinishing());
        // Robolectric does not pass results between activities, so the baby screen's result is
        // handed back by hand, together with the request Intent it was started for.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                shadowOf(babies).getResultCode(), shadowOf(babies).getResultIntent());
        assertEquals("1个宝宝", text(edit, R.id.tv_user_edit_baby_info));

        edit.findViewById(R.id.tv_edit_save).performClick();
        // Once a baby exists, the next thing that blocks the save is the missing nickname.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.rl_user_edit_nick).performClick();
        enterText("新来的妈妈");
        // Entering the nickname during registration saves nothing yet, so the status stays 0 until
        // the final save.
        assertEquals(0, user.getInt("status"));

        edit.findViewById(R.id.tv_edit_save).performClick();
        ServerRule.await(edit::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The final save takes the status to 3, and the location the test never chose comes out as
        // "北京 朝阳".
        assertEquals(3, user.getInt("status"));
        assertEquals("新来的妈妈", user.getString("displayName"));
        assertEquals("北京 朝阳", user.getString("location"));
        assertEquals(1, user.getJSONArray("babies").length());
        assertEquals("女孩", user.getJSONArray("babies").getJSONObject(0).getString("name"));
        // The same status is mirrored into SpUtil's user info, as the string "3".
        assertEquals("3", SpUtil.getInstance().getUserInfo(edit, "status"));
    }

    /** A picture of one colour, written to the app's files as a gallery hands one over. */
    static File picture(Activity screen, String name, int width, int height, int color, Bitmap.CompressFormat format)
            throws Exception {
        // Written under getFilesDir so that a file Uri to it can be returned as a gallery result.
        File picture = new File(screen.getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Quality 100 matters only for lossy formats; PNG ignores the quality argument.
            bitmap.compress(format, 100, out);
        }
        return picture;
    }

    /** Picks the picture from the gallery through the photo picker that the button opens. */
    static void pickFromGallery(Activity screen, int button, File picture) {
        screen.findViewById(button).performClick();
        // The local option in the photo selector dialog starts a request for a result, which is
        // answered right away.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_profiel_selector_local).performClick();
        // A gallery answers with RESULT_OK and the picked item's Uri as the Intent's data, here a
        // file Uri to the picture.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCroppedAvatarIsUploadedAndTheProfilesUrlServesIt() throws Exception {
        LoginRegActivity login = Robolectric.buildActivity(LoginRegActivity.class).setup().get();
        // Logs in by phone so that MainActivity starts as that user, whose record is user(1) in
        // the checks below.
        StartTest.phoneLogin(login, R.id.bt_login_reg_login, "13800000001", "123456");
        ServerRule.await(login::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserEditActivity edit = openEdit(main);

        // A plain red 300x300 PNG, so any crop of it is still red in the middle.
        pickFromGallery(edit, R.id.rivb_user_edit_icon, picture(edit, "picked.png", 300, 300, Color.RED,
                Bitmap.CompressFormat.PNG));

        PhotoClipAty clip = Robolectric.buildActivity(PhotoClipAty.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        clip.findViewById(R.id.bt_clip_confirm).performClick();
        // The old URL is recorded so the test can wait for a change: the upload ends with the user
        // holding a new avatarUrl.
        String before = user(1).optString("avatarUrl");
        ServerRule.await(() -> !before.equals(user(1).optString("avatarUrl")));
        String avatarUrl = user(1).optString("avatarUrl");
        assertTrue(clip.isFinishing());
        assertEquals(avatarUrl, SpUtil.getInstance().getUserInfo(edit, "avatarUrl"));
        // Fetches the stored URL from the server and decodes it, which shows that the served bytes
        // are the uploaded red image.
        try (InputStream in = new URL(avatarUrl).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            assertNotNull(served);
            assertTrue(isRed(served));
        }
        // The side menu shows it too, in place of the seed's blue one.
        ImageView menuAvatar = (ImageView) main.findViewById(R.id.iv_menu_avatar);
        // Redraws the menu avatar into a 56x56 bitmap on each poll, because the image can arrive
        // after the URL has changed.
        ServerRule.await(() -> {
            Bitmap shown = Bitmap.createBitmap(56, 56, Bitmap.Config.ARGB_8888);
            menuAvatar.getDrawable().setBounds(0, 0, 56, 56);
            menuAvatar.getDrawable().draw(new Canvas(shown));
            return isRed(shown);
        });
    }

    private static boolean isRed(Bitmap bitmap) {
        // Checks only the middle pixel. Pure red (255, 0, 0) passes, while a blue (0, 0, 255)
        // fails on both red and blue.
        int middle = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(middle) > 200 && Color.green(middle) < 50 && Color.blue(middle) < 50;
    }
}
