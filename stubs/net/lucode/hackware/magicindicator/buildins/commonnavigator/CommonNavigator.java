// Stand-in for MagicIndicator's CommonNavigator (served by no registry): a strip of title views from
// the adapter, with the adapter's indicator over it; tabs share the width in adjust mode, else scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean skimOver;
    private boolean built;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final List<int[]> positions = new ArrayList<>();
    private int currentIndex;
    private int scrollPosition;
    private float scrollOffset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Unlike MagicIndicator's CommonNavigator, which registers a data-set observer on its adapter
     * so that a later notifyDataSetChanged rebuilds the tabs, this stub only stores the adapter.
     * It rebuilds here only if build has already run, and a change inside the same adapter shows
     * only on the next build.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (built) {
            build();
        }
    }

    /** true: the tabs share the whole width (by their weights); false: they keep their width and scroll. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** true: titles change colour while the pages pass over them; false: only when a page is selected. */
    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Builds the titles and the indicator; called when a MagicIndicator takes this navigator. */
    public void build() {
        built = true;
        removeAllViews();
        titles.clear();
        positions.clear();
        Context context = getContext();
        int count = adapter == null ? 0 : adapter.getCount();
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, adapter.getTitleWeight(context, i))
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, lp);
            titles.add(title);
        }
        FrameLayout strip = new FrameLayout(context);
        int stripWidth = adjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        strip.addView(titleContainer, new LayoutParams(stripWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = adapter == null ? null : adapter.getIndicator(context);
        if (indicator != null) {
            strip.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            scrollView = null;
            addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (currentIndex >= count) {
            currentIndex = Math.max(0, count - 1);
        }
        scrollPosition = currentIndex;
        scrollOffset = 0;
        showSelected();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            int contentWidth = Math.min(titles.get(i).getContentWidth(), child.getWidth());
            int contentLeft = child.getLeft() + (child.getWidth() - contentWidth) / 2;
            positions.add(new int[]{child.getLeft(), child.getRight(), contentLeft, contentLeft + contentWidth});
        }
        if (indicator != null) {
            indicator.onTitlePositions(positions);
            indicator.onPageScrolled(scrollPosition, scrollOffset);
        }
        scrollToShow(scrollPosition, scrollOffset);
    }

    /**
     * MagicIndicator's navigator and indicator take a third argument, the offset in pixels. This
     * stub drops it and works from the position and the fractional offset alone.
     */
    public void onPageScrolled(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
        if (skimOver) {
            for (int i = 0; i < titles.size(); i++) {
                float fraction = i == position ? 1 - positionOffset : (i == position + 1 ? positionOffset : 0);
                titles.get(i).onSelectFraction(fraction);
            }
        }
        scrollToShow(position, positionOffset);
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // no pager scroll will follow (a tap, or no pager at all): move straight there
            scrollPosition = position;
            scrollOffset = 0;
            if (indicator != null) {
                indicator.onPageScrolled(position, 0);
            }
            scrollToShow(position, 0);
            showSelected();
        } else if (!skimOver) {
            showSelected();
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            showSelected();
        }
    }

    private void showSelected() {
        for (int i = 0; i < titles.size(); i++) {
            titles.get(i).onSelectFraction(i == currentIndex ? 1 : 0);
        }
    }

    /** Scrolls the strip (when it scrolls) so the title under the pages is centred. */
    private void scrollToShow(int position, float positionOffset) {
        if (scrollView == null || position < 0 || position >= positions.size()) {
            return;
        }
        int[] from = positions.get(position);
        int[] to = position + 1 < positions.size() ? positions.get(position + 1) : from;
        float fromCenter = (from[0] + from[1]) / 2f;
        float toCenter = (to[0] + to[1]) / 2f;
        float center = fromCenter + (toCenter - fromCenter) * positionOffset;
        // This jumps with scrollTo on every call, including a selection by tap. MagicIndicator's
        // CommonNavigator scrolls smoothly there by default.
        scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
    }
}
