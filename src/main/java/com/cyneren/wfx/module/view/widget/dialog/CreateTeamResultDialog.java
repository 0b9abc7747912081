/*
 * Wraps one AlertDialog that is built once in the constructor, and show and dismiss act on that
 * same instance. The negative button only closes the dialog, while the positive button calls the
 * delegate's invitation.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Shown on a team page opened right after the team was created: it offers to invite members at
 * once.
 */
public class CreateTeamResultDialog {

    private final AlertDialog dialog;

    public CreateTeamResultDialog(Context context, final CreateTeamDialogDelegate delegate) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("团队创建成功")
                .setMessage("邀请好友加入你的团队吧")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("邀请成员", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The delegate is called without a null check, so a non-null delegate is
                        // required.
                        delegate.invitation();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface CreateTeamDialogDelegate {
        void invitation();
    }
}
