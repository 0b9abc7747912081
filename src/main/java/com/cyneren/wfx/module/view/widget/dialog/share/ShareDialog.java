/*
 * Share sheet built on BaseShareView: a DialogPlus holding a ShareGridView of options and a cancel
 * button. setPresenter stores the presenter and starts it at once. setData fills the grid, and a
 * tapped cell's position goes to presenter.share. Every dismissal, by cancel or by onDestroy,
 * fires the dismiss listener, which calls presenter.onDestroy, so setPresenter must run before the
 * sheet is shown.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import java.util.List;

public class ShareDialog extends BaseShareView{
    protected ShareGridView shareOptionView;

    private DialogPlus mDialog;
    private Context mContext;
    /**
     * This field hides the inherited mPresenter. The overridden setPresenter never calls super, so
     * the inherited field stays unset.
     */
    private ShareDialogContract.SharePresenter mPresenter;

    public ShareDialog(Context context) {
        super(context);
        // The dialog is built before initView, which looks up the grid and the cancel button
        // inside it.
        mDialog = newInstance(context);
        mContext = context;
        initView();
    }

    private DialogPlus newInstance( Context context ){
        return DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.share_dialog))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        mPresenter.onDestroy();
                    }
                })
                .create();
    }


    private void initView(){
        shareOptionView = (ShareGridView) mDialog.findViewById(R.id.gv_share_options);
        shareOptionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.share(position);
            }
        });

        mDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }


    @Override
    public void show() {
        mDialog.show();
    }

    @Override
    public void setPresenter(ShareDialogContract.SharePresenter presenter) {
        mPresenter = presenter;
        mPresenter.start();
    }

    @Override
    public void setData(List<ShareOptionBean> shareConfigBeen) {
        shareOptionView.setAdapter(new ShareGridView.ShareGridAdapter(mContext, shareConfigBeen));
    }

    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        mDialog.dismiss();
    }
}
