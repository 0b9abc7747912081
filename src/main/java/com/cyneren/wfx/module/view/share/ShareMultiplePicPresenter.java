/*
 * Downloads a list of image URLs once, caches the resulting files, and hands them to an optional
 * listener. ninePicturesShare starts downLoadFilesLogic, whose callback DownLoadSharePictures
 * first runs the outer onFinished and then notifies the listener. onFinished checks the list,
 * optionally inserts each file into the media store, and stores it as the cache. Configure it
 * through the chained setters before calling ninePicturesShare.
 */
package com.cyneren.wfx.module.view.share;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.FileUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.DownLoadFilesLogic;
import com.cyneren.wfx.logic.SimpleDownLoadFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareMultiplePicPresenter implements IShareMultiplePicPresenter {

    /**
     * Once assigned, this is the downloaded list itself. A non-empty cache blocks any further
     * download by this instance.
     */
    protected List<File> mDownLoadFiles = new ArrayList<>();
    protected List<String> pics = new ArrayList<>();
    protected ShareInfo shareInfo;
    private boolean addToMedia;

    private OnFinishedListener listener;
    DownLoadSharePictures downLoadPicturesTask = new DownLoadSharePictures();
    protected DownLoadFilesLogic downLoadFilesLogic = new DownLoadFilesLogic();

    /**
     * Keeps the given list reference as the download source.
     */
    public ShareMultiplePicPresenter(List<String> useUrl) {
        this.pics = useUrl;
    }

    //是否使用slimurl
    public ShareMultiplePicPresenter setUseSlimUrl(boolean slimUrl){
        // Passed straight to the download logic. It has to be set before ninePicturesShare starts
        // a download.
        downLoadFilesLogic.setUseSlimUrl(slimUrl);
        return this;
    }
    public ShareMultiplePicPresenter setListener(OnFinishedListener listener) {
        this.listener = listener;
        return this;
    }
    public ShareMultiplePicPresenter setAddToMedia(boolean addToMedia) {
        this.addToMedia = addToMedia;
        return this;
    }

    @Override
    public void ninePicturesShare() {
        // Only an empty cache starts a download; otherwise the cached files go straight to the
        // external listener without a second media insert.
        if(mDownLoadFiles.size()==0){
            downLoadFilesLogic.downLoadFiles(pics , downLoadPicturesTask);
        }else if(listener != null){
            listener.onFinished(mDownLoadFiles);
        }
    }

    @Override
    public void onFinished(List<File> downLoadFiles) {
        // On an empty or missing result it shows a toast and leaves the cache empty, so the next
        // ninePicturesShare call tries the download again.
        if(!Utils.isListNotEmpty(downLoadFiles)){
            ToastUtil.showMessage(JalvadorApplication.getInstance(),"文件下载失败");
            return;
        }
        if(addToMedia){
            for (File downLoadFile : downLoadFiles) {
                FileUtils.insertImageToMediaStore(JalvadorApplication.getInstance(),
                        downLoadFile,downLoadFile.getName());
            }
        }
        mDownLoadFiles = downLoadFiles;
    }


    public class DownLoadSharePictures extends SimpleDownLoadFiles {
        @Override
        public void downLoadFileFinished(List<File> downLoadFiles) {
            super.downLoadFileFinished(downLoadFiles);
            // Runs first so that media insertion and caching happen before the listener sees the
            // files. The listener is still called when onFinished returned early.
            ShareMultiplePicPresenter.this.onFinished(downLoadFiles);
            if(listener != null){
                listener.onFinished(downLoadFiles);
            }
        }


    }

    public interface OnFinishedListener {
        void onFinished(List<File> downLoadFiles);
    }

}
