/*
 * Shows a picture decoded from a file full screen under a ClipView frame, lets the user drag and
 * pinch it, then screenshots the window, cuts out the framed area and uploads it. onCreate sets
 * the layout and screen size, wires the listeners, then loads the picture: the "from" extra
 * chooses between a path passed in the intent and a fixed storage path for each revise type. Touch
 * events rebuild imageMatrix from the savedMatrix snapshot taken when the gesture starts.
 * CropThread captures the clip off the main thread and posts a message to ClipHandler, which
 * uploads clippedBitmap on the main thread; notifyUploaded then passes the final URL on by profile
 * update or broadcast, depending on the revise type.
 */
package com.zenmelin.aplusbabies.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Widget.ClipView;
import com.zenmelin.aplusbabies.api.ProfileEditor;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.StoragePaths;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class PhotoClipAty extends BaseActivity implements OnTouchListener {

	/**
	 * Message codes for ClipHandler; CropThread sends MSG_CLIP_READY on success and
	 * MSG_CLIP_FAILED when the capture returns null.
	 */
	private static final int MSG_CLIP_READY = 3;
	private static final int MSG_CLIP_FAILED = 4;
	private static final int MSG_SAVE_FAILED = 6;
	private static final int MSG_RESERVED_5 = 5;
	/**
	 * Revise types come from the KEY_TYPE_REVISE extra; avatar and topic background get a square
	 * frame, the others a circle, and each type picks its own storage path when the picture is not
	 * passed by path.
	 */
	public static final int TYPE_AVATAR = 1;
	public static final int TYPE_COVER = 2;
	public static final int TYPE_COVER_ALT = 3;
	public static final int TYPE_TOPIC_BG = 4;
	public static final String PATH_HEADER_KEY = "path_header";
	public static final String KEY_TYPE_REVISE = "type_revise";
	public static final String KEY_FINAL_URL = "key_final_url";
	static final int CLIP_MODE_NONE = 0;
	static final int CLIP_MODE_CIRCLE = 1;
	static final int CLIP_MODE_SQUARE = 2;

	private ImageView srcImageView;
	private ClipView clipView;
	/**
	 * Smaller and larger of the screen-to-image width and height ratios, both set in showBitmap.
	 */
	private float minScale = 0;
	private float maxScale;
	private int screenWidth;
	private int screenHeight;
	private Bitmap srcBitmap, clippedBitmap;
	private int imageWidth = 0, imageHeight = 0;
	/**
	 * imageMatrix is what the ImageView draws with; savedMatrix is a snapshot from the start of a
	 * gesture, so each MOVE recomputes from the snapshot instead of piling up small changes.
	 */
	Matrix imageMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	
	/**
	 * 0 means no gesture, 1 is a one-finger drag and 2 is a two-finger pinch.
	 */
	int touchMode = 0; // 缩放模式标识量
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger distance when the pinch starts; it is the denominator of the pinch scale.
	 */
	float oldDist = 1.0f;
	private String headerPath = PATH_HEADER_KEY;
	private Intent intent;
	private int reviseType;
	/**
	 * Created during activity construction on the main thread, so messages posted from CropThread
	 * are handled on the UI thread.
	 */
	private ClipHandler handler = new ClipHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initContentView();
		this.initListeners();
		// initListeners must run first, because loading the picture calls clipView.setMode and
		// clipView is only assigned there.
		initClipData();
	}

	protected void initContentView() {
		setContentView(R.layout.activity_photo_clip);
		
		screenWidth = CommonUtils.getScreenWidth(this);
		screenHeight = CommonUtils.getScreenHeight(this);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	protected void initListeners() {
		this.findViewById(R.id.bt_clip_confirm).setOnClickListener(
				new SaveClipClickListener(this));
		this.findViewById(R.id.bt_clip_cancel).setOnClickListener(
				new CloseClipClickListener(this));
		
		// 原始图片
		this.srcImageView = (ImageView) this.findViewById(R.id.src_pic);
		
		clipView = (ClipView) this.findViewById(R.id.clipview);
		clipView.setOnTouchListener(new ClipViewTouchListener(this));
		
		findViewById(R.id.rl_photo_choice).setOnTouchListener(new ClipBackgroundTouchListener(this));
	}

	protected void initClipData() {
		this.loadImageFromIntent();
		
		srcImageView.setOnTouchListener(this);
	}

	private void loadImageFromIntent() {
		intent = getIntent();
		// The default of -1 makes a missing type extra throw below.
		reviseType = intent.getIntExtra(KEY_TYPE_REVISE, -1);
		headerPath = intent.getStringExtra(PATH_HEADER_KEY);
		if (reviseType < 0) {
			throw new IllegalArgumentException("必须传入数据修改类型");
		}
		switch (reviseType) {
		case TYPE_AVATAR:
		case TYPE_TOPIC_BG:
			clipView.setMode(CLIP_MODE_SQUARE);
			break;
		default:
			clipView.setMode(CLIP_MODE_CIRCLE);
			break;
		}
		final String from = intent.getStringExtra("from");
		// "2" means the caller picked a file and passed its path under KEY_PIC_PATH; any other
		// value reads the fixed path for the revise type.
		if (from.equals("2")) {
			try {
				this.srcBitmap = BitmapFactory.decodeFile(intent.getStringExtra(PhotoClipBaseActivity.KEY_PIC_PATH));
				showBitmap(srcBitmap);
			} catch (Throwable e) {
				Log.e(pageName, "", e);
			}
		}else{
			
			switch (reviseType) {
			case TYPE_AVATAR:
				srcBitmap = BitmapFactory.decodeFile(StoragePaths.headerPath());
				break;
			case TYPE_COVER:
				srcBitmap = BitmapFactory.decodeFile(StoragePaths.coverPath());
				break;
			case TYPE_COVER_ALT:
				srcBitmap = BitmapFactory.decodeFile(StoragePaths.createCoverPath());
				break;
			case TYPE_TOPIC_BG:
				srcBitmap = BitmapFactory.decodeFile(StoragePaths.topicCoverPath());
				break;
			// An unknown type leaves srcBitmap null, and showBitmap then does nothing.
			default:
				break;
			}
			
			showBitmap(srcBitmap);
		}
	}

	private void showBitmap(Bitmap srcBitmap) {
	
		if (srcBitmap != null) {
			this.srcImageView.setImageBitmap(srcBitmap);
			// 初始原始图片的大小
			this.imageWidth = srcBitmap.getWidth();
			this.imageHeight = srcBitmap.getHeight();

			// 计算屏幕与图片宽高比例中的最小与最大缩放比例
			minScale = Math.min((float) screenWidth / imageWidth,
					(float) screenHeight / imageHeight);

			maxScale = Math.max((float) screenWidth / imageWidth,
					(float) screenHeight / imageHeight);
			this.imageMatrix = this.createFitMatrix();

			this.srcImageView.setImageMatrix(this.imageMatrix);
			
			ViewGroup.LayoutParams lp = srcImageView.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			srcImageView.setLayoutParams(lp);
			
			Logger.info(pageName,String.format(
					"dev initphotoclip imageWidth:%d,imageHeight:%d,screenWidth:%d,screenHeight:%d,minScale:%f",
					this.imageWidth, this.imageHeight, screenWidth, screenHeight, minScale));
		}
	}

	private Matrix createFitMatrix() {
		Matrix m = new Matrix();// 初始化变换矩阵（对角线为1，其余全0）
		// 判断是否需要按宽度压缩缩放
		if ((float) screenWidth / imageWidth < (float) screenHeight
				/ imageHeight) {
			m.setScale(minScale, minScale);
			// 垂直居中
			m.postTranslate(0, (screenHeight - this.imageHeight * minScale) / 2);
		} else {
			m.setScale(maxScale, maxScale);
			// 垂直居中
			m.postTranslate(0, (screenHeight - this.imageHeight * maxScale) / 2);
		}
		return m;
	}

	private Bitmap captureClipBitmap() {
		// 取得剪切后的图片
		Bitmap bm = captureDecorView();

		Rect fram = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(fram);

		// 裁剪bitmap
		bm = Bitmap.createBitmap(bm, clipView.clipLeft + 1, clipView.clipTop
				+ 1, clipView.contentWidth - 1, clipView.clipSize - 1);
		return bm;
	}

	private Bitmap captureDecorView() {
		Bitmap bm;
		View view = this.getWindow().getDecorView();
		// 开启绘图缓存，截取当前窗口内容
		view.setDrawingCacheEnabled(true);
		// 休眠0.5秒
		try {
			// Blocks the calling thread for half a second; it is called from CropThread, so the UI
			// thread keeps running meanwhile.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		view.buildDrawingCache();
		// The returned bitmap is the view's drawing cache, owned by the view.
		bm = view.getDrawingCache();
		return bm;
	}

	/**
	 * 重写该OnTouch事件，监听用户的触屏动作
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {

		ImageView view = (ImageView) v;

		// 处理拖动事件->缩放
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// A distance of 10 px or less would make the later newDist / oldDist ratio jump
			// wildly, so such a pinch is not started.
			if (oldDist > 10f) {
				savedMatrix.set(imageMatrix);
				midPoint(midPoint, event);
				touchMode = 2;
			}
			break;
		// Lifting any finger ends the gesture; the finger left on the screen does not drag until a
		// new ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) { // 图片移动
				// The total offset since ACTION_DOWN is applied to the snapshot; a move of 30, -10
				// from the start shifts the saved matrix by exactly that.
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - startPoint.x,
						event.getY() - startPoint.y);

			} else if (touchMode == 2) { // 图片缩放
				float newDist = spacing(event);
				if (newDist > 10f) {
					imageMatrix.set(savedMatrix);
					// Fingers going from 200 to 300 px apart give a scale of 1.5 about the
					// midpoint fixed at the start of the pinch.
					float scale = newDist / oldDist;
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}

		view.setImageMatrix(imageMatrix);

		// Returning true keeps the rest of the gesture's events coming to this listener.
		return true;
	}

	/** 计算两指之间的直线距离* */
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so it is only called where two fingers are down: on
		// ACTION_POINTER_DOWN and during a pinch.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 计算两指打开的中心点* */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 上传图片
	 * 
	 * @param bitmap
	 */
	private void uploadBitmap(Bitmap bitmap) {
		// Upload token kept in stored user info, with a fixed fallback when none is stored.
		final String avatarToken = SpUtil.getInstance().getUserInfo(this, "avatar_token");
		String upToken = avatarToken;
		if(upToken==null)
		{
			upToken="YOUR_UPLOAD_TOKEN";
		}
		Logger.debug(pageName, "dev token loaded");
		UploadManager m = new UploadManager(ServerConfig.uploadConfiguration());
		// Key is headerPath, user id and current milliseconds joined by underscores, sanitized,
		// lower-cased and given a ".jpg" suffix, so repeated uploads get distinct keys.
		String key = CommonUtils
				.sanitizeFileName(
						headerPath + "_" + SpUtil.getInstance().getUserInfo(this, "userId") + "_"
								+ System.currentTimeMillis()).toLowerCase(
						Locale.US)
				+ ".jpg";
		m.put(BitmapUtils.toBytes(bitmap), key, upToken,
				new QiniuUploadCallback(this, bitmap), null);
	}

	class CropThread extends Thread {

		@Override
		public void run() {
			// Runs off the main thread; the result goes through the clippedBitmap field, which
			// ClipHandler reads after the message arrives.
			clippedBitmap = captureClipBitmap();
			if (clippedBitmap != null){
				handler.sendEmptyMessage(MSG_CLIP_READY);
			}else{
				handler.sendEmptyMessage(MSG_CLIP_FAILED);
			}
		}

	}

	/**
	 * Writes the bitmap as PNG into the image cache directory under a hash of the URL, only when
	 * no such file exists yet; an empty URL writes nothing, and IO errors are only printed.
	 */
	protected void saveBitmap(String url, Bitmap bitmap) {
		if (!TextUtils.isEmpty(url)) {
			HashCodeFileNameGenerator filenameGenerator = new HashCodeFileNameGenerator();
			String fileName = filenameGenerator.generate(url);

			File cacheFile = new File(
					AppConstants.IMAGE_CACHE_DIR + "/" + fileName);
			if (!cacheFile.exists()) {
				try {
					cacheFile.createNewFile();
					FileOutputStream fOut = null;

					fOut = new FileOutputStream(cacheFile);
					try {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
						fOut.flush();
					} finally {
						fOut.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Routes an uploaded URL by type: the avatar updates the user profile, and cover and topic
	 * background send a broadcast carrying the URL under KEY_FINAL_URL.
	 */
	void notifyUploaded(String finalUrl) {
		switch (reviseType) {
		case TYPE_AVATAR:
			ProfileEditor.getInstance(PhotoClipAty.this).updateUserInfo(
					this,
					1,
					finalUrl,
					new UpdateAvatarCallback(this, "上传", finalUrl));
			break;
		case TYPE_COVER:
		case TYPE_COVER_ALT:
			Intent coverIntent = new Intent("broadcast_pocket_cover_uploaded");
			coverIntent.putExtra(KEY_FINAL_URL, finalUrl);
			sendBroadcast(coverIntent);
			break;
		case TYPE_TOPIC_BG:
			Intent topicIntent = new Intent("broadcast_topic_bg_uploaded");
			topicIntent.putExtra(KEY_FINAL_URL, finalUrl);
			sendBroadcast(topicIntent);
			break;
		}
	}
	
	/**
	 * Static with a weak reference so queued messages do not keep the activity alive; once it is
	 * collected, messages are dropped.
	 */
	public static class ClipHandler extends Handler{
		
		private WeakReference<PhotoClipAty> activityRef;
		public ClipHandler(PhotoClipAty aty){
			activityRef = new WeakReference<PhotoClipAty>(aty);
		}
		
		@Override
		public void handleMessage(Message msg) {
			PhotoClipAty aty = activityRef.get();
			if (null == aty) {
				return;
			}
			switch (msg.what) {
				case MSG_CLIP_READY: {
					// clippedBitmap was set by CropThread before it sent this message.
					aty.uploadBitmap(aty.clippedBitmap);
					break;
				}
				case MSG_CLIP_FAILED: {
					aty.dismissProgressDialog();
					aty.showToast("图片剪裁失败");
					break;
				}
				case MSG_SAVE_FAILED: {
					aty.dismissProgressDialog();
					aty.showToast("保存本地失败");
					break;
				}
			}
		}
	}

}
