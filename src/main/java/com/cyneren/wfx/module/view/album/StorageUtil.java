package com.cyneren.wfx.module.view.album;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps the pictures it takes, crops and compresses: its own pictures folder on the
 * external storage, or its files folder when that storage is not there.
 */
public class StorageUtil {

    private static File getPictureDir(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when external storage is not there. The fallback folder
        // is not created here.
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return dir;
    }

    public static String getFilePath(Activity activity, String fileName) {
        return new File(getPictureDir(activity), fileName).getAbsolutePath();
    }

    /**
     * Makes the folder that getFilePath(activity, fileName) lies in.
     */
    public static void createFileDir(Activity activity, String fileName) {
        // fileName may hold subfolders, so the folder comes from the full path, not the pictures
        // folder itself.
        File parent = new File(getFilePath(activity, fileName)).getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
    }
}
