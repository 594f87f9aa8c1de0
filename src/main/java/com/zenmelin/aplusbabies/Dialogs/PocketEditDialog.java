/*
 * Single-field edit dialog whose title is "修改" plus the label and whose input starts with the
 * current text. Confirm validates the trimmed input according to the label, passes it to the
 * listener, hides the keyboard and closes the dialog. Cancel only hides the keyboard and closes
 * it. validateInput applies limits only for the label strings it checks; any other non-empty label
 * accepts everything.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.nio.charset.Charset;

public class PocketEditDialog extends BaseDialog {
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleText;
    private EditText inputEdit;
    private TextEditListener listener;
    private String label;
    private String initialText;

    /**
     * layoutRes must contain all four view ids that initViews looks up.
     */
    public PocketEditDialog(Context context, String label, String es, int layoutRes) {
        super(context, 0, layoutRes);
        this.label = label;
        initialText = es;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) contentView.findViewById(R.id.tv_pocket_edit_dialog_title);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_pocket_edit_cancle);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_pocket_edit_sure);
        inputEdit = (EditText) contentView.findViewById(R.id.et_pocket_edit_dialog_input);
        titleText.setText("修改" + label);
        inputEdit.setText(initialText);
        CommonUtils.showSoftInput(context, inputEdit);
    }

    @Override
    protected void bindListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pocket_edit_sure) {
            String s = inputEdit.getText().toString().trim();
            // invalid input keeps the dialog open
            if (!validateInput(s) || listener == null) {
                // This return also fires when no listener is set, which leaves the dialog open.
                return;
            }
            listener.onTextEntered(s);
        }
        CommonUtils.hideSoftInput(context, inputEdit);
        dismiss();
    }

    public void setListener(TextEditListener listener) {
        // A null argument is ignored, so a listener, once set, cannot be cleared.
        if (listener != null) {
            this.listener = listener;
        }
    }

    private boolean validateInput(String input) {
        boolean valid = true;
        // An empty label fails every input, so confirm can never close the dialog.
        if (TextUtils.isEmpty(label)) {
            valid = false;
        } else {
            if (label.equals("昵称")) {
                // GBK counts ASCII as one byte and Chinese as two, so 4 to 32 bytes means 4 to 32
                // Latin or 2 to 16 Chinese characters; "ab" at 2 bytes fails.
                if (input.getBytes(Charset.forName("GBK")).length < 4 || input.getBytes(Charset.forName("GBK")).length > 32) {
                    ((BaseActivity) context).showToast("昵称长度为4-32个字符");
                    return false;
                }
                if (CommonUtils.containsIllegalChars(input)) {
                    ((BaseActivity) context).showToast("您输入了非法字符");
                    return false;
                }
            }
            // getBytes uses the platform default, UTF-8 on Android, where a Chinese character
            // takes three bytes, so 70 characters make 210. The title and intro checks below count
            // UTF-16 chars instead.
            if (label.equals("签名") && input.getBytes().length > 210) {
                ((BaseActivity) context).showToast("签名最多输入70个字");
                valid = false;
            } else if (label.equals("标题") && (input.length() < 1 || input.length() > 20)) {
                ((BaseActivity) context).showToast("口袋名称最多输入20个字");
                valid = false;
            } else if (label.equals("简介") && input.length() > 140) {
                ((BaseActivity) context).showToast("口袋简介最多输入140个字");
                valid = false;
            }
        }
        return valid;
    }

    public interface TextEditListener {
        void onTextEntered(String input);
    }
}
