/*
 * Builds an announcement bar inside a container the caller supplies and controls it. The
 * constructor clears the container and adds a row holding a scrolling text view and a close
 * button. popMessage sets the text and starts the scroll. A tap on the bar passes the first web
 * URL in the last message to the delegate. Visibility is switched on the container itself, so
 * showing and hiding affect everything it holds, while stopPlay only stops the scroll.
 */
package com.cyneren.wfx.module.view.widget.teambroadcast;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.comm.Utils;

import java.util.regex.Matcher;

/**
 * The team announcement bar over a team chat: the announcement scrolls along one line; a tap opens
 * the link it holds (through the delegate), "×" hides the bar. It is built into the given
 * container, in place of what a former bar left there.
 */
public class TeamAnnouncementToast {

    private final ViewGroup container;
    private final TextView messageTv;
    private final TeamBroadcastToastDelegate delegate;
    private String message;

    public TeamAnnouncementToast(View container, TeamBroadcastToastDelegate delegate) {
        // The container must be a ViewGroup; any other View throws ClassCastException here.
        this.container = (ViewGroup) container;
        this.delegate = delegate;
        LinearLayout bar = new LinearLayout(container.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xfffff4e0);
        int padding = Utils.dp2px(container.getContext(), 8);
        bar.setPadding(padding, padding, padding, padding);

        messageTv = new TextView(container.getContext());
        messageTv.setSingleLine();
        messageTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end, but it only moves while the text view is selected
        // (see popMessage and stopPlay).
        messageTv.setMarqueeRepeatLimit(-1);
        messageTv.setTextColor(0xffff512b);
        // Width 0 with weight 1 gives the text whatever the close button leaves, so long text
        // scrolls instead of pushing the button out.
        bar.addView(messageTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView closeTv = new TextView(container.getContext());
        closeTv.setText("\u00d7");
        closeTv.setTextColor(Color.GRAY);
        closeTv.setPadding(padding, 0, 0, 0);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAnnouncement();
            }
        });
        bar.addView(closeTv);

        // Before popMessage, or when the message holds no URL, a tap does nothing.
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = findLink(message);
                if (url != null) {
                    TeamAnnouncementToast.this.delegate.onBroadcastClickListener(url);
                }
            }
        });
        // Clearing first means a second bar built on the same container replaces the first instead
        // of stacking under it.
        this.container.removeAllViews();
        this.container.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static String findLink(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        // Only the first match of the platform's WEB_URL pattern is used, even if the text holds
        // several.
        return matcher.find() ? matcher.group() : null;
    }

    /** Shows message and starts scrolling it. */
    public void popMessage(String message) {
        this.message = message;
        // The prefix is only displayed; the stored message stays raw, so the link search never
        // sees it.
        messageTv.setText("公告：" + message);
        messageTv.setSelected(true);
    }

    public void showAnnouncement() {
        container.setVisibility(View.VISIBLE);
    }

    public void hideAnnouncement() {
        container.setVisibility(View.GONE);
    }

    public void stopPlay() {
        messageTv.setSelected(false);
    }

    public interface TeamBroadcastToastDelegate {
        void onBroadcastClickListener(String url);
    }
}
