/*
 * Reserves space above each section's first row in getItemOffsets and paints the header into that
 * gap in onDraw; both passes pick rows with isFirstOfSection. Each section's header holder is
 * created, bound and measured once, then reused from a map.
 */
package com.ralnebex.redpacketui.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the header of a SortedSectionProvider's section above the first row of each section.
 */
public class SectionHeaderDecoration<VH extends RecyclerView.ViewHolder> extends RecyclerView.ItemDecoration {

    private final SortedSectionProvider<VH> provider;
    /**
     * Keyed by section id; entries are only ever added, so a cached header keeps the content it
     * was first bound with.
     */
    private final Map<Long, VH> headers = new HashMap<>();

    public SectionHeaderDecoration(SortedSectionProvider<VH> provider) {
        this.provider = provider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstOfSection(position)) {
            outRect.top = header(parent, position).itemView.getMeasuredHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && isFirstOfSection(position)) {
                View header = header(parent, position).itemView;
                c.save();
                // Moves the canvas into the gap above the child: a row with top 200 and a 48 px
                // header draws the header from y = 152.
                c.translate(parent.getPaddingLeft(), child.getTop() - header.getMeasuredHeight());
                header.draw(c);
                c.restore();
            }
        }
    }

    private boolean isFirstOfSection(int position) {
        // Compares only with the previous position, so rows of one section must be contiguous.
        return position == 0 || provider.getSectionForPosition(position) != provider.getSectionForPosition(position - 1);
    }

    private VH header(RecyclerView parent, int position) {
        long section = provider.getSectionForPosition(position);
        VH holder = headers.get(section);
        if (holder == null) {
            holder = provider.onCreateHeaderViewHolder(parent);
            // The position passed here always starts a section, because header is called only for
            // such rows.
            provider.onBindHeaderViewHolder(holder, position);
            View view = holder.itemView;
            // Width is the list width minus horizontal padding; the height is unbounded, so the
            // header takes its natural height.
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            headers.put(section, holder);
        }
        return holder;
    }
}
