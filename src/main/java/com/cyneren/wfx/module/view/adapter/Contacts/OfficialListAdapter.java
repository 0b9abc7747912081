package com.cyneren.wfx.module.view.adapter.Contacts;

import android.app.Activity;

import com.cyneren.wfx.bean.official.OfficialAccountBean;
import com.cyneren.wfx.module.view.adapter.AvatarRowAdapter;

import java.util.List;

/**
 * Rows of official (service) accounts: avatar and account name. The list is the caller's, so the
 * caller refills it and calls notifyDataSetChanged.
 */
public class OfficialListAdapter extends AvatarRowAdapter<OfficialAccountBean> {

    /**
     * The caller's list is used as is; with no description each row shows avatar and name only.
     */
    public OfficialListAdapter(Activity context, List<OfficialAccountBean> list) {
        super(context, list);
    }

    @Override
    protected String getAvatar(OfficialAccountBean account) {
        return account.getAccount_avatar();
    }

    @Override
    protected String getName(OfficialAccountBean account) {
        return account.getAccount_name();
    }
}
