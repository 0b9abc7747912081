// Stands in for the RongCloud SDK: a contact notice (an operation such as a friend request, its text
// and extra data), kept but not counted unread. It comes as JSON bytes: {"operation", "message", "extra"}.
package io.rong.message;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

import org.json.JSONObject;

/**
 * The SDK names this type "RC:ContactNtf", not "RC:ContactNotify" as this stub does.
 */
@MessageTag(value = "RC:ContactNotify", flag = MessageTag.ISPERSISTED)
public class ContactNotificationMessage extends MessageContent
{
    private final String operation;
    private final String message;
    private final String extra;

    public ContactNotificationMessage(byte[] data)
    {
        JSONObject json = Json.read(data);
        operation = Json.string(json, "operation");
        message = Json.string(json, "message");
        extra = Json.string(json, "extra");
    }

    @Override
    public byte[] encode()
    {
        return Json.write("operation", operation, "message", message, "extra", extra);
    }

    public String getOperation()
    {
        return operation;
    }

    public String getMessage()
    {
        return message;
    }

    public String getExtra()
    {
        return extra;
    }
}
