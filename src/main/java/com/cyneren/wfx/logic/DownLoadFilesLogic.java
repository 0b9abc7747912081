/*
 * Downloads a list of files one at a time: requestImage handles one index, and each completion
 * path calls it again with the next index until the index passes the end and downLoadFileFinished
 * receives the collected files. Entries that already exist as local files are used as they are;
 * the others are saved to the File that getSaveFileName returns for their index. A failed file
 * creation or download is skipped, so the result list can be shorter than the input but keeps
 * input order. The optional FileDownloadListener receives progress and failures.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.callback.FileCallBack;
import com.jalvador.comm.MLog;
import com.jalvador.http.FileDownloadListener;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.album.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * DESCRIPTION:下载文件业务逻辑类
 *
 */
public class DownLoadFilesLogic{
    private boolean useSlimUrl;
    private SimpleDownLoadFiles simpleDownLoadFile;
    /**
     * Cleared at the start of each run and shared by that run's callbacks, so starting a second
     * run on the same instance before the first finishes mixes their results.
     */
    private List<File> downloadFiles = new ArrayList<>();
    private FileDownloadListener fileDownloadListener;

    public DownLoadFilesLogic setFileDownloadListener(FileDownloadListener fileDownloadListener) {
        this.fileDownloadListener = fileDownloadListener;
        return this;
    }

    public DownLoadFilesLogic setUseSlimUrl(boolean useSlimUrl){
        this.useSlimUrl = useSlimUrl;
        return this;
    }
    /**
     * 用户需要自定义存储的文件路径和文件名
     */
    public interface IDownloadFilesListener{

        /**
         * 根据次序返回需要的文件名称 url()
         * @param position
         * @return
         */
        File getSaveFileName(int position);

        String getDownFileSuffix(int position);

        void downLoadFileFinished(List<File> downloadFiles);
    }

    public void downLoadFiles(List<String> urlLists,SimpleDownLoadFiles simpleDownLoadFile){
        // When Utils.isListNotEmpty rejects the list, nothing is downloaded and
        // downLoadFileFinished is never called.
        if (!Utils.isListNotEmpty(urlLists)) return;
        if (simpleDownLoadFile == null)
            simpleDownLoadFile = new SimpleDownLoadFiles();
        this.simpleDownLoadFile = simpleDownLoadFile;
        downloadFiles.clear();
        requestImage(urlLists, 0);
    }

    private void requestImage(final List<String> urlLists, final int position) {
        // Reaching the end of the list is the only path to finishDownload.
        if (position >= urlLists.size()) {
            finishDownload();
        } else {
            String url;
            File file;
            File uploadfile;
            // An entry that already exists as a local path is added to the results as it is and is
            // not requested as a URL.
            if (new File(urlLists.get(position)).exists()){
                uploadfile = new File(urlLists.get(position));
                downloadFiles.add(uploadfile);
                requestImage(urlLists, position + 1);
                return;
            }else {
                //下载图片存储到文件夹
                uploadfile = simpleDownLoadFile.getSaveFileName(position);
            }
            // If the target file cannot be created, the index is skipped without adding a file or
            // notifying fileDownloadListener.
            if (!FileUtil.realCreateFile(uploadfile.getPath())) {
                requestImage(urlLists, position + 1);
            } else {
                url = getImageDownloadUrl(urlLists.get(position));
                file = uploadfile;
                final int finalPosition = position;
                MLog.e("saving images","simpleDownLoadFile.getSaveFileName====>"+uploadfile);
                NetWorkManager.get().url(url).tag(url + "download-tag").buildRequest().build().execute(new FileCallBack(file.getAbsolutePath(), "") {
                    @Override
                    public void inProgress(float progress, long total) {
                        if (fileDownloadListener != null){
                            fileDownloadListener.onProgress(progress, total);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        MLog.e("exception", e.toString());
                        // The next download starts before the listener hears of this failure, and
                        // the failed index adds nothing to downloadFiles.
                        requestImage(urlLists, finalPosition + 1);
                        if (fileDownloadListener != null){
                            fileDownloadListener.onFailed(e,0);
                        }
                    }

                    @Override
                    public void onResponse(File response) {
                        MLog.e("file", response.getName());
                        MLog.e("FileDownloadListener", response.exists() + "+++++++++++");
                        downloadFiles.add(response);
                        requestImage(urlLists, finalPosition + 1);
                    }
                });
            }
        }
    }

    private void finishDownload() {
        simpleDownLoadFile.downLoadFileFinished(downloadFiles);
    }

    /**
     * When useSlimUrl is set, a URL starting with http gets "?imageslim" appended; empty strings
     * and other values are returned unchanged. The method is protected, so a subclass can rewrite
     * URLs differently.
     */
    protected String getImageDownloadUrl(String uri) {
        if (!TextUtils.isEmpty(uri) && useSlimUrl) {
            uri = uri.startsWith("http") ? uri + "?imageslim" : uri;
        }
        return uri;
    }


}
