/*
 * show builds two lists in step, one of labels and one of action codes, so the tapped index picks
 * the matching code. Share goes straight to the delegate. Every other choice is stored in action
 * and sent with the post's id through a TeamModifyPostController, whose reply goes to the
 * IDataResponse given to the constructor. onResponseSuccess and onResponseFail only show a toast.
 * Reading action tells which change the reply belongs to.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.http.controller.TeamModifyPostController;
import com.cyneren.wfx.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The action sheet of a post in a team: share it, and for the team's managers set or cancel top
 * and essence; delete it. The chosen action is kept in action, and its reply goes to response.
 */
public class ModifyPostsDialog {

    private final BaseActivity activity;
    private final PostBean.Posts posts;
    private final boolean isManager;
    private final TeamModifyPostController controller;
    private final ModifyPostsDelegate delegate;
    /** The last action sent: top, cancel_top, essence, cancel_essence or delete. */
    public String action;

    public ModifyPostsDialog(BaseActivity activity, PostBean.Posts posts, boolean isManager, IDataResponse response,
                             ModifyPostsDelegate delegate) {
        this.activity = activity;
        this.posts = posts;
        this.isManager = isManager;
        this.controller = new TeamModifyPostController(response);
        this.delegate = delegate;
    }

    public void show() {
        // These two lists are kept in step: entry i of names is the label for actions.get(i). Add
        // to both together, or a tap will run the wrong action.
        final List<String> names = new ArrayList<>();
        final List<String> actions = new ArrayList<>();
        names.add("分享");
        actions.add("share");
        if (isManager) {
            // A value of 1 marks the post as already on top, so the entry offers the reverse;
            // is_top 1 gives 取消置顶 and cancel_top. The essence entry follows the same rule.
            names.add(posts.is_top == 1 ? "取消置顶" : "置顶");
            actions.add(posts.is_top == 1 ? "cancel_top" : "top");
            names.add(posts.is_essence == 1 ? "取消精华" : "设为精华");
            actions.add(posts.is_essence == 1 ? "cancel_essence" : "essence");
        }
        // Delete is added whether or not the user is a manager, so a non-manager sees share and
        // delete.
        names.add("删除");
        actions.add("delete");
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String chosen = actions.get(which);
                        if ("share".equals(chosen)) {
                            delegate.onShare(posts);
                        } else {
                            // Stored before the request is sent, so the reply handling can tell
                            // which change finished; a later choice overwrites it.
                            action = chosen;
                            controller.requestModifyPost(activity, posts.id, chosen);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void onResponseSuccess(int connectionId, String response) {
        ToastUtil.showMessage(activity, "操作成功");
    }

    public void onResponseFail(String errorCode, int connectionId, String msg) {
        // Shows the message from the failure as it is.
        ToastUtil.showMessage(activity, msg);
    }

    public interface ModifyPostsDelegate {
        void onShare(PostBean.Posts posts);
    }
}
