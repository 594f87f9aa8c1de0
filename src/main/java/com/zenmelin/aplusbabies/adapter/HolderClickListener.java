/*
 * Forwards a click to the holder's listener as onLetterStatusChanged, passing the constant 1 and
 * the position captured at construction.
 */
package com.zenmelin.aplusbabies.adapter;

import android.view.View;

class HolderClickListener implements View.OnClickListener {
	final ChatViewHolder holder;
	final int position;
	HolderClickListener(ChatViewHolder holder, int position){
		this.holder = holder;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		holder.listener.onLetterStatusChanged(1, position);
	}
}
