/*
 * Shows the shop's list of supplier and team goods sources and lets the user act on one row
 * through a bottom sheet: pin it to the top, share it, or end the cooperation. Tapping a row's
 * modify control opens the sheet and stores that row's index in lastPosition. The chosen action
 * sends a request through controller or teamRequestController. Results arrive in onProcessResponse
 * or onResponseFail, keyed by connection id, and some of them edit the adapter list at
 * lastPosition, so the rows must keep their order between opening the sheet and the response.
 * Sharing waits for the sheet's dismiss callback before it opens the share dialog.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.GoodsSource;
import com.cyneren.wfx.bean.shop.GoodsSourceArray;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import java.util.List;

public class MySupplierProductView extends BaseShopView {
    /**
     * Built on first use and then reused for every row; only its click listeners change between
     * openings.
     */
    private DialogPlus mModifyDialog;
    private TeamRequestController teamRequestController;
    /**
     * Index of the row the sheet was most recently opened for; the success handlers remove or move
     * this row.
     */
    private int lastPosition;
    protected ShareDialog shareDialog;
    /** The source to share once the sheet has gone: a DialogPlus doesn't show while another is attached. */
    private GoodsSourceArray toShare;

    public MySupplierProductView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MySupplierProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySupplierProductView(Context context) {
        super(context);
    }
    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mysupplier;
    }

    @Override
    protected void init() {
        super.init();
        // Separate controller used here only to leave an independent team; the other requests go
        // through the inherited controller.
        teamRequestController = new TeamRequestController(this, getContext());
    }

    @Override
    public void onViewStart() {

    }

    @Override
    public void onViewResume() {

    }

    @Override
    public void onViewPause() {

    }

    @Override
    public void onViewStop() {

    }

    @Override
    public void onViewDestroy() {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setEmptyText("还未代理供应商哦");
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mAdapter = new MySupplierAdapter((Activity) getContext());
        ((MySupplierAdapter)mAdapter).setModifyItemTvClickListener(new MySupplierAdapter.OnModifyItemTvClickListener() {
            @Override
            public void onModifyItemTvClick(final int position) {
                showModifyDialog(position);
            }
        });
    }

    private void showModifyDialog(final int position) {
        if (mModifyDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_modify_my_product_source_item,null);
            DialogPlusBuilder builder = DialogPlus.newDialog(getContext()).setContentHolder(new ViewHolder(view));
            builder.setGravity(Gravity.BOTTOM);
            // Runs on every dismissal, whichever button caused it. Only the share button sets
            // toShare, so the share dialog opens only on that path, and clearing the field
            // afterwards keeps a later dismissal from sharing again.
            builder.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogPlus dialog) {
                    if (toShare != null) {
                        onShare(toShare);
                        toShare = null;
                    }
                }
            });
            mModifyDialog = builder.create();
        }
        View setTopBtn = mModifyDialog.findViewById(R.id.setItemTopTv);
        View shareTv = mModifyDialog.findViewById(R.id.shareTv);
        View cancelCooperation = mModifyDialog.findViewById(R.id.cancelCooperation);
        View cancel = mModifyDialog.findViewById(R.id.cancelTv);
        // Listeners are bound again on every opening, so each one captures the current position
        // and not the position from the first opening.
        setTopBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSetTop((GoodsSourceArray) mAdapter.getItem(position));
                mModifyDialog.dismiss();
            }
        });
        shareTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toShare = (GoodsSourceArray) mAdapter.getItem(position);
                mModifyDialog.dismiss();
            }
        });
        cancelCooperation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelCooperationDialog((GoodsSourceArray) mAdapter.getItem(position));
                mModifyDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mModifyDialog.dismiss();
            }
        });
        // Set before showing, so the response handlers know which row to remove or move.
        lastPosition = position;
        mModifyDialog.show();
    }

    /**
     * Picks the dialog by the source's type. For "supplier" with at least one team, it only tells
     * the user to leave the first listed team, and its OK button does nothing. For "supplier" with
     * no teams, OK ends the supplier cooperation. For "indep_team", OK leaves the team using the
     * source id and the shop id. Any other type shows a dialog with an empty title, no message and
     * no buttons.
     */
    private void showCancelCooperationDialog(final GoodsSourceArray supplier_arr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String title = "";
        String msg = null;
        if ("supplier".equals(supplier_arr.type)) {
            if(Utils.isListNotEmpty(supplier_arr.supplier_teams)) {
                String teamName = supplier_arr.supplier_teams.get(0).team_name;
                msg = "您已加入了该供应商的团队\"" + teamName + "\",请退出后再取消合作.";
                builder.setPositiveButton("确定", null);
            }else {
                title = "取消合作";
                msg = "您将删除并取消与供应商\"" + supplier_arr.title + "\"的合作关系，请确认!";
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestCancelCooperateWithSupplier(supplier_arr);
                    }
                });
                builder.setNegativeButton("取消", null);
            }
        } else if ("indep_team".equals(supplier_arr.type)) {
            title = "取消合作";
            msg = "您将删除并退出团队\"" + supplier_arr.title + "\", 请确认!";
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String id = supplier_arr.id;
                    teamRequestController.quitTeam(id, PreferenceUtil.getInstance().getShopId());
                }
            });
            builder.setNegativeButton("取消", null);
        }
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.create().show();
    }

    /**
     * Copies the source's share fields into a ShareInfo, using share_url as both the info URL and
     * the short URL, then opens a new ShareDialog driven by a presenter over that data.
     */
    private void onShare(final GoodsSourceArray supplier_arr) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(supplier_arr.share_title);
        shareInfo.setMessage(supplier_arr.share_desc);
        shareInfo.setImgPath(supplier_arr.logo);
        shareInfo.setShare_infourls(supplier_arr.share_url);
        shareInfo.setShort_url(supplier_arr.share_url);
        shareDialog = new ShareDialog(getContext());
        BaseSharePresenter presenter = new BaseSharePresenter(shareDialog,new BaseShareModelRepository(2,shareInfo));
        shareDialog.setPresenter(presenter);
        shareDialog.show();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Asks for the adapter's current page of goods sources for the stored shop id.
        controller.getGoodsSource(PreferenceUtil.getInstance().getShopId(), mAdapter.getPage(), false);
    }

    /**
     * 取消"我"与供应商之间的合作关系
     */
    private void requestCancelCooperateWithSupplier(GoodsSourceArray goodsSourceArray) {
        controller.termShop(goodsSourceArray.id, PreferenceUtil.getInstance().getShopId());
    }

    /**
     * 请求置顶
     */
    private void requestSetTop(GoodsSourceArray goodsSourceArray) {
        controller.setGoodsSourceTop(PreferenceUtil.getInstance().getShopId(), goodsSourceArray.type, goodsSourceArray.id);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
    }

    @Override
    protected void onProcessResponse(int connectionId, String response) {
        super.onProcessResponse(connectionId, response);
        // Raw list behind the adapter; because it is changed directly, the notifyDataSetChanged
        // calls below are needed to refresh the rows.
        List list = mAdapter.getList();
        switch (connectionId) {
            case 6001:
                // A page of sources is appended to the list, and the page's size decides the
                // pull-to-refresh mode and whether the page counter moves on.
                GoodsSource goodsSource = JSON.parseObject(response, GoodsSource.class);
                mAdapter.addAll(goodsSource.gs_arr);
                setPullToRefreshMode(goodsSource.gs_arr.size());
                decidePagePlusOne(goodsSource.gs_arr.size());
                break;
            case 7001:
                // Removes the row the sheet was last opened for, then closes the loading dialog.
                list.remove(lastPosition);
                disMissLoadingDiaLog();
                mAdapter.notifyDataSetChanged();
                break;
            case 7700:
                list.remove(lastPosition);
                disMissLoadingDiaLog();
                mAdapter.notifyDataSetChanged();
                break;
            case 7600:
                // Moves the last-opened row to the top. With lastPosition 3, that row becomes row
                // 0 and rows 0 to 2 shift down to 1 to 3. The item is read before removal, because
                // afterwards index 3 holds a different row.
                GoodsSourceArray good = (GoodsSourceArray) mAdapter.getItem(lastPosition);
                list.remove(lastPosition);
                list.add(0, good);
                disMissLoadingDiaLog();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void disMissLoadingDiaLog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        // Only the ids that edit the list on success close the loading dialog here. For 7001 and
        // 7700 the server's message is shown; for 7600 a fixed message is shown.
        switch (connectionId) {
            case 7001:
            case 7700:
                ToastUtil.showMessage(getContext(),msg);
                disMissLoadingDiaLog();
                break;
            case 7600:
                ToastUtil.showMessage(getContext(), "置顶失败");
                disMissLoadingDiaLog();
                break;
        }
    }
}
