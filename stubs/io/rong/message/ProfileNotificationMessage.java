// Stands in for the RongCloud SDK: a notice that a profile changed (operation and data), kept but not
// counted unread. It comes as JSON bytes: {"operation", "data"}.
package io.rong.message;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

import org.json.JSONObject;

@MessageTag(value = "RC:ProfileNotify", flag = MessageTag.ISPERSISTED)
public class ProfileNotificationMessage extends MessageContent
{
    private final String operation;
    private final String data;

    public ProfileNotificationMessage(byte[] bytes)
    {
        JSONObject json = Json.read(bytes);
        operation = Json.string(json, "operation");
        data = Json.string(json, "data");
    }

    @Override
    public byte[] encode()
    {
        return Json.write("operation", operation, "data", data);
    }

    public String getOperation()
    {
        return operation;
    }

    public String getData()
    {
        return data;
    }
}
