package com.ralnebex.redpacketui.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A sorted list that can tell the section of each position and draw a header for a section.
 */
public interface SortedSectionProvider<VH extends RecyclerView.ViewHolder> {

    /**
     * Positions with the same value belong to one section.
     */
    long getSectionForPosition(int position);

    /**
     * Called once per section; the decoration caches the holder.
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * position is the first position of the section.
     */
    void onBindHeaderViewHolder(VH holder, int position);
}
