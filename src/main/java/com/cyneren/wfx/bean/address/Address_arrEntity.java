/*
 * Holds one address, joins its non-empty parts into a single line, and copies it into the shipping
 * part of a new trade. The public fields and the getter/setter pairs reach the same storage, so a
 * change made through either route is seen through both.
 */
package com.cyneren.wfx.bean.address;

import android.text.TextUtils;

import com.cyneren.wfx.bean.trade.batchCreateTrade.TradeShip;

import java.io.Serializable;

/**
 * A delivery address of a customer or of the user. Addresses read from a group-buy list
 * (jie long) also carry how many pieces go to them (num).
 */
public class Address_arrEntity implements Serializable {

    /**
     * A fixed id lets a serialized address be read back by a build whose fields stay compatible.
     */
    private static final long serialVersionUID = -1296392906893014498L;

    public String addr_id;
    public String name;
    public String mobile;
    public String province;
    public String city;
    public String district;
    public String address1;
    public String zipcode;
    public String zip_code_path;
    public int default_tag;
    /**
     * num stays 0 for addresses not read from a group-buy list, since nothing in this class sets
     * it.
     */
    public long num;

    /**
     * The whole address as one line, province first, for the address parser.
     */
    public String fetchLocation() {
        // Parts are joined with no separator, and null or empty ones are skipped so the text
        // "null" never appears. For example, province Zhejiang, city Hangzhou, a null district and
        // address1 Road 1 give ZhejiangHangzhouRoad 1, and four empty parts give an empty string.
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province, city, district, address1}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * The address as a new trade takes it.
     */
    public TradeShip toTradeShip() {
        // A new TradeShip is built on each call from eight fields. addr_id, default_tag and num
        // are not copied, so the trade gets no link back to this stored address through this copy.
        TradeShip tradeShip = new TradeShip();
        tradeShip.name = name;
        tradeShip.mobile = mobile;
        tradeShip.province = province;
        tradeShip.city = city;
        tradeShip.district = district;
        tradeShip.address1 = address1;
        tradeShip.zipcode = zipcode;
        tradeShip.zip_code_path = zip_code_path;
        return tradeShip;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getZip_code_path() {
        return zip_code_path;
    }

    public void setZip_code_path(String zip_code_path) {
        this.zip_code_path = zip_code_path;
    }

    public int getDefault_tag() {
        return default_tag;
    }

    public void setDefault_tag(int default_tag) {
        this.default_tag = default_tag;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }
}
