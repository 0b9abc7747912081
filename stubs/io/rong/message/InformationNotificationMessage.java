// Stands in for the RongCloud SDK: a notice shown in the conversation, kept but not counted unread.
// One that comes as JSON bytes may carry extra data: {"message", "extra"}.
package io.rong.message;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

import org.json.JSONObject;

/**
 * The SDK names this type "RC:InfoNtf", unlike the "RC:InfoNotify" used here.
 */
@MessageTag(value = "RC:InfoNotify", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent
{
    private String message;
    private String extra;

    public static InformationNotificationMessage obtain(String message)
    {
        InformationNotificationMessage notification = new InformationNotificationMessage();
        notification.message = message;
        return notification;
    }

    private InformationNotificationMessage()
    {
    }

    public InformationNotificationMessage(byte[] data)
    {
        JSONObject json = Json.read(data);
        message = Json.string(json, "message");
        extra = Json.string(json, "extra");
    }

    @Override
    public byte[] encode()
    {
        return Json.write("message", message, "extra", extra);
    }

    public String getMessage()
    {
        return message;
    }

    /** Data that the sender put beside the text, null when there is none. */
    public String getExtra()
    {
        return extra;
    }
}
