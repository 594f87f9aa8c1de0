/*
 * Binds category columns to card views, each caching its views in a DisBannerHolder kept in the
 * row tag. Every card's height is set to a third of the screen width, which requires the context
 * to be an Activity. A column without an icon keeps its space but hides the image and title. A
 * column with id -100 uses its type field as a local drawable resource instead of loading the icon
 * URL.
 */
package com.zenmelin.aplusbabies.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.DisBannerListVo;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.util.List;

/**
 * 类别列表
 */
public class DisBannerAdapter extends BaseAdapter {
	

	public DisBannerAdapter(Context context,List<DisBannerListVo.ColumnVo> arrays) {
		super();
		this.context = context;
		this.columns = arrays;
	}

	public static class DisBannerHolder{
		LinearLayout container;
		TextView title;
		ImageView image;
	}

	@Override
	public int getCount() {
		// The list has no null check, so the constructor must receive a non-null list.
		return columns.size();
	}

	@Override
	public Object getItem(int position) {
		return getColumn(position);
	}

	public DisBannerListVo.ColumnVo getColumn(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DisBannerListVo.ColumnVo column = columns.get(position);
		DisBannerHolder holder;
		if(convertView == null){
			holder =new DisBannerHolder();
			convertView =View.inflate(context, R.layout.layout_dis_card_item, null);
			 holder.container = (LinearLayout) convertView.findViewById(R.id.ll_dis_card_container);
			holder.title =(TextView)convertView.findViewById(R.id.tv_dis_card);
			holder.image =(ImageView)convertView.findViewById(R.id.iv_dis_card);
			convertView.setTag(holder);
		}else{
			holder =(DisBannerHolder)convertView.getTag();
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams )holder.container.getLayoutParams();
		// Recomputed on every bind; e.g. a 1080 px wide screen gives cards 360 px high.
		params.height = CommonUtils.getScreenWidth((Activity)context)/3;
		if (TextUtils.isEmpty(column.icon)) {
			// INVISIBLE rather than GONE keeps the card's footprint even when it has no icon.
			holder.image.setVisibility(View.INVISIBLE);
			holder.title.setVisibility(View.INVISIBLE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
			// For this marker id the type field holds a drawable resource id, so nothing is loaded
			// over the network.
			if(column.id == -100) { //本地资源
				holder.image.setImageResource(column.type);
			} else {
				AplusApplication.getInstance().displayImage(column.icon, holder.image);
			}
			holder.title.setText(column.name);
		}
		return convertView;
	}

	private List<DisBannerListVo.ColumnVo> columns;
	private Context context;
}
