// Stands in for the RongCloud SDK: a location message. Nothing here records or locates, so it carries no data.
package io.rong.message;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

/**
 * The bytes are ignored and nothing is encoded here, unlike RongCloud's LocationMessage, which
 * carries a position.
 */
@MessageTag(value = "RC:Location", flag = MessageTag.ISCOUNTED)
public class LocationMessage extends MessageContent
{
    public LocationMessage(byte[] data)
    {
    }

    @Override
    public byte[] encode()
    {
        return Json.write();
    }
}
