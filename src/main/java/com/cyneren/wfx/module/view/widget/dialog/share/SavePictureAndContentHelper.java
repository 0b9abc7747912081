/*
 * Saves a set of pictures to the gallery and copies an accompanying text, reporting through an
 * IBaseShareView. save always copies the text. With URLs it shows the loading dialog and hands
 * them to DownLoadFilesLogic, whose finished callback, DownLoadSharePictures, inserts each file
 * into the MediaStore, closes the loading dialog and shows the success alert. A failure reported
 * to the download listener only toasts. setUseSlimUrl must be called before save to affect that
 * download.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import com.jalvador.http.FileDownloadListener;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.FileUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.DownLoadFilesLogic;
import com.cyneren.wfx.logic.SimpleDownLoadFiles;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.IBaseShareView;

import java.io.File;
import java.util.List;

public class SavePictureAndContentHelper {
    private List<String> urls;
    private IBaseShareView baseShareView;
    private String content;

    /**
     * Both objects are created with the helper, so repeated saves reuse the same downloader and
     * finished callback.
     */
    DownLoadFilesLogic downLoadFilesLogic = new DownLoadFilesLogic();
    DownLoadSharePictures downLoadPicturesTask = new DownLoadSharePictures();

    public SavePictureAndContentHelper(final IBaseShareView baseShareView, List<String> urls, String content) {
        this.urls =  urls;
        this.content = content;
        this.baseShareView = baseShareView;
        // Only onFailed acts; start, progress and per-file success callbacks are ignored.
        downLoadFilesLogic.setFileDownloadListener(new FileDownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(float progress, long size) {

            }

            @Override
            public void onSuccess(int id, String result) {

            }

            @Override
            public void onFailed(Exception e, int id) {
                // The outer field is named explicitly because the constructor parameter shadows
                // it. A null view only skips the toast.
                if(SavePictureAndContentHelper.this.baseShareView != null){
                    SavePictureAndContentHelper.this.baseShareView.showToast("文件下载失败");
                }
            }
        });
    }

    /**
     * Returns this for chaining, e.g. new SavePictureAndContentHelper(view, urls,
     * text).setUseSlimUrl(true).save().
     */
    public SavePictureAndContentHelper setUseSlimUrl(boolean useSlimUrl){
        downLoadFilesLogic.setUseSlimUrl(useSlimUrl);
        return this;
    }

    public void save() {
        // Utils.isListNotEmpty picks the branch. With an empty list the text is copied and the
        // success alert appears at once, without any download.
        if(Utils.isListNotEmpty(urls)){
            baseShareView.showLoadingDialog();
            downLoadFilesLogic.downLoadFiles(urls, downLoadPicturesTask);
            // Both branches copy with the application context, not the view's context.
            Utils.copyContent(JalvadorApplication.getInstance(), content);
        }else{
            Utils.copyContent(JalvadorApplication.getInstance(), content);
            showSuccessDialog();
        }
    }

    /**
     * The same alert is used for the direct path and the download path. It calls baseShareView, so
     * that must be non-null.
     */
    private void showSuccessDialog() {
        baseShareView.showSimpleDialog("保存图文", "图片已保存至相册,文字已复制");
    }


    /**
     * An inner class, so it reads the helper's current baseShareView. The parent's
     * downLoadFileFinished runs before this handling.
     */
    public class DownLoadSharePictures extends SimpleDownLoadFiles {

        @Override
        public void downLoadFileFinished(List<File> downLoadFiles) {
            super.downLoadFileFinished(downLoadFiles);

            // An empty result closes the loading dialog and toasts. A null baseShareView with
            // empty files falls into the else branch and loops over the list.
            if(baseShareView != null && !Utils.isListNotEmpty(downLoadFiles)){
                baseShareView.dismissLoadingDialog();
                baseShareView.showToast("文件下载失败");
            }else {
                for (File file : downLoadFiles) {
                    // Each file goes into the MediaStore under its own file name, e.g. a.jpg is
                    // inserted with the name a.jpg.
                    FileUtils.insertImageToMediaStore(JalvadorApplication.getInstance(), file, file.getName());
                }
                if (baseShareView != null) {
                    baseShareView.dismissLoadingDialog();
                }
                showSuccessDialog();
            }
        }
    }
}
