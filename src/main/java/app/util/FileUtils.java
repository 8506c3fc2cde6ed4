package app.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.base.BaseApplication;

/**
 * File helpers for the app's cache and image folders; folder paths end with "/".
 */
public class FileUtils {

    public static File toFile(String path) {
        return new File(path);
    }

    public static File fromPath(String path) {
        return toFile(path);
    }

    public static String getCacheDir() {
        // Needs the BaseApplication instance set; the trailing "/" lets callers append names
        // directly.
        return BaseApplication.getInstance().getCacheDir().getAbsolutePath() + "/";
    }

    public static String getImageDir() {
        return getCacheDir() + "image/";
    }

    public static boolean createDirectory(File dir) {
        // True when the folder already exists or could be made.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Writes the bitmap as JPEG, making missing parent folders; false when it cannot. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Result ignored: if the folder is missing, opening the stream fails and false is
            // returned.
            createDirectory(file.getParentFile());
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 of 100, the highest JPEG setting.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // A folder whose children could not all be deleted is not empty, so this returns false.
        return file.delete();
    }
}
