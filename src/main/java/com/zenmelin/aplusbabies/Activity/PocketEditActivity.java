/*
 * Lets the user edit an existing pocket's title, introduction, cover and privacy, then save or
 * delete it through POST requests. Starting values come from the launching intent. Edits are made
 * through dialogs opened from onClick. A new cover arrives by broadcast, which sets coverUrl and
 * coverUploaded. savePocket reads those fields and the checkbox state at the moment of saving, so
 * it sends whatever they hold then. Page start and end are reported to two analytics agents in
 * onResume and onPause unless AppConstants.enabled is true.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Dialogs.ConfirmDialog;
import com.zenmelin.aplusbabies.Dialogs.PhotoPickerDialog;
import com.zenmelin.aplusbabies.Dialogs.PocketEditDialog;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Widget.CheckBox;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.StoragePaths;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class PocketEditActivity extends PhotoClipBaseActivity implements View.OnClickListener{
    private RelativeLayout titleLayout, introLayout, coverLayout;
    private LinearLayout deleteLayout;
    TextView titleView, introView;
    /**
     * Current edit values. savePocket sends pocketTitle and introduction as they stand, and sends
     * coverUrl only after an upload broadcast has set it.
     */
    String pocketTitle, introduction, coverUrl;
    /**
     * Holds -1 when the intent carries no pocket_id, and that value then goes into the request
     * paths unchanged.
     */
    int pocketId;
    private CheckBox privateCheckBox;
    private boolean isPrivate;
    /**
     * Set by onBroadcastReceived and never cleared here; it decides whether savePocket adds the
     * cover param.
     */
    private boolean coverUploaded;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pocket_edit);
        initViews();
        // Adds the cover-upload action to the inherited filter before registering, so the receiver
        // hears upload results as well as whatever the filter already held.
        connectivityFilter.addAction("broadcast_pocket_cover_uploaded");
        registerReceiver(networkReceiver, connectivityFilter);
    }

    private void initViews() {
        titleText = (TextView)findViewById(R.id.tv_title);
        titleText.setText("编辑口袋");
        headerImage = (ImageView)findViewById(R.id.iv_back);
        subtitleView = (TextView)findViewById(R.id.tv_edit_save);
        titleView  = (TextView)findViewById(R.id.tv_user_pocket_edit_title);
        introView = (TextView)findViewById(R.id.tv_user_pocket_edit_intro);
        titleLayout = (RelativeLayout)findViewById(R.id.rl_user_pocket_edit_title);
        introLayout = (RelativeLayout)findViewById(R.id.rl_user_pocket_edit_intro);
        coverLayout = (RelativeLayout)findViewById(R.id.rl_user_pocket_edit_cover);
        deleteLayout = (LinearLayout)findViewById(R.id.ll_del_pocket);
        privateCheckBox = (CheckBox)findViewById(R.id.cb_pocket_edit_private);
        // Must run after the views are looked up, since it writes the intent values into
        // titleView, introView and the checkbox.
        loadIntentData();
        headerImage.setOnClickListener(this);
        subtitleView.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null){
            // Missing title or introduction extras leave these fields null, and a missing
            // isPrivate extra means public.
            pocketTitle = intent.getStringExtra("title");
            introduction = intent.getStringExtra("introduction");
            pocketId = intent.getIntExtra("pocket_id", -1);
            isPrivate = intent.getBooleanExtra("isPrivate", false);
            titleView.setText(pocketTitle);
            introView.setText(introduction);
            privateCheckBox.setChecked(isPrivate);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back){
            finish();
        } else if (id == R.id.tv_edit_save){
            savePocket();
        } else if (id == R.id.rl_user_pocket_edit_title) {
            // Both text dialogs are seeded with the current field value and share one layout; only
            // the label and listener differ.
            PocketEditDialog titleDialog = new PocketEditDialog(this, "标题", pocketTitle,
                    R.layout.layout_pocket_edit_title_dialog);
            titleDialog.setListener(new PocketTitleEditListener(this));
            titleDialog.show();
        } else if (id == R.id.rl_user_pocket_edit_intro) {
            PocketEditDialog introDialog = new PocketEditDialog(this, "简介", introduction,
                    R.layout.layout_pocket_edit_title_dialog);
            introDialog.setListener(new PocketDescriptionEditListener(this));
            introDialog.show();
        } else if (id == R.id.rl_user_pocket_edit_cover) {
            // Picked photos go under StoragePaths' photo path; the cover URL comes back later by
            // broadcast, not from this dialog.
            PhotoPickerDialog photoPickerDialog = new PhotoPickerDialog(this, StoragePaths.getPhotoPath());
            photoPickerDialog.show();
        } else if (id == R.id.ll_del_pocket) {
            // Deletion needs confirmation; the listener receives this activity so the confirmed
            // action can reach it.
            ConfirmDialog dialog = new ConfirmDialog(this, "确定删除口袋",
                    new PocketEditClickListener(this));
            dialog.show();
        }
    }

    /**
     * Package-visible and not called from onClick directly. Path example: user 12 and pocket 5
     * give pockets/delete_pocket/12/5/.
     */
    final void deletePocket() {
        int userId = SpUtil.getInstance().getUserId(this);
        final String url = "pockets/delete_pocket/" + userId + "/" + pocketId + "/";
        ApiRequest request = new ApiRequestImpl(getApplicationContext(), url, ApiRequest.HttpMethod.post, null);
        PocketDeleteCallback callback = new PocketDeleteCallback(this, "删除口袋");
        requestWithMessage(request, callback, "删除口袋...");
    }

    private void savePocket() {
        int userId = SpUtil.getInstance().getUserId(this);
        final String url = "pockets/pocket_detail/" + userId + "/" + pocketId + "/";
        ApiRequest request = new ApiRequestImpl(getApplicationContext(), url, ApiRequest.HttpMethod.post, null);
        // Privacy is read from the checkbox, not the isPrivate field, so a toggle made since
        // launch is sent as 1 or 0.
        request.addParam("title", pocketTitle)
                .addParam("isPrivate", privateCheckBox.isChecked() ? "1" : "0");
        // A null or empty introduction is left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(introduction)){
            request.addParam("introduction", introduction);
        }
        // only send the cover once a new one has been uploaded
        if (coverUploaded && !TextUtils.isEmpty(coverUrl)){
            request.addParam("cover", coverUrl);
        }
        PocketSaveCallback2 callback = new PocketSaveCallback2(this, "编辑口袋");
        requestWithMessage(request, callback, "保存编辑口袋...");
    }

    @Override
    protected void registerNetworkReceiver() {
        // Only adds extras to clipIntent, revise type 2 and a cover path header, so the clip flow
        // is set up as a cover edit; it registers nothing itself.
        clipIntent.putExtra("type_revise", 2);
        clipIntent.putExtra("path_header", "cover");
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // After the base handling, reads key_final_url and sets coverUploaded without checking the
        // intent's action.
        super.onBroadcastReceived(intent);
        coverUrl = intent.getStringExtra("key_final_url");
        coverUploaded = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics calls run only while AppConstants.enabled is false; onPause uses the same
        // check, so each page start gets a matching end.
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
