/*
 * One page of money movements held as a list of entries, with no paging state of its own. The list
 * stays null until it is set.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * One page of the account's money movements.
 */
public class AccountList {

    private List<ListsEntity> lists;

    public List<ListsEntity> getLists() {
        return lists;
    }

    public void setLists(List<ListsEntity> lists) {
        this.lists = lists;
    }

    /**
     * A movement: "in" or "out", its amount, when (seconds) and what it was for.
     */
    public static class ListsEntity {

        /**
         * "in" or "out" is stored as received, with no check, and the amount is an unparsed
         * string.
         */
        private String type;
        private String amount;
        /**
         * Seconds, not milliseconds, so multiply by 1000 before passing the value to
         * java.util.Date. For example, 1500000000 becomes 1500000000000 ms.
         */
        private long created_at;
        private String related_no;
        private String remark;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public String getRelated_no() {
            return related_no;
        }

        public void setRelated_no(String related_no) {
            this.related_no = related_no;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
