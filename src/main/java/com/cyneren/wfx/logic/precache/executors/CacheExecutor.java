/*
 * One caching job: execute starts it from a bundle, and destroy releases it.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;

public interface CacheExecutor {
    void execute(Bundle bundle);
    void destroy();
}
