/*
 * Binds each pocket to one card row showing its image, title, a count line of items and followers,
 * and a lock icon for private pockets. Rows are reused through a holder kept in the view tag, and
 * setPockets replaces the list and redraws.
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
import com.zenmelin.aplusbabies.Vo.PocketVo;
import com.zenmelin.aplusbabies.Widget.RoundImageViewByXfermode;

import java.util.List;

public class PocketListAdapter extends BaseAdapter {

	private Context context;
	@Override
	public Object getItem(int position) {
		return getPocket(position);
	}
	
	/**
	 * May be null, in which case getCount returns 0 and no rows are requested.
	 */
	private List<PocketVo> pockets;
	public PocketListAdapter(Context context, List<PocketVo> pockets){
		this.context = context;
		this.pockets = pockets;
	}
	
	/**
	 * 
	 * @Title: setPockets
	 * @Description: 设置通宝的集合，包括使用一个adapter刷新其列表项的内容
	 * @param pockets
	 * @return void
	 */
	public void setPockets(List<PocketVo> pockets){
		this.pockets = pockets;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return pockets == null ? 0 : pockets.size();
	}
	
	public PocketVo getPocket(int position){
		// A null list yields null; otherwise an out-of-range position throws from List.get.
		return pockets == null ? null : pockets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PocketListHolder holder;
		PocketVo pocket = getPocket(position);
		if(convertView == null){
			convertView = View.inflate(context, R.layout.layout_pocket_card_item, null);
			holder = new PocketListHolder();
			holder.avatar = (RoundImageViewByXfermode) convertView.findViewById(R.id.rivb_personal_center_profile);
			holder.name = (TextView) convertView.findViewById(R.id.tv_pocket_name);
			holder.intro = (TextView) convertView.findViewById(R.id.tv_pocket_intro);
			holder.lock = (ImageView) convertView.findViewById(R.id.iv_pocket_lock);
			convertView.setTag(holder);
		}else{
			holder = (PocketListHolder)convertView.getTag();
		}
		// Every field is set on each call, so a recycled row keeps nothing from the pocket it
		// showed before.
		AplusApplication.getInstance().displayImage(pocket.pocketUrl, holder.avatar);
		holder.name.setText(pocket.title);
		// For example, itemCount 12 and followCount 3 give "12内容 3关注".
		holder.intro.setText(pocket.itemCount + "内容" + " " + pocket.followCount + "关注");
		// INVISIBLE keeps the icon's space, so cards line up whether or not they are private.
		holder.lock.setVisibility(pocket.isPrivate ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
	
	public static class PocketListHolder{
		RoundImageViewByXfermode avatar;
		TextView name;
		TextView intro;
		ImageView lock;
	}
}
