/*
 * A rich text editor built from a vertical list of text boxes and image rows inside a scroll view.
 * addEditText creates boxes and makes the newest one current. insertImage splits the current box
 * at the cursor, places an image row between the halves, records its bitmap in row order and moves
 * focus. collectContent walks the rows, storing trimmed text per position and passing image rows
 * with their bitmaps to ImageLoadThread. uploadImage sends one ImageItem's bytes through the Qiniu
 * UploadManager.
 */
package com.zenmelin.aplusbabies.Widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MyRichEditText extends ScrollView {
    private final String logTag = MyRichEditText.class.getSimpleName();
    LinearLayout container;
    Context context;
    /**
     * Holds one bitmap per image row, in the same order as the rows in container.
     */
    List<Bitmap> bitmaps = new ArrayList<>();

    private OnFocusChangeListener focusListener = new FocusChangeHandler(this);
    private OnKeyListener keyListener = new KeyHandler(this);

    EditText currentEditText;
    private int imageMaxWidth;
    /**
     * imageIndex and pendingCount carry state through a collectContent pass and are reset to 0
     * only when the callback fires.
     */
    int imageIndex = 0;
    ContentCallback callback;
    int pendingCount;
    String[] texts = null;

    public interface ContentCallback {
        void onCollected(List<String> collectedTexts);
    }

    public MyRichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The context is cast to Activity, so this view must be inflated with an Activity context.
        // Images are sized against the screen width less 32dp.
        imageMaxWidth = CommonUtils.getScreenWidth((Activity) context) - CommonUtils.dpToPx(context, 32);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        addEditText(-1);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(container, lp);
    }

    private void addEditText(int index) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.requestFocus();
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        EditText e = (EditText)View.inflate(context, R.layout.layout_edittext, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (container.getChildCount() > 0) {
            lp.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        }
        // A negative index appends the box; otherwise it is inserted at that position and later
        // rows shift down. Only boxes after the first get the 15dp top margin.
        if (index < 0) {
            container.addView(e, lp);
        } else {
            container.addView(e, index, lp);
        }
        e.setOnKeyListener(keyListener);
        e.setOnFocusChangeListener(focusListener);
        currentEditText = e;
        currentEditText.requestFocusFromTouch();
    }

    /**
     * Example: if the current box holds "abcdef" with the cursor after "c", the box keeps "abc", a
     * new box with "def" follows it, and the image goes between them. With the cursor at the end,
     * the image goes right after the box; at position 0, it goes before it. An empty box is
     * removed and the image takes its place.
     */
    public void insertImage(Bitmap bitmap) {
        String txt = currentEditText.getText().toString().trim();

        int index = getCurrentIndex(); // 当前光标所处的任意位置
        int currSize = container.getChildCount();
        View currentView = null;
        if (index < currSize - 1) {
            currentView = container.getChildAt(index + 1);
        }

        if (TextUtils.isEmpty(txt)) {
            container.removeView(currentEditText);
        } else {
            // Converts the selection to an offset within the trimmed text by subtracting where
            // that text starts, then clamps the result to 0..length.
            int cursorPos = currentEditText.getSelectionStart() - currentEditText.getText().toString().indexOf(txt); // 光标的位置
            if (cursorPos < 0) {
                cursorPos = 0;
            }
            if (cursorPos > txt.length()) {
                cursorPos = txt.length();
            }

            String editStr = "";
            if (cursorPos == txt.length()) { // 光标在最后面
                index++;
            } else if (cursorPos > 0){ // 在中间位置
                index++;
                editStr = txt.substring(0, cursorPos);
                String editStr2 = txt.substring(cursorPos, txt.length());
                currentEditText.setText(editStr);
                //创建新的EditText
                addEditText(index);
                currentEditText.setText(editStr2); // 设置当前EditText是光标后面的内容
                currentView = currentEditText;
            }
        }

        // 加载图片布局并插入到容器中
        LinearLayout imgLayout = (LinearLayout)View.inflate(context, R.layout.layout_img, null);
        ImageView img = (ImageView)imgLayout.findViewById(R.id.iv_img);
        img.getLayoutParams().height = CommonUtils.scaleValue(imageMaxWidth, bitmap.getWidth(), bitmap.getHeight());
        img.setImageBitmap(bitmap);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        container.addView(imgLayout, index, lp);
        // Counts the image rows (LinearLayout children) before the insertion point, so the bitmap
        // takes the matching slot in bitmaps.
        int bitmapIndex = 0;
        for (int i = 0; i < index; i++) {
            if (container.getChildAt(i) instanceof LinearLayout) {
                bitmapIndex++;
            }
        }
        bitmaps.add(bitmapIndex, bitmap);

        // If no row follows, an empty box is appended after the image. A following text box gets
        // focus instead. If the current box was removed, a new box is placed right after the
        // image.
        if (currentView == null) {
            addEditText(-1);
        } else if (currentView instanceof EditText){
            currentEditText = (EditText)currentView;
            currentEditText.requestFocus();
        } else if (currentEditText.getParent() == null) {
            addEditText(index + 1);
        } else {
            currentEditText.clearFocus();
        }
    }

    public void requestEditorFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.requestFocus();
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        currentEditText.requestFocus();
    }

    final int getCurrentIndex() {
        return currentEditText == null ? 0 : container.indexOfChild(currentEditText);
    }

    private View getLastChild() {
        return container.getChildAt(container.getChildCount() - 1);
    }

    /**
     * The key hashes the user id, current millis and the picture's position, so two pictures of
     * one post get different keys.
     */
    void uploadImage(final ImageItem item) {
        String uploadToken = SpUtil.getInstance().getUserInfo(context, "avatar_token"); // 头像uploadtoken
        if (TextUtils.isEmpty(uploadToken)) {
            uploadToken = "YOUR_UPLOAD_TOKEN";
        }
        
        // 上传图片
        String key = "topic_post_" + SpUtil.getInstance().getUserInfo(context, "userId") + "_" + System.currentTimeMillis() + "_" + item.position;
        String imgKey = CommonUtils.md5Hex(key).toLowerCase(Locale.US) + ".jpg";
        // A new UploadManager is created on each call, configured from ServerConfig. The
        // UploadCallback receives the item with the result.
        UploadManager qiniuStorage = new UploadManager(ServerConfig.uploadConfiguration());
        byte[] imgData = BitmapUtils.toBytes(item.bitmap);
        qiniuStorage.put(imgData, imgKey, uploadToken, new UploadCallback(this, item), null);
    }

    /**
     * A null callback returns at once. texts gets one slot per row, and empty boxes store "". In
     * this loop only text boxes raise pendingCount, and the callback fires once pendingCount
     * equals the child count.
     */
    public void collectContent(ContentCallback callback) {
        if (callback == null) return;
        this.callback = callback;
        int size = container.getChildCount();
        if (size > 0) {
            texts = new String[size];
            for (int i = 0; i < size; i ++) {
                View v = container.getChildAt(i);
                if (v instanceof EditText) {
                    String text = ((EditText)v).getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {//空文字框
                        texts[i] = "";
                    } else {
                        texts[i] = text;
                    }
                    pendingCount ++;

                    if (pendingCount == container.getChildCount()) {
                        imageIndex = 0;
                        pendingCount = 0;
                        callback.onCollected(Arrays.asList(texts));
                    }
                } else if (v instanceof LinearLayout){ // 图片
                    // imageIndex walks bitmaps in row order, which relies on bitmaps matching the
                    // image rows one to one. A null entry starts no thread but still advances the
                    // index.
                    Bitmap b = bitmaps.get(imageIndex);
                    if (b != null) {
                        new ImageLoadThread(this, i, b).start();
                    }
                    imageIndex ++;
                }
            }
        }
    }

    /**
     * Pairs a bitmap with its row position; uploadImage puts that position into the storage key.
     */
    class ImageItem {
        public Bitmap bitmap;
        public int position;
        public ImageItem(Bitmap b, int p) {
            this.bitmap = b;
            this.position = p;
        }
    }

    class IndexThread extends Thread {
        public int index;
        public IndexThread(int index) {
            this.index = index;
        }
    }
}
