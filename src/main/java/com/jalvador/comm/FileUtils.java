/*
 * File helpers that save a bitmap as a PNG at most once and delete a file tree.
 */
package com.jalvador.comm;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the bitmap as a PNG file fileName in dirPath, creating the folder; an existing file
     * is kept.
     */
    public static void copy(Context context, Bitmap bitmap, String dirPath, String fileName) {
        if (bitmap == null) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // Only a non-empty existing file is kept; a zero-length one is written over.
        if (file.exists() && file.length() > 0) {
            return;
        }
        FileOutputStream out = null;
        try {
            // If mkdirs failed, opening the stream throws FileNotFoundException, an IOException,
            // so the failure is only logged.
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            MLog.printStackTrace(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    MLog.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a folder that is not empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null on an I/O error; the folder's own delete then fails without
            // notice.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
