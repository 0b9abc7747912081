// Stands in for the RongCloud SDK: sends picked images as image messages, one per image, in order.
// Nothing is uploaded: each message points at the image's own URI.
package io.rong.imkit.manager;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.List;

public class SendImageManager
{
    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance()
    {
        return INSTANCE;
    }

    public void sendImages(Conversation.ConversationType conversationType, String targetId, List<Uri> images, boolean isFull)
    {
        for (Uri image : images) {
            Message message = Message.obtain(targetId, conversationType, ImageMessage.obtain(image, image, isFull));
            RongIM.getInstance().sendMessage(message, null, null, null);
        }
    }
}
