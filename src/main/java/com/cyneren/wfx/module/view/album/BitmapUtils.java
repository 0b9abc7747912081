package com.cyneren.wfx.module.view.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the picture pages: write a bitmap to a file, read a photo's size and the
 * rotation its camera recorded, and rotate a bitmap.
 */
public class BitmapUtils {

    /**
     * Writes bitmap to file: PNG when the name ends in ".png", else JPEG, whose quality is lowered
     * in steps of 10 until the picture takes at most maxKb kilobytes.
     */
    public static File bitmap2File(File file, Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (file.getName().toLowerCase().endsWith(".png")) {
            // PNG ignores the quality value, so a PNG file is written at whatever size it takes
            // and maxKb does not apply.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        } else {
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            // Counted in whole kilobytes, with a floor of quality 10. A 200.9 KB result counts as
            // 200 and passes maxKb 200. At quality 10 the loop stops even if the picture is still
            // larger.
            while (bos.size() / 1024 > maxKb && quality > 10) {
                quality -= 10;
                bos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            }
        }
        try {
            // false overwrites any old file of that name.
            FileOutputStream fos = new FileOutputStream(file, false);
            fos.write(bos.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            // A failed write is only logged; the file is returned either way.
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The clockwise angle (0, 90, 180 or 270) the camera recorded for the photo at path.
     */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A photo without the tag counts as normal, which gives 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * {width, height} of the picture at path, read without decoding it.
     */
    public static int[] getImageInfo(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Both values are -1 when the file cannot be decoded.
        return new int[]{options.outWidth, options.outHeight};
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the source itself, e.g. for degree 0, and only a new bitmap lets
        // the old one be recycled. Callers use the returned bitmap, never the one passed in.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
