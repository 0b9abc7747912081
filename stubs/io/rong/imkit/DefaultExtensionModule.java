// Stands in for the RongCloud SDK: the input bar's default module. This plain input bar has no
// built-in plugins and no emoticon tabs: the app brings its own plugins.
package io.rong.imkit;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule
{
    @Override
    public void onInit(String appKey)
    {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType)
    {
        return new ArrayList<>();
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs()
    {
        return new ArrayList<>();
    }
}
