/*
 * Phone-and-password registration dialog opened from LoginDialogController. The view is inflated
 * and the register button wired once, in the constructor. show creates a fresh AlertDialog, sizes
 * it and stores the callback. A valid submission goes through the same SocialLoginManager.login
 * call the login dialog makes, so the result reaches the caller through that callback and this
 * dialog does not close itself.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.annotation.SuppressLint;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.api.SocialLoginManager;
import com.zenmelin.aplusbabies.util.CommonUtils;

public class RegisterDialog implements View.OnClickListener {

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private BaseActivity activity;
    private View dialogView;
    private SocialLoginManager loginHelper;
    private EditText phoneInput;
    private EditText passwordInput;

    private SocialLoginManager.LoginCallback callback;

    public RegisterDialog(BaseActivity context) {
        activity = context;
        initViews();
    }

    /**
     * The inflate call passes no parent, hence the suppressed lint warning.
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_register, null);
        dialogView.findViewById(R.id.bt_login_register).setOnClickListener(this);

        phoneInput = (EditText) dialogView.findViewById(R.id.et_login_phone_num);
        passwordInput = (EditText) dialogView.findViewById(R.id.et_login_password);
        dialogBuilder.setView(dialogView);

        loginHelper = new SocialLoginManager(activity);
    }

    public void show(SocialLoginManager.LoginCallback callback) {
        dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Screen width minus 32dp, applied after show() because installing the content resets it.
        dialog.getWindow().getAttributes().width = CommonUtils.getScreenWidth(activity) - CommonUtils.dip2px(activity, 32.0F);
        // Writing the attributes back makes the window apply the new width.
        dialog.getWindow().setAttributes(dialog.getWindow().getAttributes());
        this.callback = callback;
    }

    /**
     * show must have run first; until then dialog is null.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login_register:

                // Both inputs are trimmed before they are checked and sent.
                String phoneString = phoneInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (!CommonUtils.isValidAccount(phoneString)) {
                    activity.showToast("账号不合法");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    activity.showToast("密码不能为空");
                    return;
                }
                // For example, 17 chars are rejected and 16 accepted. The checks run in order, so
                // only the toast of the first failing rule appears.
                if (password.length() < 6 || password.length() > 16) {
                    activity.showToast("请输入6-16位密码");
                    return;
                }
                loginHelper.login(null, 2, phoneString, password, callback);
                break;
        }
    }
}
