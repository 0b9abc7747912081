/*
 * Serializable holder of the shop's money account in three nested parts, each of which is also
 * Serializable so the whole object serializes together. It only stores values: it does no
 * arithmetic on the amount strings and no check on the status string.
 */
package com.cyneren.wfx.bean.my;

import java.io.Serializable;

/**
 * The shop's money account: its balances (capital_info), its identity check (auth_info) and the
 * account money is withdrawn to (account_info, null until one is set).
 */
public class Account implements Serializable {

    /**
     * Fixed serialVersionUIDs, here and in the nested classes, keep serialized copies readable
     * across compatible changes.
     */
    private static final long serialVersionUID = 3402768003493213916L;

    private Capital_infoEntity capital_info;
    private Auth_infoEntity auth_info;
    private Account_infoEntity account_info;

    public Capital_infoEntity getCapital_info() {
        return capital_info;
    }

    public void setCapital_info(Capital_infoEntity capital_info) {
        this.capital_info = capital_info;
    }

    public Auth_infoEntity getAuth_info() {
        return auth_info;
    }

    public void setAuth_info(Auth_infoEntity auth_info) {
        this.auth_info = auth_info;
    }

    public Account_infoEntity getAccount_info() {
        return account_info;
    }

    public void setAccount_info(Account_infoEntity account_info) {
        this.account_info = account_info;
    }

    /**
     * Balances as decimal strings: withdrawable (deposit), not yet settled (deposit_freeze) and
     * being withdrawn (withdraw_freeze).
     */
    public static class Capital_infoEntity implements Serializable {

        private static final long serialVersionUID = -1660263591549839016L;

        /**
         * Amounts are strings, so any sum or comparison needs a parse first, and nothing here
         * checks their format.
         */
        private String deposit;
        private String deposit_freeze;
        private String withdraw_freeze;

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getDeposit_freeze() {
            return deposit_freeze;
        }

        public void setDeposit_freeze(String deposit_freeze) {
            this.deposit_freeze = deposit_freeze;
        }

        public String getWithdraw_freeze() {
            return withdraw_freeze;
        }

        public void setWithdraw_freeze(String withdraw_freeze) {
            this.withdraw_freeze = withdraw_freeze;
        }
    }

    /**
     * authenticated: "0" not checked, "1" being checked, "2" checked, "4" refused.
     */
    public static class Auth_infoEntity implements Serializable {

        private static final long serialVersionUID = 6100452370358218005L;

        /**
         * A string, so tests must compare it with "2" rather than the number 2. Values outside the
         * listed ones are kept as given.
         */
        private String authenticated;

        public String getAuthenticated() {
            return authenticated;
        }

        public void setAuthenticated(String authenticated) {
            this.authenticated = authenticated;
        }
    }

    /**
     * This class declares no fields. A serialized instance carries no data of its own, and only
     * whether it is null or present tells anything.
     */
    public static class Account_infoEntity implements Serializable {

        private static final long serialVersionUID = -5016815593366850434L;
    }
}
