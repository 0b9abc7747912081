// Stands in for the RongCloud SDK: the conversation list's adapter. Each row is made and bound by the
// conversation template registered for its conversation type.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter
{
    private final Context context;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context)
    {
        this.context = context;
    }

    public void setConversations(List<UIConversation> conversations)
    {
        items.clear();
        items.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = newView(context, position, parent);
        bindView(v, position, getItem(position));
        return v;
    }

    protected View newView(Context context, int position, ViewGroup group)
    {
        return templateOf(getItem(position)).newView(context, group);
    }

    protected void bindView(View v, int position, UIConversation data)
    {
        templateOf(data).bindView(v, position, data);
    }

    /** The row of the conversation with this type and target, -1 when it is not listed. */
    public int findPosition(Conversation.ConversationType type, String targetId)
    {
        for (int i = 0; i < items.size(); i++) {
            UIConversation item = items.get(i);
            if (item.getConversationType() == type && item.getConversationTargetId().equals(targetId)) {
                return i;
            }
        }
        return -1;
    }

    /** The row whose latest message has this id, -1 when there is none. */
    public int findPosition(long id)
    {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getLatestMessageId() == id) {
                return i;
            }
        }
        return -1;
    }

    private static IContainerItemProvider.ConversationProvider<UIConversation> templateOf(UIConversation item)
    {
        return RongContext.getInstance().getConversationTemplate(item.getConversationType().getName());
    }
}
