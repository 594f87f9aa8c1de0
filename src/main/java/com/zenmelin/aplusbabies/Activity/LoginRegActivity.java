package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.api.LoginGuard;

/**
 * Login and registration screen: where the app goes when nobody is logged in, when the session
 * expires and after logout. Login and registration run through LoginGuard's dialogs; a guest
 * picks ages in GuestSelectActivity. A registration finishes in UserEditActivity, which announces
 * it with the login broadcast.
 */
public class LoginRegActivity extends BaseActivity implements View.OnClickListener, LoginGuard.Callback {

    private LoginGuard loginGuard = new LoginGuard();
    /** Whether the last button asked for a login, which may end in a registration elsewhere. */
    private boolean loginAsked;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_reg);
        findViewById(R.id.bt_login_reg_login).setOnClickListener(this);
        findViewById(R.id.bt_login_reg_guest).setOnClickListener(this);
        connectivityFilter.addAction("broadcast_login_in");
        registerReceiver(networkReceiver, connectivityFilter);
    }

    @Override
    public void onClick(View v) {
        loginAsked = v.getId() == R.id.bt_login_reg_login;
        switch (v.getId()) {
            case R.id.bt_login_reg_login:
                loginGuard.showLoginDialog(this, this);
                break;
            case R.id.bt_login_reg_guest:
                startActivityForResult(new Intent(this, GuestSelectActivity.class), 0);
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        openMain();
    }

    /** The guest's main screen has opened: this screen is done. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        super.onBroadcastReceived(intent);
        // A login here has already opened the main screen; this is for a registration asked for
        // here. A later login on a guest's screens finds the guest's main screen open already.
        if ("broadcast_login_in".equals(intent.getAction()) && loginAsked && !isFinishing()) {
            openMain();
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
