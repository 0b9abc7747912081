/*
 * Composite executor that builds a list of caching jobs and starts each one, in list order, with a
 * single shared bundle. When the bundle's onlyContact flag is set, only the group info job is
 * added; otherwise eight more jobs follow it. destroy forwards to every job in the list.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.CustomerBackgroundLogic;
import com.cyneren.wfx.logic.FriendsController;
import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;
import com.cyneren.wfx.logic.precache.executors.OfficialAccountCacheExecutor;

import java.util.ArrayList;
import java.util.List;

public class PreCacheExecutor implements CacheExecutor {
    private List<CacheExecutor> preCacheLogic = new ArrayList<>();
    private boolean onlyContact;


    private void addPreCacheList(Bundle bundle) {
        // These type values are written into the bundle before any job runs, so every job in the
        // list receives them along with the caller's extras.
        bundle.putInt("group_cache_type", 1004);
        bundle.putInt("friendcache_type", 1002);
        preCacheLogic.add(new GroupInfoCacheLogic());
        if (!onlyContact) {
            preCacheLogic.add(new OfficialAccountCacheExecutor());
            preCacheLogic.add(new CustomerBackgroundLogic());
            preCacheLogic.add(new FriendsController());
            preCacheLogic.add(new ShopItemCacheLogic());
            preCacheLogic.add(new ShopCoverCacheLogic());
            preCacheLogic.add(new PreCacheAppTabLogic());
            preCacheLogic.add(new PreCacheMaterialBannerLogic());
            preCacheLogic.add(new PrecacheProductCategory());
        }
    }

    @Override
    public void execute(Bundle bundle) {
        // The flag must be read before addPreCacheList, which uses it to decide what goes into the
        // list; a missing key counts as false.
        onlyContact = bundle.getBoolean("onlyContact", false);
        this.addPreCacheList(bundle);
        for (CacheExecutor executor : preCacheLogic) {
            executor.execute(bundle);
        }
    }

    @Override
    public void destroy() {
        if (Utils.isListNotEmpty(preCacheLogic)) {
            for (CacheExecutor executor : preCacheLogic) {
                executor.destroy();
            }
        }
    }
}
