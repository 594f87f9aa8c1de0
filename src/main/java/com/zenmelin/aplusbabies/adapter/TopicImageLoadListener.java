/*
 * Receives the result of a topic photo load. It darkens either the loaded bitmap or a white
 * fallback through the adapter, then posts the result to the holder's photo view so it is set on
 * that view's UI thread.
 */
package com.zenmelin.aplusbabies.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class TopicImageLoadListener
  implements ImageLoadingListener
{
	final MainListAdapter adapter;
	final MainListHolders.TopicViewHolder holder;
	
	TopicImageLoadListener(MainListAdapter adapter, MainListHolders.TopicViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

  @Override
	public void onLoadingStarted(String imageUri, View view)
  {
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    // A failed load still gets a dimmed white image, so the row keeps its dark overlay.
    Bitmap bitmap = adapter.darkenBitmap(null);
    this.holder.photoImage.post(new FailedBitmapSetter2(this, bitmap));
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

    Bitmap bm = this.adapter.darkenBitmap(bitmap);
    this.holder.photoImage.post(new CompletedBitmapSetter(this, bm));
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view)
  {
  }
}
