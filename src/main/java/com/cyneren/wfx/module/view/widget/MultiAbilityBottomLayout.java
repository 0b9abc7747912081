/*
 * Turns a list of menu buttons into a bottom bar: an optional title at its natural width, then one
 * equal-width item per button. A tap on a button with a non-empty sub_button list opens those
 * entries in a popup above the bar; any other tap goes to runAction. runAction closes any open
 * popup and passes the button's action_type and action_params to WebViewProcessHelper.processUrl.
 * Only the most recent popup is kept.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.util.List;

/**
 * The menu bar at the bottom of an official team's page: one button per menu entry. A button runs
 * its action, or, when it has sub-buttons, opens them in a list above it.
 */
public class MultiAbilityBottomLayout extends LinearLayout {

    /**
     * The latest sub-menu popup; runAction dismisses it, so picking a sub entry also closes its
     * list.
     */
    private PopupWindow subMenuWindow;

    public MultiAbilityBottomLayout(Context context) {
        this(context, null);
    }

    public MultiAbilityBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Builds the bar from buttons, after a title when one is given; sub-menus open over root.
     */
    public void addData(String title, List<TeamInfo.BottomButton> buttons, final ViewGroup root) {
        // Earlier items are removed, so each call replaces the bar.
        removeAllViews();
        int height = Utils.dp2px(getContext(), 48);
        if (!TextUtils.isEmpty(title)) {
            addView(newItem(title), new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        }
        // With null buttons the bar shows only the title, if there is one.
        if (buttons == null) {
            return;
        }
        for (final TeamInfo.BottomButton button : buttons) {
            final TextView item = newItem(button.name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty sub-button list counts as none, and the button's own action runs.
                    if (button.sub_button != null && !button.sub_button.isEmpty()) {
                        showSubMenu(item, button.sub_button, root);
                    } else {
                        runAction(button);
                    }
                }
            });
            // Width 0 with weight 1: three buttons split the width left after the title equally.
            addView(item, new LayoutParams(0, height, 1));
        }
    }

    private TextView newItem(String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.DKGRAY);
        int padding = Utils.dp2px(getContext(), 10);
        item.setPadding(padding, 0, padding, 0);
        return item;
    }

    private void runAction(TeamInfo.BottomButton button) {
        if (subMenuWindow != null) {
            subMenuWindow.dismiss();
        }
        WebViewProcessHelper.processUrl(getContext(), button.action_type, button.action_params);
    }

    private void showSubMenu(View anchor, List<TeamInfo.BottomButton> subButtons, ViewGroup root) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (final TeamInfo.BottomButton sub : subButtons) {
            TextView item = newItem(sub.name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    runAction(sub);
                }
            });
            list.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dp2px(getContext(), 44)));
        }
        // The popup is as wide as the tapped button; it is focusable and touchable outside, and
        // with the background set below an outside tap dismisses it.
        subMenuWindow = new PopupWindow(list, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        subMenuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        subMenuWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // With BOTTOM|LEFT, y is measured up from root's bottom, so a y of the bar's height puts
        // the popup just above a bar that sits at root's bottom; x lines it up with the tapped
        // button.
        subMenuWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.LEFT, location[0], getHeight());
    }
}
