/*
 * A sliding tab bar whose tabs use a custom layout holding a vertically scrolling text switcher
 * between two symbol labels. Each constructor registers that layout with the base class through
 * setAnimView, with tv_tab_title as the title view id. setAnimText changes one tab's switcher
 * text, with or without animation. setAnimColor colours the tab for the ViewPager's current page
 * differently from the others, so setViewPager must run first.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;

public class AnimSlidingTabLayout extends BaseSlidingTabLayout {

    public AnimSlidingTabLayout(Context context) {
        super(context);
        setAnimView();
    }

    public AnimSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAnimView();
    }

    public AnimSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAnimView();
    }

    private void setAnimView() {
        setCustomTabView(R.layout.slidingtab_anim_view, R.id.tv_tab_title);
    }

    /**
     * 更新该控件的Item 文字
     *
     * @param position    要更新第几个位置的
     * @param performAnim 是否动画
     */
    public void setAnimText(int position, String text, boolean performAnim,
                            VerticalScrollTextSwitcher.AnimType type) {
        // position indexes the tab strip's children directly, so it must be a valid tab index.
        // setAnimation is applied before setText so the chosen animation type is used for this
        // change, while setCurrentText replaces the text without animating.
        VerticalScrollTextSwitcher textSwitcher = (VerticalScrollTextSwitcher) mTabStrip.getChildAt(position)
                .findViewById(R.id.tv_tab_auto);
        if (performAnim) {
            textSwitcher.setAnimation(type);
            textSwitcher.setText(text);
        } else
            textSwitcher.setCurrentText(text);
    }

    /**
     * 当前动画字体颜色
     */
    public void setAnimColor(int currentColor, int nextColor) {
        if (mViewPager == null)
            throw new NullPointerException("call it must after setViewPager");
        int position = mViewPager.getCurrentItem();
        // Both the current and the next child of each switcher are coloured, so text animated in
        // later keeps the same colour as the text shown now.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabtView = mTabStrip.getChildAt(i);
            TextView tv_symbol_left = (TextView) tabtView.findViewById(R.id.tv_symbol_left);
            TextView tv_symbol_right = (TextView) tabtView.findViewById(R.id.tv_symbol_right);

            VerticalScrollTextSwitcher textSwitcher = (VerticalScrollTextSwitcher) tabtView
                    .findViewById(R.id.tv_tab_auto);

            TextView currentTextView = (TextView) textSwitcher.getCurrentView();
            TextView nextTextView = (TextView) textSwitcher.getNextView();
            if (i == position) {
                // The selected tab resolves currentColor through SkinResourceUtil, while the other
                // tabs resolve nextColor from the plain resources.
                tv_symbol_left.setTextColor(SkinResourceUtil.getColor(currentColor));
                tv_symbol_right.setTextColor(SkinResourceUtil.getColor(currentColor));
                currentTextView.setTextColor(SkinResourceUtil.getColor(currentColor));
                nextTextView.setTextColor(SkinResourceUtil.getColor(currentColor));
            } else {
                tv_symbol_left.setTextColor(getResources().getColor(nextColor));
                tv_symbol_right.setTextColor(getResources().getColor(nextColor));
                currentTextView.setTextColor(getResources().getColor(nextColor));
                nextTextView.setTextColor(getResources().getColor(nextColor));
            }
        }
    }

}
