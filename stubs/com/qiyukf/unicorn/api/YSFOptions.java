// Plain stand-in for the Qiyu customer-service SDK (a service that cannot be had): SDK options.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public SavePowerConfig savePowerConfig;
    public UICustomization uiCustomization;
}
