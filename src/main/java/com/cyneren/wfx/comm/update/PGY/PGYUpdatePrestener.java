/*
 * Decides whether a newer build of the running app has been published on the distribution API and,
 * if so, gives the view an install link and a dialog. check() branches on the stored app key. With
 * no key, it starts PGYUpdateService to find the key and reports no update. Otherwise
 * requestPGYAppDetail posts the key, and getLatestApp picks the newer of the returned app and its
 * first other app. checkIsNeedUpdate then compares that version with the installed version name,
 * and setAppUpdateUrl builds the link. latest_appKey and latest_AppVersion carry the choice
 * between these steps, while updateText and appUpdateUrl go into fields shared with the base
 * class.
 */
package com.cyneren.wfx.comm.update.PGY;

import android.content.Intent;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.update.UpdateContract;
import com.cyneren.wfx.comm.update.UpdatePrestener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 更新检测类
 */
public class PGYUpdatePrestener extends UpdatePrestener {

    private static final String TAG = PGYUpdatePrestener.class.getSimpleName();
    /**
     * The view endpoint gives one app's details, listMyPublished pages through the user's apps for
     * PGYUpdateService, and install is the base of the download link built in setAppUpdateUrl.
     */
    public static final String PGY_INSTALL = "http://www.pgyer.com/apiv1/app/install";
    public static final String PGY_APP_DETAIL = "http://www.pgyer.com/apiv1/app/view";
    public static final String PGY_UPDATE_ALL = "http://www.pgyer.com/apiv1/user/listMyPublished";

    /**
     * Sent as uKey and _api_key on every request here, and read by PGYUpdateService through these
     * public constants.
     */
    public static final String USER_KEY = "YOUR_PGY_USER_KEY";
    public static final String API_KEY = "YOUR_PGY_API_KEY";
    private final String PASSWORD = "YOUR_PGY_PASSWORD";
    /**
     * While false, setAppUpdateUrl leaves the password parameter off the link; nothing in this
     * class sets it to true.
     */
    private boolean OPENPASSWORD = false;

    /**
     * Written only by setAppValue during getLatestApp and read by checkIsNeedUpdate and
     * setAppUpdateUrl, so they always reflect the last detail response.
     */
    private String latest_appKey;
    private String latest_AppVersion;

    public PGYUpdatePrestener(UpdateContract.UpdateView mView, String updateText) {
        super(mView,updateText);
    }


    @Override
    public void check() {
        MLog.d(TAG, "开始检查PGY_key");

        if (isPGYAppKeyEmpty()) { // 当appkey存储为空，首次登陆
//          更新应用的最新id并更新状态
            startPGYUpdateService();
        } else {
            requestPGYAppDetail();
        }
    }

    /**
     * 存储的appKey是否为空
     *
     * @return
     */
    private boolean isPGYAppKeyEmpty() {
        return TextUtils.isEmpty(PreferenceUtil.getInstance().getPGYAppKey());
    }


    /**
     * 请求获取App详情
     */
    public void requestPGYAppDetail() {

        // check() calls this only after confirming the stored key is non-empty; that key goes out
        // as aKey.
        Map<String, String> datamaps = new HashMap<>();
        datamaps.put("aKey", PreferenceUtil.getInstance().getPGYAppKey());
        datamaps.put("uKey", USER_KEY);
        datamaps.put("_api_key", API_KEY);


        NetWorkManager.post().url(PGY_APP_DETAIL).params(datamaps).buildRequest().build().execute(new BaseHttpCallBack<PGYDetail>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                MLog.i(TAG, "更新获取详情错误");
                // A failed request is reported to the view the same way as an app that is already
                // current.
                mView.NoUpdate();

            }

            @Override
            public void onResponse(PGYDetail response) {
                super.onResponse(response);
                // Must run before the check below, because it fills latest_AppVersion,
                // latest_appKey and updateText, which the check, the URL builder and the view call
                // all read.
                getLatestApp(response);
                if (checkIsNeedUpdate()) {  //当需要更新时，更新数据
                    setAppUpdateUrl();
                    mView.updateInfo(update_force, updateText, updateBtnCancel);
                    mView.showNoticeDialog();
                } else {
                    MLog.i(TAG, "检测更新的状态为：无更新");
                    mView.NoUpdate();
                    isUpdate = false;
                    MLog.i(TAG, "已经是最新版本");
                }
            }
        });
    }

    /**
     * 获取最新应用的Id及其版本
     *
     * @param pgyDetail
     */
    private void getLatestApp(PGYDetail pgyDetail) {

        String first_appKey = pgyDetail.getData().getAppKey();
        String first_appVersion = pgyDetail.getData().getAppVersion();
        String first_Description = pgyDetail.getData().getAppUpdateDescription();

        String second_appKey = null;
        String second_appVersion = null;
        String second_Description = null;

        // Only the first entry of otherapps is compared; any later entries are ignored.
        if (pgyDetail.getData().getOtherapps().size() > 0) {
            second_appKey = pgyDetail.getData().getOtherapps().get(0).getAppKey();
            second_appVersion = pgyDetail.getData().getOtherapps().get(0).getAppVersion();
            second_Description = pgyDetail.getData().getOtherapps().get(0).getAppUpdateDescription();
        }
        // With no other app, second_appVersion stays null, so compareVersion throws and value
        // stays 0. That sends control to the equal branch, which then picks the first app because
        // otherapps is empty.
        int value=0;
        try {
            value = compareVersion(first_appVersion, second_appVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value > 0) {
            setAppValue(first_appKey, first_appVersion, first_Description);

        } else if (value == 0) {
            if (pgyDetail.getData().getOtherapps().size() > 0) {
                // Equal version names are settled by build number. For example, builds 12 and 15
                // pick the other app, and a tie keeps the first. parseInt throws
                // NumberFormatException on a non-numeric build, and nothing here catches it.
                int First_BuildVersion = Integer.parseInt(pgyDetail.getData().getAppBuildVersion());
                int Second_BuildVersion = Integer.parseInt(pgyDetail.getData().getOtherapps().get(0).getAppBuildVersion());
                if (First_BuildVersion >= Second_BuildVersion) {
                    setAppValue(first_appKey, first_appVersion, first_Description);
                } else {
                    setAppValue(second_appKey, second_appVersion, second_Description);
                }
            } else {
                setAppValue(first_appKey, first_appVersion, first_Description);
            }

        } else {
            // A negative value means the other app has the higher version name.
            setAppValue(second_appKey, second_appVersion, second_Description);

        }

    }

    /**
     * Also called with the second app's values, despite the parameter names. updateText is
     * replaced by the chosen app's description, and that text is what the dialog shows.
     */
    private void setAppValue(String first_appKey, String first_appVersion, String first_Description) {

        latest_appKey = first_appKey;
        latest_AppVersion = first_appVersion;
        updateText = first_Description;
    }


    /**
     * True only when the chosen version is strictly greater than the installed version name. Equal
     * versions, or any exception such as a null latest_AppVersion, give false. The result comes
     * from the local isUpdate, and the inherited field of that name is left as is.
     */
    private boolean checkIsNeedUpdate() {
        int value = 0;
        boolean isUpdate = false;
        try {
            value = compareVersion(latest_AppVersion, Utils.getVersionName(JalvadorApplication.getInstance()));
            if (value > 0) {
                isUpdate = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isUpdate = false;
        }
        return isUpdate;
    }


    private void setAppUpdateUrl() {

        // The link is PGY_INSTALL with API_KEY and latest_appKey as query values, plus the
        // password only when OPENPASSWORD is set. It is stored in the inherited appUpdateUrl.
        StringBuilder urlString = new StringBuilder(PGY_INSTALL);
        urlString.append("?_api_key=").append(API_KEY).append("&aKey=").append(latest_appKey);
        if (OPENPASSWORD) {
            urlString.append("&password=").append(PASSWORD);
        }
        appUpdateUrl = urlString.toString();
    }

    /**
     * Compares dot-separated versions segment by segment. A longer segment counts as larger, so
     * 1.10 vs 1.9 gives 1 from lengths 2 and 1. Equal-length segments compare as strings, so 1.2
     * vs 1.3 gives -1. Only the sign matters to callers, and null input throws.
     */
    private int compareVersion(String s1, String s2) throws Exception {
        if (s1 == null || s2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        String[] versionArr1 = s1.split("\\.");
        String[] versionArr2 = s2.split("\\.");
        int minLen = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;
        for (int i = 0; i < minLen; i++) {
            diff = versionArr1[i].length() - versionArr2[i].length();
            if (diff != 0) {
                break;
            }
            diff = versionArr1[i].compareTo(versionArr2[i]);
            if (diff != 0) {
                break;
            }
        }
        // A difference found in the loop wins; otherwise the segment count decides, so 1.2 vs
        // 1.2.1 gives 2 - 3 = -1.
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
        return diff;
    }


    /**
     * 开始蒲公英更新服务
     */
    private void startPGYUpdateService() {
        // Key lookup runs in the service, so this check always reports no update; a dialog can
        // only appear on a later check, after the key is stored.
        Intent service = new Intent(JalvadorApplication.getInstance(), PGYUpdateService.class);
        JalvadorApplication.getInstance().startService(service);
        mView.NoUpdate();
    }
}
