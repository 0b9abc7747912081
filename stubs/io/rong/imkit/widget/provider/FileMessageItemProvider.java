// Stands in for the RongCloud SDK: the chat row of a file message, its name and size as text. Files
// are not downloaded here, so a click does nothing.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.message.FileMessage;

@ProviderTag(messageContent = FileMessage.class)
public class FileMessageItemProvider extends IContainerItemProvider.MessageProvider<FileMessage>
{
    @Override
    public View newView(Context context, ViewGroup group)
    {
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, FileMessage content, UIMessage message)
    {
        ((TextView) v).setText(content.getName() + " (" + content.getSize() + " B)");
    }

    @Override
    public Spannable getContentSummary(FileMessage data)
    {
        return new SpannableString("[" + data.getName() + "]");
    }

    @Override
    public void onItemClick(View view, int position, FileMessage content, UIMessage message)
    {
    }
}
