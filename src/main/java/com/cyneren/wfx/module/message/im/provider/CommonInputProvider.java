/*
 * Supplies one action entry for the RongIM extension panel, built from a ChatActionModel and the
 * id of the conversation target. Rong asks for the icon and title through obtainDrawable and
 * obtainTitle. A tap is not handled here: it is posted as a PluginClickEvent on Rong's EventBus
 * for a subscriber to act on. The icon is picked by matching the model's id against a fixed set of
 * strings, with a loading image as the fallback.
 */
package com.cyneren.wfx.module.message.im.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.event.PluginClickEvent;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class CommonInputProvider implements IPluginModule {

    /**
     * Conversation target, forwarded unchanged in every click event.
     */
    private String target_id;
    /**
     * Must be non-null, because the title, the icon lookup and isRedPacket all dereference it.
     */
    private ChatActionModel chatActionModel;

    @Override
    public Drawable obtainDrawable(final  Context context) {
        return getLocalDrawable(context);
    }

    @Override
    public String obtainTitle(Context context) {
        return chatActionModel.getName();
    }

    @Override
    public void onClick(final Fragment currentFragment, RongExtension extension) {
        // Only the target id and the model travel with the event, so the subscriber has to work
        // out the action from the model alone.
        EventBus.getDefault().post(new PluginClickEvent(target_id, chatActionModel));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public CommonInputProvider(String target_id, ChatActionModel chatActionModel) {
        this.target_id = target_id;
        this.chatActionModel = chatActionModel;
    }

    public boolean isRedPacket() {
        return chatActionModel.isRedPacket();
    }

    /**
     * Gives the same icon as obtainDrawable, for callers that do not go through Rong's plugin
     * interface.
     */
    public Drawable obtainPluginDrawable(Context context) {
        return getLocalDrawable(context);
    }

    private Drawable getLocalDrawable(Context context) {

        int resourcesId;

        // A null id would throw here, since switching on a null String raises
        // NullPointerException.
        switch (chatActionModel.getId()) {
            case "photo":
                resourcesId = R.drawable.message_photo;
                break;
            case "camera":
                resourcesId = R.drawable.message_takecamera;
                break;
            case "connectlead":
                resourcesId = R.drawable.message_connectlead;
                break;
            case "invitefriend":
                resourcesId = R.drawable.message_invitefriend;
                break;
            case "publishtopic":
                resourcesId = R.drawable.message_publishtopic;
                break;
            case "luckmoney":
                resourcesId = R.drawable.message_luckmoney;
                break;
            case "publishgoods":
                resourcesId = R.drawable.message_publishgoods;
                break;
            case "publishnotice":
                resourcesId = R.drawable.message_publishnotice;
                break;
            case "orderquery":
                resourcesId = R.drawable.message_orderquery;
                break;
            // Any id not listed, such as "video", falls back to the loading image instead of
            // failing.
            default:
                resourcesId = R.drawable.img_loading;
        }

        return context.getResources().getDrawable(resourcesId);
    }
}
