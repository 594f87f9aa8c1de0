/*
 * One-line message dialog where tapping the text is the only action: it runs the optional
 * listener, then closes.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;

public class SingleLineDialog extends BaseDialog {
    private TextView tipsText;
    private String message;
    private View.OnClickListener clickListener;

    public SingleLineDialog(Context context, String msg, View.OnClickListener listener) {
        super(context, 0, R.layout.layout_single_line_dialog);
        message = msg;
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A null listener is allowed; the dialog still closes.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        dismiss();
    }

    @Override
    protected void initViews() {
        tipsText = (TextView) findView(R.id.tv_single_line_tips);
        tipsText.setText(message);
    }

    @Override
    protected void bindListeners() {
        // No other view is bound, so tapping the text is the only way to reach onClick.
        tipsText.setOnClickListener(this);
    }
}
