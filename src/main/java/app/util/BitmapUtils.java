/*
 * Image helpers for photo files: read the EXIF orientation as degrees, decode a file at a reduced
 * sample size, shrink it when its JPEG form passes 300 KB, rotate, rescale and save as JPEG.
 * decodeSampledBitmap hands its result to compressBitmap, which may call scaleBitmap; rotateBitmap
 * and saveBitmap stand alone.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 检查照片旋转
     *
     * @param filePath 照片路径
     */
    public static int getExifRotation(String filePath) {
        // Any IOException opening or reading the file ends here and the method returns 0, the same
        // as an upright photo or a flipped or transposed orientation.
        try {
            ExifInterface exif = new ExifInterface(filePath);

            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int degree;

            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

                case ExifInterface.ORIENTATION_NORMAL:

                default:
                    degree = 0;
                    break;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 加载图片
     */
    public static Bitmap decodeSampledBitmap(String photoPath) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight and allocates no pixels. On a decode error
        // both are -1, so neither branch below runs and the sample size stays 1.
        BitmapFactory.decodeFile(photoPath, options);

        // Calculate inSampleSize
        options.inJustDecodeBounds = false;


        //格式缩放系数
        double scaleFormat;


        double outWidth = options.outWidth;
        double outHeight = options.outHeight;

        // Example: a 4000x3000 landscape gives 4000/1080 = 3.7, truncated to 3; a 3000x4000
        // portrait gives 4000/1920 = 2. A square image matches neither branch and keeps 1.
        if (outWidth > outHeight && outWidth > 1080) {
            scaleFormat = outWidth / 1080;
            int temp = (int) scaleFormat;
            scaleFormat = temp;
        } else if (outWidth < outHeight && outHeight > 1920) {
            scaleFormat = options.outHeight / 1920;
            int temp = (int) scaleFormat;
            scaleFormat = temp;
        } else scaleFormat = 1;


        // BitmapFactory rounds a sample size down to a power of two, so both 3 and 2 decode at
        // half width and height.
        options.inSampleSize = (int) scaleFormat > 0 ? (int) scaleFormat : 1;


        // A missing or unreadable file decodes to null, which is returned as is.
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
        return bitmap == null ? null : compressBitmap(bitmap);
    }

    /**
     * 旋转图片
     *
     * @param degree 角度
     */
    public static Bitmap rotateBitmap(Bitmap source, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedBitmap = null;
        try {
            // For an immutable source and a degree of 0 the matrix is identity, and createBitmap
            // may return the source itself, which the check below leaves alive.
            rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (rotatedBitmap == null)
            rotatedBitmap = source;
        // The source is recycled whenever a new bitmap was made, so callers must use only the
        // returned bitmap afterwards; on OutOfMemoryError the unrotated source comes back intact.
        if (source != rotatedBitmap)
            source.recycle();
        return rotatedBitmap;
    }

    /**
     * 压缩图片到300KB
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // These JPEG bytes only measure the size and are then dropped; the returned bitmap is
        // rescaled, not recompressed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();
        double size = data.length / 1024;
        if (size > 300) {//判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩

            // Dividing each side by the square root of the ratio cuts the pixel count by the
            // ratio. Example: 900 KB gives 3, so 1080x1920 becomes about 623x1108; the new size is
            // not measured again.
            size = size / 300;
            //执行压缩 计算当前bitmap需要压缩的倍数
            double scaledWidth = bitmap.getWidth() / Math.sqrt(size);
            double scaledHeight = bitmap.getHeight() / Math.sqrt(size);

            bitmap = scaleBitmap(bitmap, scaledWidth, scaledHeight);
        }
        return bitmap;
    }


    /**
     * 缩放图片到目标大小
     *
     * @param origin    原始图片
     * @param newWidth  新图片宽度
     * @param newHeight 新图片高度
     * @return new Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * 保存图片
     */
    public static void saveBitmap(String picPath, Bitmap bitmap) {
        File file = new File(picPath);
        // An existing file is deleted first; failures to open or write are only printed, so the
        // caller gets no sign that the save failed.
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
