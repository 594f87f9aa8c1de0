/*
 * Hosts PersonalCenterFrag for the user id passed in the intent, handing the id over as a fragment
 * argument. A back button closes the screen, and setTitle lets callers change the title text.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Fragments.PersonalCenterFrag;
import com.zenmelin.aplusbabies.R;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    public static final String USER_ID_KEY = "intent_key_user_id";

    private ImageButton backButton;
    private int userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalcenter);

        Intent intent = getIntent();

        userId = intent.getIntExtra(USER_ID_KEY, -1);

        // finish() only schedules closing, so the rest of onCreate still runs and the fragment is
        // added with -1.
        if (userId == -1) {
            finish();
        }

        initViews();
        registerNetworkReceiver();

        // setTitle writes to titleText, so it works only after this assignment.
        titleText=(TextView) findViewById(R.id.tv_title);
    }


    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Despite its name, this only wires the back button to onClick.
     */
    private void registerNetworkReceiver() {
        backButton.setOnClickListener(this);
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_profile_other_back);

        PersonalCenterFrag frag = new PersonalCenterFrag();

        Bundle args = new Bundle();
        // The literal key equals USER_ID_KEY's value.
        args.putInt("intent_key_user_id", userId);

        frag.setArguments(args);

        getSupportFragmentManager().beginTransaction().add(R.id.ll_profile_parent,
                frag).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_profile_other_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
