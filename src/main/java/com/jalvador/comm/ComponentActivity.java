package com.jalvador.comm;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities: a support FragmentActivity that tells its lifecycle listener (a
 * request controller or a helper that owns a dialog) when it starts and when it is destroyed, so
 * the work bound to it is cancelled with it.
 */
public class ComponentActivity extends FragmentActivity {

    /**
     * One listener per screen; whoever binds last replaces the one before.
     */
    public ComponentLifeStateListener componentLifeStateListener;

    @Override
    protected void onStart() {
        super.onStart();
        if (componentLifeStateListener != null) {
            // The tag is the class name, so every instance of one activity class shares it.
            componentLifeStateListener.onStart(getClass().getName());
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is told before super.onDestroy and then dropped, so the activity no longer
        // holds it.
        if (componentLifeStateListener != null) {
            componentLifeStateListener.onDestroy(getClass().getName());
            componentLifeStateListener = null;
        }
        super.onDestroy();
    }
}
