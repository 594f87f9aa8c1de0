/*
 * Handles the outcome of a social login started from LoginGuard's dialog. In onResult, state -1
 * shows an error toast, and states 0 to 2 open UserEditActivity with the returned profile. State 3
 * records the login, dismisses the guard's fallback dialog, broadcasts broadcast_login_in and
 * calls the guard's callback. onFailure builds a LoginDialogController on the guard and passes
 * itself in, so the retry's results come back here.
 */
package com.zenmelin.aplusbabies.api;

import android.content.Context;
import android.content.Intent;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Activity.UserEditActivity;
import com.zenmelin.aplusbabies.Dialogs.LoginDialogController;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.ProfileVo;
import com.zenmelin.aplusbabies.util.SpUtil;

/**
 * The context must be a BaseActivity: the toast, the transition and the fallback dialog all cast
 * it.
 */
class LoginGuardListener implements SocialLoginManager.LoginCallback {
    final LoginGuard guard;
    final Context context;
    final LoginGuard.Callback callback;
    
    LoginGuardListener(LoginGuard guard, Context context, LoginGuard.Callback callback) {
        this.guard = guard;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(int lastLoginState, ProfileVo profileVo) {
        // Any state other than -1 to 3 matches no case and is ignored.
        switch (lastLoginState) {
        case -1:
            ((BaseActivity) context).showToast("创建用户失败,请稍后重试");
            break;
        
        case 0:
        case 1:
        case 2:
            Intent intent = new Intent(context, UserEditActivity.class);
            intent.putExtra("type_access", 1);
            intent.putExtra("mProfileVo", profileVo);
            context.startActivity(intent);
            ((BaseActivity) context).overridePendingTransition(
                    R.anim.slide_up_in, R.anim.none);
            break;
            
        case 3:
            // These writes happen before the broadcast and the callback, so receivers that read
            // SpUtil see the new values.
            SpUtil.getInstance().saveUserInfoIfPresent(context, "status", "3");
            SpUtil.getInstance().putConfig(context, "postid_readed", (Object) "");
            
            if (guard.dialog != null) {
                guard.dialog.dismiss();
            }
            
            context.sendBroadcast(new Intent("broadcast_login_in"));
            callback.onLoginSuccess();
            break;
        
        }
    }

    @Override
    public void onFailure() {
        guard.dialog = new LoginDialogController((BaseActivity) context);
        // Passing this routes the retry's results back into onResult and onFailure.
        guard.dialog.show2(this);
    }
    
}
