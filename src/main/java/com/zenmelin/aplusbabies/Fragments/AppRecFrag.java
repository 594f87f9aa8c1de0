/*
 * Shows a list of recommended apps from the "recommend/app/" endpoint inside a SwipyRefreshLayout.
 * onCreateView inflates into rootView, wires the layout and starts loadData(true). loadData sends
 * the request through the hosting BaseActivity with an AppRecCallback, and refreshList binds
 * recAppList to the ListView. Page start and end are forwarded to analytics unless
 * AppConstants.enabled is set.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.RecAppListVo;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.zenmelin.aplusbabies.adapter.RecAppAdapter;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.RecAppListParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class AppRecFrag extends CommonBaseFramgent {
	private static final String TAG = "AppRecFrag";
	RecAppListVo  recAppList;
	SwipyRefreshLayout refreshLayout;
	private ListView listView;
	private RecAppAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// rootView has to be assigned first, because the findViewById calls below read it.
		rootView = inflater.inflate(R.layout.layout_app_rec_frag, container, false);
		refreshLayout = (SwipyRefreshLayout)findViewById(R.id.srl_app_rec);
		refreshLayout.b(new int[]{R.color.color_primary});
		refreshLayout.a(new AppRecRefreshListener(this));//下拉刷新
		listView = (ListView)findViewById(R.id.lv_app_rec);
		loadData(true);
		return rootView;
	}

	/**
	 * The adapter is built from recAppList.splashList whenever data is present, so each load
	 * binds the current recAppList. Without data, an existing adapter is only notified.
	 */
	final void refreshList(){
		if(adapter == null || recAppList != null) {
			if (recAppList == null) {
				// Only reached when no adapter exists yet and recAppList is null, for example a
				// first load that returned nothing.
				showToast("数据异常");
			} else {
				adapter = new RecAppAdapter(getActivity(), recAppList.splashList);
				listView.setAdapter(adapter);
			}
		}
		else {
			adapter.notifyDataSetChanged();		
		}
	}

	void loadData(boolean refresh) {
		refreshLayout.a(true);
		RecAppListParser parser = new RecAppListParser();
		ApiRequest request = new ApiRequestImpl(getActivity(),"recommend/app/", parser);
		// The refresh flag becomes the showLoading argument of BaseFragment.requestData. If the
		// fragment is detached or its host is not a BaseActivity, nothing is sent and the callback
		// never runs.
		requestData(request, refresh, new AppRecCallback(this));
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
