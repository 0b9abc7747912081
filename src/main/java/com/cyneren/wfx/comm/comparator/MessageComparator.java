package com.cyneren.wfx.comm.comparator;

import com.cyneren.wfx.bean.message.YlHelperMsgBean;

import java.util.Comparator;

/**
 * Oldest message first: message ids grow in the order messages are stored.
 */
public class MessageComparator implements Comparator<YlHelperMsgBean> {

    @Override
    public int compare(YlHelperMsgBean lhs, YlHelperMsgBean rhs) {
        int l = lhs.getMessage().getMessageId();
        int r = rhs.getMessage().getMessageId();
        // Comparing instead of subtracting avoids int overflow when ids lie far apart.
        return l < r ? -1 : (l == r ? 0 : 1);
    }
}
