package com.ralnebex.redpacket.message;

import java.nio.charset.Charset;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

/**
 * Message without content or display; it is neither kept nor counted.
 */
@MessageTag(value = "YZH:EmptyMsg", flag = MessageTag.NONE)
public class EmptyMessage extends MessageContent {

    /**
     * Incoming bytes are ignored; there is nothing to read.
     */
    public EmptyMessage(byte[] data) {
    }

    @Override
    public byte[] encode() {
        // The body is an empty JSON object.
        return "{}".getBytes(Charset.forName("UTF-8"));
    }
}
