package com.cyneren.wfx.comm;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import com.jalvador.comm.MLog;

import java.io.File;

/**
 * Puts saved pictures into the phone's gallery.
 */
public class FileUtils {

    /**
     * Copies the picture into the media store under the given title and tells the scanner.
     */
    public static void insertImageToMediaStore(Context context, File file, String title) {
        try {
            // insertImage copies the picture into the store. A failure is only logged, and the
            // scan below still runs.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), title, null);
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        Utils.saveImageToMedia(context, file);
    }

    /**
     * Registers the picture where it lies (no copy) under the given title and tells the scanner.
     */
    public static void insertImageToMediaStore2(Context context, File file, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // Only a ".png" name counts as PNG; any other name is labelled JPEG.
        values.put(MediaStore.Images.Media.MIME_TYPE, file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // The entry points at the file itself, so it no longer matches once the file is moved or
        // deleted.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        Utils.saveImageToMedia(context, file);
    }
}
