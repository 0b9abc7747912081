/*
 * Starts the gallery screen, with or without cropping, shows a bottom dialog that offers camera
 * capture, album picking or cancel, and handles the resulting image files. Picked images come back
 * through startActivityForResult under GalleryActivity's request codes. Camera shots go to one
 * fixed temporary file URI built by getImageURI. onTakePhotoResult downsamples, straightens and
 * recompresses a captured photo into a new timestamped file and deletes the source. copyFile
 * duplicates a file under a timestamped name. The dialogs read the instance field remainPicNum
 * each time the album option is clicked.
 */
package com.cyneren.wfx.comm.Gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.album.FileUtil;
import com.cyneren.wfx.module.view.album.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GalleryHelper {

    /**
     * 调用相册
     * @param activity activity 对象
     * @param max  图片最大张数
     */
    public static void startGalleryActivity(Activity activity, byte max ){
        // The result comes back to this activity's onActivityResult with KEY_GALLERY_REQUEST;
        // "key_pic_num" carries the maximum number of pictures that may be picked.
        Intent intent =new Intent( activity , GalleryActivity.class);
        intent.putExtra( "key_pic_num" , max);
        activity.startActivityForResult( intent , GalleryActivity.KEY_GALLERY_REQUEST );
    }

    /**
     * 调用相册并裁剪
     *
     * @param activity activity 对象
     * @param max      图片最大张数
     * @param aspectX  裁剪框的比例，如果是1：1,aspectX，aspectY是按比例切的
     * @param aspectY  裁剪框的比例，如果是1：1,aspectX，aspectY是按比例切的
     * @param with     输出图片的x值
     * @param height   输出图片的y值
     */
    public static void startGalleryCropActivity(Activity activity, byte max, int aspectX, int aspectY, int with, int height) {
        // Same launch as the plain gallery, but with the crop ratio and output size as extras and
        // KEY_GALLERY_CROP_REQUEST, so the caller can tell cropped results apart.
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("key_pic_num", max);
        intent.putExtra( "aspectX" , aspectX );
        intent.putExtra( "aspectY" , aspectY );
        intent.putExtra( "outputX" , with );
        intent.putExtra( "outputY" , height );
        activity.startActivityForResult(intent, GalleryActivity.KEY_GALLERY_CROP_REQUEST);
    }

    /**
     * Maximum pick count passed to the gallery by both dialogs; it is read when the album option
     * is clicked, so changing it after building a dialog still takes effect.
     */
    public byte remainPicNum = 1;

    /**
     * 调用相册
     * @param fragment fragment 对象
     * @param max  图片最大张数
     */
    public static void startGalleryActivity(Fragment fragment, byte max ){
        // The intent is built from the host activity, but the fragment starts it, so the result
        // goes to this fragment's onActivityResult.
        Intent intent =new Intent( fragment.getActivity() , GalleryActivity.class);
        intent.putExtra( "key_pic_num" , max);
        fragment.startActivityForResult( intent , GalleryActivity.KEY_GALLERY_REQUEST );
    }

    /**
     * Fixed name, so every camera capture reuses the same temporary path and overwrites the
     * previous one.
     */
    public static final String TMP_TAKEPHOTO_NAME = "takephoto_name.jpg";

    /**
     * 弹出 拍照或者选取相册 选择框
     * @param activity
     * @param cameraCore
     */

    public DialogPlus getPhotoDialog(final Activity activity , final CameraCore cameraCore) {
        // The same layout_photo_select view serves both dialogs; only the click actions differ.
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_photo_select, null);
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(view))
                .create();

        View takePicture = view.findViewById(R.id.layout_take_picture);
        takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes to the shared temporary URI; the dialog is dismissed right
                // after the capture is requested.
                cameraCore.getPhotoFromCamera(null, GalleryHelper.getImageURI( activity ));
                dialog.dismiss();
            }
        });

        View fromAlbum = view.findViewById(R.id.layout_photo_album);
        fromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startGalleryActivity( activity , remainPicNum );

                dialog.dismiss();
            }
        });

        View cancel = view.findViewById(R.id.layout_Cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 弹出 拍照或者选取相册 选择框
     * @param activity
     * @param cameraCore
     */

    public DialogPlus getPhotoCropDialog(final Activity activity , final CameraCore cameraCore, final int aspectX, final int aspectY, final int with, final int height ) {
        // Like getPhotoDialog, but both the camera and the album options pass the crop ratio and
        // output size on.
        final View view = LayoutInflater.from( activity).inflate(R.layout.layout_photo_select, null);
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(view))
                .create();

        View takePicture = view.findViewById(R.id.layout_take_picture);
        takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cropped camera capture, aimed at the same temporary URI as the uncropped one.
                cameraCore.getPhotoFromCameraCropXY( GalleryHelper.getImageURI( activity ) , aspectX, aspectY, with, height );
                dialog.dismiss();
            }
        });

        View fromAlbum = view.findViewById(R.id.layout_photo_album);
        fromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startGalleryCropActivity( activity , remainPicNum, aspectX, aspectY, with, height );

                dialog.dismiss();
            }
        });

        View cancel = view.findViewById(R.id.layout_Cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }


    /**
     * 压缩图片质量
     */
    public static final int PICTURE_COMPRESS_RATE = 90;

    /**
     * 压缩图片
     * @return
     */
    public static String onTakePhotoResult(Activity activity, String localFilePath ) {
        File file = new File( localFilePath);
        // Returns null when the source file does not exist, an empty string when writing the
        // output fails, and the new file's absolute path on success.
        String outStr = null;
        if (file != null && file.exists()) {
            outStr = "";
            // Read before decoding, because the decoded bitmap holds no orientation; it drives the
            // rotation below.
            int iDegree = BitmapUtils.getBitmapDegree(file.getAbsolutePath());
            // The output name is the current millisecond time plus ".jpg", so repeated calls write
            // separate files.
            File outFile = new File(StorageUtil.getFilePath(activity, System.currentTimeMillis()  + ".jpg"));
            if (!outFile.exists()) {
                try {
                    outFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            BitmapFactory.Options options = new BitmapFactory.Options();

            int[] WidthAndHeight = BitmapUtils.getImageInfo(file.getAbsolutePath());

            // Scales the larger side down toward 800 pixels: a 4000x3000 photo gives 5 and 3, and
            // the larger value, 5, becomes inSampleSize. Images under 800 on both sides give 0,
            // which the decoder treats as no downscaling.
            int samplex = WidthAndHeight[0] / 800;
            int sampley = WidthAndHeight[1] / 800;

            int maxSample = samplex >= sampley ? samplex : sampley;
            options.inSampleSize = maxSample;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            // Only a positive angle rotates, so upright photos skip the extra bitmap copy.
            if (iDegree > 0) {
                bitmap = BitmapUtils.rotateBitmapByDegree(bitmap, iDegree);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // The JPEG is compressed into memory first, then written in one go; the false flag
            // makes the file be overwritten, not appended to.
            bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_COMPRESS_RATE, bos);
            try {
                FileOutputStream fos = new FileOutputStream(outFile, false);
                fos.write(bos.toByteArray());
                fos.flush();
                bos.close();
                fos.close();
                if (outFile != null && outFile.exists()) {
                    outStr = outFile.getAbsolutePath();
                } else {
                    FileUtil.deleteFile(file.getAbsolutePath());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Frees the bitmap's pixel memory right away instead of waiting for garbage
            // collection.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // The source photo is deleted once processed, as long as it is not empty.
            if (file.exists() && file.length() > 0) {
                FileUtil.deleteFile(file.getAbsolutePath());
            }
        }
        return outStr;
    }

    /** 拷贝文件
     * @param oldFile
     * @return
     */
    public static String copyFile( Activity activity , String oldFile   ) {
        File file = new File( oldFile);
        String outStr = null;
        if (file != null && file.exists()) {
            // The new name is the current milliseconds, an underscore and the source name, so
            // copying "a.jpg" yields a new file ending in "_a.jpg" next to earlier copies.
            File outFile = new File(StorageUtil.getFilePath(activity, System.currentTimeMillis() + "_" + file.getName()));
            if (!outFile.exists()) {
                try {
                    outFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                InputStream in = new FileInputStream( file);
                OutputStream out = new FileOutputStream( outFile);
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Set after the try block, so the path is returned whenever the source exists, even if
            // the copy threw.
            outStr = outFile.getAbsolutePath();
        }
        return outStr;
    }


    /**
     * 获取Uri
     *
     * @param activity
     * @return
     */
    public static Uri getImageURI(Activity activity) {
        String fileName = TMP_TAKEPHOTO_NAME;
        File tempFile = new File(StorageUtil.getFilePath(activity, fileName));
        // Creates the directory for the temporary file before the camera is asked to write to it.
        StorageUtil.createFileDir(activity,fileName);
        Uri uri = Uri.fromFile(tempFile);
        return uri;
    }
}
