/*
 * Builds a share dialog for a post. A SharePostPresenter gets the dialog and a repository over the
 * bean's posts data, receives the team-post share index derived from the bean, and is then
 * attached back to the dialog. The caller still has to show the returned dialog.
 */
package com.cyneren.wfx.module.post;

import android.app.Activity;

import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.SharePostPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.PostShareRepository;

public class PostShareDialogHelper {

    public static ShareDialog getPostShareDialog(Activity activity, PostBean bean){
        ShareDialog shareDialog = new ShareDialog(activity);

        ShareIndex shareIndex = ShareIndex.obatinTeamPostIndex(bean);
        BaseSharePresenter presenter = new SharePostPresenter(shareDialog,new PostShareRepository(bean.posts))
                .setShareIndex(shareIndex);

        shareDialog.setPresenter(presenter);

        return shareDialog;
    }
}
