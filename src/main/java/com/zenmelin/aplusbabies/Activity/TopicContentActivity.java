/*
 * Lets the user reply to a topic with text and an optional picture, then posts both to
 * "topic/auth_topic_item/". The camera and album pickers are started here. The uploaded picture's
 * address arrives as a "broadcast_topic_bg_uploaded" broadcast, which fills backend, swaps the
 * picker for a preview and enables the complete button. Deleting the picture restores the picker
 * and disables completion only when the text is blank. Submitting hands the request and the
 * trimmed text to TopicContentSaveCallback.
 */
package com.zenmelin.aplusbabies.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.ActivityAnim;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.StatusBarUtil;
import com.zenmelin.aplusbabies.util.StoragePaths;
import com.zenmelin.aplusbabies.util.WindowResizeHelper;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
 * 热门口袋说两句界面
 */
public class TopicContentActivity extends PhotoClipBaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private ImageView cameraButton;
    private ImageView albumButton;
    private EditText contentEdit;
    private int topicId;
    TextView completeText;
    /**
     * The picture value sent with the post. "ffffff" stands for no picture and is restored when
     * the picture is deleted.
     */
    String backend = "ffffff";
    private LinearLayout pickerLayout;
    RelativeLayout picLayout;
    private ImageView picView;
    private ImageView deleteButton;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_content);

        setupTitleBar();
        bindViews();
        setListeners();
        // Taken from the "topicId" extra that TopicActivity sets; it is 0 when missing.
        topicId = getIntent().getIntExtra("topicId", 0);

        // The upload action is added to the inherited filter before registering, so
        // networkReceiver also receives the upload-finished broadcast.
        connectivityFilter.addAction("broadcast_topic_bg_uploaded");
        registerReceiver(networkReceiver, connectivityFilter);
        // Applied only on KitKat and later, the same versions on which setupTitleBar makes the
        // status bar translucent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WindowResizeHelper.assistActivity(this);
        }
    }

    @Override
    protected void onBroadcastReceived( Intent intent ) {
        super.onBroadcastReceived(intent);
        // backend is overwritten even when the extra is empty or missing, and the submit step then
        // falls back to "ffffff". Only a non-empty address shows the preview and enables complete.
        backend = intent.getStringExtra("key_final_url");
        if (!TextUtils.isEmpty(backend)) {
            pickerLayout.setVisibility(View.GONE);
            picLayout.setVisibility(View.VISIBLE);
            application.displayImage(backend, picView);
            completeText.setEnabled(true);
        }
    }

    private void bindViews(){
        backButton = (ImageView) findViewById(R.id.iv_topic_content_back);
        cameraButton = (ImageView) findViewById(R.id.iv_topic_picker_camera);
        albumButton = (ImageView) findViewById(R.id.iv_topic_picker_album);
        picView = (ImageView) findViewById(R.id.iv_topic_pic);
        deleteButton = (ImageView) findViewById(R.id.iv_topic_pic_del);
        contentEdit = (EditText) findViewById(R.id.et_topic_content);
        completeText = (TextView) findViewById(R.id.tv_topic_content_cpl);
        pickerLayout = (LinearLayout) findViewById(R.id.ll_topic_pic_picker);
        picLayout = (RelativeLayout) findViewById(R.id.rl_topic_pic);
    }

    private void setListeners(){
        backButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        completeText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TopicContentTextWatcher(this));
    }

    @SuppressLint( "InlinedApi" )
    protected void setupTitleBar() {
        ViewGroup titleContainer = (ViewGroup) findViewById(R.id.rl_topic_content_title_container);
        View fakeStatusBar = titleContainer.findViewById(R.id.v_topic_content_title_fake);
        View titleBar = titleContainer.findViewById(R.id.v_topic_content_title_bg);

        // 19 is KitKat. The same layout rule as TopicActivity applies: with a translucent status
        // bar there is a status-bar-high spacer and the title is that height plus 55 dp; below
        // KitKat there is no spacer.
        if (Build.VERSION.SDK_INT >= 19) {
            fakeStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight((Context) this);
            titleBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight((Context) this)
                    + CommonUtils.dp2px(this, 55f);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarUtil.initStatusBar(this);
        } else { // 4.4以下版本
            fakeStatusBar.getLayoutParams().height = 0;
            titleBar.getLayoutParams().height = CommonUtils.dp2px(this, 55f);
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onClick( View view ) {
        switch (view.getId()) {
            case R.id.iv_topic_content_back: {
                closeActivity();
                break;
            }
            case R.id.iv_topic_picker_camera: {
                openCamera();
                break;
            }
            case R.id.iv_topic_picker_album: {
                openAlbum();
                break;
            }
            case R.id.iv_topic_pic_del: {
                picView.setImageResource(R.drawable.icon_post_loading_def);
                backend = "ffffff";
                picLayout.setVisibility(View.GONE);
                pickerLayout.setVisibility(View.VISIBLE);
                // The complete button stays enabled if text remains, since text alone can be
                // posted.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    completeText.setEnabled(false);
                }
                break;
            }
            case R.id.tv_topic_content_cpl: {
                String content = contentEdit.getText().toString().trim();
                // Posted with a null parser; the outcome is left to TopicContentSaveCallback,
                // which receives the "话题评论" label and the trimmed text.
                ApiRequest request = new ApiRequestImpl(this, "topic/auth_topic_item/",
                        ApiRequest.HttpMethod.post, null);
                // The server always gets both fields: an empty backend becomes "ffffff" and empty
                // text becomes a single space.
                request.addParam("backend", TextUtils.isEmpty(backend) ? "ffffff" : backend)
                        .addParam("content", TextUtils.isEmpty(content) ? " " : content)
                        .addParam("topicId", topicId + "");
                requestWithDefaultMessage(request, new TopicContentSaveCallback(this, "话题评论",
                        content));
                break;
            }
            default: { break; }
        }
    }

    //<editor-fold desc="其他逻辑">
    private void openCamera() {
        // The old capture file is deleted and an empty one created, so the camera writes fresh
        // output to that path. An IOException is only printed, and the camera still starts.
        File file = new File(StoragePaths.topicCoverPath());
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Request codes 18 (camera) and 17 (album) are not matched anywhere in this class.
        startActivityForResult(intent, 18);
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 17);
    }

    private void closeActivity(){
        finish();
        ActivityAnim.exitSlideUp(this);
    }

    @Override
    protected void registerNetworkReceiver() {
        clipIntent.putExtra("path_header", "topic");
        clipIntent.putExtra("type_revise", 4);
    }
    //</editor-fold>

    @Override
    protected void onResume() {
        super.onResume();
        // Both analytics agents track the page only while AppConstants.enabled is false. onPause
        // mirrors this check, so start and end stay paired.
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
