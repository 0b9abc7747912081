package com.cyneren.wfx.module.view;

/**
 * Base of the MVP presenter contracts: the view calls onDestroy when it goes away, so the
 * presenter drops its requests and references.
 */
public interface BasePresenter {
    /**
     * Implementations drop their view here, as TeamListPresenterImpl does, so responses arriving
     * later are ignored.
     */
    void onDestroy();
}
