/*
 * Shows the about screen with the app's version name and reports page start and end to the
 * MobclickAgent and TCAgent analytics SDKs. newInstance stores the title under "key_title",
 * onCreateView fills the version label, and the page hooks run from CommonBaseFramgent's
 * visibility tracking.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class AboutFrag extends CommonBaseFramgent{
	
	private static final String TAG = "AboutFrag";
	private TextView versionText;
	

	public static AboutFrag newInstance(String title){
		AboutFrag frag = new AboutFrag();
		Bundle bundle = new Bundle();
		bundle.putString("key_title", title);
		frag.setArguments(bundle);
		return frag;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The label is looked up on the inflated view directly rather than through
		// BaseFragment.findViewById, which reads rootView.
		View view = inflater.inflate(R.layout.layout_about_frag, container, false);
		versionText = (TextView)view.findViewById(R.id.tv_about_version);
		// The label reads "版本 " followed by the name returned by CommonUtils.getVersionName for
		// the host activity.
		versionText.setText("版本 " + CommonUtils.getVersionName((Context) getActivity()));
		return view;
	}
	@Override
	public void onPageStart() {
		super.onPageStart();
		// Both SDK calls are skipped while AppConstants.enabled is true; the super call still logs
		// in either case.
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
