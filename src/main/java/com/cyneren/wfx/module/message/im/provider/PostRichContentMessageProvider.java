/*
 * Shows a rich content message as a card, using a ViewHolder made in newView and filled in
 * bindView. The conversation list shows the title in brackets as the preview. A click parses the
 * message's extra JSON as an AMDNotificationExtraModel and hands its action type and parameters to
 * WebViewProcessHelper, doing nothing when there is no extra or no parameters.
 */
package com.cyneren.wfx.module.message.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.AMDNotificationExtraModel;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ProviderTag;
import io.rong.message.RichContentMessage;

/**
 * Draws a card message (a shared product or topic, see MessageController.getCarsMsg): its picture,
 * title and description. A click follows the card's action (its extra, an
 * AMDNotificationExtraModel) into the app or a web page.
 */
@ProviderTag(messageContent = RichContentMessage.class)
public class PostRichContentMessageProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {

    /**
     * Caches the three card views on the row's tag, so bindView does no view lookups.
     */
    private static class ViewHolder {
        SimpleDraweeView cardImage;
        TextView cardTitle;
        TextView cardContent;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rich_content_message, group, false);
        ViewHolder holder = new ViewHolder();
        holder.cardImage = (SimpleDraweeView) view.findViewById(R.id.cardImage);
        holder.cardTitle = (TextView) view.findViewById(R.id.cardTitle);
        holder.cardContent = (TextView) view.findViewById(R.id.cardContent);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, RichContentMessage content, UIMessage message) {
        // The tag is set only in newView, so bindView expects a view that newView made.
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.cardTitle.setText(content.getTitle());
        holder.cardContent.setText(content.getContent());
        // The image is hidden when there is no URL and shown again otherwise, because a recycled
        // row may have been hidden by an earlier card.
        if (TextUtils.isEmpty(content.getImgUrl())) {
            holder.cardImage.setVisibility(View.GONE);
        } else {
            holder.cardImage.setVisibility(View.VISIBLE);
            holder.cardImage.setImageURI(Utils.parseStr2Uri(content.getImgUrl()));
        }
    }

    @Override
    public Spannable getContentSummary(RichContentMessage data) {
        // A card titled "新品" shows as "[新品]"; with no title the preview is "[链接]".
        return new SpannableString("[" + (TextUtils.isEmpty(data.getTitle()) ? "链接" : data.getTitle()) + "]");
    }

    @Override
    public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
        // With no extra there is no action, so the click is ignored.
        if (TextUtils.isEmpty(content.getExtra())) {
            return;
        }
        try {
            // Malformed JSON throws, and the catch below logs it, so a bad card only makes the
            // click do nothing.
            AMDNotificationExtraModel extra = JSON.parseObject(content.getExtra(), AMDNotificationExtraModel.class);
            // Only the parameters are checked; the action type is passed on as parsed.
            if (extra != null && !TextUtils.isEmpty(extra.getActionParams())) {
                WebViewProcessHelper.processUrl(view.getContext(), extra.getActionType(), extra.getActionParams());
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
    }
}
