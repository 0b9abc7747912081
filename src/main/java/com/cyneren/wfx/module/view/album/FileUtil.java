package com.cyneren.wfx.module.view.album;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the picture pages: delete a file, or make sure a file (and its folder) exists.
 */
public class FileUtil {

    public static void deleteFile(String path) {
        File file = new File(path);
        // Only a plain file is removed; a folder or a missing path is left as is.
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * Creates the file and the folders above it when missing; true when the file exists afterwards.
     */
    public static boolean realCreateFile(String path) {
        File file = new File(path);
        // An existing path counts as success, even a folder.
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // False also when the file came into being in the meantime, since createNewFile does
            // not replace a file.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
