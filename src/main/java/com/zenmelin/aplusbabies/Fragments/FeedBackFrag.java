/*
 * Collects feedback text and an optional contact and posts them to "feedback/". onCreateView binds
 * both fields in rootView. handleClick, reached through BaseFragment.onClick, validates the input,
 * hides the keyboard and sends the request through the hosting activity with
 * FeedBackRequestCallback.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class FeedBackFrag extends CommonBaseFramgent{

	private static final String TAG = "FeedBackFrag";

	public static FeedBackFrag newInstance(String title){
		FeedBackFrag frag = new FeedBackFrag();
		Bundle bundle = new Bundle();
		bundle.putString("key_title", title);
		frag.setArguments(bundle);
		return frag;
	}

	EditText contentEdit;
	private EditText contactEdit;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_feedback, container, false);
		contentEdit = (EditText)findViewById(R.id.et_feedback_content);
		contactEdit = (EditText)findViewById(R.id.et_feedback_contact);
		return rootView;
	}

	@Override
	protected void handleClick(View v) {
		// Both values are trimmed, so input made only of whitespace counts as empty.
		String content = contentEdit.getText().toString().trim();
		String contact = contactEdit.getText().toString().trim();

		// Empty feedback shows a toast and returns before any request is built.
		if(TextUtils.isEmpty(content)){
			showToast("反馈内容不能为空");
			return;
		}

		CommonUtils.hideKeyboard(getActivity(), contentEdit);
		CommonUtils.hideKeyboard(getActivity(), contactEdit);

		// Sent as a POST with a null parser. The contact param is added only when non-empty, so a
		// blank contact is left out of the request entirely.
		ApiRequest request = new ApiRequestImpl(getActivity(),"feedback/", ApiRequest.HttpMethod.post, null);
		request.addParam("feedback", content);
		if(!TextUtils.isEmpty(contact))
			request.addParam("contact", contact);
		// The two-argument overload routes to the activity's requestWithDefaultMessage.
		requestData(request, new FeedBackRequestCallback(this,"反馈"));
	}

	@Override
	public void onPageStart() {
		super.onPageStart();
		if(!AppConstants.enabled) {
			MobclickAgent.onPageStart(TAG);
			TCAgent.onPageStart(getActivity(), TAG);
		}
	}
	@Override
	public void onPageEnd() {
		super.onPageEnd();
		if(!AppConstants.enabled) {
			MobclickAgent.onPageEnd(TAG);
			TCAgent.onPageEnd(getActivity(),TAG);
		}
	}
}
