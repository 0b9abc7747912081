// Stands in for the RongCloud SDK: a text message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

import org.json.JSONObject;

@MessageTag(value = "RC:Text", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent
{
    /**
     * Only content is kept here, unlike RongCloud's TextMessage, which also carries extra.
     */
    private String content;

    public static TextMessage obtain(String content)
    {
        TextMessage message = new TextMessage();
        message.content = content;
        return message;
    }

    private TextMessage()
    {
    }

    public TextMessage(byte[] data)
    {
        JSONObject json = Json.read(data);
        content = Json.string(json, "content");
    }

    @Override
    public byte[] encode()
    {
        return Json.write("content", content);
    }

    public String getContent()
    {
        return content;
    }
}
