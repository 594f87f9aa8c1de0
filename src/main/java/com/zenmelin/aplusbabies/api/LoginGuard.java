/*
 * Gates actions behind login. It checks the login state, and shows a LoginDialog whose events go
 * to a LoginGuardListener. It can also dismiss the fallback dialog that the listener may create.
 */
package com.zenmelin.aplusbabies.api;

import android.content.Context;

import com.zenmelin.aplusbabies.Dialogs.LoginDialog;
import com.zenmelin.aplusbabies.Dialogs.LoginDialogController;
import com.zenmelin.aplusbabies.util.CommonUtils;

public class LoginGuard {
    
    /**
     * Set only by LoginGuardListener.onFailure. It stays null until then, and isDialogShowing
     * treats null as not showing.
     */
    LoginDialogController dialog;
    
    public interface Callback {
        void onLoginSuccess();
    }
    
    public boolean isLoggedIn(Context context) {
        return CommonUtils.isLoggedIn(context);
    }
    
    public void showLoginDialog(Context context, final Callback callback) {
        new LoginDialog(context, new LoginGuardListener(this, context, callback)).show();
    }
    
    public void dismissDialog() {
        if (isDialogShowing()) {
            dialog.dismiss();
        }
    }
    
    public boolean isDialogShowing() {
        return (dialog != null) ? dialog.isShowing() : false;
    }
}
