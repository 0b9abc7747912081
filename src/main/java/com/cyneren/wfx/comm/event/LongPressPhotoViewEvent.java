package com.cyneren.wfx.comm.event;

import android.view.View;

/**
 * A picture was long-pressed; the view carries its image bean as a tag.
 */
public class LongPressPhotoViewEvent {

    /**
     * Subscribers read the image bean from this view's tag.
     */
    private View view;

    public LongPressPhotoViewEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
