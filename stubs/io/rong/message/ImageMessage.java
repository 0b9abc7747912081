// Stands in for the RongCloud SDK: an image message; the image stays where its URI points.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

import org.json.JSONObject;

/**
 * The SDK tags image messages "RC:ImgMsg"; this stub uses "RC:Image" instead.
 */
@MessageTag(value = "RC:Image", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent
{
    private Uri thumbUri;
    private Uri localUri;
    private boolean full;

    public static ImageMessage obtain(Uri thumbUri, Uri localUri, boolean full)
    {
        ImageMessage message = new ImageMessage();
        message.thumbUri = thumbUri;
        message.localUri = localUri;
        message.full = full;
        return message;
    }

    private ImageMessage()
    {
    }

    public ImageMessage(byte[] data)
    {
        JSONObject json = Json.read(data);
        thumbUri = parse(Json.string(json, "thumbUri"));
        localUri = parse(Json.string(json, "localUri"));
        full = json.optBoolean("full");
    }

    @Override
    public byte[] encode()
    {
        return Json.write("thumbUri", thumbUri == null ? null : thumbUri.toString(),
                "localUri", localUri == null ? null : localUri.toString(), "full", full);
    }

    private static Uri parse(String uri)
    {
        return uri == null ? null : Uri.parse(uri);
    }

    public Uri getThumUri()
    {
        return thumbUri;
    }

    public Uri getLocalUri()
    {
        return localUri;
    }

    public boolean isFull()
    {
        return full;
    }
}
