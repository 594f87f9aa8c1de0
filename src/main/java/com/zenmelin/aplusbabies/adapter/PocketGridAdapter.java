/*
 * Shows pockets two per row, with row i holding items 2i and 2i+1. getCount rounds half the list
 * size up. getView fills the left card and, when it exists, the right card, and hides the missing
 * right card for odd sizes. A listener given to setClickListener is attached to each card, with
 * the card's item index stored as its tag so the listener can map a tap back through getPocket.
 * getPocketCount gives the number of items, while getCount gives the number of rows.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.PocketVo;
import com.zenmelin.aplusbabies.Widget.RoundImageViewByXfermode;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.util.List;

public class PocketGridAdapter extends BaseAdapter {

	private Context context;
	@Override
	public Object getItem(int position) {
		return getPocket(position);
	}
	
	private List<PocketVo> pockets;
	public PocketGridAdapter(Context context, List<PocketVo> pockets){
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
	
	public int getPocketCount(){
		return pockets == null ? 0 : pockets.size();
	}
	
	/**
	 * Shared by every card and null until set. A null argument to setClickListener is ignored, so
	 * once set it cannot be cleared there.
	 */
	private View.OnClickListener clickListener;
	@Override
	public int getCount() {
		int count = 0;
		if(pockets != null){
			// Computes rows as size/2 rounded up: 5 pockets give 5/2 + 1 = 3 rows, 4 give 2, and
			// an empty or null list gives 0.
			int isEven = pockets.size() % 2 == 0 ? 1 : 0;
			count = isEven != 0 ? pockets.size() / 2 : pockets.size() / 2 + 1;
		}
		return count;
	}
	
	/**
	 * Takes an item index into pockets, not a row index.
	 */
	public PocketVo getPocket(int position){
		return pockets == null ? null : pockets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, not an item index.
		return position;
	}
	
	public void setClickListener(View.OnClickListener clickListener){
		if(clickListener != null){
			this.clickListener = clickListener;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PocketGridHolder holder;
		// Index 2i is always in range for a row below getCount, because 2i < size whenever i <
		// ceil(size/2).
		PocketVo leftPocket = pockets.get(position * 2);
		// For 5 pockets, row 2 would need index 5, which is out of range, so the right card is
		// left empty.
		PocketVo rightPocket = position * 2 + 1 < pockets.size() ? pockets.get(position * 2 + 1) : null;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.layout_hot_pocket_card_item, null);
			holder = new PocketGridHolder();
			holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.ll_hot_pocket_left);
			holder.leftAvatar = (RoundImageViewByXfermode) convertView.findViewById(R.id.rivb_personal_center_profile_left);
			holder.leftName = (TextView) convertView.findViewById(R.id.tv_pocket_name_left);
			holder.leftIntro = (TextView) convertView.findViewById(R.id.tv_pocket_intro_left);
			holder.leftLock = (ImageView) convertView.findViewById(R.id.iv_pocket_lock_left);
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.ll_hot_pocket_right);
			holder.rightAvatar = (RoundImageViewByXfermode) convertView.findViewById(R.id.rivb_personal_center_profile_right);
			holder.rightName = (TextView) convertView.findViewById(R.id.tv_pocket_name_right);
			holder.rightIntro = (TextView) convertView.findViewById(R.id.tv_pocket_intro_right);
			holder.rightLock = (ImageView) convertView.findViewById(R.id.iv_pocket_lock_right);
			convertView.setTag(holder);
		}else{
			holder = (PocketGridHolder)convertView.getTag();
		}
		// 左边的通宝
		if(leftPocket != null){
			holder.leftLayout.setVisibility(View.VISIBLE);
			AplusApplication.getInstance().displayImage(leftPocket.pocketUrl, holder.leftAvatar);
			holder.leftName.setText(leftPocket.title);
			holder.leftIntro.setText(leftPocket.itemCount + "内容" + " " + leftPocket.followCount + "关注");
			// INVISIBLE keeps the lock's space, so the title layout does not shift between public
			// and private pockets.
			holder.leftLock.setVisibility(leftPocket.isPrivate ? View.VISIBLE : View.INVISIBLE);
			if(clickListener != null){
				// The tag holds the item index in pockets, not the row; for example, the left card
				// of row 3 gets 6.
				holder.leftLayout.setTag(position * 2);
				holder.leftLayout.setOnClickListener(clickListener);
			}
		}else{
			// INVISIBLE rather than GONE keeps this card's space in the row layout.
			holder.leftLayout.setVisibility(View.INVISIBLE);
		}
		// 右边的通宝
		if(rightPocket != null){
			holder.rightLayout.setVisibility(View.VISIBLE);
			AplusApplication.getInstance().displayImage(rightPocket.pocketUrl, holder.rightAvatar);
			holder.rightName.setText(rightPocket.title);
			holder.rightIntro.setText(rightPocket.itemCount + "内容" + " " + rightPocket.followCount + "关注");
			holder.rightLock.setVisibility(rightPocket.isPrivate ? View.VISIBLE : View.INVISIBLE);
			if(clickListener != null){
				// The right card of row 2 gets tag 5, one past its left neighbour.
				holder.rightLayout.setTag(position * 2 + 1);
				holder.rightLayout.setOnClickListener(clickListener);
			}
		}else{
			holder.rightLayout.setVisibility(View.INVISIBLE);
		}
		// 设置集合项的列间距
		if(position < 1){
			convertView.setPadding(0, CommonUtils.dip2px(context, 12.0F), 0, CommonUtils.dip2px(context, 12.0F));
		}else{
			convertView.setPadding(0, 0, 0, CommonUtils.dip2px(context, 12.0F));
		}
		return convertView;
	}
	
	/**
	 * Keeps the view references for both cards of a row, looked up once when the row is inflated.
	 */
	public static class PocketGridHolder{
		LinearLayout leftLayout;
		LinearLayout rightLayout;
		RoundImageViewByXfermode leftAvatar;
		RoundImageViewByXfermode rightAvatar;
		TextView leftName;
		TextView leftIntro;
		TextView rightName;
		TextView rightIntro;
		ImageView leftLock;
		ImageView rightLock;
	}
}
