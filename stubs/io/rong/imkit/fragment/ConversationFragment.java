// Stands in for the RongCloud SDK: the chat screen of one conversation, named by a URI
// rong://{package}/conversation/{type}?targetId={id}. It lists the conversation's kept messages,
// oldest first, with plain views built in code: a row is drawn by the message template registered
// for its content type (a click goes to the template), else shown as its image or preview text.
// Below is the input bar: text sent as a text message, and the plugins of the registered modules.
// Opening the screen, and each new message while it shows, marks the conversation read.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ProviderTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationFragment extends UriFragment
{
    private Conversation.ConversationType conversationType;
    private String targetId;
    private RongExtension extension;
    private final List<UIMessage> messages = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Context context = inflater.getContext();
        conversationType = Conversation.ConversationType.fromName(getUri().getLastPathSegment());
        targetId = getUri().getQueryParameter("targetId");

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                UIMessage message = messages.get(position);
                IContainerItemProvider.MessageProvider template = RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
                if (template != null) {
                    template.onItemClick(view, position, message.getContent(), message);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context, this, conversationType, targetId);
        root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        reload();
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(Message message)
    {
        if (adapter != null && message.getConversationType() == conversationType && message.getTargetId().equals(targetId)) {
            reload();
        }
    }

    /** Sends the text typed in the input bar as a text message of this conversation. */
    public void onSendText(String text)
    {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), text, null, null);
    }

    /** Hands a pressed plugin button to its plugin. */
    public void onPluginClick(IPluginModule plugin)
    {
        plugin.onClick(this, extension);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) {
            for (IPluginModule plugin : extension.getPlugins()) {
                plugin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void reload()
    {
        RongIM.getInstance().getHistoryMessages(conversationType, targetId, -1, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> kept)
                    {
                        messages.clear();
                        for (Message message : kept) {
                            messages.add(new UIMessage(message));
                        }
                        Collections.reverse(messages);
                        adapter.notifyDataSetChanged();
                        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode)
                    {
                    }
                });
    }

    /** Rows of the message list: the sender's name over the content, ours to the right. */
    private class MessageAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return messages.size();
        }

        @Override
        public UIMessage getItem(int position)
        {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return messages.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Context context = parent.getContext();
            UIMessage message = messages.get(position);
            IContainerItemProvider.MessageProvider template = RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
            ProviderTag tag = template == null ? null : template.getClass().getAnnotation(ProviderTag.class);

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            boolean centred = tag != null && tag.centerInHorizontal();
            row.setGravity(centred ? Gravity.CENTER_HORIZONTAL
                    : message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
            if (!centred && (tag == null || tag.showPortrait())) {
                TextView name = new TextView(context);
                name.setTextColor(Color.GRAY);
                name.setText(senderName(message));
                row.addView(name);
            }
            View content;
            if (template != null) {
                content = template.newView(context, row);
                template.bindView(content, position, message);
            }
            else if (message.getContent() instanceof ImageMessage) {
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setMaxHeight(pad * 20);
                image.setImageURI(((ImageMessage) message.getContent()).getThumUri());
                content = image;
            }
            else {
                TextView text = new TextView(context);
                text.setText(RongContext.getInstance().getContentSummary(message.getContent()));
                content = text;
            }
            row.addView(content);
            return row;
        }

        private String senderName(UIMessage message)
        {
            UserInfo user = message.getContent().getUserInfo();
            if (user == null || user.getName() == null) {
                user = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            }
            return user == null || user.getName() == null ? message.getSenderUserId() : user.getName();
        }
    }
}
