/*
 * Base for the app's fragments. It keeps the rootView that findViewById and $ search, forwards
 * network requests to the hosting BaseActivity, throttles toasts, and defines onPageStart and
 * onPageEnd hooks that only log. Subclasses must set rootView in onCreateView before using
 * findViewById. Clicks on views that have this fragment as their listener go to handleClick, which
 * subclasses override.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.Logger;

public class BaseFragment extends Fragment implements View.OnClickListener{

	/**
	 * Taken from the runtime class, so it holds the subclass name. Subclasses that declare their
	 * own static TAG use that in their own code, while the logs here still use this one.
	 */
	protected final String TAG = getClass().getSimpleName();
	protected View rootView;
	private long lastToastTime;
	public boolean pageStarted = false;

	/**
	 * Requires rootView to be set; before that it throws NullPointerException.
	 */
	protected View findViewById(int id) {
		return rootView.findViewById(id);
	}

	/**
	 * findViewById cast to the type of the field it is assigned to.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T $(int id) {
		return (T) findViewById(id);
	}

	/**
	 * Each requestData overload forwards to a different BaseActivity method and silently drops the
	 * request when there is no BaseActivity host.
	 */
	protected <T> void requestData(ApiRequest request, boolean showLoading, final BaseActivity.ResultCallback<T> callback , String message) {
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).request(request, showLoading, callback, message);
		}
	}
	protected <T> void requestData(ApiRequest request, boolean showLoading, final BaseActivity.ResultCallback<T> callback) {
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).request(request, showLoading, callback);
		}
	}
	protected <T> void requestData(ApiRequest request, final BaseActivity.ResultCallback<T> callback , String message) {
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).requestWithMessage(request, callback, message);
		}
	}
	/**
	 * With no message or loading flag, this overload uses the activity's
	 * requestWithDefaultMessage.
	 */
	protected <T> void requestData(ApiRequest request, final BaseActivity.ResultCallback<T> callback) {
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).requestWithDefaultMessage(request, callback);
		}
	}
	@Override
	public void onClick(View v) {
		handleClick(v);
	}

	protected void handleClick(View v) {
		
	}
	
	/**
	 * Null or empty messages are ignored and do not touch the timer.
	 */
	public void showToast(String msg) {
		if (msg != null && !msg.equals("")) {
			long currentTime = System.currentTimeMillis();
			// A toast shows only if more than 1000 ms have passed since the last call. Calls at 0,
			// 600 and 1200 ms show only the first toast, because the timer resets on suppressed
			// calls too (1200 - 600 = 600).
			if (currentTime - lastToastTime > 1000) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
			lastToastTime = System.currentTimeMillis();
		}
	}

	/**
	 * Only logs here; subclasses call super and then add their analytics.
	 */
	public void onPageStart(){
		Logger.debug(TAG, String.format("zhou %s OnPageStart", TAG));
	}
	public void onPageEnd(){
		Logger.debug(TAG, String.format("zhou %s OnPageEnd", TAG));
	}
}
