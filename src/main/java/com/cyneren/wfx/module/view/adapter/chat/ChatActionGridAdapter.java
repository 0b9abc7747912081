/*
 * Shows a window of the shared action list without copying it. The constructor fixes the window
 * once as start and count, and getItem and getItemId offset positions by start, so item ids are
 * indices into the whole list.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.widget.ChatSplitPage;

import java.util.List;

/**
 * One page of the chat action grid: the slice of the actions that falls on page pageIndex, PAGE_LIMIT
 * of the split page each, drawn as an icon over its name. getItem gives the ChatActionModel, for
 * the grid's item click listener.
 */
public class ChatActionGridAdapter extends BaseAdapter {
    private final List<ChatActionModel> actionModels;
    private final int start;
    private final int count;

    public ChatActionGridAdapter(List<ChatActionModel> actionModels, ChatSplitPage chatSplitPage, int pageIndex, String ver_code) {
        this.actionModels = actionModels;
        int pageLimit = chatSplitPage.getPAGE_LIMIT();
        this.start = pageIndex * pageLimit;
        // Example: with 10 actions and a page limit of 8, page 0 covers 0 to 7, and page 1 starts
        // at 8 with a count of 2. Page 2 would start at 16, where the difference is negative and
        // max clamps the count to 0.
        this.count = Math.max(0, Math.min(pageLimit, actionModels.size() - start));
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public ChatActionModel getItem(int position) {
        return actionModels.get(start + position);
    }

    @Override
    public long getItemId(int position) {
        return start + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_action, parent, false);
        }
        ImageView iconIv = (ImageView) convertView.findViewById(R.id.iv_chat_action);
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_chat_action);
        ChatActionModel model = getItem(position);
        // A zero resource id means no icon; the image is cleared so a recycled cell does not keep
        // another action's icon.
        if (model.getDrawableId() != 0) {
            iconIv.setImageResource(model.getDrawableId());
        } else {
            iconIv.setImageDrawable(null);
        }
        // A string resource, when set, takes precedence over the plain name.
        if (model.getStringId() != 0) {
            nameTv.setText(model.getStringId());
        } else {
            nameTv.setText(model.getName());
        }
        return convertView;
    }
}
