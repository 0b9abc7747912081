// Stands in for the RongCloud SDK: the chat input bar, built in code: a text field with a send button,
// and a row with a button for each plugin of the registered modules.
package io.rong.imkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout
{
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final List<IPluginModule> plugins = new ArrayList<>();

    public RongExtension(Context context, final ConversationFragment fragment, Conversation.ConversationType conversationType, String targetId)
    {
        super(context);
        this.conversationType = conversationType;
        this.targetId = targetId;
        setOrientation(VERTICAL);

        LinearLayout inputRow = new LinearLayout(context);
        final EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String text = input.getText().toString();
                if (text.trim().length() > 0) {
                    input.setText("");
                    fragment.onSendText(text);
                }
            }
        });
        inputRow.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(send);
        addView(inputRow);

        LinearLayout pluginRow = new LinearLayout(context);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> modulePlugins = module.getPluginModules(conversationType);
            if (modulePlugins != null) {
                plugins.addAll(modulePlugins);
            }
        }
        for (final IPluginModule plugin : plugins) {
            Button button = new Button(context);
            button.setText(plugin.obtainTitle(context));
            Drawable icon = plugin.obtainDrawable(context);
            if (icon != null) {
                int size = (int) (32 * context.getResources().getDisplayMetrics().density);
                icon.setBounds(0, 0, size, size);
                button.setCompoundDrawables(null, icon, null, null);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    fragment.onPluginClick(plugin);
                }
            });
            pluginRow.addView(button);
        }
        HorizontalScrollView pluginScroll = new HorizontalScrollView(context);
        pluginScroll.addView(pluginRow);
        addView(pluginScroll);
    }

    public Conversation.ConversationType getConversationType()
    {
        return conversationType;
    }

    public String getTargetId()
    {
        return targetId;
    }

    /** The plugins whose buttons the bar shows. */
    public List<IPluginModule> getPlugins()
    {
        return plugins;
    }
}
