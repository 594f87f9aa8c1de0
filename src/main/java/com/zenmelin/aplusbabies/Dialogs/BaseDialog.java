/*
 * Base for the app's custom dialogs. The layout is inflated once in the constructor. onCreate then
 * removes the title, makes the window background transparent, installs that view and calls the
 * subclass hooks initViews and then bindListeners. Each subclass is also the click listener for
 * its own controls.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zenmelin.aplusbabies.util.CommonUtils;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    /**
     * Inflated in the constructor, before onCreate, so findView works in both subclass hooks.
     */
    protected View contentView;
    protected Context context;

    public BaseDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.context = context;
        contentView = View.inflate(context, layoutId, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run first: requestFeature has to come before setContentView, and both hooks
        // look up views in the installed layout.
        setupWindow();
        initViews();
        bindListeners();

    }

    @Override
    protected void onStart() {
        // The context must be an Activity for the cast below to succeed.
        super.onStart();
        // screen width minus a 32dp margin
        getWindow().getAttributes().width = CommonUtils.getScreenWidth((Activity) context) - CommonUtils.dip2px(context, 32.0F);

    }

    protected void setupWindow() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(contentView);
    }

    protected View findView(int id) {
        return contentView.findViewById(id);
    }

    protected abstract void initViews();

    protected abstract void bindListeners();

}
