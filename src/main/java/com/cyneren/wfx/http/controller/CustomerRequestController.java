package com.cyneren.wfx.http.controller;

import com.alibaba.fastjson.JSONObject;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

/**
 * Address requests: the user's own address book (by passport) and the addresses of the shop's
 * customers, plus the shipping price of a trade for an address.
 */
public class CustomerRequestController extends BaseRequestController {

    public CustomerRequestController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    /**
     * The user's own addresses. Reply: 2100.
     */
    public void getAddressList(String passport_id) {
        // The passport id goes into the path by plain text replacement, without URL encoding.
        getSendRequest(ServerUrl.CUSTOMER.GET_ADDRESS_List.replace("${p_id}", passport_id), new TreeMap<String, Object>(), 2100, true, "");
    }

    /**
     * A customer of the shop with its addresses. Reply: 2007.
     */
    public void sendGetRequestGetDetail(String shop_id, String customer_id) {
        String url = NetworkRepository.getRequestUrl(ServerUrl.CUSTOMER.GET_ADDRESS_DETAIl, shop_id, customer_id, null);
        Map<String, Object> params = new TreeMap<>();
        // "1" asks for the customer's addresses along with the customer.
        params.put("has_address", "1");
        getSendRequest(url, params, 2007, true, "");
    }

    /**
     * Deletes one of the user's own addresses. Reply: 2105.
     */
    public void sendRequestDeleteCustomerAddress(String passport_id, String addr_id) {
        String url = ServerUrl.CUSTOMER.POST_DELETE_SHOP_ADDRESS.replace("${p_id}", passport_id).replace("${addr_id}", addr_id);
        deleteSendRequest(url, new TreeMap<String, Object>(), 2105, true, "");
    }

    /**
     * Deletes an address of a shop customer. Reply: 2109.
     */
    public void sendRequestDeleteShopAddress(String shop_id, String customer_id, String addr_id) {
        String url = NetworkRepository.getRequestUrl(ServerUrl.CUSTOMER.DELETE_ADDRESS, shop_id, customer_id, addr_id);
        deleteSendRequest(url, new TreeMap<String, Object>(), 2109, true, "");
    }

    /**
     * Makes one of the user's own addresses the default. Reply: 2107.
     */
    public void setCustomerDefaultAddress(String passport_id, String addr_id) {
        String url = ServerUrl.CUSTOMER.POST_ADDRESS_DEFAULT.replace("${p_id}", passport_id).replace("${addr_id}", addr_id);
        putSendRequest(url, defaultTagData(), 2107, true, "");
    }

    /**
     * Makes an address of a shop customer its default. Reply: 2108.
     */
    public void setShopDefaultAddress(String shop_id, String customer_id, String addr_id) {
        // Uses the same address URL as sendRequestDeleteShopAddress, sent as PUT with the default
        // tag.
        String url = NetworkRepository.getRequestUrl(ServerUrl.CUSTOMER.DELETE_ADDRESS, shop_id, customer_id, addr_id);
        putSendRequest(url, defaultTagData(), 2108, true, "");
    }

    /**
     * Yields a single "data" field holding the JSON text {"default_tag":1}.
     */
    private Map<String, Object> defaultTagData() {
        JSONObject data = new JSONObject();
        data.put("default_tag", 1);
        Map<String, Object> params = new TreeMap<>();
        params.put("data", data.toJSONString());
        return params;
    }

    /**
     * The shipping prices of each sub-trade of trade_id when sent to address. Reply: 2103.
     */
    public void getTradeDetailShip(String trade_id, Address_arrEntity address) {
        // Only the province and zip_code_path of the address are sent. A null address throws here.
        JSONObject addressJson = new JSONObject();
        addressJson.put("province", address.province);
        addressJson.put("zip_code_path", address.zip_code_path);
        JSONObject data = new JSONObject();
        data.put("trade_id", trade_id);
        data.put("address", addressJson);
        Map<String, Object> params = new TreeMap<>();
        // The "data" field holds JSON text, e.g.
        // {"trade_id":"t1","address":{"province":…,"zip_code_path":…}}.
        params.put("data", data.toJSONString());
        postSendRequest(ServerUrl.CUSTOMER.GET_TRADE_SHIP, params, 2103, true, "");
    }
}
