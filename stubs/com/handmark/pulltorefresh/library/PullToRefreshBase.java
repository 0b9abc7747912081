// Stand-in for Android-PullToRefresh's PullToRefreshBase (the served 2.1.1 apklib's setRefreshing() never calls the
// listener, which the app's screens rely on): pulling past the start or end shows a loading row and calls it.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    private static final float FRICTION = 2f;

    public enum Mode {
        /**
         * Only these four modes exist in this stub; the library's Mode also has
         * MANUAL_REFRESH_ONLY, plus the deprecated PULL_DOWN_TO_REFRESH and PULL_UP_TO_REFRESH
         * aliases of the first two pulls.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Private in this stub, while the library's State is public, calls the pulling state
     * PULL_TO_REFRESH and adds MANUAL_REFRESHING and OVERSCROLLING.
     */
    private enum State {
        RESET, PULLING, RELEASE_TO_REFRESH, REFRESHING
    }

    private final T refreshableView;
    private final FrameLayout wrapper;
    private final LoadingRow header;
    private final LoadingRow footer;
    private final int touchSlop;
    private final int rowHeight;
    private boolean built;
    /**
     * Always starts as PULL_FROM_START, because the stub never reads the layout's ptrMode or any
     * other ptr attribute; the library applies those in its constructor.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private boolean fromStart = true;
    private State state = State.RESET;
    private boolean dragging;
    private float initialX;
    private float initialY;
    private float offset;
    private ValueAnimator animator;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        rowHeight = (int) (56 * getResources().getDisplayMetrics().density);
        wrapper = new FrameLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.generateViewId());
        wrapper.addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(wrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both rows get fixed Chinese labels and only a small spinner; the library takes its
        // labels from string resources and its look from the ptr attributes, with an arrow or
        // rotating image while pulling.
        header = new LoadingRow(context, "下拉刷新", "松开刷新", "正在刷新…");
        super.addView(header, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight, Gravity.TOP));
        footer = new LoadingRow(context, "上拉加载更多", "松开加载", "正在加载…");
        super.addView(footer, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight, Gravity.BOTTOM));
        setOffset(0);
        built = true;
    }

    /**
     * The scrolling view being wrapped; made once, while this view is constructed, from this view's attributes
     * (then given an id of its own, not this view's).
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very start, so a pull from there may begin. */
    protected boolean isReadyForPullStart() {
        // The library leaves isReadyForPullStart and isReadyForPullEnd abstract for each subclass
        // to answer; this stub gives a default from canScrollVertically that subclasses may keep.
        return atEdge(refreshableView, -1);
    }

    /** Whether the refreshable view shows its very end, so a pull from there may begin. */
    protected boolean isReadyForPullEnd() {
        return atEdge(refreshableView, 1);
    }

    /** Views from a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            // When the refreshable view is not a ViewGroup, the child is added to this frame
            // itself; the library throws UnsupportedOperationException in that case.
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** The frame that holds the refreshable view, for views laid over it (an empty view). */
    protected FrameLayout getRefreshableViewWrapper() {
        return wrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** Shows the loading row as a pull would, and calls the listener. */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            fromStart = mode.permitsStart() || !mode.permitsEnd();
            startRefreshing();
        }
    }

    /** Ends a refresh: the loading row slides away. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            state = State.RESET;
            animateTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a refresh every touch goes on to the content, so it can scroll; by default the
        // library eats move events while refreshing unless scrolling while refreshing has been
        // enabled.
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                initialX = event.getX();
                initialY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                return (mode.permitsStart() && isReadyForPullStart()) || (mode.permitsEnd() && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(event);
                }
                if (dragging) {
                    pullTo(event.getY());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (state == State.RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else {
                    state = State.RESET;
                    animateTo(0);
                }
                return true;
        }
        return false;
    }

    private void startDragIfPulled(MotionEvent event) {
        float dy = event.getY() - initialY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(event.getX() - initialX)) {
            return;
        }
        if (dy > 0 && mode.permitsStart() && isReadyForPullStart()) {
            fromStart = true;
        } else if (dy < 0 && mode.permitsEnd() && isReadyForPullEnd()) {
            fromStart = false;
        } else {
            return;
        }
        dragging = true;
        initialY = event.getY();
        if (animator != null) {
            animator.cancel();
        }
    }

    private void pullTo(float y) {
        float distance = Math.max(0, (fromStart ? y - initialY : initialY - y) / FRICTION);
        setOffset(fromStart ? distance : -distance);
        state = distance >= rowHeight ? State.RELEASE_TO_REFRESH : State.PULLING;
        (fromStart ? header : footer).show(state);
    }

    private void startRefreshing() {
        state = State.REFRESHING;
        (fromStart ? header : footer).show(State.REFRESHING);
        animateTo(fromStart ? rowHeight : -rowHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Moves the content down (positive) to show the header, or up (negative) to show the footer. */
    private void setOffset(float offset) {
        this.offset = offset;
        wrapper.setTranslationY(offset);
        header.setTranslationY(Math.max(offset, 0) - rowHeight);
        footer.setTranslationY(rowHeight + Math.min(offset, 0));
    }

    /** Whether a vertical scroller (or a hidden one) can't scroll further up (-1) or down (1). */
    protected static boolean atEdge(View view, int direction) {
        return view.getVisibility() != View.VISIBLE || !view.canScrollVertically(direction);
    }

    /** Puts newView over the wrapper's content in place of oldView; returns newView. */
    protected static View overlay(FrameLayout wrapper, View oldView, View newView) {
        if (oldView != null) {
            wrapper.removeView(oldView);
        }
        if (newView != null) {
            if (newView.getParent() instanceof ViewGroup) {
                ((ViewGroup) newView.getParent()).removeView(newView);
            }
            wrapper.addView(newView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return newView;
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The row shown above (or below) the content while pulling and refreshing. */
    private static class LoadingRow extends LinearLayout {

        private final ProgressBar progress;
        private final TextView label;
        private final String pullText;
        private final String releaseText;
        private final String refreshingText;

        LoadingRow(Context context, String pullText, String releaseText, String refreshingText) {
            super(context);
            this.pullText = pullText;
            this.releaseText = releaseText;
            this.refreshingText = refreshingText;
            setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(progress);
            label = new TextView(context);
            label.setTextColor(Color.GRAY);
            label.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
            addView(label);
            show(State.PULLING);
        }

        void show(State state) {
            progress.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
            label.setText(state == State.REFRESHING ? refreshingText
                    : state == State.RELEASE_TO_REFRESH ? releaseText : pullText);
        }
    }
}
