/*
 * Base for screens that get a photo from the album or the camera and then either hand the path to
 * pathCallback or open PhotoClipAty. onCreate prepares clipIntent, and onActivityResult reads
 * successful results for request codes 17 and 18. Subclasses supply registerNetworkReceiver, which
 * is called just before the clip screen starts.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;

@SuppressWarnings("deprecation")
public abstract class PhotoClipBaseActivity extends BaseActivity {
	
	public static final String KEY_PIC_PATH = "key_pic_path";
	protected Intent clipIntent = null;
	protected static final int REQUEST_CODE_CAMERA = 100;
	protected static final int REQUEST_CODE_ALBUM = 101;
	protected PathCallback pathCallback ;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clipIntent = new Intent(this, PhotoClipAty.class);
	}
	
	protected abstract void registerNetworkReceiver();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			Cursor cursor;
			String[] proj = { MediaStore.Images.Media.DATA };
			switch (requestCode) {
			case 17: { // 从相册选取的图片
				Uri originalUri = data.getData(); // 获得图片的uri
				final String from = "2";
				final String picPath;
				if (originalUri.toString().contains("file:")){
					picPath = originalUri.toString().substring(7);
				}else{
					cursor = getContentResolver().query(originalUri, proj, null,
							null, null);
					// A null cursor leaves the case without launching anything.
					if (cursor == null) {
						break;
					}
					int column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					picPath = cursor.moveToFirst() && column_index >= 0
							? cursor.getString(column_index) : null;
					cursor.close();
				}

				// An empty or null path starts nothing and does not call the callback.
				if (!TextUtils.isEmpty(picPath)) {
					if (pathCallback != null) {
						pathCallback.onPathSelected(picPath);
					} else {
						clipIntent.putExtra("from", from);
						clipIntent.putExtra(KEY_PIC_PATH, picPath);
						registerNetworkReceiver();
						startActivity(clipIntent);
					}
				}
				break;
			}
			// The camera result carries no path: the callback gets an empty string, or
			// PhotoClipAty is started with "from" set to "1" and loads the fixed storage path for
			// its revise type.
			case 18: {
				if (pathCallback != null) {
					pathCallback.onPathSelected("");
				}else {
					final String from = "1";
					clipIntent.putExtra("from", from);
					registerNetworkReceiver();
					startActivity(clipIntent);
				}
				break;
			}
			default:
				break;
			}
		}
	}
	
	public interface PathCallback {
		void onPathSelected(String path);
	}
	
	
}
