/*
 * Offers two ways to get an image for the calling activity: the camera or the device gallery. Each
 * row's click starts an external activity through the host activity's startActivityForResult and
 * then closes the dialog. The outcome arrives in that activity's onActivityResult, tagged with
 * REQUEST_TAKE_PHOTO or REQUEST_PICK_LOCAL.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;

import java.io.File;
import java.io.IOException;

public class PhotoPickerDialog extends BaseDialog {
    /**
     * The host activity must compare its requestCode with these two values to tell the camera
     * result from the gallery result.
     */
    public static final int REQUEST_PICK_LOCAL = 17;
    public static final int REQUEST_TAKE_PHOTO = 18;
    private LinearLayout takePhotoLayout;
    private LinearLayout localLayout;
    private TextView titleView;
    private String title;
    private Activity activity;
    private String imagePath;

    public PhotoPickerDialog(Activity context, String imagePath) {
        super(context, 0, R.layout.layout_user_profile_selector_dialog);
        activity = context;
        this.imagePath = imagePath;
    }

    public PhotoPickerDialog(Activity context, String imagePath, String title) {
        super(context, 0, R.layout.layout_user_profile_selector_dialog);
        activity = context;
        this.imagePath = imagePath;
        this.title = title;
    }

    @Override
    protected void initViews() {
        takePhotoLayout = (LinearLayout) contentView.findViewById(R.id.ll_profile_selector_take_photo);

        titleView = (TextView) contentView.findViewById(R.id.tv_pic_selector_title);
        // With a null or empty title, the layout's own title text stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        localLayout = (LinearLayout) contentView.findViewById(R.id.ll_profiel_selector_local);
    }

    @Override
    protected void bindListeners() {
        takePhotoLayout.setOnClickListener(this);
        localLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ll_profile_selector_take_photo) {
            takePhoto();

        } else if (id == R.id.ll_profiel_selector_local) {
            pickFromLocal();
        }
        dismiss();
    }

    /**
     * Recreates imagePath as an empty file and passes its file URI as EXTRA_OUTPUT, so the camera
     * app writes the captured image to that path. An IOException from createNewFile is only
     * printed, and the camera is launched anyway.
     */
    private void takePhoto() {
        final File file = new File(imagePath);
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void pickFromLocal() {
        // The result Intent's data carries the URI of the image the user picked from the external
        // images collection.
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_PICK_LOCAL);
    }
}
