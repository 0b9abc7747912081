// Stands in for the RongCloud SDK: the kit's shared state: its event bus, the registered message
// templates (by content type) and conversation templates (by conversation type name), and the
// permission listener.
package io.rong.imkit;

import android.text.Spannable;
import android.text.SpannableString;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.ConversationProviderTag;
import io.rong.imkit.widget.provider.GroupConversationProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imkit.widget.provider.ProviderTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

public class RongContext
{
    private static RongContext instance;

    private final Map<Class<?>, IContainerItemProvider.MessageProvider> messageTemplates = new HashMap<>();
    private final Map<String, IContainerItemProvider.ConversationProvider<UIConversation>> conversationTemplates = new HashMap<>();
    private RongIM.RequestPermissionsListener requestPermissionListener;

    /** Starts with the default private and group conversation templates. */
    static void init()
    {
        RongContext context = new RongContext();
        context.registerConversationTemplate(new PrivateConversationProvider());
        context.registerConversationTemplate(new GroupConversationProvider());
        instance = context;
    }

    public static RongContext getInstance()
    {
        return instance;
    }

    public EventBus getEventBus()
    {
        return EventBus.getDefault();
    }

    public void setRequestPermissionListener(RongIM.RequestPermissionsListener listener)
    {
        requestPermissionListener = listener;
    }

    public RongIM.RequestPermissionsListener getRequestPermissionListener()
    {
        return requestPermissionListener;
    }

    public synchronized void registerMessageTemplate(IContainerItemProvider.MessageProvider provider)
    {
        messageTemplates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    /** The template registered for the content's type, null when there is none. */
    public synchronized IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type)
    {
        return messageTemplates.get(type);
    }

    @SuppressWarnings("unchecked")
    public synchronized void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider)
    {
        conversationTemplates.put(provider.getClass().getAnnotation(ConversationProviderTag.class).conversationType(), provider);
    }

    /** The template for the conversation type name; types without their own use the private one. */
    public synchronized IContainerItemProvider.ConversationProvider<UIConversation> getConversationTemplate(String conversationType)
    {
        IContainerItemProvider.ConversationProvider<UIConversation> template = conversationTemplates.get(conversationType);
        return template != null ? template : conversationTemplates.get("private");
    }

    /** The content's preview: its template's summary, else the text that the built-in types carry. */
    @SuppressWarnings("unchecked")
    public Spannable getContentSummary(MessageContent content)
    {
        IContainerItemProvider.MessageProvider template = getMessageTemplate(content.getClass());
        if (template != null) {
            return template.getContentSummary(content);
        }
        String text;
        if (content instanceof TextMessage) {
            text = ((TextMessage) content).getContent();
        }
        else if (content instanceof RichContentMessage) {
            text = ((RichContentMessage) content).getTitle();
        }
        else if (content instanceof InformationNotificationMessage) {
            text = ((InformationNotificationMessage) content).getMessage();
        }
        else if (content instanceof GroupNotificationMessage) {
            text = ((GroupNotificationMessage) content).getMessage();
        }
        else if (content instanceof ContactNotificationMessage) {
            text = ((ContactNotificationMessage) content).getMessage();
        }
        else {
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            text = "[" + (tag == null ? content.getClass().getSimpleName() : tag.value()) + "]";
        }
        return new SpannableString(text == null ? "" : text);
    }
}
