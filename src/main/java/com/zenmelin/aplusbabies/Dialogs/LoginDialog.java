/*
 * Login chooser with three buttons. Weibo and WeChat start a social login through
 * SocialLoginManager with the caller's callback, while the mobile button reports onFailure to that
 * callback. Every click then closes the dialog.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.api.SocialLoginManager;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.StatsReporter;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginDialog extends BaseDialog {

    private TextView weiboButton;
    private TextView weixinButton;
    private TextView mobileButton;
    private Context context;
    private SocialLoginManager loginHelper;
    private SocialLoginManager.LoginCallback callback;

    public LoginDialog(Context context, SocialLoginManager.LoginCallback callback) {
        super(context, 0, R.layout.layout_dialog_login_inside);
        this.context = context;
        // Logged each time a dialog is constructed, whether or not it is later shown.
        StatsReporter.onEvent(context, "inside_login_page");
        // The context must be a BaseActivity for this cast.
        loginHelper = new SocialLoginManager((BaseActivity) context);
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_login_weibo:
                loginHelper.login(SHARE_MEDIA.SINA, 0, null, null, callback);
                break;
            case R.id.tv_dialog_login_weixin:
                // WeChat login needs the WeChat app installed
                if (CommonUtils.isAppInstalled(context, "com.tencent.mm")) {
                    loginHelper.login(SHARE_MEDIA.WEIXIN, 1, null, null, callback);
                } else {
                    Toast.makeText(context, "请安装微信客户端~", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_dialog_login_mobile:
                // The mobile choice performs no login here; it hands control back through the
                // callback's onFailure.
                callback.onFailure();
        }
        // Reached from every branch, so the dialog closes even when only the install-WeChat toast
        // was shown.
        dismiss();
    }

    @Override
    protected void initViews() {
        weiboButton = (TextView) findView(R.id.tv_dialog_login_weibo);
        weixinButton = (TextView) findView(R.id.tv_dialog_login_weixin);
        mobileButton = (TextView) findView(R.id.tv_dialog_login_mobile);
    }

    @Override
    protected void bindListeners() {
        weiboButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        mobileButton.setOnClickListener(this);
    }
}
