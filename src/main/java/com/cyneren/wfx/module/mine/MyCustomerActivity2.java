/*
 * Specializes the shared member list for the shop's customers. It supplies the layout and title,
 * and turns a tap into the customer detail screen keyed by customer_id.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.widget.AdapterView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.memeber.BaseMemberListActivity;

/**
 * 我的客户: the shop's customers; a tap opens the customer's detail, a long press offers deletion.
 */
public class MyCustomerActivity2 extends BaseMemberListActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member;
    }

    @Override
    protected String getPageTitle() {
        return "我的客户";
    }

    @Override
    protected void onMemberItemClick(MemberBean memberBean) {
        super.onMemberItemClick(memberBean);
        UiHelper.startCustomerDetail(this, memberBean.getCustomer_id());
    }

    @Override
    protected boolean onItemLongClickListener(AdapterView<?> parent, View view, int position, long id) {
        // The base class's deleteCustomer runs with the list position before the base long-click
        // handling, and the base handler's return value is passed on.
        deleteCustomer(position);
        return super.onItemLongClickListener(parent, view, position, id);
    }
}
