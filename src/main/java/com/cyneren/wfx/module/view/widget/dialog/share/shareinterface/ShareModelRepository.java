/*
 * Supplies the share dialog's data: the list of share options, an extra Bundle, and share info,
 * with requestShareInfo to start a request and getShareInfo to read the result.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.shareinterface;

import android.os.Bundle;

import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;

import java.util.List;

public interface ShareModelRepository {

    List<ShareOptionBean> getShareOptionBeen();

    Bundle getExtra();

    void requestShareInfo();

    ShareInfo getShareInfo();
}
