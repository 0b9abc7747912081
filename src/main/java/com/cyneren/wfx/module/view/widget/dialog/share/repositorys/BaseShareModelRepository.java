/*
 * Default share repository that keeps a UI type, an option helper and an optional ShareInfo.
 * Option lists come from the helper's list for that UI type. Share info is whatever was passed in,
 * requestShareInfo does nothing and there is no extra bundle, so subclasses override these.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import android.os.Bundle;

import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import java.util.List;

public class BaseShareModelRepository implements ShareModelRepository {
    protected int uiType;
    protected ShareOptionAddingHelper helper;
    protected ShareInfo shareinfo;
    public static final String DOWNLOAD_SUFFIX = "_big.jpg";

    public BaseShareModelRepository() {
        // Constructors without a UI type use 2.
        this(2);
    }

    public BaseShareModelRepository(ShareInfo shareInfo) {
        this(2, shareInfo);
    }

    public BaseShareModelRepository(int uiType) {
        this(uiType, null);
    }

    public BaseShareModelRepository(int uiType, ShareInfo shareInfo) {
        this.uiType = uiType;
        helper = new ShareOptionAddingHelper();
        shareinfo = shareInfo;
        // Called from the constructor, so an override runs before the subclass's own fields are
        // assigned and must not rely on them.
        configShareInfo(shareInfo);
    }

    protected void configShareInfo(ShareInfo shareInfo) {

    }

    @Override
    public List<ShareOptionBean> getShareOptionBeen() {
        return helper.getListByUiType(uiType);
    }

    @Override
    public ShareInfo getShareInfo() {
        return shareinfo;
    }

    @Override
    public void requestShareInfo() {

    }

    @Override
    public Bundle getExtra() {
        // A null extra makes ShareTmpProductPresenter skip its forward report.
        return null;
    }
}
