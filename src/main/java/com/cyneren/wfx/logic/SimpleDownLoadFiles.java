package com.cyneren.wfx.logic;

import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;

import java.io.File;
import java.util.List;

/**
 * Default listener of DownLoadFilesLogic: each picture goes to a new file in the app's picture
 * folder, and the finished pictures are handed to the system gallery. Subclasses add what happens
 * after the download.
 */
public class SimpleDownLoadFiles implements DownLoadFilesLogic.IDownloadFilesListener {

    @Override
    public File getSaveFileName(int position) {
        // The name is made of millis, position and suffix, e.g. <millis>_2.jpg. The position keeps
        // names distinct when several files are named in the same millisecond.
        return DataSource.getWfxTmpFile(System.currentTimeMillis() + "_" + position + getDownFileSuffix(position));
    }

    @Override
    public String getDownFileSuffix(int position) {
        // Every position gets ".jpg". A subclass overrides this for other file types.
        return ".jpg";
    }

    @Override
    public void downLoadFileFinished(List<File> downloadFiles) {
        // A null list saves nothing. Each file is handed to the gallery in list order.
        if (downloadFiles != null) {
            for (File file : downloadFiles) {
                Utils.saveImageToMedia(JalvadorApplication.instance, file);
            }
        }
    }
}
