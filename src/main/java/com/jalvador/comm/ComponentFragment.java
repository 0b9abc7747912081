package com.jalvador.comm;

import android.support.v4.app.Fragment;

/**
 * Support Fragment that tells its lifecycle listener when it starts and when it is destroyed,
 * like ComponentActivity does for activities.
 */
public class ComponentFragment extends Fragment {

    /**
     * One listener; whoever binds last replaces the one before.
     */
    public ComponentLifeStateListener componentLifeStateListener;

    @Override
    public void onStart() {
        super.onStart();
        if (componentLifeStateListener != null) {
            componentLifeStateListener.onStart(getClass().getName());
        }
    }

    @Override
    public void onDestroy() {
        // Told before super.onDestroy, then dropped.
        if (componentLifeStateListener != null) {
            componentLifeStateListener.onDestroy(getClass().getName());
            componentLifeStateListener = null;
        }
        super.onDestroy();
    }
}
