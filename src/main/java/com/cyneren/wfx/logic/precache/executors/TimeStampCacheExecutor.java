/*
 * Measures how far the device clock is from the server clock and stores the difference in
 * preferences. All the work happens in parseNetworkResponse, while onError and onResponse do
 * nothing.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;

import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;

import okhttp3.Call;

public class TimeStampCacheExecutor implements CacheExecutor {
    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestCurrentTimestamp(new CallBack<String>() {

            @Override
            public String parseNetworkResponse(LocalResponse response) throws Exception {
                long currentTimeStamp = System.currentTimeMillis();
                // The server value is read as seconds and scaled to milliseconds, and the offset
                // is local minus server, so it is positive when the device is ahead. For example,
                // a server value of 100 gives 100000 ms, and a local time of 103500 ms then gives
                // an offset of 3500.
                long serverTimeStamp = Utils.str2Long(response.responseStr) * 1000L;
                long deleteTime = currentTimeStamp - serverTimeStamp;

                PreferenceUtil.getInstance().setDeleteTime(deleteTime);
                MLog.e("TimeStampCacheExecutor", "response.responseStr==>" + response.responseStr);
                return response.responseStr;
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String timeStamp) {

            }

        });
    }

    @Override
    public void destroy() {

    }
}
