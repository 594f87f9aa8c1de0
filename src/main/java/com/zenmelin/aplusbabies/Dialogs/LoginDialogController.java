/*
 * Runs the phone-and-password login dialog built from an AlertDialog builder, and hands off to
 * RegisterDialog when the user chooses to register. The view is inflated and its buttons are wired
 * once, in the constructor. show2 creates a fresh AlertDialog on each call and must run before any
 * click so that the callback is set. isLoginPending decides which dialog dismiss closes: the login
 * dialog after show2, and the register dialog after the hand-off.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.api.SocialLoginManager;
import com.zenmelin.aplusbabies.util.CommonUtils;

public class LoginDialogController implements View.OnClickListener {

    private AlertDialog.Builder dialogBuilder;
    private View dialogView;
    private AlertDialog dialog;
    private BaseActivity activity;
    private SocialLoginManager loginHelper;
    private EditText phoneInput;
    private EditText passwordInput;
    private SocialLoginManager.LoginCallback callback;
    private RegisterDialog registerDialog;

    // true until the login dialog has been shown, and again once it hands off to the register dialog
    private boolean isLoginPending = true;

    public LoginDialogController(BaseActivity context) {
        activity = context;
        initViews();
    }

    private void initViews() {
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_login, null);
        dialogView.findViewById(R.id.bt_login_login).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_login_register).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_login_forgot_password).setOnClickListener(this);

        phoneInput = (EditText) dialogView.findViewById(R.id.et_login_phone_num);
        passwordInput = (EditText) dialogView.findViewById(R.id.et_login_password);

        dialogBuilder.setView(dialogView);

        loginHelper = new SocialLoginManager(activity);
    }

    /**
     * Returns false before the first show2, because no dialog exists yet.
     */
    public boolean isShowing() {
        if (dialog != null)
            return dialog.isShowing();
        else
            return false;
    }

    public void show2(SocialLoginManager.LoginCallback callback) {
        dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Same width as BaseDialog, screen width minus 32dp, applied after show() because
        // installing the content resets it.
        dialog.getWindow().getAttributes().width = CommonUtils.getScreenWidth(activity) - CommonUtils.dip2px(activity, 32.0F);
        // Writing the attributes back is what makes the window apply the new width.
        dialog.getWindow().setAttributes(dialog.getWindow().getAttributes());
        this.callback = callback;
        // From here on, dismiss closes this login dialog.
        isLoginPending = false;
    }

    /**
     * Before any show2, and with no register dialog, this does nothing.
     */
    public void dismiss() {
        if (isLoginPending) {
            if (registerDialog != null) {
                registerDialog.dismiss();
            }
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login_login:
                // Both fields are trimmed, so surrounding spaces neither count toward the length
                // check nor reach the login call.
                String account = phoneInput.getText().toString().trim();
                String pw = passwordInput.getText().toString().trim();
                if (!CommonUtils.isValidAccount(account)) {
                    activity.showToast("账号不合法");
                    return;
                }
                if (TextUtils.isEmpty(pw)) {
                    activity.showToast("密码不能为空");
                    return;
                }
                // Length is counted in chars: a 5-char password such as "abc12" is rejected, while
                // 6 to 16 chars pass.
                if (pw.length() < 6 || pw.length() > 16) {
                    activity.showToast("请输入6-16位密码");
                } else {
                    loginHelper.login(null, 2, phoneInput.getText().toString().trim(), passwordInput.getText().toString().trim(), callback);
                }
                break;
            case R.id.tv_login_register:
                // The register dialog opens first and gets the same callback. dismiss still closes
                // the login dialog because the flag is only set afterwards, and setting it makes
                // later dismiss calls close the register dialog.
                registerDialog = new RegisterDialog(activity);
                registerDialog.show(callback);
                dismiss();
                isLoginPending = true;
                break;
            case R.id.tv_login_forgot_password:
                // Only shows a toast; no password recovery happens here.
                Toast.makeText(activity, "忘记密码", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
