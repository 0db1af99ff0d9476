/*
 * Decodes image files at a reduced size in two passes: a bounds-only decode reads the pixel
 * dimensions, a shared ratio helper turns them into a sample size against a target box (the
 * screen, or the caller's width and height), and a second decode loads the subsampled bitmap.
 */
package cn.garlefen.eagleking.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    /**
     * Divides each axis with integer division and keeps the larger ratio, so the result fits both
     * sides. For example, 4000x3000 against 1080x1920 gives max(3, 1) = 3. A source smaller than
     * the target yields 0, which the decoder treats as full size, and a zero target size throws.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int heightRatio = options.outHeight / reqHeight;
        int widthRatio = options.outWidth / reqWidth;

        return Math.max(widthRatio, heightRatio);
    }

    /**
     * 加载指定大小的图片
     *
     * @param imagePath 图片路径
     */
    public static Bitmap decodeSampledBitmap(Context context, String imagePath) {
        Context application = context.getApplicationContext();
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // 计算采样比例
        options.inSampleSize = calculateInSampleSize(options, ScreenUtils.getScreenWidth(application), ScreenUtils.getScreenHeight(application));
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * 按不超过 width x height 的大小解码图片，采样比例至少为 minSampleSize
     */
    public static Bitmap decodeBitmap(String imagePath, int width, int height, int minSampleSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = Math.max(minSampleSize, calculateInSampleSize(options, width, height));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }
}
