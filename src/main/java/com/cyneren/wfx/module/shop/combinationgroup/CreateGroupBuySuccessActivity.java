/*
 * Shows the group-buy share screen: onCreate builds a ShareGroupBuyPresenter over a
 * ShareGroupBuyRepository made from the image URL and product id in the starting intent, then
 * starts it. The presenter calls back through the ShareDialogContract.ShareView methods here.
 * setData fills the grid with share options, and the dialog, loading, copy and WeChat methods
 * carry out its actions. A tap on a grid cell hands its position back to the presenter's share
 * method, so positions must match the list given to setData. Leaving with Back reports RESULT_OK.
 */
package com.cyneren.wfx.module.shop.combinationgroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareGridView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareGroupBuyPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareGroupBuyRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import java.io.File;
import java.util.List;

public class CreateGroupBuySuccessActivity extends BaseActivity implements ShareDialogContract.ShareView{
    private ShareGridView shareOptionView;

    private LinearLayout llWeiXin;
    private LinearLayout llWeiXinFriend;
    private LinearLayout llQqZone;
    private LinearLayout llQq;
    private LinearLayout llWeiBo;
    private LinearLayout llCopy;
    private BaseSharePresenter sharePresenter;
    private ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        close = (ImageView) findViewById(R.id.close);
        shareOptionView = (ShareGridView) findViewById(R.id.gv_share_options);
        Intent intent = getIntent();
        // Either extra is null when the starting intent leaves it out, and both go into the
        // repository without a check.
        String pt_product_id = intent.getStringExtra("pt_product_id");
        String imgUrl = intent.getStringExtra("img_url");
        sharePresenter = new ShareGroupBuyPresenter(this,new ShareGroupBuyRepository(imgUrl,pt_product_id));
        // start runs before the click listener is attached; the grid only gets items once the
        // presenter calls setData.
        sharePresenter.start();
        shareOptionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is an index into the option list last passed to setData, so the
                // presenter and the adapter must keep the same order.
                sharePresenter.share(position);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
        // setResult comes before super.onBackPressed(), which finishes the activity, so the caller
        // gets RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.create_combination_group_success;
    }
    @Override
    public void setPresenter(ShareDialogContract.SharePresenter presenter) {

    }

    @Override
    public void showSimpleDialog(String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        // A null listener means the confirm button only dismisses the dialog.
        builder.setPositiveButton("确定", null);
        builder.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setData(List<ShareOptionBean> shareOptionBeen) {
        // Each call builds a new adapter, so a repeated setData rebuilds the whole grid.
        shareOptionView.setAdapter(new ShareGridView.ShareGridAdapter(this, shareOptionBeen));
    }
    @Override
    public void onGetShareInfo(ShareInfo shareInfo) {

    }
    @Override
    public void copyContent(String content) {
        Utils.copyContent(this,content);
    }

    @Override
    public boolean startShareWeChatMomentMultiPic(List<File> downLoadFiles, String content) {
        return ShareUtil.shareWechatFriendMultiplePictures(this, downLoadFiles, content);
    }
    @Override
    public boolean startShareWeChatFriendMultiPic(List<File> downLoadFiles, String content) {
        return ShareUtil.shareWechatFriendMultiplePictures(this, downLoadFiles, content);
    }
    @Override
    public void showLoadingDialog() {
        showLoadingDialog("");
    }
    @Override
    public void dismissLoadingDialog() {
        super.disMissLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

}
