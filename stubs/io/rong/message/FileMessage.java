// Stands in for the RongCloud SDK: a file message (name and size in bytes). It comes as JSON bytes:
// {"name", "size"}.
package io.rong.message;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

import org.json.JSONObject;

/**
 * The SDK names this type "RC:FileMsg", not "RC:File" as here.
 */
@MessageTag(value = "RC:File", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MessageContent
{
    private final String name;
    private final long size;

    public FileMessage(byte[] data)
    {
        JSONObject json = Json.read(data);
        name = Json.string(json, "name");
        size = json.optLong("size");
    }

    @Override
    public byte[] encode()
    {
        return Json.write("name", name, "size", size);
    }

    public String getName()
    {
        return name;
    }

    public long getSize()
    {
        return size;
    }
}
