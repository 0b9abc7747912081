// Plain stand-in for the Qiyu customer-service SDK (a service that cannot be had): the user the
// service sees; data is a JSON array of key/value items.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
