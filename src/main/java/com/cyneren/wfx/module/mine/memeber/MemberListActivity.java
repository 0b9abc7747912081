/*
 * Customer list used to pick a customer. Tapping a row opens that customer's addresses, a long
 * press offers delete, and any OK result under request code 1002 is passed straight back to this
 * screen's caller.
 */
package com.cyneren.wfx.module.mine.memeber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;

public class MemberListActivity extends BaseMemberListActivity {
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member;
    }

    @Override
    protected String getPageTitle() {
        return "选择客户";
    }

    @Override
    protected void onMemberItemClick(MemberBean memberBean) {
        super.onMemberItemClick(memberBean);
        // Passes the customer id and the choose-address flag on, using the same request code 1002
        // that the base class uses for search and add.
        Intent intent = new Intent(this, MemberAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_customer_id", memberBean.getCustomer_id());
        bundle.putBoolean("key_choose_address", isChooseAddress);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1002);
    }

    @Override
    protected boolean onItemLongClickListener(AdapterView<?> parent, View view, final int position, long id) {
        // Opens the delete dialog, then returns the base hook's true so the long press is
        // consumed.
        deleteCustomer(position);
        return super.onItemLongClickListener(parent, view, position, id);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isSucess = (requestCode == 1002) && (resultCode == RESULT_OK);
        if (isSucess) {
            // Any OK result under 1002, whether from the address screen or the add screen, ends
            // this list and hands the returned Intent to the caller.
            setResult(RESULT_OK, data);
            finish();
        }
    }


}
