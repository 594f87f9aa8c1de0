/*
 * Shows three push-notification switches, for comments, new followers and system messages, and
 * saves them when the confirm button is tapped. Each key is prefixed with the current user id, so
 * every user keeps separate settings, and unset keys default to on.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.rey.material.widget.Switch;

public class PushSettingDialog extends BaseDialog{

    private TextView confirmButton;
    private Switch commentSwitch;
    private Switch followSwitch;
    private Switch systemSwitch;

    public PushSettingDialog(Context context) {
        super(context, 0, R.layout.layout_push_dialog);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is bound to this listener, so closing the dialog any other way,
        // such as with back, discards switch changes.
        SpUtil.getInstance().putConfig(context, SpUtil.getInstance().getUserId(context) + "_aplusbaby_push_comm", commentSwitch.isChecked());
        SpUtil.getInstance().putConfig(context, SpUtil.getInstance().getUserId(context) + "_aplusbaby_push_new_follow", followSwitch.isChecked());
        SpUtil.getInstance().putConfig(context, SpUtil.getInstance().getUserId(context) + "_aplusbaby_push_sys_info", systemSwitch.isChecked());
        dismiss();
    }

    @Override
    protected void initViews() {
        // Runs before bindListeners, so the switches already show the stored values when confirm
        // becomes clickable.
        confirmButton = (TextView) findView(R.id.tv_push_setting_sure);
        commentSwitch = (Switch) findView(R.id.switches_sw1);
        followSwitch = (Switch) findView(R.id.switches_sw2);
        systemSwitch = (Switch) findView(R.id.switches_sw3);

        // The stored value is cast to Boolean, so each key must hold a boolean.
        commentSwitch.setChecked((Boolean) SpUtil.getInstance().getConfig(context, SpUtil.getInstance().getUserId(context) + "_aplusbaby_push_comm", true));
        followSwitch.setChecked((Boolean) SpUtil.getInstance().getConfig(context, SpUtil.getInstance().getUserId(context) + "_aplusbaby_push_new_follow", true));
        systemSwitch.setChecked((Boolean) SpUtil.getInstance().getConfig(context, SpUtil.getInstance().getUserId(context) + "_aplusbaby_push_sys_info", true));
    }

    @Override
    protected void bindListeners() {
        confirmButton.setOnClickListener(this);
    }
}
