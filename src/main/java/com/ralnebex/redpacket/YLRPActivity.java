/*
 * Red packet screen that, after the base setup in b, sets the stored owner name to RPKEY_WORD and
 * restores it whenever it changes.
 */
package com.ralnebex.redpacket;

import android.os.Bundle;

import com.ralnebex.redpacketui.ui.activity.RPRedPacketActivity;

public class YLRPActivity extends RPRedPacketActivity {

    public static  String RPKEY_WORD="演示";
    public static  String RED_PACKET_SERVICE="红包服务";

    @Override
    protected void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        //监听用户名的修改
        OwnerNameListenHelper.listenOwnerNameChanged(this);
    }

}
