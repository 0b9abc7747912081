/*
 * Copies one file to another path in 8 KB chunks with plain streams and reports success as a
 * boolean instead of throwing. copyFile creates a missing target folder, and close shuts each
 * stream whatever happened, only logging a failure.
 */
package com.cyneren.wfx.comm.rongcloud;

import com.jalvador.comm.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileModelController {

    /**
     * Copies a file, creating the target's folder; false when the source is missing or the copy
     * fails.
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        File source = new File(sourcePath);
        // isFile is false both for a missing path and for a directory, so both return before
        // anything is created.
        if (!source.isFile()) {
            return false;
        }
        File target = new File(targetPath);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            // If the folders cannot be made, opening the output throws an IOException and the copy
            // returns false.
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at end of file; only the n bytes read are written, so the last short
            // chunk is not padded.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            MLog.printStackTrace(e);
            return false;
        } finally {
            // Runs on every path; a stream that never opened is still null and close skips it.
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                MLog.printStackTrace(e);
            }
        }
    }
}
