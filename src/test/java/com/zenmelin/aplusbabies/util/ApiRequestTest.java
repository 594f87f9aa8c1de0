/*
 * Sends real requests from a started BaseActivity to the local API server held by ServerRule, and
 * checks what the ResultCallback receives. Each test builds an ApiRequestImpl, hands it to
 * BaseActivity.request, and then waits on a condition set by the callback or by the activity
 * finishing. The shared fields record the last reply, its response code and the thread that
 * delivered it. The tests cover a parsed GET and the file download it points to, a guest session
 * and the token that later requests carry, logout on session errors, dialog cancellation, unknown
 * paths and the offline case.
 */
package com.zenmelin.aplusbabies.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Activity.LoginRegActivity;
import com.zenmelin.aplusbabies.ServerRule;
import com.zenmelin.aplusbabies.Vo.ServerTime;
import com.zenmelin.aplusbabies.Vo.UpdateMsgVo;
import com.zenmelin.aplusbabies.parser.ServerTimeParser;
import com.zenmelin.aplusbabies.parser.UpdateMsgParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apiserver.ApiServer;

/**
 * The app's request path against the API replacement server: ApiRequestImpl, HttpUtil.execute2
 * and BaseActivity.request, whose callback runs on the main looper with the parsed reply or a
 * failure code.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private BaseActivity activity;
    private Object result;
    private Integer code;
    private Thread callbackThread;

    /**
     * Records all three values, so a test can check the thread that delivered the reply as well as
     * the reply and its code.
     */
    private final BaseActivity.ResultCallback<Object> callback = new BaseActivity.ResultCallback<Object>() {
        @Override
        public void onResult(Object reply, int responseCode) {
            result = reply;
            code = responseCode;
            callbackThread = Thread.currentThread();
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through its full start, so it can show progress dialogs and
        // toasts and start other activities.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * Passes false to request, so no progress dialog is shown, and blocks until the callback has
     * stored a code.
     */
    private void send(ApiRequest request) throws Exception {
        // Resetting code first keeps a code left over from an earlier send from ending the wait at
        // once.
        code = null;
        activity.request(request, false, callback);
        ServerRule.await(() -> code != null);
    }

    @Test
    public void getDeliversTheParsedReplyOnTheMainLooper() throws Exception {
        ApiRequestImpl request = new ApiRequestImpl(activity, "updates/", new UpdateMsgParser());
        request.addParam("channel", "test");
        send(request);

        // 32 is the code that every reply parsed in these tests arrives with.
        assertEquals(32, (int) code);
        assertSame(Looper.getMainLooper().getThread(), callbackThread);
        UpdateMsgVo update = (UpdateMsgVo) result;
        assertEquals(21, update.versionCode);
        assertEquals("2.1.0", update.versionName);
        // The download URL is built from the test server's own base URL, so the download below
        // fetches from the same local server.
        assertTrue(update.downloadUrl.startsWith(serverRule.server.baseUrl()));
        File apk = File.createTempFile("update", ".apk");
        assertTrue(HttpUtil.downloadFile(update.downloadUrl, apk, update.md5, null));
        // The file's digest is lower-cased before it is compared with the md5 in the reply.
        assertEquals(update.md5, Md5Utils.getFileMd5(apk).toLowerCase());
        assertEquals(update.length, apk.length());
    }

    @Test
    public void postedGuestGetsASessionThatLaterRequestsCarry() throws Exception {
        // With a null parser the reply arrives as the raw response string, which is why it is read
        // back through JSONObject.
        ApiRequest request = new ApiRequestImpl(activity, "users/", ApiRequest.HttpMethod.post, null);
        request.addParam("uuid", "device-1").addParam("tags", "孕期,0-1岁");
        send(request);

        assertEquals(32, (int) code);
        JSONObject reply = new JSONObject((String) result);
        assertEquals(0, reply.getInt("retCode"));
        assertEquals(-2, reply.getInt("status"));
        // Storing the credentials is what lets request objects built from now on carry the
        // session.
        SpUtil.getInstance().saveUserCredentials(activity, reply.getString("userId"), reply.getString("token"));
        SpUtil.getInstance().saveUserInfoIfPresent(activity, "status", "-2");

        ApiRequestImpl time = new ApiRequestImpl(activity, "server/time", new ServerTimeParser());
        // The token is checked on the new request right after it is built, before it is sent, so
        // params are filled when the request is constructed.
        assertEquals(reply.getString("token"), time.getParams().get("token"));
        send(time);
        assertEquals(32, (int) code);
        double serverTime = Double.parseDouble(((ServerTime) result).serverTime);
        // serverTime is in seconds, so local milliseconds are divided by 1000 and the two may
        // differ by up to 60 seconds.
        assertEquals(System.currentTimeMillis() / 1000.0, serverTime, 60);
    }

    @Test
    public void errorEnvelopeOfAnExpiredOrKickedSessionLogsOut() throws Exception {
        // "expired" is a token the server never issued, while status 3 marks the stored user as
        // logged in.
        SpUtil.getInstance().saveUserCredentials(activity, "1", "expired");
        SpUtil.getInstance().saveUserInfoIfPresent(activity, "status", "3");
        activity.request(new ApiRequestImpl(activity, "updates/", new UpdateMsgParser()), false, callback);
        // The test waits for the activity to finish rather than for a code, because a logout does
        // not call the callback.
        ServerRule.await(() -> activity.isFinishing());

        assertNull("the callback is not told", code);
        assertEquals(-1, SpUtil.getInstance().getUserId(activity));
        assertEquals(LoginRegActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An account signed in on another device is logged out the same way.
        serverRule.server.route(null, "account/", call -> {
            throw new ApiServer.ApiError(BaseActivity.RET_CODE_ACCOUNT_KICKED, "账号已在其他设备登录");
        });
        // A new activity is built because the first one is already finishing.
        BaseActivity kicked = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ServerRule.logIn();
        kicked.request(new ApiRequestImpl(kicked, "account/", new UpdateMsgParser()), false, callback);
        ServerRule.await(() -> kicked.isFinishing());
        assertEquals(-1, SpUtil.getInstance().getUserId(kicked));
    }

    @Test
    public void aCancelledRequestLeavesLaterRequestsAnswered() throws Exception {
        activity.request(new ApiRequestImpl(activity, "updates/", new UpdateMsgParser()), true,
                (reply, responseCode) -> { });
        // Cancels the progress dialog of the first request while that request is still in
        // progress.
        ShadowDialog.getLatestDialog().cancel();
        // Idling the main looper runs the cancellation's queued work before the second request
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        activity.request(new ApiRequestImpl(activity, "updates/", new UpdateMsgParser()), true, callback);
        ServerRule.await(() -> code != null);

        assertEquals(32, (int) code);
        // The second request's dialog is dismissed once its reply arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownPathIsAnUnknownError() throws Exception {
        send(new ApiRequestImpl(activity, "no/such/path/", null));

        assertEquals(36, (int) code);
        assertNull(result);
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineRequestFailsWithoutSending() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the request fails with code 33 and the no-network toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ApiRequest request = new ApiRequestImpl(activity, "users/", ApiRequest.HttpMethod.post, null);
        request.addParam("uuid", "device-2");
        send(request);

        assertEquals(33, (int) code);
        assertEquals("当前无网络", ShadowToast.getTextOfLatestToast());
    }
}
