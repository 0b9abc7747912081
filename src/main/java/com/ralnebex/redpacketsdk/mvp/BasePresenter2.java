package com.ralnebex.redpacketsdk.mvp;

/**
 * Base of the request presenters: holds the view that results go to. Results that arrive after
 * detach or release are dropped (isViewDetached).
 */
public class BasePresenter2<V> {

    protected V view;

    public void setCallback(V view) {
        this.view = view;
    }

    /**
     * Checked before delivering any result; true after detach or release.
     */
    public boolean isViewDetached() {
        return view == null;
    }

    public void detach() {
        view = null;
    }

    /**
     * Does the same as detach here; a subclass may free more.
     */
    public void release() {
        detach();
    }
}
