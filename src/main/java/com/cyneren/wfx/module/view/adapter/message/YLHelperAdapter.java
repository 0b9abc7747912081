/*
 * Binds each helper message to a recycled row: getView reuses the row's ViewHolder, fills in the
 * avatar, time and text, and ties a tap on the text to that row's message. Every row shows the
 * same portrait, and getText picks the text by message type. The click listener can be set at any
 * time through setiMessageClickListener, because it is read only when a tap happens.
 */
package com.cyneren.wfx.module.view.adapter.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.message.YlHelperMsgBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * Messages of the helper (system) conversation, oldest first: the helper's avatar, the time sent
 * and the message text. A tap on a message hands it to the click listener.
 */
public class YLHelperAdapter extends ArrayListAdapter<YlHelperMsgBean> {
    /**
     * One avatar address, given at construction and shown on every row.
     */
    private final String portraitUri;
    /**
     * May stay null; taps are then ignored.
     */
    private IMessageClickListener iMessageClickListener;

    public interface IMessageClickListener {
        void onMessageClick(YlHelperMsgBean ylHelperMsgBean);
    }

    public YLHelperAdapter(Activity context, List<YlHelperMsgBean> list, String portraitUri) {
        super(context, list);
        this.portraitUri = portraitUri;
    }

    public void setiMessageClickListener(IMessageClickListener iMessageClickListener) {
        this.iMessageClickListener = iMessageClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is none to reuse; its views are looked up once and
        // kept in the tag, so a recycled row skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_yl_helper_msg, null);
            holder = new ViewHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final YlHelperMsgBean bean = mList.get(position);
        // The portrait address goes through Utils.qiniuUrlProcess with the avatar's 40dp size in
        // pixels before it is parsed to a Uri.
        holder.avatar.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(portraitUri, Utils.dp2px(mContext, 40))));
        // Date(long) takes milliseconds, so the sent time is used as given, with no scaling from
        // seconds.
        holder.timeTv.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(bean.getMessage().getSentTime())));
        holder.contentTv.setText(getText(bean.getMessage().getContent()));
        // The listener is set again on every bind; otherwise a recycled row would hand over the
        // message of the row it showed before.
        holder.contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iMessageClickListener != null) {
                    iMessageClickListener.onMessageClick(bean);
                }
            }
        });
        return convertView;
    }

    /**
     * Only contact notices, information notices and plain texts have a text here; any other
     * content gives an empty string.
     */
    private static String getText(MessageContent content) {
        if (content instanceof ContactNotificationMessage) {
            return ((ContactNotificationMessage) content).getMessage();
        } else if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        } else if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        return "";
    }

    static class ViewHolder {
        SimpleDraweeView avatar;
        TextView timeTv;
        TextView contentTv;
    }
}
