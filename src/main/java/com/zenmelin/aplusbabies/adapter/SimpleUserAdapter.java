/*
 * Lists users one per row with their avatar and display name. Unlike the other adapters, it keeps
 * no holder and calls findViewById for both views on every bind. setUsers replaces the list and
 * redraws.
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
import com.zenmelin.aplusbabies.Vo.SimpleUserVo;

import java.util.List;

/**
 * @ClassName: SimpleUserAdapter
 * @Description: 显示点赞用户头像和昵称的列表项
 */
public class SimpleUserAdapter extends BaseAdapter {

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}
	
	private Context context;
	private List<SimpleUserVo> users;
	
	public SimpleUserAdapter(Context context, List<SimpleUserVo> users){
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return users == null ? 0 : users.size();
	}
	
	/**
	 * 
	 * @Title: setUsers
	 * @Description: 设置赞列表内容的方法，包括在这个方法中刷新adapter的内容
	 * @param users
	 * @return void
	 */
	public void setUsers(List<SimpleUserVo> users){
		this.users = users;
		this.notifyDataSetChanged();
	}
	
	public SimpleUserVo getUser(int position){
		// No null check, so this relies on being called only for positions below getCount.
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_post_like, null);
		}
		// Runs on every bind, recycled rows included, since no holder caches these views.
		ImageView avatarView = (ImageView) convertView.findViewById(R.id.rivb_post_like_item);
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_post_comm_nickname);
		SimpleUserVo user = getUser(position);
		AplusApplication.getInstance().displayImage(user.avatarUrl, avatarView);
		nameView.setText(user.displayName);		
		// 最后一项底部留出间距
		if(position == users.size() - 1)
			convertView.setPadding(0,  0, 0, 60);
		else convertView.setPadding(0, 0, 0, 0);
		return convertView;
	}
}
