package com.ralnebex.redpacketsdk.presenter;

/**
 * Base of the screen presenters: mView is the attached view, null once detached.
 */
public class BasePresenter<V> implements IBasePresenter<V> {

    protected V mView;

    @Override
    public void attach(V view) {
        mView = view;
    }

    /**
     * retainInstance is ignored; the view is always dropped.
     */
    @Override
    public void detach(boolean retainInstance) {
        mView = null;
    }
}
