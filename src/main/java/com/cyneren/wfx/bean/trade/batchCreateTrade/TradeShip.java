package com.cyneren.wfx.bean.trade.batchCreateTrade;

/**
 * Delivery address of a trade being created; field names match the JSON keys the server expects.
 */
public class TradeShip {
    public String name;
    public String mobile;
    public String province;
    public String city;
    public String district;
    public String address1;
    /**
     * Both zipcode and zip_code_path are sent, under these exact names.
     */
    public String zipcode;
    public String zip_code_path;
}
