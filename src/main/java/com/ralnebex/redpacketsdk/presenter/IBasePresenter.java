package com.ralnebex.redpacketsdk.presenter;

/**
 * A screen presenter: the screen attaches its view and detaches it when it goes away.
 */
public interface IBasePresenter<V> {

    void attach(V view);

    /**
     * retainInstance says whether the presenter itself is kept; BasePresenter ignores it.
     */
    void detach(boolean retainInstance);
}
