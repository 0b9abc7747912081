package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.module.shop.ProductListAdapter;

/**
 * Team products to send into the team chat: a tap on a product asks to send it to the team, with
 * an optional comment, and returns it to the chat screen (extras "shop_arr" and "comment") that
 * sends it as a card message.
 */
public class MessageProductAdapter extends ProductListAdapter {
    private final String teamName;

    /**
     * Only the team name is kept; it is shown as the dialog title.
     */
    public MessageProductAdapter(Activity context, String teamName, String groupId) {
        super(context);
        this.teamName = teamName;
    }

    @Override
    protected void onConvertViewClick(final Product_Arr p) {
        final EditText commentEt = new EditText(mContext);
        commentEt.setHint("说点什么吧(选填)");
        new AlertDialog.Builder(mContext)
                .setTitle("发送给: " + teamName)
                .setMessage(p.title)
                .setView(commentEt)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent data = new Intent();
                        data.putExtra("shop_arr", p);
                        // An empty comment is still put, as an empty string, so the chat screen
                        // always finds the extra.
                        data.putExtra("comment", commentEt.getText().toString());
                        // Cancel leaves this screen open. Send returns the product to the screen
                        // that started this one and closes it.
                        mContext.setResult(Activity.RESULT_OK, data);
                        mContext.finish();
                    }
                })
                .show();
    }
}
