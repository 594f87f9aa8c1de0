/*
 * Turns lifecycle events into onPageStart and onPageEnd calls: resume starts the page unless it is
 * hidden, pause ends it, and hidden changes start or end it. The pageStarted flag keeps either
 * call from firing twice in a row.
 */
package com.zenmelin.aplusbabies.Fragments;

public class CommonBaseFramgent extends BaseFragment{

	@Override
	public void onResume() {
		super.onResume();

		if(!pageStarted && !isHidden()) {
			pageStarted = true;
			onPageStart();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if(pageStarted){
			pageStarted = false;
			onPageEnd();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && !pageStarted){
			pageStarted = true;
			onPageStart();
		}
		else if(pageStarted){
			pageStarted = false;
			onPageEnd();
		}
	}
}
