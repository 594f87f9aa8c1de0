/*
 * Runs the app's start-up screens under Robolectric against the ServerRule's server: the splash's
 * timed hand-off, the guide pager, the login screen's phone login and register dialogs, and the
 * guest's age choice. runSplash, open and nextScreen chain the screens the way Android would: a
 * finished screen's next started intent is checked for its target class, then built into the next
 * activity with that intent. State passes between steps through SpUtil's saved config (the guide
 * flag, the saved version code, the user info), through FileUtils' babies cache and through the
 * server store, which tests both seed and read back. The login helpers are package-visible static
 * methods taking any screen and button id, so other screens' tests can log in the same way.
 */
package com.zenmelin.aplusbabies.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.ServerRule;
import com.zenmelin.aplusbabies.Vo.ProfileVo;
import com.zenmelin.aplusbabies.Vo.SplashDataListVo;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.FileUtils;
import com.zenmelin.aplusbabies.util.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

/**
 * The start as Android runs it: the launcher's splash, the guide, the login and registration
 * screen with its dialogs, and the guest's choice, against the API replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A JUnit rule, so every test runs with its server; the tests seed and read
     * serverRule.server.store.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule();

    /** Runs the splash until its reply has been handled, then past its three seconds. */
    private Intent runSplash() throws Exception {
        // setup() runs create, start and resume; the test first waits until splashInfo is set by
        // the server's reply, then advances the main looper's clock three seconds so the delayed
        // hand-off falls due.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ServerRule.await(() -> splash.splashInfo != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        // The returned intent names the screen the splash chose; callers check its class or open
        // it.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once if the intent targets another screen, then builds that screen with the
        // intent so its extras are there from onCreate.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String nextScreen(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the next
        // one or null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The login and register dialogs both use these two field ids, so one helper fills either.
     */
    static void fill(Dialog dialog, String phone, String password) {
        ((EditText) dialog.findViewById(R.id.et_login_phone_num)).setText(phone);
        ((EditText) dialog.findViewById(R.id.et_login_password)).setText(password);
    }

    /** The screen's button that asks for a login, then the phone option: the phone login dialog. */
    static Dialog openPhoneLogin(Activity screen, int button) {
        // Two dialogs in turn: the button opens the login choice, and its phone option opens the
        // phone form, which becomes the latest dialog.
        screen.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_login_mobile).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Logs in by phone through the screen's button; the phone login dialog. */
    static Dialog phoneLogin(Activity screen, int button, String phone, String password) {
        Dialog phoneLogin = openPhoneLogin(screen, button);
        fill(phoneLogin, phone, password);
        // The click only starts the login; callers wait for its outcome themselves.
        phoneLogin.findViewById(R.id.bt_login_login).performClick();
        return phoneLogin;
    }

    private static void guided(Activity activity) {
        // Saving the flag together with the current version code marks the guide as seen for this
        // version; a lower saved code brings the guide back, as aNewVersionShowsTheGuideAgain
        // shows.
        SpUtil.getInstance().putConfig(activity, "key_isguided", true);
        SpUtil.getInstance().putConfig(activity, "saved_version_code", CommonUtils.getVersionCode(activity));
    }

    @Test
    public void firstRunGoesFromTheSplashThroughTheGuideToLogin() throws Exception {
        // Nothing is saved on a first run, so the splash must lead to the guide.
        GuideActivity guide = open(GuideActivity.class, runSplash());
        String adUrl = serverRule.server.baseUrl() + "/seed/splash_ad.png";
        // The ad picture is cached under the name HashCodeFileNameGenerator derives from its URL,
        // so the test builds the same name to find the file.
        File cached = new File(AppConstants.SPLASH_CACHE_DIR, new HashCodeFileNameGenerator().generate(adUrl));
        ServerRule.await(cached::exists);

        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        pager.setCurrentItem(3);
        // Page index 3 is the fourth page, and the fourth dot must then be selected.
        assertTrue(((ViewGroup) guide.findViewById(R.id.ll_dot_container)).getChildAt(3).isSelected());
        // A drag from x 600 to x 100 over 40 ms, a leftward swipe on that page, must move on to
        // the login screen.
        long t = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 400, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 400, 0));

        assertEquals(LoginRegActivity.class.getName(), nextScreen(guide));
        assertEquals(true, SpUtil.getInstance().getConfig(guide, "key_isguided", false));
    }

    @Test
    public void loginWithAStoredAccountOpensTheMainScreen() throws Exception {
        LoginRegActivity login = Robolectric.buildActivity(LoginRegActivity.class).setup().get();
        // The number and password belong to an account the server already holds; the screen
        // finishes once the login succeeded.
        Dialog phoneLogin = phoneLogin(login, R.id.bt_login_reg_login, "13800000001", "123456");
        ServerRule.await(login::isFinishing);

        assertEquals(MainActivity.class.getName(), nextScreen(login));
        // The stored user id and status come from the server's reply, and the phone dialog has
        // been dismissed.
        assertEquals(1, SpUtil.getInstance().getUserId(login));
        assertEquals("3", SpUtil.getInstance().getUserInfo(login, "status"));
        assertFalse(phoneLogin.isShowing());
    }

    @Test
    public void registeringANewPhoneGoesOnToTheProfileInRegisterMode() throws Exception {
        LoginRegActivity login = Robolectric.buildActivity(LoginRegActivity.class).setup().get();
        // The phone login dialog's register link opens the register dialog, which then becomes the
        // latest dialog.
        openPhoneLogin(login, R.id.bt_login_reg_login).findViewById(R.id.tv_login_register).performClick();
        Dialog register = ShadowDialog.getLatestDialog();
        fill(register, "13900000009", "abcdef");
        register.findViewById(R.id.bt_login_register).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still finds it.
        ServerRule.await(() -> shadowOf(login).peekNextStartedActivity() != null);

        JSONObject user = serverRule.server.store.findBy("users", "phone", "13900000009");
        // The new user is stored with status 0.
        assertEquals(0, user.getInt("status"));
        Intent profile = shadowOf(login).getNextStartedActivity();
        assertEquals(UserEditActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen is opened in mode 1 with the new user's id, and the token the server
        // issued is already saved locally.
        assertEquals(1, profile.getIntExtra(UserEditActivity.TYPE_ACCESS_KEY, 0));
        assertEquals(user.getInt("id"), ((ProfileVo) profile.getSerializableExtra("mProfileVo")).userId);
        assertEquals(user.getString("token"), SpUtil.getInstance().getUserInfo(login, "token"));
        // Built from the same intent, the profile screen shows its register-mode title and save
        // text.
        UserEditActivity edit = open(UserEditActivity.class, profile);
        assertEquals("个人信息", text(edit, R.id.tv_title));
        assertEquals("完成", text(edit, R.id.tv_edit_save));
    }

    @Test
    public void anEmptyPasswordIsRefusedWithoutSending() throws Exception {
        LoginRegActivity login = Robolectric.buildActivity(LoginRegActivity.class).setup().get();
        // Two spaces count as no password.
        Dialog phoneLogin = phoneLogin(login, R.id.bt_login_reg_login, "13900000010", "  ");
        // The sleep leaves time for any request sent from another thread to reach the server
        // before the store is checked; idle() then shows the toast.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(serverRule.server.store.findBy("users", "phone", "13900000010"));
        // The dialog stays open so the user can correct the password.
        assertTrue(phoneLogin.isShowing());
    }

    @Test
    public void aReturningUserSeesTheBabiesAgesThenTheMainScreen() throws Exception {
        // A plain Activity that is never set up, used only as a Context for SpUtil and FileUtils.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        ServerRule.logIn();
        guided(context);
        // One birthday one year two months back and one due date three months ahead, stored as
        // epoch seconds in strings, give the splash one born baby and one expected.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -1);
        born.add(Calendar.MONTH, -2);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MONTH, 3);
        serverRule.server.store.find("users", 1).put("babies", new JSONArray()
                .put(new JSONObject().put("id", 1).put("gender", 1).put("birthday", "" + born.getTimeInMillis() / 1000))
                .put(new JSONObject().put("id", 2).put("gender", 2).put("birthday", "" + due.getTimeInMillis() / 1000)));
        // The main window of the previous run caches the babies for this start.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test waits until the cache file has content before starting the splash that reads
        // it.
        ServerRule.await(() -> !FileUtils.readCacheData(context, "babies_info.txt").isEmpty());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The second baby's info view appears once the splash has laid out both babies.
        ServerRule.await(() -> splash.findViewById(R.id.ll_splash_double_baby_info2) != null);
        assertEquals("1", text(splash, R.id.tv_splash_double_baby_main_age1));
        assertEquals(" 岁2个月", text(splash, R.id.tv_splash_double_baby_detail_age1));
        assertEquals("离宝宝出生还有", text(splash, R.id.tv_splash_double_baby_info2));
        assertEquals("3", text(splash, R.id.tv_splash_double_baby_main_age2));
        assertEquals(" 个月", text(splash, R.id.tv_splash_double_baby_detail_age2));

        // This user is logged in and has seen the guide, so after three seconds the splash goes to
        // the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void aNewVersionShowsTheGuideAgain() throws Exception {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        guided(context);
        // A saved code one below the current one counts as a new version and brings the guide
        // back; saving the current code again sends the splash to login.
        SpUtil.getInstance().putConfig(context, "saved_version_code", CommonUtils.getVersionCode(context) - 1);
        assertEquals(GuideActivity.class.getName(), runSplash().getComponent().getClassName());
        guided(context);
        assertEquals(LoginRegActivity.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void aGuestChoosesAgesAndReadsAsAGuest() throws Exception {
        LoginRegActivity login = Robolectric.buildActivity(LoginRegActivity.class).setup().get();
        login.findViewById(R.id.bt_login_reg_guest).performClick();
        GuestSelectActivity guest = open(GuestSelectActivity.class, shadowOf(login).getNextStartedActivity());
        // Reading stays disabled until an age is picked.
        assertFalse(guest.findViewById(R.id.iv_start_read).isEnabled());
        guest.findViewById(R.id.iv_guest_age3).performClick();
        // The field is cleared by hand before the second pick so that the second tap takes effect.
        guest.animating = false;
        guest.findViewById(R.id.iv_guest_age1).performClick();
        guest.findViewById(R.id.iv_start_read).performClick();
        ServerRule.await(guest::isFinishing);

        assertEquals(MainActivity.class.getName(), nextScreen(guest));
        // A guest is saved with status "-2", and the server holds the guest's user row with both
        // picks in its tags and a uuid.
        assertEquals("-2", SpUtil.getInstance().getUserInfo(guest, "status"));
        JSONObject user = serverRule.server.store.find("users", SpUtil.getInstance().getUserId(guest));
        assertEquals("孕期,1-3岁", user.getString("tags"));
        assertNotNull(user.optString("uuid", null));
    }

    @Test
    public void aGuestsLaterLoginFromTheChecklistHomeFillsTheOneMainWindowAndReloadsTheHomeOnce() throws Exception {
        ActivityController<LoginRegActivity> loginScreen = Robolectric.buildActivity(LoginRegActivity.class).setup();
        LoginRegActivity login = loginScreen.get();
        login.findViewById(R.id.bt_login_reg_guest).performClick();
        Intent choice = shadowOf(login).getNextStartedActivity();
        // Pausing and stopping puts the login screen behind, as Android does when the guest screen
        // comes to the front.
        loginScreen.pause().stop();
        GuestSelectActivity guest = open(GuestSelectActivity.class, choice);
        guest.findViewById(R.id.iv_guest_age1).performClick();
        guest.findViewById(R.id.iv_start_read).performClick();
        ServerRule.await(guest::isFinishing);
        // The guest screen's result waits until the login screen is in front again.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(guest).getNextStartedActivity()).setup();
        ExpectantActivity home = ChecklistTest.openHome(MainTest.openDiscovery(main.get()));
        main.pause().stop();
        // The guest's page data is kept to compare by reference: a reloaded page is a different
        // object.
        Object guestsPage = home.adapter.getPageData();

        phoneLogin(home, R.id.tv_expectant_invite_create, "13800000001", "123456");
        // All four must hold: the menu shows the logged-in name, the home page was replaced, the
        // babies cache was rewritten from the server and the application's pockets were filled.
        ServerRule.await(() -> "小满妈妈".equals(text(main.get(), R.id.tv_menu_name)) && home.adapter.getPageData() != guestsPage
                && FileUtils.readCacheData(home, "babies_info.txt").contains("dateOfBirth")
                && !AplusApplication.getInstance().pockets.isEmpty());
        // The pause after the condition lets any further reload arrive, so a second reload would
        // show in the checks below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // One entry in hotLabour is expected from a single reload after login.
        assertEquals(1, home.adapter.getPageData().hotLabour.results.size());
        assertEquals("小满妈妈", SpUtil.getInstance().getUserInfo(home, "nickname"));
        // The login screen behind must not start another main window; the existing one is filled
        // instead.
        assertNull("no second main window", shadowOf(login).getNextStartedActivity());
        // Back from the main window: Android hands the result over and the login screen closes.
        shadowOf(login).receiveResult(choice, shadowOf(guest).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void ageCountsBorrowMonthsAndYears() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.splashInfo = new SplashDataListVo();
        // serverTime is the moment calculateAge measures from; here noon on 10 February 2026, in
        // seconds.
        splash.splashInfo.serverTime = "" + seconds(2026, 2, 10);
        // A day count that goes below zero borrows the length of the month before the later date
        // (January's 31, then March's 31 for the due date).
        assertArrayEquals(new int[]{0, 10, 16}, splash.calculateAge("" + seconds(2025, 3, 25), true));
        // The first case traced: 1 year, -1 month and -15 days; the days borrow 31 to give 16 and
        // take a month, months then stand at -2 and borrow a year to give 10, leaving 0 years. The
        // second case is exactly a year, so {1, 0, 0}.
        assertArrayEquals(new int[]{1, 0, 0}, splash.calculateAge("" + seconds(2025, 2, 10), true));
        // true treats the date as a birthday, so one after serverTime yields null; false treats it
        // as a due date, so one before serverTime yields null.
        assertNull("not born yet", splash.calculateAge("" + seconds(2026, 4, 1), true));
        // Counting to the due date: 0 years, 2 months and -9 days; the days borrow 31 to give 22,
        // leaving 1 month.
        assertArrayEquals(new int[]{0, 1, 22}, splash.calculateAge("" + seconds(2026, 4, 1), false));
        assertNull("past the due date", splash.calculateAge("" + seconds(2026, 2, 1), false));
    }

    private static long seconds(int year, int month, int day) {
        // clear() drops the current time's fields, so only the given date at 12:00 remains; the
        // month is zero-based, hence month - 1, and the millis become seconds by dividing by 1000.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Casts without a check: an id that is not a TextView throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
