/*
 * Base for order-placing fragments that carries the team id, the special-purchase flag and the
 * supplier id that subclasses read. A successful response on connection 2008 is turned into
 * opening the order confirmation screen with the returned trade id.
 */
package com.cyneren.wfx.module.order;

import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;

import org.json.JSONObject;

public abstract class BaseOrderFragment extends BaseFragment {
    public String team_id;
    public boolean is_speical;
    public abstract void setJsonData(String jsonData);
    private String supplier_id;

    public String getSupplier_id() {
        return supplier_id;
    }

    /**
     * Returns this so the setter can be chained when the fragment is created.
     */
    public BaseOrderFragment setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
        return this;
    }
    protected void onParseTradeSuccess(String response) {
       try {
           JSONObject jsonObject = new JSONObject(response);
           // A missing trade_id gives an empty string; malformed JSON is only printed, and no
           // screen opens.
           String trade_code = jsonObject.optString("trade_id");
           UiHelper.startOrderConfirmActivity(activity, trade_code, false, is_speical);
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        switch (connectionId) {
            case 2008:
                onParseTradeSuccess(response);

                break;
        }
    }

    @Override
    protected int getChildFragmentLayout() {

        return 0;
    }
}
