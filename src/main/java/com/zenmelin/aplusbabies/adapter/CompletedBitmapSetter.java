/*
 * A Runnable posted to the topic photo view that shows the darkened downloaded bitmap in the
 * holder its listener captured.
 */
package com.zenmelin.aplusbabies.adapter;

import android.graphics.Bitmap;

class CompletedBitmapSetter
  implements Runnable
{
	final TopicImageLoadListener parent;
	final Bitmap bitmap;
	
	CompletedBitmapSetter(TopicImageLoadListener parent, Bitmap bitmap) {
		this.parent = parent;
		this.bitmap = bitmap;
	}

  @Override
	public void run()
  {
    this.parent.holder.photoImage.setImageBitmap(this.bitmap);
  }
}
