package com.cyneren.wfx.module.view.album;

/**
 * A picture folder (bucket) of the gallery, or a picture in it: its name, a picture path, how many
 * pictures it holds, and whether the user picked it.
 */
public class AlbumItem {

    private int id;
    /**
     * Bucket id, name and count are public as well as having setters, and both ways write the same
     * field.
     */
    public long mBucketId;
    public String mBucketName;
    private String mImagePath;
    public int mCount;
    /**
     * Starts false; setSelected changes it.
     */
    private boolean selected;

    public void setId(int id) {
        this.id = id;
    }

    public void setmBucketId(long mBucketId) {
        this.mBucketId = mBucketId;
    }

    public String getmBucketName() {
        return mBucketName;
    }

    public void setmBucketName(String mBucketName) {
        this.mBucketName = mBucketName;
    }

    public String getmImagePath() {
        return mImagePath;
    }

    public void setmImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
