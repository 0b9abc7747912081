/*
 * Fetches the counts shown on the mine screen and the app's version name, and hands each result to
 * the MineMainContract.View it was built with. start fires three independent requests, for
 * evaluations, pending payments and refunds. Each request's callbacks call showLoading before
 * sending and dismissLoading on error or response, so the view sees three show/dismiss pairs per
 * start, in whatever order the replies arrive. getVersion reads package info through the view's
 * hosting activity, so it works only when the view is a Fragment attached to an activity.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.bean.my.RefundTradeBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineMainPresenter implements MineMainContract.MineMainPresenter {

    private MineMainContract.View mView;
    private Fragment mFragment;

    public MineMainPresenter(MineMainContract.View view) {
        mView = view;
        // The presenter registers itself at construction, so the view's presenter reference is set
        // before any start call.
        mView.setPresenter(this);
        // mFragment stays null for views that are not Fragments; only getVersion uses it.
        if (view instanceof Fragment) {
            mFragment = (Fragment) view;
        }
    }

    @Override
    public void start() {
        requestEvaluate();
        requestPaid();
        requestRefund();
    }

    @Override
    public void requestRefund() {
        // Passes fixed arguments; the reply arrives already parsed into a RefundTradeBean, and its
        // count goes straight to the view.
        NetworkRepository.requestRefundTrade("refused", 0, new BaseHttpCallBack<RefundTradeBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.dismissLoading();
            }

            @Override
            public void onResponse(RefundTradeBean response) {
                super.onResponse(response);
                mView.dismissLoading();
                mView.showRefundNum(response.getCount());
            }
        });
    }

    @Override
    public void requestPaid() {
        NetworkRepository.requestPendingPayCountV1(new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.dismissLoading();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                mView.dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without a count key leaves the paid number unchanged; malformed JSON
                    // is printed and ignored, and loading has already been dismissed by then.
                    if (jsonObject.has("count")) {
                        int count = jsonObject.getInt("count");
                        mView.showPaidNum(count);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void requestEvaluate() {
        NetworkRepository.requestEvaluateCount(new BaseHttpCallBack<String>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.dismissLoading();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                mView.dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Parsing works as in requestPaid: a reply of {"count":5} shows 5, and a reply
                    // lacking count shows nothing.
                    if (jsonObject.has("count")) {
                        int count = jsonObject.getInt("count");
                        mView.showEvaluateNum(count);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getVersion() {
        PackageInfo pi = null;
        try {
            pi = mFragment.getActivity().getPackageManager().getPackageInfo(mFragment.getActivity().getPackageName(), 0);
            String versionName = pi.versionName;

            // Only the text before the first hyphen is kept: a name X-Y shows X, while a name with
            // no hyphen splits into one part and is shown whole.
            String[] versionName_new = versionName.split("-");
            if (versionName_new.length > 1) {
                versionName = versionName_new[0];
            }
            mView.showVersion(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
