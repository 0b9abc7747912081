package com.ralnebex.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.ActivityStack;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.detail.GroupChatPacketFragment;
import com.ralnebex.redpacketui.ui.detail.SingleChatPacketFragment;

/**
 * Screen that fills and sends a packet, for the RedPacketInfo of the "red_packet_info" extra:
 * chatType 1 shows the one-to-one form, any other the group form. The form finishes the screen
 * with RESULT_OK and the sent packet.
 */
public class RPRedPacketActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b(savedInstanceState);
    }

    /**
     * Builds the screen; subclasses add their own setup after calling it.
     */
    protected void b(Bundle savedInstanceState) {
        setContentView(R.layout.rp_activity_red_packet);
        ActivityStack.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_bar_title)).setText(R.string.rp_send_title);
        findViewById(R.id.tv_back_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The form is added only on a fresh start. After recreation the FragmentManager restores
        // it, and adding again would stack a second form.
        if (savedInstanceState == null) {
            RedPacketInfo info = getIntent().getParcelableExtra("red_packet_info");
            // chatType 1 gets the one-to-one form; every other value gets the group form.
            Fragment form = info.chatType == 1
                    ? SingleChatPacketFragment.newInstance(info) : GroupChatPacketFragment.newInstance(info);
            getSupportFragmentManager().beginTransaction().add(R.id.rp_fragment_container, form).commit();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
