package com.cyneren.wfx.comm.AlbumUtil;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cyneren.wfx.module.view.album.AlbumItem;
import com.cyneren.wfx.module.view.album.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Takes photos with the camera (optionally cropped) and reads the phone's photo albums. The
 * owner passes its onActivityResult on to onResult; the picture arrives at the CameraResult.
 */
public class CameraCore {

    /** camera photo, delivered as it is (after processCameraPhoto) */
    public static final int REQUEST_TAKE_PHOTO = 1001;
    /** camera photo that is cropped next */
    public static final int REQUEST_TAKE_PHOTO_CROP = 1003;
    /** crop result */
    public static final int REQUEST_CROP = 1005;

    /**
     * Pictures per onNext in getAlbumData; the last page may be shorter.
     */
    private static final int ALBUM_PAGE_SIZE = 60;

    public interface CameraResult {
        void onSuccess(String path);

        void onGetListSuccess(List<String> paths);

        void onFail(String error);
    }

    protected CameraResult cameraResult;
    protected Activity activity;

    /** the newest picture on the phone, found by getCount */
    public String mLastImagePath;

    private Uri photoUri;
    private int cropAspectX, cropAspectY, cropOutputX, cropOutputY;
    private String cropOutputPath;

    public CameraCore(CameraResult cameraResult, Activity activity) {
        this.cameraResult = cameraResult;
        this.activity = activity;
    }

    /**
     * Opens the camera writing into uri. The result comes back to the caller's onActivityResult
     * when it is a fragment, else to the activity's.
     */
    public void getPhotoFromCamera(Object caller, Uri uri) {
        // onResult reads the photo path from this uri, not from the returned intent.
        photoUri = uri;
        startForResult(caller, cameraIntent(uri), REQUEST_TAKE_PHOTO);
    }

    /**
     * Opens the camera, then the crop screen with the given aspect ratio and output size.
     */
    public void getPhotoFromCameraCropXY(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
        photoUri = uri;
        cropAspectX = aspectX;
        cropAspectY = aspectY;
        cropOutputX = outputX;
        cropOutputY = outputY;
        // The caller is always null here, so the result reaches the activity's onActivityResult.
        startForResult(null, cameraIntent(uri), REQUEST_TAKE_PHOTO_CROP);
    }

    /**
     * The system crop screen for the picture at uri; it writes a JPEG that onResult delivers for
     * REQUEST_CROP.
     */
    protected Intent takeCropPicture(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
        // The millisecond timestamp gives each crop its own file. The path is kept so REQUEST_CROP
        // can check it.
        cropOutputPath = StorageUtil.getFilePath(activity, "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // The cropped picture is read back from the output file, not from the returned intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropOutputPath)));
        return intent;
    }

    /**
     * Prepares a camera photo for use; here it is used as it is.
     */
    protected String processCameraPhoto(String path) {
        return path;
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed screen delivers nothing, not even onFail.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (photoUri == null) {
                    cameraResult.onFail("no photo");
                    return;
                }
                String path = processCameraPhoto(photoUri.getPath());
                if (TextUtils.isEmpty(path)) {
                    cameraResult.onFail("no photo");
                } else {
                    cameraResult.onSuccess(path);
                }
                break;
            case REQUEST_TAKE_PHOTO_CROP:
                // The crop screen is started from the activity, so its result comes back there
                // whatever the first caller was.
                if (photoUri != null) {
                    activity.startActivityForResult(takeCropPicture(photoUri, cropAspectX, cropAspectY, cropOutputX, cropOutputY), REQUEST_CROP);
                }
                break;
            case REQUEST_CROP:
                // A missing or zero-length file counts as a failed crop.
                if (cropOutputPath != null && new File(cropOutputPath).length() > 0) {
                    cameraResult.onSuccess(cropOutputPath);
                } else {
                    cameraResult.onFail("crop failed");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The albums (folders with pictures), newest first, each with its picture count and its
     * newest picture.
     */
    public List<AlbumItem> getAlbumList(Activity activity) {
        Map<Long, AlbumItem> albums = new LinkedHashMap<Long, AlbumItem>();
        // Rows come newest first, so the first row of a bucket is its newest picture. The
        // LinkedHashMap keeps albums in the order first met, which puts the album with the latest
        // picture first.
        Cursor cursor = queryImages(activity, 0, "desc");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long bucketId = cursor.getLong(2);
                    AlbumItem album = albums.get(bucketId);
                    if (album == null) {
                        album = new AlbumItem();
                        // Ids run 1, 2, 3… in that order, not the bucket id.
                        album.setId(albums.size() + 1);
                        album.setmBucketId(bucketId);
                        album.setmBucketName(cursor.getString(3));
                        album.setmImagePath(cursor.getString(1));
                        album.setmCount(0);
                        albums.put(bucketId, album);
                    }
                    album.setmCount(album.mCount + 1);
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<AlbumItem>(albums.values());
    }

    /**
     * How many pictures the phone has; remembers the newest in mLastImagePath.
     */
    public int getCount(Activity activity) {
        Cursor cursor = queryImages(activity, 0, "desc");
        if (cursor == null) {
            return 0;
        }
        try {
            if (cursor.moveToFirst()) {
                mLastImagePath = cursor.getString(1);
            }
            // This counts every picture in the store, since no bucket filter is applied.
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Loads the pictures of one album (bucket id 0: all pictures) off the main thread, sorted by
     * date ("desc" newest first), and hands them to the action on the main thread page by page.
     */
    public Subscription getAlbumData(final Activity activity, final long bucketId, final String order, Action1<List<AlbumItem>> action) {
        return Observable.create(new Observable.OnSubscribe<List<AlbumItem>>() {
            @Override
            public void call(Subscriber<? super List<AlbumItem>> subscriber) {
                Cursor cursor = queryImages(activity, bucketId, order);
                if (cursor != null) {
                    try {
                        List<AlbumItem> page = new ArrayList<AlbumItem>();
                        // Reading stops once the subscriber leaves; onCompleted is still sent.
                        while (cursor.moveToNext() && !subscriber.isUnsubscribed()) {
                            AlbumItem item = new AlbumItem();
                            item.setId(cursor.getInt(0));
                            item.setmBucketId(cursor.getLong(2));
                            item.setmBucketName(cursor.getString(3));
                            item.setmImagePath(cursor.getString(1));
                            page.add(item);
                            if (page.size() == ALBUM_PAGE_SIZE) {
                                // A fresh list follows each onNext, so a page already handed over
                                // is never changed.
                                subscriber.onNext(page);
                                page = new ArrayList<AlbumItem>();
                            }
                        }
                        if (!page.isEmpty()) {
                            subscriber.onNext(page);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // This also runs when the cursor is null, so the action gets nothing and the
                // stream just completes.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    /**
     * Columns: 0 id, 1 file path, 2 bucket id, 3 bucket name. Null when the store can't be read.
     */
    private Cursor queryImages(Activity activity, long bucketId, String order) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Bucket id 0 means no filter, which gives all pictures.
        String selection = bucketId == 0 ? null : MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] args = bucketId == 0 ? null : new String[]{String.valueOf(bucketId)};
        // Anything but "asc" (in any case), null included, sorts newest first.
        String sort = MediaStore.Images.Media.DATE_ADDED + ("asc".equalsIgnoreCase(order) ? " ASC" : " DESC");
        try {
            return activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, args, sort);
        } catch (SecurityException e) {
            return null;
        }
    }

    private Intent cameraIntent(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    private void startForResult(Object caller, Intent intent, int requestCode) {
        // Only a support-library Fragment gets the result itself; any other caller falls back to
        // the activity.
        if (caller instanceof Fragment) {
            ((Fragment) caller).startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
