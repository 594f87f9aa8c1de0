/*
 * Edits the introduction of one post saved in a pocket and lets the user pick a pocket for it. The
 * launching intent supplies the PocketItem and the pocket id; the pocket's title comes from the
 * application's pocket lookup, and the page closes if that pocket is not found. Saving posts the
 * source pocket, target pocket, new introduction, move flag and post id to pockets/edit_post/.
 * toPocketId and movePost start as the source pocket and 0, and they are package-visible alongside
 * the PocketChoosePocketListener that the pocket picker is given.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Dialogs.PocketSelectDialog;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.PocketDetailVo;
import com.zenmelin.aplusbabies.Vo.PocketVo;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.StatsReporter;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.zenmelin.aplusbabies.config.AppConstants;

public class PocketContentEditActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private EditText contentEdit;
    TextView ownerView;
    int pocketId;
    PocketDetailVo.PocketItem pocketItem;
    /**
     * Holds the last text handed to saveContent, available to the callback.
     */
    String content;
    /**
     * Sent as isMovePost; it stays 0 unless something outside this file changes it.
     */
    int movePost = 0;
    /**
     * Set equal to pocketId in loadIntentData, so a save without picking a pocket keeps the post
     * where it is.
     */
    int toPocketId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pocket_content_edit);
        registerNetworkReceiver();
        StatsReporter.trackEvent(this, "edit_content_page");
    }

    /**
     * Binds the title bar fields inherited from BaseActivity and the form views. loadIntentData
     * must run after contentEdit and ownerView are bound, because it fills them.
     */
    private void registerNetworkReceiver() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("编辑内容");
        headerImage = (ImageView) findViewById(R.id.iv_back);
        subtitleView = (TextView) findViewById(R.id.tv_edit_save);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_user_pocket_content_edit);
        contentEdit = (EditText) findViewById(R.id.et_pocket_content_edit_intro);
        ownerView = (TextView) findViewById(R.id.tv_user_pocket_edit_content_owner);
        loadIntentData();
        headerImage.setOnClickListener(this);
        subtitleView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The PocketItem arrives as a Serializable extra under the key "PocketItem".
            pocketItem = (PocketDetailVo.PocketItem) intent.getSerializableExtra("PocketItem");
            pocketId = intent.getIntExtra(PocketActivity.POCKET_ID_EXTRA, -1);
            toPocketId = pocketId;
            contentEdit.setText(pocketItem.introduction);
            // The pocket is looked up through the application by id; when it is not found the page
            // finishes and the owner title is never set.
            PocketVo pocketVo = AplusApplication.getInstance().findPocket(pocketId);
            if (pocketVo == null) {
                finish();
                return;
            }
            ownerView.setText(pocketVo.title);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_edit_save) {
            // The trimmed text is what gets saved; blank input is rejected with a toast and no
            // request is made.
            String content = contentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                StatsReporter.trackEvent(this, "finish_edit_content");
                saveContent(content);
            } else {
                showToast("简介不能为空");
            }
        } else if (id == R.id.rl_user_pocket_content_edit) {
            StatsReporter.trackEvent(this, "click_belongs");
            // The pocket picker opens with the current pocket id; the chosen pocket is handled by
            // PocketChoosePocketListener.
            PocketSelectDialog dialog = new PocketSelectDialog(this,
                    R.layout.layout_edit_pocket_attr_dialog, pocketId);
            dialog.setListener(new PocketChoosePocketListener(this));
            dialog.show();
        }
    }

    private void saveContent(String content) {
        this.content = content;
        ApiRequest apiRequest = new ApiRequestImpl(getApplicationContext(),
                "pockets/edit_post/", ApiRequest.HttpMethod.post, null);
        // fromPocketId and toPocketId are equal unless another pocket was chosen, and postId comes
        // from the item passed in the intent.
        apiRequest.addParam("fromPocketId", pocketId + "").
                addParam("toPocketId", toPocketId + "").
                addParam("introduction", content).
                addParam("isMovePost", movePost + "").
                addParam("postId", pocketItem.pocket_item_id + "");
        requestWithMessage(apiRequest,
                new PocketContentEditCallback(this, "编辑内容"),
                "保存编辑内容...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is reported only when AppConstants.enabled is false, the same check that
        // onPause uses.
        if (!AppConstants.enabled) {
            MobclickAgent.onPageStart(pageName);
            TCAgent.onPageStart(this.getApplicationContext(), pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AppConstants.enabled) {
            MobclickAgent.onPageEnd(pageName);
            TCAgent.onPageEnd(this.getApplicationContext(), pageName);
        }
    }
}
