/*
 * Lists recommended apps with an icon, name and introduction, reusing rows through a holder kept
 * in the view tag. Each bind gives the row's download view a RecAppClickListener for the app
 * shown.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.RecAppListVo;

import java.util.List;

public class RecAppAdapter extends BaseAdapter {
	/**
	 * Package-private so RecAppClickListener can start activities from it.
	 */
	Context context;

	@Override
	public Object getItem(int position) {
		return getApp(position);
	}
	
	/**
	 * Set only by the constructor, with no setter, and read directly by getCount and getApp.
	 */
	private List<RecAppListVo.RecAppVo> apps;
	public RecAppAdapter(Context context, 
						 List<RecAppListVo.RecAppVo> apps){
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		// Relies on the list passed to the constructor being non-null.
		return apps.size();
	}

	public RecAppListVo.RecAppVo getApp(int position){
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecAppHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_app_rec, null);
			holder = new RecAppHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_app_rec);
			holder.download = (TextView) convertView.findViewById(R.id.tv_item_app_rec_dld);
			holder.name = (TextView) convertView.findViewById(R.id.tv_item_app_rec_name);
			holder.intro = (TextView) convertView.findViewById(R.id.tv_item_app_rec_intro);
			convertView.setTag(holder);
		}else{
			holder = (RecAppHolder)convertView.getTag();
		}
		// Looked up after the holder is ready, and each view below is set on every call so
		// recycled rows show the current app.
		RecAppListVo.RecAppVo app = getApp(position);
		AplusApplication.getInstance().displayImage(app.icon, holder.icon);
		holder.name.setText(app.name);
		holder.intro.setText(app.introduction);
		// A fresh listener on each bind replaces the recycled row's old one, so a tap opens the
		// app now shown.
		holder.download.setOnClickListener(new RecAppClickListener(this, app));
		return convertView;
	}
	
	static class RecAppHolder{
		ImageView icon;
		TextView download;
		TextView name;
		TextView intro;
	}
}
