/*
 * Lets the user pick a baby's gender from three rows and hands a code to a callback: 1 for the boy
 * row, 0 for the girl row, 2 for the unknown row. The constructor's gender value only decides
 * which row starts highlighted in initViews, through selectGenderView. onClick reports the tapped
 * row and closes the dialog.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenmelin.aplusbabies.R;

public class GenderSelectDialog extends BaseDialog {
    private LinearLayout boyLayout;
    private LinearLayout girlLayout;
    private LinearLayout unknownLayout;
    private int gender;
    private GenderSelectListener listener;

    public GenderSelectDialog(Context context, int gender) {
        super(context, 0, R.layout.layout_select_baby_gender_dialog);
        this.gender = gender;
    }

    @Override
    protected void initViews() {
        boyLayout = (LinearLayout) contentView.findViewById(R.id.ll_baby_selector_boy);

        girlLayout = (LinearLayout) contentView.findViewById(R.id.ll_baby_selector_girl);

        unknownLayout = (LinearLayout) contentView.findViewById(R.id.ll_baby_selector_unknow);

        // Gender codes outside 0 to 2 leave every row unselected.
        switch (gender) {
            case 0:
                selectGenderView(girlLayout);
                break;
            case 1:
                selectGenderView(boyLayout);
                break;
            case 2:
                selectGenderView(unknownLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the selected state on the first two children of all three rows, then sets it on the
     * given row's first two children, so only one row looks chosen. Each row layout must have at
     * least two children.
     */
    private void selectGenderView(ViewGroup parent) {
        boyLayout.getChildAt(0).setSelected(false);
        boyLayout.getChildAt(1).setSelected(false);
        girlLayout.getChildAt(0).setSelected(false);
        girlLayout.getChildAt(1).setSelected(false);
        unknownLayout.getChildAt(0).setSelected(false);
        unknownLayout.getChildAt(1).setSelected(false);

        parent.getChildAt(0).setSelected(true);
        parent.getChildAt(1).setSelected(true);
    }

    @Override
    protected void bindListeners() {
        boyLayout.setOnClickListener(this);
        girlLayout.setOnClickListener(this);
        unknownLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored and the dialog stays open, because dismiss is
        // never reached.
        if (listener == null) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.ll_baby_selector_boy) {
            listener.onGenderSelected(1);
        } else if (id == R.id.ll_baby_selector_girl) {
            listener.onGenderSelected(0);
        } else if (id == R.id.ll_baby_selector_unknow) {
            listener.onGenderSelected(2);
        }
        dismiss();
    }

    public void setListener(GenderSelectListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public interface GenderSelectListener {
        void onGenderSelected(int gender);
    }
}
