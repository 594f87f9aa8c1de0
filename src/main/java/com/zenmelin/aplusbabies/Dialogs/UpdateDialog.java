/*
 * Shows the version name, download size and change list from an UpdateMsgVo. On confirm it asks
 * the UpdateManager of the hosting BaseActivity to download the update, unless a download is
 * already running. Every button press closes the dialog.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.UpdateMsgVo;
import com.zenmelin.aplusbabies.api.UpdateManager;

import java.text.DecimalFormat;

public class UpdateDialog extends BaseDialog {
    private UpdateMsgVo updateMsg;

    private TextView cancelButton, confirmButton;
    private TextView versionNameView, sizeView, descriptionView;

    public UpdateDialog(Context context, UpdateMsgVo updateMsg) {
        super(context, 0, R.layout.layout_dialog_update);
        this.updateMsg = updateMsg;
    }

    private void showUpdateInfo() {
        versionNameView.setText("最新版本:" + updateMsg.versionName);

        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // Bytes are divided by 1000000 and shown with one decimal: a length of 12345678 becomes
        // 12.3M.
        sizeView.setText(String.format("新版本大小:%sM", decimalFormat.format(updateMsg.length / 1000000.0)));
        String description = updateMsg.description;
        // Each | separator starts a new bulleted line: "Fix crash|New icons" becomes "Fix crash",
        // a line break, then "- New icons". The prefix set below bullets the first entry.
        description = description.replace("|", "\n- ");
        description = description.trim();

        descriptionView.setText("更新内容:\n- " + description);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_cancel:
                dismiss();
                break;
            case R.id.tv_update_confirm:
                // The context must be a BaseActivity or these casts throw ClassCastException; a
                // download already in progress is not started again.
                if (UpdateManager.getInstance((BaseActivity)context).isDownloading()) {
                    ((BaseActivity)context).showToast("正在下载中");
                    dismiss();
                    return;
                }

                UpdateManager.getInstance((BaseActivity) context).downloadUpdate(updateMsg,
                    new DownloadCallback(UpdateDialog.this));
                dismiss();
                break;
        }
    }

    @Override
    protected void initViews() {
        // Without update data the dialog closes instead of filling its views.
        if (updateMsg == null) {
            dismiss();
            return;
        }
        
        cancelButton = (TextView)findView(R.id.tv_update_cancel);
        confirmButton = (TextView)findView(R.id.tv_update_confirm);
        versionNameView = (TextView)findView(R.id.tv_update_version_name);
        sizeView = (TextView)findView(R.id.tv_update_version_size);
        descriptionView = (TextView)findView(R.id.tv_update_version_description);

        showUpdateInfo();
    }

    @Override
    protected void bindListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }
}
