/*
 * A Runnable posted to the topic photo view that shows the darkened white fallback bitmap after a
 * photo load fails.
 */
package com.zenmelin.aplusbabies.adapter;

import android.graphics.Bitmap;

class FailedBitmapSetter2
  implements Runnable
{
	final TopicImageLoadListener parent;
	final Bitmap bitmap;
	
	FailedBitmapSetter2(TopicImageLoadListener parent, Bitmap bitmap) {
		this.parent = parent;
		this.bitmap = bitmap;
	}

  @Override
	public void run()
  {
    parent.holder.photoImage.setImageBitmap(this.bitmap);
  }
}
