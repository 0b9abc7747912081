package com.jalvador.comm;

/**
 * Told by a ComponentActivity or ComponentFragment when it starts and when it is destroyed. The
 * argument is the owner's class name, the tag its network calls carry.
 */
public interface ComponentLifeStateListener {

    /**
     * Called at every start, so it may come many times before onDestroy.
     */
    void onStart(String tag);

    void onDestroy(String tag);
}
