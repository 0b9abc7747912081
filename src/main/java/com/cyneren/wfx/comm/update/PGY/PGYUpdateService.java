/*
 * Finds this app's key on the distribution API by paging through every app published under
 * USER_KEY, then saves it in PreferenceUtil for PGYUpdatePrestener. onStartCommand asks for the
 * current page, and each response goes to firstSaveAppKey. That method looks for an Android entry
 * whose identifier equals the installed package name, saves its key and stops the service. If no
 * key is stored yet, it requests the next page instead.
 */
package com.cyneren.wfx.comm.update.PGY;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 用来更新的Service
 */
public class PGYUpdateService extends Service {

    private static final String TAG = PGYUpdateService.class.getSimpleName();
    /**
     * Shared paging cursor. firstSaveAppKey increments it before each follow-up request, and
     * nothing resets it, so a second start resumes from the last page reached.
     */
    private int page = 1;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MLog.d(TAG, "开始");
//        根据uKey来分页请求所有app
        firstCheck(page);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The parameter shadows the field, and only its value is sent as page.
     */
    protected void firstCheck(final int page) {
        MLog.d(TAG, "第" + page + "页");
        Map<String, String> datamaps = new HashMap<>();
        datamaps.put("uKey", PGYUpdatePrestener.USER_KEY);
        datamaps.put("page", "" + page);
        datamaps.put("_api_key", PGYUpdatePrestener.API_KEY);

        NetWorkManager.post().url(PGYUpdatePrestener.PGY_UPDATE_ALL).params(datamaps).buildRequest().build().execute(new BaseHttpCallBack<PGYAppBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                // No retry: an error ends the paging chain for this start without saving a key.
                super.onError(call, e);

            }

            @Override
            public void onResponse(PGYAppBean response) {
                super.onResponse(response);
//                收集到的APPKey是否存储
                firstSaveAppKey(response.getData().getList());
            }
        });
    }

    /**
     * 第一次启动存储返回的appKey
     * @param listBeans
     */
    private void firstSaveAppKey(List<PGYAppBean.DataBean.ListBean> listBeans) {
//        循环获取返回的appKey
        if (listBeans == null || listBeans.size() == 0) {
            // An empty or missing list ends paging, which is what stops the chain once it runs
            // past the last page.
            return;
        } else {
            for (PGYAppBean.DataBean.ListBean app : listBeans) {
                if (app.getAppType() == 2) {//app 类型为android
                    if (Utils.getPackageName(JalvadorApplication.getInstance()).equals(app.getAppIdentifier())) { //判断当前的包是否一致
                        //找到存储该应用的Key保存到 SharePreference
                        PreferenceUtil.getInstance().setPGYAppKey(app.getAppKey());
                        MLog.d(TAG, "第" + page + "页PGY_key获取成功：" + PreferenceUtil.getInstance().getPGYAppKey());
                        //获取到相对应的应用Id后，终止该service
                        this.stopSelf();
                        break;
                    }
                }
            }

            // The check reads preferences instead of a local flag, so a key saved by a match or by
            // an earlier run also stops paging.
            if (TextUtils.isEmpty(PreferenceUtil.getInstance().getPGYAppKey())) {
                page++;
                firstCheck(page);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
