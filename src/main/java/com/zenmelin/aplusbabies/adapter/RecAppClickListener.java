/*
 * Opens the app's downloadUrl with an ACTION_VIEW intent started from the adapter's context,
 * leaving the system to pick which installed app handles the link.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenmelin.aplusbabies.Vo.RecAppListVo;

class RecAppClickListener implements View.OnClickListener {
	final RecAppListVo.RecAppVo app;
	final RecAppAdapter adapter;
	
	RecAppClickListener(RecAppAdapter adapter, RecAppListVo.RecAppVo app){
		this.adapter = adapter;
		this.app = app;
	}
	@Override
	public void onClick(View v) {
		String downloadUrl = app.downloadUrl;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
		adapter.context.startActivity(intent);
	}
}
