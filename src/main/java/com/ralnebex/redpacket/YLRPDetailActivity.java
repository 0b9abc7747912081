/*
 * Applies the same owner-name pinning as YLRPActivity, after the base detail screen's b setup has
 * run.
 */
package com.ralnebex.redpacket;

import android.os.Bundle;

import com.ralnebex.redpacketui.ui.activity.RPDetailActivity;

public class YLRPDetailActivity extends RPDetailActivity {
    @Override
    protected void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        //监听用户名的修改
        OwnerNameListenHelper.listenOwnerNameChanged(this);
    }
}
