/*
 * Resolves the stored original domain through the server, sets the result as the active domain in
 * DataSource and reports the outcome with a ParseDomainEvent. A failed request posts the event
 * with false; any received response, even an empty one, posts it with true.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.jalvador.event.ParseDomainEvent;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 域名解析相关的
 */

public class ParseDomainExecutor implements CacheExecutor {
    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestParseDomain(PreferenceUtil.getInstance().getOrginDomain(), new CallBack<String>() {
            @Override
            public String parseNetworkResponse(LocalResponse response) throws Exception {
                // The body is passed through unchanged, so onResponse gets the resolved domain as
                // plain text.
                return response.responseStr;
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage(JalvadorApplication.getInstance(), "域名解析失败");
                EventBus.getDefault().post(new ParseDomainEvent(false));
            }

            @Override
            public void onResponse(String response) {


                PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
                String currentDomain = DataSource.getDomain();

                //域名的处理
                if (TextUtils.isEmpty(response)) {
                    ToastUtil.showMessage(JalvadorApplication.instance, "域名请求失败，请重新尝试");
                    DataSource.setDomain(preferenceUtil.getOrginDomain());
                } else {
                    // A non-empty answer always becomes the domain. The extra toast appears only
                    // when the answer differs from a current domain that was already set.
                    if (!currentDomain.equals(response) && !TextUtils.isEmpty(currentDomain)) {
                        DataSource.setDomain(response);
                        ToastUtil.showMessage(JalvadorApplication.instance, "域名请求失败，请重新尝试");
                    } else {
                        DataSource.setDomain(response);
                    }
                }
                EventBus.getDefault().post(new ParseDomainEvent(true));
            }
        });

    }

    @Override
    public void destroy() {

    }
}
