/*
 * A scrolling row of tabs for a ViewPager, built inside one SlidingTabStrip. setViewPager clears
 * the strip, registers one internal page listener and creates a tab per adapter page. Page scroll
 * events update the strip's underline, keep the current tab scrolled into view and are then
 * forwarded to the listener set by setOnPageChangeListener. Layout settings (custom tab view, even
 * distribution, max visible size, height, padding, text size, content descriptions) are read only
 * while tabs are built, so they must be set before setViewPager. Background colour and title
 * colour also reach existing tabs.
 */
package com.cyneren.wfx.module.view.widget.slidetab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;

/**
 * The tab row of a ViewPager: one tab per page, titled with the adapter's page titles (or in a
 * custom tab layout), an underline under the current tab that follows the swipe, and dividers
 * between the tabs. The colours come from a TabColorizer. A tap on a tab turns the pager to it,
 * unless the buttons are disabled.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The colours of the tabs, per position.
     */
    public interface TabColorizer {
        SlidingTabIndicator getIndicator(int position);

        int getDividerColor(int position);

        int getSelectedTitleColor(int position);
    }

    /**
     * Gap kept before the current tab when the row scrolls to it, in dp.
     */
    private static final int TITLE_OFFSET_DIPS = 24;

    /**
     * TITLE_OFFSET_DIPS in pixels; at density 2 this is 48px.
     */
    private final int mTitleOffset;
    /**
     * 0 means the built-in TextView tabs; non-zero means tabs inflated from this layout.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    /**
     * Tabs per screen width when not distributed evenly; 0 leaves tabs at their wrapped width.
     */
    private int mMaxVisibleSize;
    /**
     * MATCH_PARENT, i.e. -1: each tab takes the row's height.
     */
    private int mTabHeight = LinearLayout.LayoutParams.MATCH_PARENT;
    private int mTabViewPaddingDips = 16;
    private int mTabViewTextSize = 14;
    private int mTabBackGroundColor = Color.TRANSPARENT;
    private int mTabTitleColor = Color.DKGRAY;
    private boolean mButtonsEnabled = true;
    /**
     * Keyed by tab position; read only when tabs are built.
     */
    private final SparseArray<String> mContentDescriptions = new SparseArray<>();
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    /**
     * One shared instance, so setViewPager can remove it before adding it and repeated calls never
     * register it twice.
     */
    private final InternalViewPagerListener mInternalListener = new InternalViewPagerListener();

    protected ViewPager mViewPager;
    protected final SlidingTabStrip mTabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width, so evenly weighted tabs fill the row
        // when their total width is smaller.
        setFillViewport(true);
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
        // Titles are recoloured at once, since the selected title colour comes from the colorizer.
        updateTitleColors();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /** When the tabs are not spread evenly: each is one n-th of the screen wide. */
    public void setMaxVisibleSize(int maxVisibleSize) {
        mMaxVisibleSize = maxVisibleSize;
    }

    /** Tab height in pixels (-1: the row's height). */
    public void setmTabHeight(int tabHeight) {
        mTabHeight = tabHeight;
    }

    public void setTabViewPaddingDips(int paddingDips) {
        mTabViewPaddingDips = paddingDips;
    }

    /** Title size in sp. */
    public void setTabViewTextSize(int textSize) {
        mTabViewTextSize = textSize;
    }

    public void setTabBackGroundColor(int color) {
        mTabBackGroundColor = color;
        // Applies to existing tabs now; the stored value is used for tabs built later.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setBackgroundColor(color);
        }
    }

    /** The colour of the titles of the tabs that are not selected. */
    public void setTabTitleColor(int color) {
        mTabTitleColor = color;
        updateTitleColors();
    }

    public void setUnderLine(boolean showUnderLine) {
        mTabStrip.setShowUnderLine(showUnderLine);
    }

    /** Tabs ignore taps until enableButtons(). */
    public void disableButtons() {
        mButtonsEnabled = false;
    }

    public void enableButtons() {
        mButtonsEnabled = true;
    }

    /**
     * A description for the tab at position; its title view also gets it as tag, so it can be
     * found with findViewWithTag. Set before setViewPager.
     */
    public void setContentDescription(int position, String contentDescription) {
        mContentDescriptions.put(position, contentDescription);
    }

    /**
     * Tabs from the layout layoutResId, titled in its TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /** Hears the pager's page changes through this tab row. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public SlidingTabStrip getSlidingTabStrip() {
        return mTabStrip;
    }

    /**
     * Builds the tabs for viewPager's pages; call it after the pager has its adapter (and again
     * when the pages change).
     */
    public void setViewPager(ViewPager viewPager) {
        // Cleared even for a null pager, which leaves an empty row.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(mInternalListener);
            viewPager.addOnPageChangeListener(mInternalListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // The padding is used only for built-in tabs; inflated tabs keep their layout's padding.
        int padding = (int) (mTabViewPaddingDips * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            if (mTabViewLayoutId != 0) {
                // Inflating with the strip as parent, but not attached, gives the tab LinearLayout
                // params from its layout, which are reused below.
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // textViewId must name a TextView inside that layout; its title, size and tag are
                // set on it below.
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                tabTitleView = new TextView(getContext());
                tabTitleView.setGravity(Gravity.CENTER);
                tabTitleView.setPadding(padding, padding, padding, padding);
                tabView = tabTitleView;
            }
            LinearLayout.LayoutParams lp = tabView.getLayoutParams() instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) tabView.getLayoutParams()
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mTabHeight);
            // Even distribution wins over mMaxVisibleSize. Example of the latter: a 1080px screen
            // with mMaxVisibleSize 4 gives 270px tabs.
            if (mDistributeEvenly) {
                lp.width = 0;
                lp.weight = 1;
            } else if (mMaxVisibleSize > 0) {
                lp.width = getResources().getDisplayMetrics().widthPixels / mMaxVisibleSize;
            }
            // Height is always replaced by mTabHeight, even for inflated tabs.
            lp.height = mTabHeight;
            tabTitleView.setText(adapter.getPageTitle(i));
            tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabViewTextSize);
            tabView.setBackgroundColor(mTabBackGroundColor);
            // Each listener captures its own page index i.
            tabView.setOnClickListener(new TabClickListener(i));
            String description = mContentDescriptions.get(i);
            if (description != null) {
                tabView.setContentDescription(description);
                tabTitleView.setTag(description);
            }
            mTabStrip.addView(tabView, lp);
        }
        // Puts the underline under the pager's current page with no offset before any scroll event
        // arrives.
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0f);
        updateTitleColors();
    }

    /**
     * Finds the title the same way populateTabStrip made it, so mTabViewLayoutId must be the one
     * the tabs were built with.
     */
    private TextView getTitleView(int position) {
        View tabView = mTabStrip.getChildAt(position);
        if (mTabViewLayoutId != 0) {
            return (TextView) tabView.findViewById(mTabViewTextViewId);
        }
        return (TextView) tabView;
    }

    /**
     * The current page's title takes the colorizer's colour for it and the others mTabTitleColor;
     * setSelected also lets inflated tabs use state-based drawables. Nothing happens before
     * setViewPager.
     */
    private void updateTitleColors() {
        if (mViewPager == null) {
            return;
        }
        int selected = mViewPager.getCurrentItem();
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView title = getTitleView(i);
            if (title != null) {
                title.setTextColor(i == selected ? mTabStrip.getColorizer().getSelectedTitleColor(i) : mTabTitleColor);
            }
            mTabStrip.getChildAt(i).setSelected(i == selected);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            // Scrolls to the current tab once attached, so a pager that opens on a later page
            // shows its tab.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Target is the tab's left edge plus the swipe offset, less mTitleOffset except for the first
     * tab at rest, which sits flush. Example: tab 2 at left 300, offset 0 and a 48px title offset
     * give scrollX 252; HorizontalScrollView clamps out-of-range values.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= mTitleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last scroll state reported by the pager; used by onPageSelected.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Skips positions with no tab, such as pages added after the tabs were built.
            if (position < mTabStrip.getChildCount()) {
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
                View selectedTitle = mTabStrip.getChildAt(position);
                // Offset in pixels is the swipe fraction times the current tab's width: 0.5 on a
                // 200px tab scrolls 100px further.
                scrollToTab(position, selectedTitle == null ? 0 : (int) (positionOffset * selectedTitle.getWidth()));
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled keeps moving the underline; only when idle
            // does the selection move it here directly.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Titles are recoloured on every selection, whatever the scroll state.
            updateTitleColors();
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing while buttons are disabled or before a pager is set.
            if (mButtonsEnabled && mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * The row holding the tab views; it draws the underline of the selected tab and the dividers.
     */
    public static class SlidingTabStrip extends LinearLayout {

        /**
         * Display density, used for the 2dp underline and the 1dp divider stroke.
         */
        private final float density;
        private final Paint indicatorPaint = new Paint();
        private final Paint dividerPaint = new Paint();
        private TabColorizer colorizer;
        private boolean showUnderLine = true;
        /**
         * Tab under the underline and the swipe fraction (0 to 1) towards the next tab, set by
         * onViewPagerPageChanged.
         */
        private int selectedPosition;
        private float selectionOffset;

        SlidingTabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; the underline and dividers are drawn there.
            setWillNotDraw(false);
            density = getResources().getDisplayMetrics().density;
            dividerPaint.setStrokeWidth(density);
            // Default colours: the same color_button indicator for every tab, transparent
            // dividers, and the selected title in the indicator's colour.
            final SlidingTabIndicator defaultIndicator = new SlidingTabIndicator(getResources().getColor(R.color.color_button));
            colorizer = new TabColorizer() {
                @Override
                public SlidingTabIndicator getIndicator(int position) {
                    return defaultIndicator;
                }

                @Override
                public int getDividerColor(int position) {
                    return Color.TRANSPARENT;
                }

                @Override
                public int getSelectedTitleColor(int position) {
                    return defaultIndicator.getColor();
                }
            };
        }

        void setCustomTabColorizer(TabColorizer customTabColorizer) {
            colorizer = customTabColorizer;
            invalidate();
        }

        TabColorizer getColorizer() {
            return colorizer;
        }

        void setShowUnderLine(boolean showUnderLine) {
            this.showUnderLine = showUnderLine;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            int childCount = getChildCount();
            // No tabs yet, or a position beyond the tabs: nothing is drawn.
            if (childCount == 0 || selectedPosition >= childCount) {
                return;
            }
            View selectedTab = getChildAt(selectedPosition);
            float left = selectedTab.getLeft();
            float right = selectedTab.getRight();
            // Blends the edges towards the next tab by the swipe fraction: offset 0.25, left 0 and
            // next left 200 give a left edge of 50.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                View nextTab = getChildAt(selectedPosition + 1);
                left = selectionOffset * nextTab.getLeft() + (1f - selectionOffset) * left;
                right = selectionOffset * nextTab.getRight() + (1f - selectionOffset) * right;
            }
            SlidingTabIndicator indicator = colorizer.getIndicator(selectedPosition);
            // The underline needs both the strip's flag and the indicator's own flag.
            if (showUnderLine && indicator != null && indicator.isShowUnderLine()) {
                indicatorPaint.setColor(indicator.getColor());
                float bottom = height - indicator.getPaddingBottom();
                // A 2dp bar whose bottom sits the indicator's bottom padding above the strip's
                // bottom, inset by its left and right paddings.
                canvas.drawRect(left + indicator.getPaddingLeft(), bottom - 2 * density,
                        right - indicator.getPaddingRight(), bottom, indicatorPaint);
            }
            // Dividers run from a quarter to three quarters of the height, at the right edge of
            // each tab except the last.
            float dividerTop = height / 4f;
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                dividerPaint.setColor(colorizer.getDividerColor(i));
                canvas.drawLine(child.getRight(), dividerTop, child.getRight(), height - dividerTop, dividerPaint);
            }
        }
    }
}
