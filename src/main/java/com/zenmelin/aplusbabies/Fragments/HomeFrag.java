/*
 * Hosts the home ViewPager and its SlidingTabLayout. onCreateView builds HomePagerAdapter on the
 * child fragment manager, using the new-user flag from the arguments, attaches the tab strip, and
 * gives the first two pages a HomeFragHiddenChecker as their VisibilityChecker. refreshFirstPage
 * switches to tab 0 and scrolls its HomeRecFrag to the top. onHiddenChanged passes this fragment's
 * hide and show on to the current page as onPageEnd and onPageStart.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Widget.SlidingTabLayout;
import com.zenmelin.aplusbabies.adapter.HomePagerAdapter;

public class HomeFrag extends com.zenmelin.aplusbabies.Fragments.BaseFragment {

	private ViewPager viewPager;
	private HomePagerAdapter pagerAdapter;
	private InnerBaseFragment.VisibilityChecker pageListener = new HomeFragHiddenChecker(this);

	public static HomeFrag newInstance(String title, boolean newUser) {
		HomeFrag frag = new HomeFrag();
		Bundle bundle = new Bundle();
		bundle.putString("key_title", title);
		bundle.putBoolean("intent_key_new_user", newUser);
		frag.setArguments(bundle);
		return frag;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_home_frag, container, false);

		// getArguments is non-null only when the fragment was made through newInstance; a missing
		// key reads as false.
		boolean newUser = getArguments().getBoolean("intent_key_new_user");
		// Get the ViewPager and set it's PagerAdapter so that it can display items
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		// The pager adapter is given the child fragment manager, not the activity's fragment
		// manager.
		pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), newUser);
		viewPager.setAdapter(pagerAdapter);

		SlidingTabLayout tabLayout = (SlidingTabLayout)view.findViewById(R.id.sliding_tabs);

		// Set the ViewPager to the SlidingTabLayout
		tabLayout.a(R.layout.tab_indicator, android.R.id.text1);
		tabLayout.a(new int[]{getResources().getColor(R.color.color_primary)});
		tabLayout.a(true);

		tabLayout.a(viewPager);

		// Only pages 0 and 1 get the checker, so the adapter must provide at least two items.
		for(int i=0; i<2; i++) {
			Fragment f = pagerAdapter.getItem(i);
			if (f instanceof InnerBaseFragment) {
				((InnerBaseFragment) f).setVisibilityChecker(pageListener);
			}
		}
		return view;
	}

	public void refreshFirstPage(){
		viewPager.setCurrentItem(0);

		// simpily do scroll to top
		HomePagerAdapter adapter = (HomePagerAdapter)viewPager.getAdapter();
		if(adapter != null){
			// Page 0 must be a HomeRecFrag; any other type throws ClassCastException here.
			HomeRecFrag frag = (HomeRecFrag)adapter.getItem(0);
			if(frag != null)
				frag.scrollToTop();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Needs viewPager from onCreateView. The current page must be an InnerBaseFragment,
		// otherwise the cast fails.
		if(!hidden){
			int pos = viewPager.getCurrentItem();
			InnerBaseFragment frag = (InnerBaseFragment)pagerAdapter.getItem(pos);
			frag.onPageStart();
		}
		else {
			int pos = viewPager.getCurrentItem();
			InnerBaseFragment frag = (InnerBaseFragment)pagerAdapter.getItem(pos);
			frag.onPageEnd();
		}
	}
}
