package com.zenmelin.aplusbabies.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;

/**
 * Screen whose subclass sets its layout in registerNetworkReceiver, which runs right after
 * BaseActivity's setup; the layout's back button (iv_title_back) then finishes the screen.
 */
public class AlphTitleActivity extends BaseActivity {

    protected TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetworkReceiver();
        findViewById(R.id.iv_title_back).setOnClickListener(new BackClickListener(this));
    }

    protected void registerNetworkReceiver() {
    }
}
