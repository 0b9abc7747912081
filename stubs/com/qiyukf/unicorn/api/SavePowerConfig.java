// Plain stand-in for the Qiyu customer-service SDK (a service that cannot be had): power-saving
// settings; the stand-in keeps no connection, so it has none.
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
