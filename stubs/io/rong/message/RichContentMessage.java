// Stands in for the RongCloud SDK: a card message with title, text, image URL and extra data.
package io.rong.message;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

import org.json.JSONObject;

@MessageTag(value = "RC:RichContent", flag = MessageTag.ISCOUNTED)
public class RichContentMessage extends MessageContent
{
    /**
     * There is no url field here, unlike RongCloud's RichContentMessage, which also carries the
     * link it opens.
     */
    private String title;
    private String content;
    private String imgUrl;
    private String extra;

    public static RichContentMessage obtain(String title, String content, String imgUrl)
    {
        RichContentMessage message = new RichContentMessage();
        message.title = title;
        message.content = content;
        message.imgUrl = imgUrl;
        return message;
    }

    private RichContentMessage()
    {
    }

    public RichContentMessage(byte[] data)
    {
        JSONObject json = Json.read(data);
        title = Json.string(json, "title");
        content = Json.string(json, "content");
        imgUrl = Json.string(json, "imgUrl");
        extra = Json.string(json, "extra");
    }

    @Override
    public byte[] encode()
    {
        return Json.write("title", title, "content", content, "imgUrl", imgUrl, "extra", extra);
    }

    public String getTitle()
    {
        return title;
    }

    public String getContent()
    {
        return content;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public String getExtra()
    {
        return extra;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }
}
