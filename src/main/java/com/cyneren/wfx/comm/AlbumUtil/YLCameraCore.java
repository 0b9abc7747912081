/*
 * Routes the results of the gallery picker page, on top of CameraCore's own result handling. A
 * successful crop request copies the first returned path through GalleryHelper and opens the crop
 * page for that copy. A plain gallery request passes the whole path list to the CameraResult
 * callback. Photos taken with the camera are post-processed by GalleryHelper before they are
 * delivered.
 */
package com.cyneren.wfx.comm.AlbumUtil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyneren.wfx.comm.Gallery.GalleryActivity;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * YLCameraCore 处理相册选择页面的返回结果：多选列表直接回调，裁剪请求则启动裁剪页面。
 */
public class YLCameraCore extends CameraCore {
    public YLCameraCore(CameraResult cameraResult, Activity activity) {
        super(cameraResult, activity);
    }
    @Override
    public void onResult(final int requestCode, int resultCode, Intent data) {
        // Base handling runs for every result, whatever its code. The gallery codes below are
        // acted on only when the result is RESULT_OK, so a cancelled picker does nothing here.
        super.onResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Only the first chosen path is cropped, and it is copied first so the crop page
                // works on a copy.
                case GalleryActivity.KEY_GALLERY_CROP_REQUEST:
                    ArrayList<String> fileCropList = data.getStringArrayListExtra("FILE_LIST");
                    // Missing extras fall back to a 1:1 aspect ratio and a 400x400 output.
                    int aspectX = data.getIntExtra("aspectX", 1);
                    int aspectY = data.getIntExtra("aspectY", 1);
                    int with = data.getIntExtra("outputX", 400);
                    int height = data.getIntExtra("outputY", 400);
                    // The picker must return a non-empty FILE_LIST for this request, because
                    // element 0 is read without a check.
                    Intent cropIntent = takeCropPicture(Uri.fromFile(new File(GalleryHelper.copyFile(activity,
                            fileCropList.get(0)))), aspectX, aspectY, with, height);
                    // The cropped image comes back to this activity under REQUEST_CROP.
                    activity.startActivityForResult(cropIntent, REQUEST_CROP);
                    break;
                // The list goes to the callback in the order it was picked.
                case GalleryActivity.KEY_GALLERY_REQUEST:
                    ArrayList<String> fileList = data.getStringArrayListExtra("FILE_LIST");
                    cameraResult.onGetListSuccess(fileList);
                    break;
            }
        }
    }
    @Override
    protected String processCameraPhoto(String path) {
        return GalleryHelper.onTakePhotoResult(activity, path);
    }
}
