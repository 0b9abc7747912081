/*
 * Fetches the suppliers a team works with and lists them with logo, title and description; tapping
 * one opens that supplier's team home by supplier_id. The team id comes from the KEY_TEAM_ID
 * extra. The list is filled once when the reply arrives, and an empty view shows a message until
 * then, or when there are no suppliers.
 */
package com.cyneren.wfx.module.team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

/**
 * The suppliers the team works with as an agent; a supplier opens its home.
 */
public class SupplierListActivity extends BaseActivity {

    private SupplierAdapter mAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_simple_title_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("代理供货商");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        ListView listView = (ListView) findViewById(R.id.simpleListView);
        TextView emptyTv = (TextView) findViewById(R.id.emptyTv);
        emptyTv.setText("暂无合作的供货商");
        // The empty view shows while the adapter has no rows, both before the reply and after a
        // null one.
        listView.setEmptyView(emptyTv);
        mAdapter = new SupplierAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is read back from the adapter, and only its supplier_id is passed
                // on.
                Supplier_Arr supplier = (Supplier_Arr) mAdapter.getItem(position);
                UiHelper.startSupplierTeamHostActivityBySupplierId(SupplierListActivity.this, supplier.supplier_id);
            }
        });
        NetworkRepository.requestTeamInfo(getIntent().getStringExtra(Constants.KEY_TEAM_ID), new BaseHttpCallBack<TeamCoopSuppliersBean>() {
            @Override
            public void onResponse(TeamCoopSuppliersBean response) {
                super.onResponse(response);
                // Clearing first means a second reply replaces the rows instead of adding to them.
                mAdapter.clear();
                if (response != null) {
                    mAdapter.addAll(response.getCoop_suppliers());
                }
            }
        });
    }

    private class SupplierAdapter extends ArrayListAdapter<Supplier_Arr> {

        SupplierAdapter() {
            super(SupplierListActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when the list has none to reuse, and
            // every field is set again each time so no old supplier shows through.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_avatar_title_desc, parent, false);
            }
            Supplier_Arr supplier = mList.get(position);
            ((SimpleDraweeView) convertView.findViewById(R.id.rowImage)).setImageURI(Utils.parseStr2Uri(supplier.logo));
            ((TextView) convertView.findViewById(R.id.rowTitleTv)).setText(supplier.supplier_title);
            ((TextView) convertView.findViewById(R.id.rowDescTv)).setText(supplier.desc);
            return convertView;
        }
    }
}
