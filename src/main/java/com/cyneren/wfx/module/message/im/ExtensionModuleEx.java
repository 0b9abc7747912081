/*
 * Supplies the chat input's plugin list. The plugin modules passed in are used for every
 * conversation type, except that the first CommonInputProvider flagged as red packet is swapped
 * for a group or single red packet provider, depending on the conversation type. When the list is
 * empty, the kit's default plugins are used instead. Group red packets get their member count
 * through getGroupInfoCallback.
 */
package com.cyneren.wfx.module.message.im;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.message.im.provider.CommonInputProvider;
import com.ralnebex.redpacket.callback.GetGroupInfoCallback;
import com.ralnebex.redpacket.callback.ToRedPacketActivity;
import com.ralnebex.redpacket.provider.GroupRedPacketProvider;
import com.ralnebex.redpacket.provider.SingleRedPacketProvider;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ExtensionModuleEx extends DefaultExtensionModule
{
    private List<IPluginModule> iPluginModules = null;

    /**
     * Answers the group red packet provider's member-count request with the member number stored
     * in preferences; the groupId passed in is not used.
     */
    GetGroupInfoCallback getGroupInfoCallback = new GetGroupInfoCallback() {

        @Override
        public void getGroupPersonNumber(String groupId, ToRedPacketActivity mCallback)
        {
            mCallback.toRedPacketActivity(PreferenceUtil.getInstance().getMemberNum());
        }
    };

    public ExtensionModuleEx(List<IPluginModule> mPluginModules)
    {
        // The list is kept by reference; getPluginModules only reads it and edits a copy.
        iPluginModules = mPluginModules;
    }

    @Override
    public void onInit(String appKey)
    {
        super.onInit(appKey);
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType)
    {
        if (Utils.isListNotEmpty(iPluginModules)) {

            List<IPluginModule> modules = new ArrayList<>(iPluginModules);
            int count = iPluginModules.size();

            for (int i = 0; i < count; i++) {
                IPluginModule module = iPluginModules.get(i);
                if (module instanceof CommonInputProvider) {
                    CommonInputProvider inputProvider = (CommonInputProvider) module;

                    if(inputProvider.isRedPacket()){
                        // The placeholder entry is replaced in a copy of the list, so each call
                        // gets the provider matching its own conversation type.
                        modules.set(i, (conversationType == Conversation.ConversationType.GROUP)
                                ? new GroupRedPacketProvider(getGroupInfoCallback)
                                : new SingleRedPacketProvider());
                        // Only the first red packet placeholder is replaced; any later ones stay
                        // in the copy as they are.
                        break;
                    }
                }
            }

            return modules;
        }

        return super.getPluginModules(conversationType);
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs()
    {
        return super.getEmoticonTabs();
    }

}
