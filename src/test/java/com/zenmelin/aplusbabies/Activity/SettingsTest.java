/*
 * Drives the side menu's settings, feedback, about and recommended-apps tabs, and article sharing,
 * through Robolectric against the ServerRule's server, one scenario per test. Each test opens a
 * fresh main window through openTab, then acts on its views, on the dialogs ShadowDialog reports
 * and on the toasts ShadowToast records. Results are checked on both sides: on screen, and also in
 * the server store's tables, in SpUtil's saved config, in the intents the app starts, in the
 * clipboard or in the files written. The @Before hook clears UpdateManager's static instance field
 * by reflection before every test, so each update check works with that test's own activity.
 */
package com.zenmelin.aplusbabies.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rey.material.widget.Switch;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.ServerRule;
import com.zenmelin.aplusbabies.api.UpdateManager;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.util.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/**
 * The side menu's other tabs as a logged-in user meets them: settings with the cache, the push
 * switches, the update and logout, feedback, about and the recommended apps, and sharing an
 * article, against the API server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A JUnit rule, so it wraps every test; the assertions read serverRule.server's store and
     * baseUrl to compare what the app sent or showed.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule();

    /**
     * UpdateManager keeps the first activity it is given for the process's life; each test's main
     * window stands for a new process, as on a device.
     */
    @Before
    public void forgetTheUpdateManager() throws Exception {
        // getDeclaredField reaches the field even if it is private, and setAccessible lets it be
        // written; set(null, null) passes null as the target because a static field has no
        // instance, and null as the new value.
        Field instance = UpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The main window switched to the side menu's tab at that entry. */
    private static MainActivity openTab(int menuEntry) throws Exception {
        // idle() runs whatever the menu click queued on the main looper, so the tab's views exist
        // before the caller looks them up.
        MainActivity main = MainTest.openMain();
        main.findViewById(menuEntry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The cast is unchecked: an id whose view is not a TextView fails with ClassCastException, and
     * an id absent from the window fails with NullPointerException.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Draining the main looper after the click lets its follow-up, such as a toast or the dialog's
     * dismissal, happen before the caller asserts.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsShowTheCacheSizeAndClearingEmptiesIt() throws Exception {
        // mkdirs makes sure the directory exists, so listFiles returns an array rather than null.
        File cache = new File(AppConstants.IMAGE_CACHE_DIR);
        cache.mkdirs();
        // Other tests' pictures may be cached already.
        for (File old : cache.listFiles()) {
            old.delete();
        }
        // 3 * 1024 * 1024 / 2 is 1572864 bytes, one and a half megabytes, which the tab must show
        // as "1.5M".
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture"))) {
            out.write(new byte[3 * 1024 * 1024 / 2]);
        }
        MainActivity main = openTab(R.id.ll_menu_setting);
        // The test waits on the text instead of asserting it at once, so a size filled in after
        // the tab opens still passes.
        ServerRule.await(() -> text(main, R.id.tv_setting_cache_count).equals("1.5M"));

        main.findViewById(R.id.rl_setting_clear_cache).performClick();
        // Clearing goes through a confirmation dialog; only its confirm button starts the
        // clearing.
        click(ShadowDialog.getLatestDialog(), R.id.tv_common_confirm_confirm);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0M", text(main, R.id.tv_setting_cache_count));
        // The directory itself must be gone, not just emptied, and the shown size drops to "0.0M".
        assertFalse(cache.exists());
    }

    @Test
    public void aNewerReleaseOnTheServerIsOfferedAndItsDownloadGoesToTheInstaller() throws Exception {
        MainActivity main = openTab(R.id.ll_menu_setting);
        // No click comes before this wait, so the new-version hint must appear from opening the
        // tab alone.
        ServerRule.await(() -> text(main, R.id.tv_setting_version_tips).equals("检查到新版本"));
        main.findViewById(R.id.rl_setting_version_info).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("最新版本:2.1.0", ((TextView) dialog.findViewById(R.id.tv_update_version_name)).getText().toString());

        click(dialog, R.id.tv_update_confirm);
        ServerRule.await(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File apk = new File(AppConstants.UPDATE_APK_PATH);
        // The saved apk must match, byte for byte, the seed file the server's store holds.
        assertArrayEquals(serverRule.server.store.file("seed/aplusbabies-2.1.0.apk"), Files.readAllBytes(apk.toPath()));
        // The finished download starts an ACTION_VIEW intent on the file's Uri, the route by which
        // Android's installer is reached.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        MainActivity main = openTab(R.id.ll_menu_fb);
        EditText content = (EditText) main.findViewById(R.id.et_feedback_content);
        content.setText("希望增加夜间模式");
        ((EditText) main.findViewById(R.id.et_feedback_contact)).setText("13800000001");
        main.findViewById(R.id.tv_main_submit).performClick();
        // The reference is taken before the wait and read after it, so the row count is checked on
        // this same JSONArray object.
        JSONArray feedback = serverRule.server.store.table("feedback");
        // The content box empties once the reply has been handled, which marks the point to check
        // the store; the row must carry both fields and user id 1.
        ServerRule.await(() -> content.getText().length() == 0);
        assertEquals(1, feedback.length());
        JSONObject row = feedback.getJSONObject(0);
        assertEquals("希望增加夜间模式", row.getString("feedback"));
        assertEquals("13800000001", row.getString("contact"));
        assertEquals(1, row.getInt("userId"));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        MainActivity main = openTab(R.id.ll_menu_about);
        // The version text is read at once, without waiting on the server.
        assertEquals("版本 1.0", text(main, R.id.tv_about_version));
    }

    @Test
    public void recommendationsListTheServersApps() throws Exception {
        MainActivity main = openTab(R.id.ll_menu_app_rec);
        ListView list = (ListView) main.findViewById(R.id.lv_app_rec);
        // The test waits for an adapter to be set, then expects exactly the two apps the server
        // holds.
        ServerRule.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row for position 0; the name and the
        // download button share a parent, reached through getParent.
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_app_rec_name);
        assertEquals("孕期食谱", name.getText().toString());
        ((View) name.getParent()).findViewById(R.id.tv_item_app_rec_dld).performClick();
        // The download button starts an intent whose data is the apk's address on the server.
        assertEquals(serverRule.server.baseUrl() + "/apps/recipes.apk",
                shadowOf(main).getNextStartedActivity().getData().toString());
    }

    @Test
    public void sharingAnArticleHandsItsTitleAndLinkOnAndReportsSuccess() throws Exception {
        PostActivity post = ArticleTest.openArticle();
        // The share button needs the article's share info, so the test waits until the reply has
        // filled it.
        ServerRule.await(() -> post.shareInfo != null);
        post.findViewById(R.id.iv_post_share).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.tv_share_wechat_friends);
        List<Bundle> shares = ShareHelper.getSocialService().getShares();
        // The newest entry is the one this click made; any earlier entries in the list are
        // ignored.
        Bundle share = shares.get(shares.size() - 1);
        assertEquals("WEIXIN", share.getString("platform"));
        assertEquals("孕晚期待产包清单", share.getString("title"));
        // The link is built from the server's base URL and article id 1.
        assertEquals(serverRule.server.baseUrl() + "/posts/shared_content/1/", share.getString("targetUrl"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePushSwitchesAreKeptForTheUserOnlyOnConfirm() throws Exception {
        MainActivity main = openTab(R.id.ll_menu_setting);
        main.findViewById(R.id.tv_setting_push).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Switch follow = (Switch) dialog.findViewById(R.id.switches_sw2);
        // The follow switch starts on, so turning it off is a real change to keep or drop.
        assertTrue(follow.isChecked());
        follow.setChecked(false);
        dialog.cancel();
        // getConfig's third argument is the default returned when the key is absent, so true here
        // also passes if nothing was ever written; the confirm step below is what shows that
        // cancelling wrote nothing.
        assertEquals(true, SpUtil.getInstance().getConfig(main, "1_aplusbaby_push_new_follow", true));

        main.findViewById(R.id.tv_setting_push).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((Switch) dialog.findViewById(R.id.switches_sw2)).setChecked(false);
        // On confirm only the changed switch flips to false; the other switch's key keeps true.
        click(dialog, R.id.tv_push_setting_sure);
        assertEquals(false, SpUtil.getInstance().getConfig(main, "1_aplusbaby_push_new_follow", true));
        assertEquals(true, SpUtil.getInstance().getConfig(main, "1_aplusbaby_push_comm", true));
        main.findViewById(R.id.tv_setting_push).performClick();
        // Reopening the dialog reads the saved value back, so the follow switch now starts off.
        assertFalse(((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.switches_sw2)).isChecked());
    }

    @Test
    public void logoutForgetsTheUserAndGoesBackToLogin() throws Exception {
        MainActivity main = openTab(R.id.ll_menu_setting);
        main.findViewById(R.id.ll_login_out).performClick();
        // Logging out asks first; only the confirm button logs out.
        click(ShadowDialog.getLatestDialog(), R.id.tv_common_confirm_confirm);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginRegActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The stored status becomes the empty string, and the main window finishes as it starts
        // the login screen.
        assertEquals("", SpUtil.getInstance().getUserInfo(main, "status"));
    }

    @Test
    public void theVersionRowChecksAgainUntilAnUpdateIsFound() throws Exception {
        // The release object is changed in place in the store, so the next request sees the new
        // versionDigit; with 1 the test expects the already-up-to-date toast.
        JSONObject release = serverRule.server.store.find("releases", 1);
        release.put("versionDigit", 1);
        MainActivity main = openTab(R.id.ll_menu_setting);
        main.findViewById(R.id.rl_setting_version_info).performClick();
        ServerRule.await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one toast was shown, so the first check stopped at that message.
        assertEquals(1, ShadowToast.shownToastCount());

        // Raising the digit on the same object lets a second click on the same row find the
        // update, so the row checks again rather than keeping its first answer.
        release.put("versionDigit", 22);
        main.findViewById(R.id.rl_setting_version_info).performClick();
        // getLatestDialog is null before any dialog has been shown, hence the null check before
        // isShowing.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("最新版本:2.1.0", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_update_version_name)).getText().toString());
    }

    @Test
    public void anEmptyFeedbackIsRefusedBeforeTheServer() throws Exception {
        MainActivity main = openTab(R.id.ll_menu_fb);
        ((EditText) main.findViewById(R.id.et_feedback_content)).setText("   ");
        main.findViewById(R.id.tv_main_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverRule.server.store.table("feedback").length());
    }

    @Test
    public void settingsShareTheAppAndTheCopyButtonCopiesTheArticlesLink() throws Exception {
        MainActivity main = openTab(R.id.ll_menu_setting);
        // The settings tab's share entry shares the app itself, under the app's name and the
        // server's "/app/" link.
        main.findViewById(R.id.tv_setting_rec).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.tv_share_sina_weibo);
        List<Bundle> shares = ShareHelper.getSocialService().getShares();
        Bundle share = shares.get(shares.size() - 1);
        assertEquals("SINA", share.getString("platform"));
        assertEquals(main.getString(R.string.app_name), share.getString("title"));
        assertEquals(serverRule.server.baseUrl() + "/app/", share.getString("targetUrl"));

        // The same share dialog opened from an article offers copying the link, which goes to the
        // clipboard.
        PostActivity post = ArticleTest.openArticle();
        ServerRule.await(() -> post.shareInfo != null);
        post.findViewById(R.id.iv_post_share).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.tv_share_copylink);
        // The copied text is the first item of the primary clip, and it must equal the article's
        // shared-content link.
        ClipboardManager clipboard = (ClipboardManager) post.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(serverRule.server.baseUrl() + "/posts/shared_content/1/",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
