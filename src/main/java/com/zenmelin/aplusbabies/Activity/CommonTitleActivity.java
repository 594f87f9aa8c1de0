package com.zenmelin.aplusbabies.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;

/**
 * Screen with the common title bar (layout_common_title: back, title, right icon, right text).
 * After BaseActivity's setup, registerNetworkReceiver sets the subclass's layout through
 * initContent and finds the title bar; subclasses extend it as their setup hook. Clicks on any
 * view given this activity as listener reach onTitleActionClick, except back, which finishes.
 */
public abstract class CommonTitleActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView backButton;
    protected TextView titleView;
    protected ImageView rightButton;
    protected TextView rightTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetworkReceiver();
    }

    protected abstract void initContent();

    protected void registerNetworkReceiver() {
        initContent();
        backButton = (ImageView) findViewById(R.id.iv_title_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightButton = (ImageView) findViewById(R.id.iv_title_right);
        rightTextView = (TextView) findViewById(R.id.tv_title_right);
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            finish();
        } else {
            onTitleActionClick(v.getId());
        }
    }

    protected void onTitleActionClick(int id) {
    }
}
