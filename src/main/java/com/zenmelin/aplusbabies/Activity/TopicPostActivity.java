/*
 * Rich-text post editor for a topic. Images the user picks come back from the inherited
 * PhotoClipBaseActivity flow as a file path to onPathSelected, which decodes the file and inserts
 * it into the editor. Close, album and submit clicks are handled by listener objects that are
 * given this activity.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Widget.MyRichEditText;
import com.zenmelin.aplusbabies.util.ActivityAnim;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.StoragePaths;
import com.zenmelin.aplusbabies.util.WindowResizeHelper;

/**
 * 帖子编写界面
 */
public class TopicPostActivity extends PhotoClipBaseActivity implements PhotoClipBaseActivity.PathCallback {
    public static final String KEY_TOPIC_ID = "topicId";
    int topicId;
    MyRichEditText editor;
    private ImageView closeButton;
    private ImageView albumButton;
    private TextView commitText;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the receiver of selected paths before any view exists, so
        // onPathSelected is in place from the start.
        pathCallback = this;

        setContentView(R.layout.activity_topic_post);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WindowResizeHelper.assistActivity(this);
        }

        bindViews();
        // It is 0 when the "topicId" extra is missing.
        topicId = getIntent().getIntExtra(KEY_TOPIC_ID, 0);
    }

    @Override
    protected void registerNetworkReceiver() {

    }

    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.iv_title_close);
        closeButton.setOnClickListener(new TopicPostBackClickListener(this));
        albumButton = (ImageView) findViewById(R.id.iv_title_album);
        albumButton.setOnClickListener(new TopicPostInsertImageListener(this));
        commitText = (TextView) findViewById(R.id.tv_title_com);
        commitText.setOnClickListener(new TopicPostSubmitListener(this));
        editor = (MyRichEditText) findViewById(R.id.mre_topic_post);
    }

    //<editor-fold desc="其他逻辑">
    @Override
    public void onBackPressed() {
        // Back finishes the screen with the slide-up exit animation.
        finish();
        ActivityAnim.exitSlideUp(this);
    }
    //</editor-fold>

    //<editor-fold desc="回调">
    @Override
    public void onPathSelected( String path ) {
        // An empty path falls back to the stored topic item file, and a null bitmap inserts
        // nothing.
        Bitmap bitmap = BitmapUtils.decodeBitmap(TextUtils.isEmpty(path) ? StoragePaths.topicItemPath() :
                path, 777600);
        if (bitmap != null) editor.insertImage(bitmap);
    }
    //</editor-fold>
}
