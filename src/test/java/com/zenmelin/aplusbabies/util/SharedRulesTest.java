/*
 * Checks the shared helpers against Robolectric's application context, with no server involved.
 * The login state comes from the stored user ID and status, and new ApiRequestImpl objects copy
 * that user into their params. The helpers under test are the md5 parameter signature, relative
 * and absolute time formatting in the default time zone, and JsonResponseHandler deciding which
 * replies reach onSuccess. One test changes the JVM default time zone, and the After method puts
 * it back.
 */
package com.zenmelin.aplusbabies.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenmelin.aplusbabies.Vo.BaseVo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Rules that nearly every screen rests on: who is logged in, how a request is signed, how the lists
 * show server times, and when a plain-JSON reply counts as success.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes the zone, so restoreZone
     * can put back the zone that was in use.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /**
     * Stores a user in the same two steps used after signing in: first the credentials, then the
     * status that decides the login state.
     */
    private void login(String userId, String token, String status) {
        SpUtil.getInstance().saveUserCredentials(context, userId, token);
        SpUtil.getInstance().saveUserInfoIfPresent(context, "status", status);
    }

    @Test
    public void loginStateFollowsStoredStatusAndRequestsCarryTheUser() {
        assertFalse(CommonUtils.isLoggedIn(context));
        assertEquals(-1, SpUtil.getInstance().getLoginStatus(context));
        // With no stored user, a new request carries no userId parameter.
        assertFalse(new ApiRequestImpl(context, "posts/", null).getParams().containsKey("userId"));

        login("12", "tk", "-2");
        assertFalse("a guest is not logged in", CommonUtils.isLoggedIn(context));
        assertEquals(-2, SpUtil.getInstance().getLoginStatus(context));

        login("12", "tk", "3");
        assertTrue(CommonUtils.isLoggedIn(context));
        assertEquals(3, SpUtil.getInstance().getLoginStatus(context));
        ApiRequest request = new ApiRequestImpl(context, "posts/", null);
        // Logged in with status 3, a new request already has userId and token in its params when
        // it is built.
        assertEquals("12", request.getParams().get("userId"));
        assertEquals("tk", request.getParams().get("token"));

        SpUtil.getInstance().clearUserInfo(context);
        assertFalse(CommonUtils.isLoggedIn(context));
        assertEquals(-1, SpUtil.getInstance().getLoginStatus(context));
    }

    @Test
    public void signatureCoversEveryParameterWhateverTheOrder() {
        login("12", "tk", "3");
        ApiRequest first = new ApiRequestImpl(context, "comments/", ApiRequest.HttpMethod.post, null)
                .addParam("postId", "7").addParam("commentContent", "好 & 快");
        ApiRequest second = new ApiRequestImpl(context, "comments/", ApiRequest.HttpMethod.post, null)
                .addParam("commentContent", "好 & 快").addParam("postId", "7");
        String sig = CommonUtils.signParams(first.getParams());
        // The signature is 32 lowercase hex digits.
        assertTrue(sig.matches("[0-9a-f]{32}"));
        // The same parameters added in the other order give the same signature.
        assertEquals(sig, CommonUtils.signParams(second.getParams()));

        // A signed request signs the same again: the apisig parameter itself is left out.
        first.addParam("apisig", sig);
        assertEquals(sig, CommonUtils.signParams(first.getParams()));

        // Adding postId again replaces its value, so the signed content changes from 7 to 8.
        second.addParam("postId", "8");
        assertNotEquals(sig, CommonUtils.signParams(second.getParams()));
        // The request built after this picks up user 13 from storage, so the same post and comment
        // sign differently.
        SpUtil.getInstance().saveUserCredentials(context, "13", "tk");
        assertNotEquals("the user is signed too", sig,
                CommonUtils.signParams(new ApiRequestImpl(context, "comments/", null)
                        .addParam("postId", "7").addParam("commentContent", "好 & 快").getParams()));
    }

    @Test
    public void listTimesAreRelativeForADayThenDatedInTheLocalZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        long now = 1450000000000L; // 2015-12-13 17:46:40 in Shanghai
        assertEquals("刚刚", CommonUtils.formatTime("1449999970.5", now));
        // The long overload's output, read back through the string overload, counts as just now.
        assertEquals("刚刚", CommonUtils.formatTime(CommonUtils.formatTime(now), now));
        // For example, 1450000000 − 1449999700 = 300 s, which reads as 5 minutes; 82800 s on the
        // next line reads as 23 hours.
        assertEquals("5分钟前", CommonUtils.formatTime("1449999700", now));
        assertEquals("23小时前", CommonUtils.formatTime("1449917200", now));
        // 86400 s, a full day, is past the relative range, so the result is a local date and time.
        assertEquals("2015-12-12 17:46", CommonUtils.formatTime("1449913600", now));
        // Text that does not parse as seconds gives an empty string.
        assertEquals("", CommonUtils.formatTime("soon", now));

        // The fraction of a second is dropped, and the string and long forms give the same local
        // date.
        assertEquals("2015-12-13", CommonUtils.formatDate("1450000000.123"));
        assertEquals("2015-12-13", CommonUtils.formatDate(1450000000L));
        assertEquals("未添加", CommonUtils.formatLabourDate(""));
        // The pattern is applied to the seconds as given, so "MM:dd" yields month and day.
        assertEquals("12:13", CommonUtils.formatTimestamp("1450000000", "MM:dd"));

        // 23:59 and 00:01 in Shanghai are different days, though both fall on one UTC day.
        long lateEvening = 1449935940000L;
        long earlyMorning = 1449936060000L;
        assertFalse(CommonUtils.isSameDay(lateEvening, earlyMorning));
        // compareDay returns −1 when the first day comes before the second and 1 when it comes
        // after.
        assertEquals(-1, CommonUtils.compareDay(lateEvening, earlyMorning));
        assertEquals(1, CommonUtils.compareDay(earlyMorning, lateEvening));
        assertTrue(CommonUtils.isSameDay(earlyMorning, now));
    }

    @Test
    public void plainJsonReplyReachesOnSuccessOnlyWithRetCodeZero() {
        final List<JSONObject> successes = new ArrayList<JSONObject>();
        JsonResponseHandler handler = new JsonResponseHandler("点赞") {
            @Override
            public void onSuccess(JSONObject json) {
                successes.add(json);
            }
        };
        // Plain JSON with retCode 0 reaches onSuccess.
        handler.onResult("{\"retCode\":0,\"userId\":12}", 32);
        handler.onResult("{\"retCode\":30105,\"retMsg\":\"请登录\"}", 32);
        handler.onResult("not json", 32);
        // Neither a null reply nor text that is not JSON reaches onSuccess.
        handler.onResult(null, 34);
        BaseVo failed = new BaseVo();
        failed.retCode = 7;
        // A BaseVo with a nonzero retCode is rejected like the nonzero JSON one above.
        handler.onResult(failed, 7);
        BaseVo ok = new BaseVo();
        ok.retCode = 0;
        // A BaseVo with retCode 0 is passed on as a JSONObject that carries retCode 0.
        handler.onResult(ok, 32);

        assertEquals(2, successes.size());
        assertEquals(12, successes.get(0).optInt("userId"));
        assertEquals(0, successes.get(1).optInt("retCode", -1));
    }
}
