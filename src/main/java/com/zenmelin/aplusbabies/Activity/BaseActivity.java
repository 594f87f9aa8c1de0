/*
 * Base activity for the app's screens: onCreate starts push, caches the application, executor and
 * session singletons and registers a connectivity receiver; onStart styles the status bar;
 * onResume and onPause report analytics. Network calls go through request, which signs the
 * parameters, can show a progress dialog and hands an ApiTask to the background executor. The task
 * runs the HTTP call off the main thread and posts a result code to a ResponseHandler. The handler
 * closes the dialog, logs the user out on session-expiry codes, shows toasts for failures and then
 * calls the caller's ResultCallback.
 */
package com.zenmelin.aplusbabies.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.api.BackgroundExecutor;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.HttpUtil;
import com.zenmelin.aplusbabies.util.PushHelper;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

/**
 * Activity 基类
 */
@SuppressLint("InlinedApi")
public class BaseActivity extends AppCompatActivity {
    /**
     * Server retCodes that, together with 37, make ResponseHandler clear the stored login and open
     * the login screen instead of calling the callback.
     */
    public static final int RET_CODE_ACCOUNT_KICKED = 30108;
    public static final int RET_CODE_LOGIN_REQUIRED = 30105;
    public static final int RET_CODE_SESSION_EXPIRED = 10001;

    protected ImageView headerImage;
    protected TextView subtitleView;
    protected TextView titleText;

    protected AplusApplication application;
    /**
     * Executor that runs ApiTask instances off the main thread; it is set in onCreate, so request
     * cannot be used before that.
     */
    private BackgroundExecutor dataCenter;
    protected SpUtil userSession;

    protected NetworkReceiver networkReceiver;
    protected IntentFilter connectivityFilter;

    /**
     * Simple class name, used as the page name in the analytics calls of subclasses.
     */
    protected final String pageName = getClass().getSimpleName();
    private ProgressDialog progressDialog;
    /**
     * While true, ApiTask drops a finished result instead of posting it, except in the no-network
     * case; request resets it to false before each submission.
     */
    boolean isDestroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全透明状态栏支持
        StatusBarUtil.setTranslucentStatusBar(this);
        //初始化，推送
        PushAgent.getInstance(this).onAppStart();
        // Singletons are cached here for subclasses, so onCreate must run before request or any
        // use of userSession.
        application = AplusApplication.getInstance();
        dataCenter = BackgroundExecutor.getInstance();
        userSession = SpUtil.getInstance();
        // Registered once per create and unregistered in onDestroy, so the two calls stay paired.
        registerNetworkReceiver();
    }

    /**
     * Runs on every onStart. From KitKat on, a view with id rootView gets the primary dark colour;
     * failing that, a root_view gets a light grey bar with dark icons. With neither id, only the
     * translucent flag is applied.
     */
    protected void setupStatusBar() {
        View rootView = findViewById(R.id.rootView);
        View root_view = findViewById(R.id.root_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentStatusBar(this);
            if (rootView != null) {
                applyRootStyle(rootView, getResources().getColor(R.color.color_primary_dark));
            } else if (root_view != null) {
                applyRootStyle(root_view, Color.parseColor("#f7f7f7"));
                StatusBarUtil.setStatusBarDark(this);
            }
        }
    }

    protected void applyRootStyle(View rootView, int statusBarColor) {
        // The top padding equals the status bar height, so the content is not drawn under the
        // translucent bar.
        rootView.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.setStatusBarColor(this, statusBarColor);
    }

    private void registerNetworkReceiver() {
        networkReceiver = new NetworkReceiver();
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, new IntentFilter(connectivityFilter));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session analytics are reported only when AppConstants.enabled is false, and onPause uses
        // the same test, so each onResume report is paired with an onPause report.
        if (!AppConstants.enabled) {
            MobclickAgent.onResume(this);
            TCAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AppConstants.enabled) {
            MobclickAgent.onPause(this);
            TCAgent.onPause(this);
        }
    }

    /**
     * Hook for subclasses; it does nothing by default.
     */
    protected void onBroadcastReceived(Intent intent) {}

    @Override
    protected void onStart() {
        super.onStart();
        setupStatusBar();
    }

    //上一次显示Toast的时间
    private long lastToastTime;

    /**
     * Null or empty text is skipped. A toast is shown only if more than 2000 ms passed since the
     * previous call, and that time is stored even when the toast is skipped. Example: calls at 0,
     * 1500 and 3000 ms show only the first, because each gap is 1500 ms.
     */
    public void showToast(String msg) {
        if (null != msg && !msg.equals("")) {
            long currTime = System.currentTimeMillis();
            if (currTime - lastToastTime > 2000) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
            lastToastTime = currTime;
        }
    }

    /**
     * 显示进度提示对话框
     *
     * @param msg
     */
    public void showProgressDialog(String... msg) {
        // One dialog is created lazily and then reused. It is not created while the activity is
        // finishing, which is why the following steps check for null.
        if (!isFinishing() && progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog != null) {
            // Only the first vararg is used as the text; with none, the default loading text is
            // shown.
            progressDialog.setMessage(msg != null && msg.length > 0 ? msg[0] : "正在加载...");
            if (!isFinishing() && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * 取消 progressDialog
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared so that the next showProgressDialog builds a fresh dialog.
        progressDialog = null;
    }

    /**
     * All parameters must be added before this call: the signature is computed from the params
     * present now and then added as apisig, so params added later are not covered. A shown dialog
     * can still be cancelled with the back key, so it gets a cancel listener. The handler binds to
     * the calling thread's Looper, so results are delivered on that thread.
     */
    public <T> void request(ApiRequest request, boolean showDialog, ResultCallback<T> callback, String... msg) {
        request.addParam("apisig", CommonUtils.signParams(request.getParams()));
        // A new request is answered again after an earlier one was cancelled.
        isDestroyed = false;
        if (showDialog) {
            showProgressDialog(msg);
            if (progressDialog != null) {
                progressDialog.setOnCancelListener(new ActivityCancelListener(this));
            }
        }
        ResponseHandler<T> handler = new ResponseHandler<T>(callback, this);
        ApiTask task = new ApiTask(this, request, handler);
        // Returns at once; the result arrives later through the handler.
        dataCenter.submit(task);
    }

    public <T> void requestWithMessage(ApiRequest request, ResultCallback<T> callback, String message) {
        request(request, true, callback, message);
    }

    public <T> void requestWithDefaultMessage(ApiRequest request, ResultCallback<T> callback) {
        request(request, true, callback, "加载中....");
    }

    /**
     * Runs one request on the executor thread and turns the outcome into a message code. 32 is
     * success with the parsed object, 33 no network, 34 a timeout or refused connection, 35 a JSON
     * failure, and 36 an unknown host or any other exception.
     */
    class ApiTask implements Runnable {
        private Context context; //应用上下文
        private ApiRequest request;
        private Handler handler;

        public ApiTask(Context context, ApiRequest request, Handler handler) {
            this.context = context;
            this.request = request;
            this.handler = handler;
        }

        @Override
        public void run() {
            Message msg = new Message();
            try {
                // The no-network case posts at once and returns, skipping the isDestroyed check at
                // the end.
                if (!CommonUtils.isNetworkAvailable(context)) {
                    msg.what = 33;
                    msg.obj = null;
                    handler.sendMessage(msg);
                    return;
                }
                // Blocking HTTP call; the parsed response becomes msg.obj.
                Object respObj = HttpUtil.execute2(request);
                msg.what = 32;
                msg.obj = respObj;
            } catch (ConnectTimeoutException e) {
                // Specific exceptions are caught before Exception so each gets its own code; in
                // every failure case msg.obj stays null.
                System.out.println("ConnectTimeoutException----》" + e.toString());
                msg.what = 34;
            } catch (SocketTimeoutException e) {
                System.out.println("SocketTimeoutException----》" + e.toString());
                msg.what = 34;
            } catch (HttpHostConnectException e) {
                System.out.println("HttpHostConnectException----》" + e.toString());
                msg.what = 34;
            } catch (JSONException e) {
                System.out.println("JSONException----》" + e.toString());
                msg.what = 35;
            } catch (UnknownHostException e) {
                System.out.println("服务器地址错误----》" + e.toString());
                msg.what = 36;
            } catch (Exception e) {
                System.out.println("未知错误----》" + e.toString());
                e.printStackTrace();
                msg.what = 36;
            }
            // While isDestroyed is true, the result is dropped and neither the dialog nor the
            // callback is touched.
            if (!isDestroyed) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a finished activity alive. A
     * message that arrives after the activity is collected is ignored, and the callback is not
     * called.
     */
    private static class ResponseHandler<T> extends Handler {
        private WeakReference<BaseActivity> activityRef;
        private ResultCallback<T> callback;

        public ResponseHandler(ResultCallback<T> callback, BaseActivity activity) {
            this.callback = callback;
            this.activityRef = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Every outcome first closes the progress dialog, whether or not one was shown.
            activity.dismissProgressDialog();
            // A BaseVo with retCode 0 reaches the callback with code 32, and so does any
            // non-BaseVo object, including null.
            if (msg.what == 32) {
                if (msg.obj instanceof BaseVo) {
                    int retCode = ((BaseVo) msg.obj).retCode;
                    if (retCode == 0) {
                        callback.onResult((T) msg.obj, 32);
                    } else if (retCode == RET_CODE_LOGIN_REQUIRED
                            || retCode == RET_CODE_SESSION_EXPIRED
                            || retCode == 37
                            || retCode == RET_CODE_ACCOUNT_KICKED) {
                        //登陆信息过期,重新登陆
                        PushHelper.removeAlias(activity, "genius_baby", "" + SpUtil.getInstance().getUserId(activity));
                        // For the four session codes, the push alias is removed, stored user info
                        // and the read-post marker are cleared, a logout broadcast is sent, and
                        // the login screen replaces this one.
                        SpUtil.getInstance().clearUserInfo(activity);
                        SpUtil.getInstance().putConfig(activity, "postid_readed", "");
                        activity.sendBroadcast(new Intent("broadcast_login_out"));
                        activity.startActivity(new Intent(activity, LoginRegActivity.class));
                        activity.finish();
                    } else {
                        // Other server errors show retMsg as a toast, except for the parse-failure
                        // text, and still reach the callback with the server's retCode.
                        if (!"数据解析异常".equals(((BaseVo) msg.obj).retMsg)) {
                            Toast.makeText(AplusApplication.getInstance(), ((BaseVo) msg.obj).retMsg, Toast.LENGTH_SHORT).show();
                        }
                        callback.onResult((T) msg.obj, retCode);
                    }
                } else {
                    callback.onResult((T) msg.obj, 32);
                }
            } else {
                // Codes 33 to 36 each show a toast through the throttled showToast; the callback
                // then receives null and the failure code.
                switch (msg.what) {
                    case 33:
                        activityRef.get().showToast("当前无网络");
                        break;
                    case 34:
                        activityRef.get().showToast("连接超时");
                        break;
                    case 35:
                        activityRef.get().showToast("数据解析异常");
                        break;

                    case 36:
                        activityRef.get().showToast("未知错误");
                        break;

                    default:
                        break;
                }
                callback.onResult((T) msg.obj, msg.what);
            }
        }
    }

    public interface ResultCallback<T> {
        void onResult(T result, int responseCode);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while the window still exists, and the connectivity receiver
        // registered in onCreate is unregistered after super.
        dismissProgressDialog();
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }

    private class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                onBroadcastReceived(intent);
            }
        }
    }

}
