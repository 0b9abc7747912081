package com.cyneren.wfx.module.view;

/**
 * Base of the MVP view contracts: a view is handed the presenter that drives it.
 */
public interface BaseView<T> {
    /**
     * TeamListPresenterImpl calls this from its constructor.
     */
    void setPresenter(T presenter);
}
