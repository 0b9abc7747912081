package com.cyneren.wfx.logic;

import com.cyneren.wfx.db.CustomerDao;

/**
 * Keeps the local customer cache in step with changes made on the server.
 */
public class CustomerLogic {

    /**
     * Removes a customer that was deleted on the server from the local cache, so the member list
     * no longer shows it.
     */
    public void deleteMemberBeanByCustomerId(String customer_id) {
        // A new dao is made on every call, and nothing is kept between calls.
        new CustomerDao().deleteCustomerByCustomerId(customer_id);
    }
}
