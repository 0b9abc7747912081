/*
 * Runs one caching job per incoming intent: the intent's extras go to CacheExecutorFactory, which
 * picks an executor by the bundle's action string, and that executor is started with the same
 * bundle. The executor created last is kept in a field so that onDestroy can release it.
 */
package com.cyneren.wfx.logic.precache;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.cyneren.wfx.logic.precache.executors.CacheExecutor;
import com.cyneren.wfx.logic.precache.executors.CacheExecutorFactory;

public class CacheBackgroundService extends IntentService {
    private CacheExecutor cacheExecutor;

    public CacheBackgroundService(String name) {
        super(name);
    }


    public CacheBackgroundService() {
        // The current time in the name gives each instance its own worker thread name.
        super("BackGroundService" + System.currentTimeMillis());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Each intent replaces the field, so onDestroy only reaches the executor of the
                // last handled intent.
                cacheExecutor = CacheExecutorFactory.getExecutor(bundle);
                if (cacheExecutor != null) {
                    cacheExecutor.execute(bundle);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (cacheExecutor != null) {
            cacheExecutor.destroy();
        }
        super.onDestroy();
    }
}
