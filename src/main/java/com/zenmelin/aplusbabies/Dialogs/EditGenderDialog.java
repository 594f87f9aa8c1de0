/*
 * Shows a two-choice gender editor for an existing profile and reports the choice through a
 * callback. initViews marks the icon that matches profile.gender. bindListeners wires both rows to
 * onClick, so it needs the views that initViews found. onClick flips the icons, calls the listener
 * with 1 for the male row or 0 for the female row, then dismisses.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.ProfileVo;

public class EditGenderDialog extends BaseDialog {
    private GenderChangeListener listener;
    private RelativeLayout maleLayout;
    private RelativeLayout femaleLayout;
    private ImageView maleIcon;
    private ImageView femaleIcon;
    private ProfileVo profile;
    public EditGenderDialog(Context context, int theme, int resLayout, ProfileVo profile) {
        super(context, theme, resLayout);
        this.profile = profile;
    }

    /**
     * Any click closes the dialog, even one from a view that matches neither case; the listener is
     * optional and is skipped when unset.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.rl_edit_gender_male:
                maleIcon.setVisibility(View.VISIBLE);
                femaleIcon.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onGenderChanged(1);
                }
                break;
            case R.id.rl_edit_gender_female:
                maleIcon.setVisibility(View.INVISIBLE);
                femaleIcon.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onGenderChanged(0);
                }
                break;
        }
        dismiss();
    }

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setListener(GenderChangeListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    protected void initViews() {
        maleLayout = (RelativeLayout) contentView.findViewById(R.id.rl_edit_gender_male);
        femaleLayout = (RelativeLayout) contentView.findViewById(R.id.rl_edit_gender_female);
        maleIcon = (ImageView) contentView.findViewById(R.id.iv_edit_gender_male);
        femaleIcon = (ImageView) contentView.findViewById(R.id.iv_edit_gender_female);

        // Only 0 selects the female icon; every other stored value, including values other than 1,
        // shows the male icon.
        if (profile.gender == 0) {
            femaleIcon.setVisibility(View.VISIBLE);
            maleIcon.setVisibility(View.INVISIBLE);
        } else {
            femaleIcon.setVisibility(View.INVISIBLE);
            maleIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindListeners() {
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
    }

    public interface GenderChangeListener {
        void onGenderChanged(int newGender);
    }
}
