package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout that lets the RecyclerView animate rows that are added or removed.
 */
public class DefaultAnimationLayoutManager extends LinearLayoutManager {

    public DefaultAnimationLayoutManager(Context context) {
        super(context);
    }

    /**
     * True makes RecyclerView lay out before and after a change, so rows can animate.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }
}
