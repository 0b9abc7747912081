// Stand-in for the tagselector library (served by no registry): a row of tabs; a tap on a tab drops its
// selector down under the row, a pick in it closes it, may relabel the tab and is reported.
package com.rock.android.tagselector.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rock.android.tagselector.interfaces.ITagSelector;
import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.model.DataBean;
import com.rock.android.tagselector.model.Tags;

import java.util.ArrayList;
import java.util.List;

public class TagSelectView extends LinearLayout {

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int OPEN_COLOR = 0xFFFF5236;

    private final List<TabView> tabs = new ArrayList<>();
    private final FrameLayout wrapper;
    private final PopupWindow popup;
    private int wrapperHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private TabView openTab;
    private OnTagSelectedListener onTagSelectedListener;
    private OnTagViewStatusChangedListener onTagViewStatusChangedListener;

    public TagSelectView(Context context) {
        this(context, null);
    }

    public TagSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        wrapper = new FrameLayout(context);
        wrapper.setBackgroundColor(0x66000000);
        wrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAll();
            }
        });
        popup = new PopupWindow(wrapper, ViewGroup.LayoutParams.MATCH_PARENT, wrapperHeight);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onClosed();
            }
        });
    }

    /** Makes one tab per Tags, in order. */
    public void attach(List<Tags> tagsList) {
        dismissAll();
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < tagsList.size(); i++) {
            Tags tags = tagsList.get(i);
            ITagSelector selector = tags.getSelector() != null ? tags.getSelector() : new SimpleSingleSelectListView(getContext());
            selector.setData(tags.getTags());
            final TabView tab = new TabView(getContext(), i, tags, selector);
            selector.setOnSelectorListener(new ITagSelector.OnSelectorListener() {
                @Override
                public void onItemSelected(int position) {
                    onTagPicked(tab, position);
                }

                @Override
                public void onHide() {
                    if (openTab == tab) {
                        dismissAll();
                    }
                }
            });
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openTab == tab) {
                        dismissAll();
                    } else {
                        dismissAll();
                        open(tab);
                    }
                }
            });
            tabs.add(tab);
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public ITagSelectorTabView getTabView(int position) {
        return tabs.get(position);
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener) {
        onTagSelectedListener = listener;
    }

    public void setOnTagViewStatusChangedListener(OnTagViewStatusChangedListener listener) {
        onTagViewStatusChangedListener = listener;
    }

    /** Height of the drop-down under the tabs (a size, or a LayoutParams constant). */
    public void setWrapperHeight(int height) {
        wrapperHeight = height;
        popup.setHeight(height);
    }

    public boolean isShowing() {
        return openTab != null;
    }

    public void dismissAll() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
        onClosed();
    }

    private void open(TabView tab) {
        View selectorView = tab.selector.getView();
        if (selectorView.getParent() instanceof ViewGroup) {
            ((ViewGroup) selectorView.getParent()).removeView(selectorView);
        }
        wrapper.removeAllViews();
        wrapper.addView(selectorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.selector.refresh();
        openTab = tab;
        tab.showOpen(true);
        popup.showAsDropDown(this);
        if (onTagViewStatusChangedListener != null) {
            onTagViewStatusChangedListener.onOpened(tab);
        }
    }

    private void onClosed() {
        if (openTab == null) {
            return;
        }
        TabView closed = openTab;
        openTab = null;
        wrapper.removeAllViews();
        closed.showOpen(false);
        if (onTagViewStatusChangedListener != null) {
            onTagViewStatusChangedListener.onClosed(closed);
        }
    }

    private void onTagPicked(TabView tab, int position) {
        Object picked = tab.selector.getData().get(position);
        if (tab.tags.isChangeAfterClicked() && picked instanceof DataBean) {
            tab.setText(((DataBean) picked).name);
        }
        dismissAll();
        if (onTagSelectedListener != null) {
            onTagSelectedListener.onTagSelected(position, tab.index);
        }
    }

    public interface OnTagSelectedListener {
        void onTagSelected(int selectorListPosition, int tabPosition);
    }

    public interface OnTagViewStatusChangedListener {
        void onOpened(ITagSelectorTabView openedView);

        void onClosed(ITagSelectorTabView closedView);
    }

    /** A tab: its label with an arrow that points up while its selector is open. */
    private static class TabView extends TextView implements ITagSelectorTabView {

        final int index;
        final Tags tags;
        final ITagSelector selector;

        TabView(Context context, int index, Tags tags, ITagSelector selector) {
            super(context);
            this.index = index;
            this.tags = tags;
            this.selector = selector;
            setGravity(Gravity.CENTER);
            setSingleLine();
            setText(tags.getDefaultTag());
            setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
            showOpen(false);
        }

        void showOpen(boolean open) {
            int color = open ? OPEN_COLOR : TEXT_COLOR;
            setTextColor(color);
            Path path = new Path();
            if (open) {
                path.moveTo(0, 6);
                path.lineTo(5, 0);
                path.lineTo(10, 6);
            } else {
                path.moveTo(0, 0);
                path.lineTo(10, 0);
                path.lineTo(5, 6);
            }
            path.close();
            ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 10, 6));
            arrow.getPaint().setColor(color);
            float density = getResources().getDisplayMetrics().density;
            arrow.setBounds(0, 0, (int) (8 * density), (int) (5 * density));
            setCompoundDrawables(null, null, arrow, null);
        }

        @Override
        public ITagSelector getTagSelectorView() {
            return selector;
        }

        @Override
        public TextView getTextView() {
            return this;
        }
    }
}
