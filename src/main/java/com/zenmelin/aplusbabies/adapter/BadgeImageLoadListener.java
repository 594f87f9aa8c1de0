/*
 * Handles a failed badge image load by asking the adapter's handler to put a local default badge,
 * picked by the row type, on the view that failed; start, completion and cancellation do nothing.
 */
package com.zenmelin.aplusbabies.adapter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class BadgeImageLoadListener
  implements ImageLoadingListener
{
	final MainListAdapter adapter;
	/**
	 * The row whose type decides which local badge drawable the handler shows.
	 */
	final MainListItemVo.MainListResult result;
	
	BadgeImageLoadListener(MainListAdapter adapter, MainListItemVo.MainListResult result) {
		this.adapter = adapter;
		this.result = result;
	}

  @Override
	public void onLoadingStarted(String imageUri, View view)
  {
  }

  // 角标加载失败时改用本地默认角标
  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    Message msg = Message.obtain();
    msg.arg1 = result.type;
    msg.obj = view;
    // The code 3 matches MSG_BADGE_IMAGE in the adapter's handler, which reads arg1 as the row
    // type and obj as the ImageView.
    msg.what = 3;
    adapter.handler.sendMessage(msg);
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view)
  {
  }
}
