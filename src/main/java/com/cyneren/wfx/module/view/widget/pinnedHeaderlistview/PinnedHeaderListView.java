/*
 * Keeps the header of the section at the top of the visible rows drawn over the list while it
 * scrolls. The list is its own scroll listener: each onScroll finds the section of the first
 * visible adapter row and fetches that section's header view from the adapter, passing the
 * previous header back as convertView. It then measures and lays the header out by hand, and
 * computes how far the next section's start pushes it up. dispatchDraw paints it on top of the
 * rows. Pinning works only when the adapter given to setAdapter implements
 * PinnedSectionedHeaderAdapter.
 */
package com.cyneren.wfx.module.view.widget.pinnedHeaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A sectioned list whose current section's header stays pinned at the top while the rows scroll
 * under it, and is pushed up by the next section's header.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /** The adapter of a sectioned list: which rows start sections, and the header of a section. */
    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);
    }

    /**
     * Null when the adapter set is not a PinnedSectionedHeaderAdapter; onScroll then clears the
     * header, so nothing is pinned.
     */
    private PinnedSectionedHeaderAdapter sectionedAdapter;
    /**
     * The header being drawn; it is never added as a child, so measureHeader must size and place
     * it before draw.
     */
    private View currentHeader;
    /**
     * Vertical shift of the drawn header: 0, or negative by the amount the next section's first
     * row overlaps it.
     */
    private float headerOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        // The list listens to its own scrolling; another setOnScrollListener call would replace
        // this and stop the header from updating.
        setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionedAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    /** Scrolls so that the row at position of the adapter is at the top. */
    public void scrollToPosition(int position) {
        // Adapter positions exclude the ListView's own header views, so their count is added: with
        // 2 header views, position 5 selects list row 7.
        setSelection(position + getHeaderViewsCount());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Converts the first visible list row to an adapter position; it is negative while a
        // ListView header view is still at the top.
        int position = firstVisibleItem - getHeaderViewsCount();
        if (sectionedAdapter == null || position < 0 || visibleItemCount == 0) {
            currentHeader = null;
            return;
        }
        int section = sectionedAdapter.getSectionForPosition(position);
        // Negative results decode as an insertion point, e.g. -4 gives section 2.
        if (section < 0) {
            // Not a section start: the section is the one before the insertion point.
            section = -section - 2;
        }
        // A decoded -1 or lower means the row lies before the first section, so there is no header
        // to pin.
        if (section < 0) {
            currentHeader = null;
            return;
        }
        currentHeader = sectionedAdapter.getSectionHeaderView(section, currentHeader, this);
        // Must run before getMeasuredHeight is read below, because the header was just (re)bound.
        measureHeader();
        headerOffset = 0;
        // Child 1 is the row after the first visible one. Example: a 60px header and a next row
        // starting a section at top 40 give headerOffset -20, so the header slides up 20px.
        View nextRow = getChildAt(1);
        if (nextRow != null && sectionedAdapter.isSectionHeader(position + 1)
                && nextRow.getTop() < currentHeader.getMeasuredHeight()) {
            headerOffset = nextRow.getTop() - currentHeader.getMeasuredHeight();
        }
        // Redraws so dispatchDraw uses the new header and offset.
        invalidate();
    }

    /**
     * Sizes the header to the list's inner width exactly, at its natural height, and lays it out
     * at the origin, since it has no parent to do so.
     */
    private void measureHeader() {
        if (currentHeader.getLayoutParams() == null) {
            currentHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        currentHeader.measure(widthSpec, heightSpec);
        currentHeader.layout(0, 0, currentHeader.getMeasuredWidth(), currentHeader.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows so it covers them; the left padding is applied here,
        // the top padding is not.
        super.dispatchDraw(canvas);
        if (currentHeader != null && getChildCount() > 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), headerOffset);
            currentHeader.draw(canvas);
            canvas.restore();
        }
    }
}
