/*
 * Discovery tab with a grid and two banner images whose targets come from the "discovery/banners/"
 * endpoint. onCreateView sizes the banner row, wires the reload, grid-item and banner clicks, then
 * calls loadBanners, which requests page 1 with up to 100 banners and hands the result to
 * HomeDisBannerCallback. onClick looks up a banner of the matching type in bannerList and opens
 * HotPocketsNewActivity or TopicVoteActivity with that banner's photo URL and color.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenmelin.aplusbabies.Activity.HotPocketsNewActivity;
import com.zenmelin.aplusbabies.Activity.TopicVoteActivity;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.DisBannerListVo;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.DisBannerListParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class HomeDisFrag extends InnerBaseFragment implements View.OnClickListener{

	private static final String TAG = "HomeDisFrag";
	/**
	 * Matched against DisBannerResult.type: bannerType1 for the first image, bannerType2 for the
	 * second.
	 */
	private final int bannerType1 = 501;
	private final int bannerType2 = 503;
	GridView gridView;
	private LinearLayout bannerLayout;
	View errorLayout;
	ImageView banner1View,banner2View;
	/**
	 * Read by onClick and findBannerByType; banner clicks do nothing while it is null.
	 */
	DisBannerListVo bannerList;
	public static HomeDisFrag newInstance(String title){
		HomeDisFrag frag = new HomeDisFrag();
		Bundle bundle = new Bundle();
		bundle.putString("key_title", title);
		frag.setArguments(bundle);
		return frag;
	}
			

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_home_dis_layout, container, false);
		errorLayout = view.findViewById(R.id.layout_requet_error);
		// The reload button is handled by HomeDisRefreshClickListener.
		view.findViewById(R.id.tv_reload).setOnClickListener(new HomeDisRefreshClickListener(this));// 重新加载
		gridView = (GridView)view.findViewById(R.id.gv_dis);
		bannerLayout = (LinearLayout) view.findViewById(R.id.ll_home_dis_banner);
		// The row height is derived from the screen width through CommonUtils.scaleHeight with 360
		// and 105, so it is set at runtime rather than in the layout.
		bannerLayout.getLayoutParams().height = CommonUtils
				.scaleHeight(CommonUtils.getScreenWidth(getActivity()), 360,105);

		gridView.setFocusableInTouchMode(false);
		banner1View = (ImageView)view.findViewById(R.id.iv_dis_banner_1);
		banner2View = (ImageView)view.findViewById(R.id.iv_dis_banner_2);
		gridView.setOnItemClickListener(new HomeDisItemClickListener(this));
		// Clicks are bound before the data arrives; onClick's null check on bannerList covers that
		// gap.
		bindBannerClicks();
		loadBanners();
		return view;
	}

	private void bindBannerClicks(){
		banner1View.setOnClickListener(this);
		banner2View.setOnClickListener(this);
	}
	public void loadBanners(){
		DisBannerListParser parser = new DisBannerListParser();
		ApiRequest request = new ApiRequestImpl(getActivity(), "discovery/banners/", parser);
		// One request only, so any banner past the first 100 on page 1 is never fetched.
		request.addParam("page", "1").addParam("postPerPage", "100");
		// Uses the overload with showLoading false and an empty message.
		requestData(request, false,new HomeDisBannerCallback(this),"");
	}
	
	/**
	 * Linear scan that returns the first banner with the given type, or null if none matches. It
	 * needs bannerList to be non-null, which onClick checks first.
	 */
	private DisBannerListVo.DisBannerResult findBannerByType(int type){
		for(DisBannerListVo.DisBannerResult result: bannerList.bannerResults){
			if(result.type == type)
				return result;
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		if(bannerList != null){
			switch(v.getId()){
			case R.id.iv_dis_banner_1:
				// Stops the click when the response held no banner of this type. Each later lookup
				// scans the list again.
				if(findBannerByType(bannerType1) == null) break;
				Intent intent = new Intent(getActivity(), HotPocketsNewActivity.class);
				// Both target activities receive the same two extra keys, "pic_hot_title" and
				// "color_hot_title".
				intent.putExtra("pic_hot_title", findBannerByType(bannerType1).insidePhotoUrl);
				intent.putExtra("color_hot_title", findBannerByType(bannerType1).color);
				startActivity(intent);
				break;
			case R.id.iv_dis_banner_2:
				if(findBannerByType(bannerType2) == null) break;
				intent = new Intent(getActivity(), TopicVoteActivity.class);
				intent.putExtra("pic_hot_title", findBannerByType(bannerType2).insidePhotoUrl);
				intent.putExtra("color_hot_title", findBannerByType(bannerType2).color);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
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
