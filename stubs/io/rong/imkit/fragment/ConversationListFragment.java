// Stands in for the RongCloud SDK: the conversation list, named by a URI
// rong://{package}/conversationlist?{type}=false&... whose query names the conversation types to list
// (all when it names none; conversations are always listed one by one, never grouped). It shows the
// listed conversations, latest first, through the adapter from onResolveAdapter, and reloads when it
// resumes and whenever a message is kept, a conversation changes or a user's info is refreshed. A
// click opens the conversation through RongIM.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends UriFragment
{
    private ConversationListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /** The adapter that draws the rows; a subclass may give its own. */
    public ConversationListAdapter onResolveAdapter(Context context)
    {
        return new ConversationListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ListView list = new ListView(inflater.getContext());
        adapter = onResolveAdapter(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                UIConversation item = adapter.getItem(position);
                RongIM.getInstance().startConversation(view.getContext(), item.getConversationType(),
                        item.getConversationTargetId(), item.getUIConversationTitle());
            }
        });
        return list;
    }

    @Override
    public void setUri(Uri uri)
    {
        super.setUri(uri);
        if (adapter != null) {
            reload();
        }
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
        if (adapter != null) {
            reload();
        }
    }

    public void onEventMainThread(Event.ConversationChangedEvent event)
    {
        if (adapter != null) {
            reload();
        }
    }

    public void onEventMainThread(UserInfo user)
    {
        if (adapter != null) {
            reload();
        }
    }

    private void reload()
    {
        List<Conversation.ConversationType> types = new ArrayList<>();
        Uri uri = getUri();
        if (uri != null) {
            for (String name : uri.getQueryParameterNames()) {
                Conversation.ConversationType type = Conversation.ConversationType.fromName(name);
                if (type != null) {
                    types.add(type);
                }
            }
        }
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations)
            {
                List<UIConversation> items = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    items.add(UIConversation.obtain(conversation));
                }
                adapter.setConversations(items);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode)
            {
            }
        }, types.toArray(new Conversation.ConversationType[0]));
    }
}
