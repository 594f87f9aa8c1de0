/*
 * Collects a new pocket's title, introduction and privacy flag, then posts them to
 * pockets/<userId>/ when save is tapped. The title row and the introduction row each open a
 * PocketEditDialog. Each dialog starts from the current value, and its own callback object
 * receives the entry. The private checkbox is read only at save time. Saving requires a title.
 * Analytics page timing runs only while AppConstants.enabled is false.
 */
package com.zenmelin.aplusbabies.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Dialogs.PocketEditDialog;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Widget.CheckBox;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * Creates a pocket: title and introduction are entered through dialogs, and the pocket goes to
 * the server only when save is tapped.
 */
public class CreatePocketActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are the labels inside the title and introduction rows, kept apart from the bar title
     * held in titleText.
     */
    TextView titleText2, introText;
    /**
     * Both start null. savePocket rejects a null or empty title and leaves out an empty
     * introduction.
     */
    String title, intro;
    /**
     * Read only in savePocket: checked sends isPrivate "1", unchecked sends "0".
     */
    CheckBox privateCheck;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pocket);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("创建口袋");
        // The back icon and the save text both use this activity as listener, so onClick tells
        // them apart by view id.
        headerImage = (ImageView) findViewById(R.id.iv_back);
        subtitleView = (TextView) findViewById(R.id.tv_edit_save);
        titleText2 = (TextView) findViewById(R.id.tv_create_pocket_title);
        introText = (TextView) findViewById(R.id.tv_create_pocket_intro);
        privateCheck = (CheckBox) findViewById(R.id.cb_create_pocket_private);
        headerImage.setOnClickListener(this);
        subtitleView.setOnClickListener(this);
        findViewById(R.id.rl_create_pocket_title).setOnClickListener(this);
        findViewById(R.id.rl_create_pocket_intro).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back finishes the screen and discards anything entered so far.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_edit_save) {
            savePocket();
        } else if (id == R.id.rl_create_pocket_title) {
            // The dialog is given the current title, so reopening it edits what was already
            // entered. Both dialogs use the same layout and differ only in label, value and
            // callback.
            PocketEditDialog titleDialog = new PocketEditDialog(this, "标题", title,
                    R.layout.layout_pocket_edit_title_dialog);
            titleDialog.setListener(new PocketTitleCallback(this));
            titleDialog.show();
        } else if (id == R.id.rl_create_pocket_intro) {
            PocketEditDialog introDialog = new PocketEditDialog(this, "简介", intro,
                    R.layout.layout_pocket_edit_title_dialog);
            introDialog.setListener(new PocketIntroCallback(this));
            introDialog.show();
        }
    }

    /**
     * A pocket needs a title; an empty introduction is left out.
     */
    private void savePocket() {
        // TextUtils.isEmpty is true only for null or "", so a title of only spaces passes this
        // check.
        if (TextUtils.isEmpty(title)) {
            showToast("请输入口袋名称");
            return;
        }
        // The stored user id picks the owner in the path, for example user 42 posts to
        // "pockets/42/".
        int userId = SpUtil.getInstance().getUserId(this);
        ApiRequest request = new ApiRequestImpl(getApplicationContext(), "pockets/" + userId + "/",
                ApiRequest.HttpMethod.post, null);
        request.addParam("title", title).addParam("isPrivate", privateCheck.isChecked() ? "1" : "0");
        // The introduction parameter is sent only when the text is non-empty.
        if (!TextUtils.isEmpty(intro)) {
            request.addParam("introduction", intro);
        }
        // The callback is told the action name "创建口袋", and "创建口袋..." is shown while the request is
        // pending.
        requestWithMessage(request, new PocketSaveCallback(this, "创建口袋"), "创建口袋...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with the page end in onPause under the same condition.
        if (!AppConstants.enabled) {
            MobclickAgent.onPageStart(pageName);
            TCAgent.onPageStart(getApplicationContext(), pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AppConstants.enabled) {
            MobclickAgent.onPageEnd(pageName);
            TCAgent.onPageEnd(getApplicationContext(), pageName);
        }
    }
}
