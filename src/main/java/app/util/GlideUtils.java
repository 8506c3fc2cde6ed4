/*
 * Wraps Glide loading of URLs, resources and GIFs into ImageViews and targets, optionally cropping
 * to a circle, rounding all corners or rounding only chosen corners. Corner radii are given in dp
 * and converted to pixels through a density value that is read from the display once and cached
 * statically. CornerTransformation center-crops the source to the target's aspect ratio, draws it
 * as a rounded rectangle, then squares off the corners that should stay sharp. Its disk-cache key
 * includes the radius and corner flags, so each setting is cached separately.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

public class GlideUtils {

    /**
     * -1 means the density has not yet been read; getDensity replaces it on its first call.
     */
    public static float density = -1;
    /**
     * Shared by loadImage, loadImageFresh, loadResourceImage, loadGif and loadGifResource;
     * skipping the memory cache makes these loads read from the disk cache or the network each
     * time.
     */
    public static RequestOptions defaultOptions = new RequestOptions()
            .placeholder(0)
            .error(0)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true);

    /**
     * Loads as a Bitmap into a caller-supplied target without applying defaultOptions.
     */
    public static void loadIntoTarget(Context con, String url, com.bumptech.glide.request.target.Target<Bitmap> target) {
        Glide.with(con)
                .asBitmap()
                .load(url)
                .into(target);
    }

    public static void loadImage(Context con, String url, ImageView view) {
        Glide.with(con).load(url).apply(defaultOptions).into(view);
    }

    public static void loadImageFresh(Context con, String url, ImageView view) {
        defaultOptions.centerInside();
        Glide.with(con).load(url).apply(defaultOptions).into(view);
    }


    public static void loadCircleImage(Context context, String url, ImageView img) {
        RequestOptions options = new RequestOptions()
                .placeholder(0)
                .error(0)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true);
        RequestOptions apply = RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
        Glide.with(context).load(url).apply(apply).into(img);
    }

    /**
     * Divides by density and adds 0.5 so positive values round to the nearest integer; for example
     * 100 px at density 3 gives 33.83 and then 33.
     */
    public static int pxToDp(Context con, float pxValue) {
        final float scale = getDensity(con);
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Reads the display density on the first call only; later calls return the cached value and
     * ignore the context passed in.
     */
    public static float getDensity(Context context) {
        if (density <= 0) {
            Resources res = context.getResources();
            DisplayMetrics displayMetrics = res.getDisplayMetrics();
            density = displayMetrics.density;
        }
        return density;
    }

    /**
     * At density 2.75, 10 dp gives 27.5 + 0.5 = 28.0 and then 28 px.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = getDensity(context);
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 按圆角显示图片
     *
     * @param radiusDp 图片圆角弧度
     */
    public static void loadRoundedImageCorners(Context con, String url, ImageView img,
                                               boolean topLeftRadius,
                                               boolean topRightRadius,
                                               boolean bottomRightRadius,
                                               boolean bottomLeftRadius, int radiusDp) {
        // The radius is converted from dp to pixels before the transformation stores it.
        CornerTransformation transformation = new CornerTransformation(con,
                dpToPx(con, radiusDp));
        // setCorners takes bottom-left before bottom-right, so the last two flags are passed in
        // the opposite order to this method's own parameters.
        transformation.setCorners(topLeftRadius,
                topRightRadius, bottomLeftRadius, bottomRightRadius);
        RequestOptions options = new RequestOptions()
                .placeholder(0)
                .error(0)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true);
        RequestOptions apply = RequestOptions.bitmapTransform(transformation);
        Glide.with(con).load(url).apply(apply).into(img);
    }

    public static void  loadRoundedImage(Context context, String url, ImageView img,float radiusDp) {
        RequestOptions options = new RequestOptions()
                .placeholder(0)
                .error(0)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true);
        // RoundedCorners applies the same pixel radius to all four corners.
        RequestOptions apply = RequestOptions.bitmapTransform(new RoundedCorners(dpToPx(context,radiusDp)));
        Glide.with(context).load(url).apply(apply).into(img);
    }

    public static void loadResourceImage(Context con, int resId, ImageView img) {
        Glide.with(con).load(resId).apply(defaultOptions).into(img);
    }

    public static void loadGif(Context con, String url, ImageView img) {
        Glide.with(con).asGif().load(url).apply(defaultOptions).into(img);
    }

    public static void loadGifResource(Context con, int resId, ImageView img) {
        Glide.with(con).asGif().load(resId).apply(defaultOptions).into(img);
    }

    public static void clearCache(Context con) {
        // Glide clears its disk cache only off the main thread, and its memory only on it.
        new Thread(() -> Glide.get(con).clearDiskCache()).start();
        Glide.get(con).clearMemory();
    }

    /**
     * Rounds only the corners whose flag is set; every flag is false until setCorners is called,
     * so by default no corner is rounded.
     */
    public static class CornerTransformation implements Transformation<Bitmap> {

        /**
         * Taken from the Glide instance at construction; it supplies the output bitmap and
         * receives it back when the returned resource is released.
         */
        public BitmapPool mBitmapPool;
        /**
         * Pixel radius relative to the target height; transform rescales it to the cropped
         * bitmap's height.
         */
        public float radius;

        public boolean roundTopLeft = false;
        public boolean roundTopRight = false;
        public boolean roundBottomLeft = false;
        public boolean roundBottomRight = false;

        public CornerTransformation(Context context, float radius) {
            mBitmapPool = Glide.get(context).getBitmapPool();
            this.radius = radius;
        }

        /**
         * 设置四个角是否为圆角
         */
        public void setCorners(boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
            this.roundTopLeft = roundTopLeft;
            this.roundTopRight = roundTopRight;
            this.roundBottomLeft = roundBottomLeft;
            this.roundBottomRight = roundBottomRight;
        }

        /**
         * Picks the largest centered crop of the source that has the outWidth:outHeight ratio. For
         * a 200x100 target and a 400x300 source, the height becomes 400 * 0.5 = 200, giving a
         * 400x200 crop. For a 400x150 source that 200 exceeds 150, so the height is capped at 150
         * and the width becomes 150 * 2 = 300.
         */
        @Override
        @NonNull
        public com.bumptech.glide.load.engine.Resource<Bitmap> transform(@NonNull Context context, @NonNull com.bumptech.glide.load.engine.Resource<Bitmap> resource, int outWidth, int outHeight) {

            Bitmap source = resource.get();
            int width, height;

            if (outWidth > outHeight) {
                float ratio = (float) outHeight / (float) outWidth;

                width = source.getWidth();
                height = (int) (source.getWidth() * ratio);

                if (height > source.getHeight()) {
                    height = source.getHeight();
                    ratio = (float) outWidth / (float) outHeight;
                    width = (int) (source.getHeight() * ratio);
                }
            } else if (outWidth < outHeight) {
                float ratio = (float) outWidth / (float) outHeight;

                height = source.getHeight();
                width = (int) (source.getHeight() * ratio);

                if (width > source.getWidth()) {
                    width = source.getWidth();
                    ratio = (float) outHeight / (float) outWidth;
                    height = (int) (source.getWidth() * ratio);
                }
            } else {
                // A square target takes the shorter side of the source as both dimensions.
                width = Math.min(source.getWidth(), source.getHeight());
                height = width;
            }

            // 按裁剪后高度与目标高度的比例缩放圆角半径
            float adjustedRadius = radius * (float) height / (float) outHeight;

            // Reuses a pooled bitmap of the exact size when one is available and otherwise
            // allocates a new one.
            Bitmap bitmap = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            // Offsets that center the crop; in the 400x300 example top is (300 - 200) / 2 = 50, so
            // the shader shifts the source up by 50 px.
            int left = (source.getWidth() - width) / 2;
            int top = (source.getHeight() - height) / 2;

            if (left != 0 || top != 0) {
                Matrix matrix = new Matrix();
                matrix.setTranslate(-left, -top);
                shader.setLocalMatrix(matrix);
            }

            paint.setShader(shader);
            paint.setAntiAlias(true);

            // The whole bitmap is first filled as a rounded rectangle, so every corner starts
            // rounded.
            RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(rectF, adjustedRadius, adjustedRadius, paint);

            // Each corner that should stay sharp is overpainted with a square of side
            // adjustedRadius using the same shader, which fills in the rounded cut with the
            // matching image pixels.
            if (!roundTopLeft) {
                canvas.drawRect(0, 0, adjustedRadius, adjustedRadius, paint);
            }
            if (!roundTopRight) {
                canvas.drawRect(canvas.getWidth() - adjustedRadius, 0, canvas.getWidth(), adjustedRadius, paint);
            }
            if (!roundBottomLeft) {
                canvas.drawRect(0, canvas.getHeight() - adjustedRadius, adjustedRadius, canvas.getHeight(), paint);
            }
            if (!roundBottomRight) {
                canvas.drawRect(canvas.getWidth() - adjustedRadius, canvas.getHeight() - adjustedRadius, canvas.getWidth(), canvas.getHeight(), paint);
            }

            // Wrapping with the pool lets Glide return the bitmap to it once the resource is
            // released.
            return BitmapResource.obtain(bitmap, mBitmapPool);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The class name, the radius and all four flags go into the key, so a change to any of
            // them gives a separate disk-cache entry.
            messageDigest.update((getClass().getName() + radius + roundTopLeft + roundTopRight + roundBottomLeft + roundBottomRight).getBytes());
        }
    }

}
