// Stands in for the RongCloud SDK: a group notice (an operation on the group, its data and its text),
// kept but not counted unread. It comes as JSON bytes: {"operation", "data", "message"}.
package io.rong.message;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

import org.json.JSONObject;

/**
 * The SDK names this type "RC:GrpNtf", not "RC:GroupNotify" as here.
 */
@MessageTag(value = "RC:GroupNotify", flag = MessageTag.ISPERSISTED)
public class GroupNotificationMessage extends MessageContent
{
    private final String operation;
    private final String data;
    private final String message;

    public GroupNotificationMessage(byte[] bytes)
    {
        JSONObject json = Json.read(bytes);
        operation = Json.string(json, "operation");
        data = Json.string(json, "data");
        message = Json.string(json, "message");
    }

    @Override
    public byte[] encode()
    {
        return Json.write("operation", operation, "data", data, "message", message);
    }

    public String getOperation()
    {
        return operation;
    }

    public String getData()
    {
        return data;
    }

    public String getMessage()
    {
        return message;
    }
}
