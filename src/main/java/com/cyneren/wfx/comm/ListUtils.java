package com.cyneren.wfx.comm;

import com.cyneren.wfx.bean.product.SkuBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListUtils {

    /**
     * The ids of second that are also in first, in second's order; null lists count as empty.
     */
    public static List<String> getIntersectionList(List<String> first, List<String> second) {
        List<String> result = new ArrayList<String>();
        if (first == null || second == null) {
            return result;
        }
        // A hash set keeps this linear. Duplicates in second are kept as often as they occur
        // there.
        Set<String> ids = new HashSet<String>(first);
        for (String id : second) {
            if (ids.contains(id)) {
                result.add(id);
            }
        }
        return result;
    }

    /**
     * The SKUs of first whose sku id is also in second.
     */
    public static List<SkuBean> getInterSectionBean(List<SkuBean> first, List<SkuBean> second) {
        List<SkuBean> result = new ArrayList<SkuBean>();
        if (first == null || second == null) {
            return result;
        }
        // SKUs match on sku id alone and the result holds first's objects. A null id present in
        // both lists counts as a match.
        Set<String> ids = new HashSet<String>();
        for (SkuBean sku : second) {
            ids.add(sku.getSku_id());
        }
        for (SkuBean sku : first) {
            if (ids.contains(sku.getSku_id())) {
                result.add(sku);
            }
        }
        return result;
    }
}
