// Plain stand-in for the Qiyu customer-service SDK (a service that cannot be had): looks of the
// service screen.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String leftAvatar;
    public String rightAvatar;
    public boolean titleCenter;
}
