// Plain stand-in for the Qiyu customer-service SDK (a service that cannot be had): told of the
// number of unread service messages.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
