package com.calriria.youcamera.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.ImageView;

public class Utility {

    /**
     * Shows on the ImageView the photo kept only where the mask is opaque, with the frame drawn over it,
     * all at width x height.
     */
    public static void makeMaskImage(Context context, ImageView imageView, Bitmap photo, int maskRes, int frameRes, int width, int height) {
        Bitmap result = mask(context, photo, maskRes, width, height);
        Bitmap frame = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), frameRes), width, height, true);
        new Canvas(result).drawBitmap(frame, 0, 0, null);
        imageView.setImageBitmap(result);
    }

    /** Shows on the ImageView the photo kept only where the mask is opaque, at width x height. */
    public static void makeMaskImage(Context context, ImageView imageView, Bitmap photo, int maskRes, int width, int height) {
        imageView.setImageBitmap(mask(context, photo, maskRes, width, height));
    }

    private static Bitmap mask(Context context, Bitmap photo, int maskRes, int width, int height) {
        Bitmap original = Bitmap.createScaledBitmap(photo, width, height, true);
        Bitmap mask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), maskRes), width, height, true);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(original, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        return result;
    }

    /** The bitmap scaled so that its longer side is maxSize, its aspect ratio kept. */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = Math.round(maxSize / ratio);
        } else {
            height = maxSize;
            width = Math.round(maxSize * ratio);
        }
        return Bitmap.createScaledBitmap(image, Math.max(width, 1), Math.max(height, 1), true);
    }

    /** The bitmap scaled by scale, then box-blurred over radius pixels, across and then down. */
    public static Bitmap blur(Bitmap image, float scale, int radius) {
        int width = Math.max(Math.round(image.getWidth() * scale), 1);
        int height = Math.max(Math.round(image.getHeight() * scale), 1);
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] across = new int[pixels.length];
        boxBlur(pixels, across, width, height, 1, width, radius);
        boxBlur(across, pixels, height, width, width, 1, radius);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    // Averages each pixel with its neighbours within radius along one direction (step), line by line.
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(i - radius, 0); k <= Math.min(i + radius, length - 1); k++) {
                    int color = in[start + k * step];
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    count++;
                }
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
