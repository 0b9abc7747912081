/*
 * Hosts order-related web content and, when closed, sends the user on to the order list or to a
 * single order's detail. Arguments come either from newInstance with explicit ids, URL and batch
 * flag, or from an existing bundle merged with defaultBundle. initView then reads the ids back
 * from the arguments.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import android.os.Bundle;
import android.view.View;

import com.cyneren.wfx.logic.UiHelper;

public class MMZLWebViewFragment extends YLBaseWebViewFragment {

    private String  trade_id;
    private String  trans_id;
    private String  supplier_id;

    public static MMZLWebViewFragment newInstance(String url, String trade_id,String trans_id,String supplier_id, boolean isFromBatch) {
        Bundle bundle = defaultBundle();
        bundle.putString("trade_id",trade_id);
        bundle.putString("trans_id",trans_id);
        bundle.putString("supplier_id", supplier_id);
        bundle.putBoolean("isFromBatch",isFromBatch);
        bundle.putString("KEY_URL",url);
        MMZLWebViewFragment mmzlWebViewFragment = new MMZLWebViewFragment();
        mmzlWebViewFragment.setArguments(bundle);
        return mmzlWebViewFragment;
    }
 
    public static Bundle defaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitleBar",true);
        bundle.putBoolean("ispullTorefresh",false);
        bundle.putBoolean("isNestedScroll",false);
        return bundle;
    }

    public static MMZLWebViewFragment newInstance(Bundle bundle) {
        // defaultBundle is applied last, so its three flags overwrite any keys of the same name
        // that the caller passed.
        if (bundle!=null) bundle.putAll(defaultBundle());
        MMZLWebViewFragment mmzlWebViewFragment = new MMZLWebViewFragment();
        mmzlWebViewFragment.setArguments(bundle);
        return mmzlWebViewFragment;
    }

    @Override
    protected void onClose() {
        // Batch flows open the order list with argument 1. Otherwise the detail for trade_id, read
        // in initView, opens before the base close runs.
        if(isFromBatch())
            UiHelper.startMyOrder(getActivity(),1);
        else
            UiHelper.startOrderDetail(getActivity(),trade_id);
        super.onClose();
    }

    private boolean isFromBatch() {
        return getArguments().getBoolean("isFromBatch");
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        trade_id = getArguments().getString("trade_id");
        trans_id = getArguments().getString("trans_id");
        supplier_id = getArguments().getString("suplier_id");
    }
}
