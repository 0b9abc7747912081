/*
 * Group-buy share presenter. It holds back the base start() until the repository has fetched a
 * share URL over HTTP. The request callback shows and hides loading around the request. On a
 * response it hands the bean to the repository and then runs the base start, which reads the
 * resulting ShareInfo. The constructor accepts only a ShareGroupBuyRepository, which is what lets
 * start() cast modelRepository.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.bean.GroupCombinationShareUrlBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareGroupBuyRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import okhttp3.Call;

/**
 *
 * 拼团分享
 */
public class ShareGroupBuyPresenter extends BaseSharePresenter {

    public ShareGroupBuyPresenter(ShareDialogContract.ShareView view, ShareGroupBuyRepository repository) {
        super(view, repository);
    }


    @Override
    public void start() {
        final ShareGroupBuyRepository shareGroupBuyRepository = ((ShareGroupBuyRepository) modelRepository);
        // The callback is installed before requestShareInfo, so the response is handled when it
        // arrives.
        shareGroupBuyRepository.setRequestShareCallBack(new BaseHttpCallBack<GroupCombinationShareUrlBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoadingDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                // On error the base start never runs, so the view gets no options and shareInfo
                // stays null.
                super.onError(call, e);
            }


            @Override
            public void onResponse(GroupCombinationShareUrlBean groupCombinationShareUrlBean) {
                super.onResponse(groupCombinationShareUrlBean);
                shareGroupBuyRepository.onGetShareUrlBean(groupCombinationShareUrlBean);
                // Calls BaseSharePresenter.start, not this override, so no second request is made.
                ShareGroupBuyPresenter.super.start();
            }
        });
        modelRepository.requestShareInfo();
    }

    @Override
    public void share(int position) {
        // Taps are ignored until the fetched ShareInfo exists.
        if (modelRepository.getShareInfo() != null) {
            super.share(position);
        }

    }
}
