package com.cyneren.wfx.module.order;

/**
 * A view that follows the life of its screen: the fragment that holds it passes its own resume,
 * pause and destroy on.
 */
public interface OnActivityStateChange {

    /**
     * Each call comes from the holding fragment's callback of the same name.
     */
    void onResume();

    void onPause();

    void onDestroy();
}
