/*
 * Shows a bitmap clipped to a speech-bubble outline: a rounded rectangle with a small triangular
 * pointer on its right edge near the top. setImageBitmap passes the bitmap through fitBitmap,
 * which scales and center-crops it into the min/max box. adjustLayoutSize then applies the same
 * size rules to the layout params so the view matches the fitted bitmap, and invalidate leads to
 * onDraw. onDraw masks the stored image again on every pass through roundCorners.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenmelin.aplusbabies.util.CommonUtils;

public class MyArrowRoundCornerImgView extends ImageView{
    private final String logTag = MyArrowRoundCornerImgView.class.getSimpleName();
    private static final int MIN_WIDTH_DP = 57;
    private static final int MIN_HEIGHT_DP = 55;
    private static final int MAX_WIDTH_DP = 136;
    private static final int MAX_HEIGHT_DP = 136;
    /**
     * The first constructor call converts the dp limits to pixels while they are still -1, using
     * that context's density. The values are static, so every later instance reuses them.
     */
    public static int minWidth = -1, minHeight = -1, maxWidth = -1, maxHeight = -1;

    private Paint paint;
    private int arrowCenterY;
    private final int arrowHalfHeight;
    private final int arrowDepth;
    private final int cornerRadius;
    private final int halfCornerRadius;
    private Bitmap image;

    public MyArrowRoundCornerImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStrokeWidth(3);
        arrowCenterY = CommonUtils.dpToPx(context, 16); // 箭头的位置距离顶部
        arrowHalfHeight = CommonUtils.dpToPx(context, 5);
        arrowDepth = CommonUtils.dpToPx(context, 8);
        cornerRadius = CommonUtils.dpToPx(context, 8);
        // The corner arcs below are drawn in squares of side cornerRadius, so the visible radius
        // is halfCornerRadius, and the straight edges stop that far from each corner.
        halfCornerRadius = cornerRadius / 2;
        if (minHeight == -1) {
            minWidth = CommonUtils.dpToPx(context, MIN_WIDTH_DP);
            minHeight = CommonUtils.dpToPx(context, MIN_HEIGHT_DP);
            maxWidth = CommonUtils.dpToPx(context, MAX_WIDTH_DP);
            maxHeight = CommonUtils.dpToPx(context, MAX_HEIGHT_DP);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            image = fitBitmap(bm);
            adjustLayoutSize();
            invalidate();
        }
    }

    /**
     * Repeats fitBitmap's size rules on the already-fitted image, then clamps each side to its
     * maximum. The view must already have layout params, for example from inflation, or params is
     * null.
     */
    private void adjustLayoutSize() {
        int currentWidth = image.getWidth();
        int currentHeight = image.getHeight();
        int adjustedHeight = currentHeight;
        int adjustedWidth = currentWidth;

        float scale;
        if (currentWidth < minWidth && currentHeight >= minHeight) { // 宽度 < 最小宽度
            scale = 1.f * minWidth / currentWidth;
            adjustedHeight = (int) (currentHeight * scale);
            adjustedWidth = (int) (currentWidth * scale);
        } else if (currentHeight < minHeight && currentWidth >= minWidth) { // 高度 < 最小高度
            scale = 1.f * minHeight / currentHeight;
            adjustedHeight = (int) (currentHeight * scale);
            adjustedWidth = (int) (currentWidth * scale);
        } else if (currentWidth < minWidth && currentHeight < minHeight) { //都小于最小的
            float horizontalScale = 1.f * minWidth / currentWidth;
            float verticalScale = 1.f * minHeight / currentHeight;
            scale = Math.max(horizontalScale, verticalScale);
            adjustedHeight = (int) (currentHeight * scale);
            adjustedWidth = (int) (currentWidth * scale);
        } else if (currentHeight > maxHeight && currentWidth > maxWidth) { // 都大于最大值
            float heightScale = 1.f * maxHeight / currentHeight;
            float widthScale = 1.f * maxWidth / currentWidth;
            float largeScale = Math.max(heightScale, widthScale);
            adjustedHeight = (int) (currentHeight * largeScale);
            adjustedWidth = (int) (currentWidth * largeScale);
        }

        if (adjustedWidth > maxWidth) {
            adjustedWidth = maxWidth;
        }

        if (adjustedHeight > maxHeight) {
            adjustedHeight = maxHeight;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = adjustedWidth;
        params.height = adjustedHeight;
        setLayoutParams(params);
    }

    /**
     * Example at density 1 (limits 57x55 to 136x136): a 40x100 bitmap is too narrow but tall
     * enough. It is scaled by 57/40 = 1.425 to 57x142, and cropCenter then cuts 6 rows, 3 from the
     * top, giving 57x136. Bitmaps already within the limits are returned unchanged.
     */
    private Bitmap fitBitmap(Bitmap src) {
        int currentWidth = src.getWidth();
        int currentHeight = src.getHeight();
        Bitmap resultImage = src;

        float scale;
        if (currentWidth < minWidth && currentHeight >= minHeight) { // 宽度 < 最小宽度
            scale = 1.f * minWidth / currentWidth;
            resultImage = scaleBitmap(resultImage, scale);
            resultImage = cropCenter(resultImage);
        } else if (currentHeight < minHeight && currentWidth >= minWidth) { // 高度 < 最小高度
            scale = 1.f * minHeight / currentHeight;
            resultImage = scaleBitmap(resultImage, scale);
            resultImage = cropCenter(resultImage);
        } else if (currentWidth < minWidth && currentHeight < minHeight) { //都小于最小的
            float horizontalScale = 1.f * minWidth / currentWidth;
            float verticalScale = 1.f * minHeight / currentHeight;
            scale = Math.max(horizontalScale, verticalScale);
            resultImage = scaleBitmap(resultImage, scale);
            resultImage = cropCenter(resultImage);
        } else if (currentWidth > maxWidth && currentHeight <= maxHeight){ //最大宽度
            resultImage = cropCenter(resultImage);
        } else if (currentHeight > maxHeight && currentWidth <= maxWidth) { // 最大高度
            resultImage = cropCenter(resultImage);
        } else if (currentHeight > maxHeight && currentWidth > maxWidth) { // 都大于最大值
            float heightScale = 1.f * maxHeight / currentHeight;
            float widthScale = 1.f * maxWidth / currentWidth;
            float largeScale = Math.max(heightScale, widthScale);
            resultImage = scaleBitmap(resultImage, largeScale);
            resultImage = cropCenter(resultImage);
        }

        return resultImage;
    }

    /**
     * Trims only one dimension, with width taking priority. The excess is halved with integer
     * division, so an odd extra pixel comes off the right or bottom.
     */
    private Bitmap cropCenter(Bitmap src) {
        int tmpWidth = src.getWidth();
        int tmpHeight = src.getHeight();
        Bitmap bitmap = src;
        int newleft = 0;
        int newtop = 0;

        if (tmpWidth > maxWidth) {
            int crop = tmpWidth - maxWidth;
            newleft = crop / 2;
            bitmap = Bitmap.createBitmap(bitmap, newleft, newtop, maxWidth, tmpHeight);
        } else if (tmpHeight > maxHeight) {
            int crop = tmpHeight - maxHeight;
            newtop = crop / 2;
            bitmap = Bitmap.createBitmap(bitmap, newleft, newtop, tmpWidth, maxHeight);
        }

        return bitmap;
    }

    private Bitmap scaleBitmap(Bitmap src, float scale) {
        Bitmap bitmap = src;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null) {
            Bitmap resized = roundCorners(image);
            canvas.drawBitmap(resized, 0, 0, null);
        }
    }

    /**
     * Fills the outline opaque on a transparent ARGB_8888 bitmap of the source's size, then draws
     * the source over it so that only pixels inside the outline remain.
     */
    private Bitmap roundCorners(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(target);
        Path path = new Path();

        // left top
        path.arcTo(new RectF(0, 0, cornerRadius, cornerRadius), 180, 90);
        // top line
        path.lineTo(width - arrowDepth - halfCornerRadius, 0);
        // right top
        path.arcTo(new RectF(width - arrowDepth - cornerRadius, 0, width - arrowDepth, cornerRadius), 270, 90);
        // right line
        path.lineTo(width - arrowDepth, arrowCenterY - arrowHalfHeight);
        //ArrowLine
        path.lineTo(width, arrowCenterY);
        // The pointer's tip touches the right edge of the view at arrowCenterY. Its base lies on
        // the body's edge at width - arrowDepth and spans arrowHalfHeight above and below.
        path.lineTo(width - arrowDepth, arrowCenterY + arrowHalfHeight);
        // right line
        path.lineTo(width - arrowDepth, height - halfCornerRadius);
        // right bottom
        path.arcTo(new RectF(width - arrowDepth - cornerRadius, height - cornerRadius, width - arrowDepth, height), 0, 90);
        // bottom line
        path.lineTo(halfCornerRadius, height);
        // left bottom
        path.arcTo(new RectF(0, height - cornerRadius, cornerRadius, height), 90, 90);
        //left line
        path.lineTo(0, halfCornerRadius);

        // The default fill style closes the path, so the filled area is the whole bubble, with
        // anti-aliased edges.
        canvas.drawPath(path, paint);

        // SRC_IN keeps source pixels only where the target already has alpha, which is why the
        // path must be filled before the source is drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

}
