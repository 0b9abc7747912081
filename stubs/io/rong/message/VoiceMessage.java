// Stands in for the RongCloud SDK: a voice message. Nothing here records or locates, so it carries no data.
package io.rong.message;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

/**
 * The bytes are ignored and nothing is encoded here, unlike RongCloud's VoiceMessage, which
 * carries the audio and its duration.
 */
@MessageTag(value = "RC:Voice", flag = MessageTag.ISCOUNTED)
public class VoiceMessage extends MessageContent
{
    public VoiceMessage(byte[] data)
    {
    }

    @Override
    public byte[] encode()
    {
        return Json.write();
    }
}
