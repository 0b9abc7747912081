package com.cyneren.wfx.comm;

import android.content.Context;
import android.text.TextUtils;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.MemberBean;

/**
 * How customers and their addresses are named in lists.
 */
public class AddressUtil {

    /**
     * The remark the shop gave the customer, else the real name, else the nickname; "" when none
     * is set.
     */
    public static String getNameWithoutDefault(MemberBean memberBean) {
        // memberBean must not be null. Names are tried in this order, and an empty string counts
        // as unset.
        if (!TextUtils.isEmpty(memberBean.getNote())) {
            return memberBean.getNote();
        }
        if (!TextUtils.isEmpty(memberBean.getTruename())) {
            return memberBean.getTruename();
        }
        if (!TextUtils.isEmpty(memberBean.getNickname())) {
            return memberBean.getNickname();
        }
        return "";
    }

    /**
     * Like getNameWithoutDefault, with a placeholder for a customer without any name.
     */
    public static String getName(Context context, MemberBean memberBean) {
        String name = getNameWithoutDefault(memberBean);
        // The placeholder is shown only for display; getNameWithoutDefault still returns "".
        return TextUtils.isEmpty(name) ? context.getString(R.string.comm_address_no_name) : name;
    }

    public static String getName(Context context, Address_arrEntity address) {
        // Uses only the address's own name; null or empty gets the placeholder. address must not
        // be null.
        return TextUtils.isEmpty(address.getName()) ? context.getString(R.string.comm_address_no_name) : address.getName();
    }

    public static String getAddressCount(Context context, MemberBean memberBean) {
        // The count is joined to the unit text as is, with no plural form.
        return memberBean.getAddress_count() + context.getString(R.string.comm_address_count_unit);
    }

    public static String getAddressDetail(Address_arrEntity address) {
        // Parts are joined with no separator and a null part drops out, e.g. province "A", city
        // null and district "B" give "AB".
        return notNull(address.province) + notNull(address.city) + notNull(address.district) + notNull(address.address1);
    }

    private static String notNull(String s) {
        return s == null ? "" : s;
    }
}
