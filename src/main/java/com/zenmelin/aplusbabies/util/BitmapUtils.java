package com.zenmelin.aplusbabies.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import java.io.File;

public class BitmapUtils {

    /** Largest inSampleSize tried before decodeFile gives up after running out of memory. */
    private static final int MAX_RETRY_SAMPLE_SIZE = 8;

    /**
     * Cuts the centred square of the bitmap into a circle with a transparent outside. The source
     * is left as it is; null gives null.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        // SRC_IN keeps the bitmap only where the circle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
                new Rect(0, 0, size, size), paint);
        return output;
    }

    /** Same circle crop as toRoundBitmap. */
    public static Bitmap toRoundedBitmap(Bitmap bitmap) {
        return toRoundBitmap(bitmap);
    }

    /** Same circle crop as toRoundBitmap, for avatars. */
    public static Bitmap toAvatarBitmap(Bitmap bitmap) {
        return toRoundBitmap(bitmap);
    }

    /** JPEG bytes of the bitmap, for uploads. */
    public static byte[] toBytes(Bitmap bitmap) {
        return FileUtils.compressToBytes(bitmap);
    }

    /**
     * Decodes a file at full size. If memory runs out, each retry halves both sides, up to 1/8.
     * A missing or undecodable file gives null.
     */
    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        for (int sample = 1; sample <= MAX_RETRY_SAMPLE_SIZE; sample *= 2) {
            options.inSampleSize = sample;
            try {
                return BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                Logger.e("BitmapUtils", "decodeFile out of memory at sample " + sample + ": " + path);
            }
        }
        return null;
    }

    /** Same as decodeFile. */
    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    /**
     * Decodes a file scaled down by a power of two until it has at most maxPixels pixels, e.g.
     * 777600 (1080 x 720). Null when the file is missing or cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path, int maxPixels) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        if (maxPixels > 0) {
            while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Logger.e("BitmapUtils", "decodeBitmap out of memory: " + path);
            return null;
        }
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Solid background of color with corners of radius px. A radius of at least half the view's
     * side makes it round, as behind a round avatar.
     */
    public static Drawable createColorDrawable(int color, int radius) {
        return createRoundedRect(color, radius);
    }

    /** Same as createColorDrawable, behind the pocket owner's round icon. */
    public static Drawable createIconBackground(int color, int radius) {
        return createRoundedRect(color, radius);
    }

    /** Same as createColorDrawable, for a card-like panel with rounded corners. */
    public static Drawable createRoundedBackground(int color, int radius) {
        return createRoundedRect(color, radius);
    }

    private static GradientDrawable createRoundedRect(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
