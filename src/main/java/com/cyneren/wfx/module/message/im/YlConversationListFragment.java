package com.cyneren.wfx.module.message.im;

import android.content.Context;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * The message tab: the IM conversation list, drawn by the app's ConversationListAdapterEx (its
 * previews, titles and icons).
 */
public class YlConversationListFragment extends ConversationListFragment {

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        // The kit draws the conversation list with this adapter instead of its own.
        return new ConversationListAdapterEx(context);
    }
}
