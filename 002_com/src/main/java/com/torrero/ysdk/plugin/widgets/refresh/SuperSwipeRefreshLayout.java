/*
 * Hosts one scrolling list, with an optional header above it and footer below it, all moved
 * together by a single offset. Touch handling decides whether a vertical drag belongs to the list
 * or to this layout. Once this layout takes the drag, each move sets the offset and reports the
 * distance and whether the release threshold is reached. On release the offset either snaps back
 * to 0 or parks at the header or footer height while the listener refreshes or loads more. Drags
 * are ignored until the caller clears that state.
 */
package com.torrero.ysdk.plugin.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新、上拉加载更多。XML 中的唯一子 View 是列表；下拉到顶（列表不能再向上滚）露出头部，
 * 松手时拉过头部高度则刷新，直到 setRefreshing(false)；上拉到底露出尾部，同理加载更多，直到
 * setLoadMore(false)。
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    /**
     * Half of the finger's travel becomes offset, so the list moves more slowly than the finger.
     */
    private static final float DRAG_RATE = 0.5f;

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushEnable(boolean enable);

        void onPushDistance(int distance);
    }

    private final int touchSlop;
    private View target;
    private View header;
    private View footer;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    /** Positive: the header shows this far; negative: the footer does. */
    private int offset;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates. Every drag distance is measured from
     * here, so it includes the touch slop already travelled.
     */
    private float downY;
    private boolean dragging;
    /**
     * Whether the current drag has gone past its edge view's height. It is changed during a drag
     * only through notifyEnable, so listeners hear each change once.
     */
    private boolean enable;
    /**
     * While this or loadingMore is set, onInterceptTouchEvent never takes a drag, so the list
     * keeps its own touches.
     */
    private boolean refreshing;
    private boolean loadingMore;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        // Identity with this field is what keeps the header from being picked as the list in
        // target().
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Uses the header's last measured height, so the list parks just below a fully shown
        // header. False, or no header, puts everything back at offset 0.
        moveTo(refreshing && header != null ? header.getMeasuredHeight() : 0);
        if (refreshing && pullListener != null) {
            // Fires on every call with true, whether it comes from a release past the threshold or
            // from the caller.
            pullListener.onRefresh();
        }
    }

    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        // A negative offset moves the list up so the footer shows beneath it.
        moveTo(loadMore && footer != null ? -footer.getMeasuredHeight() : 0);
        if (loadMore && pushListener != null) {
            pushListener.onLoadMore();
        }
    }

    /**
     * Caches the first result: the last child that is neither header nor footer becomes the list.
     * With no such child it returns null and looks again on the next call.
     */
    private View target() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) {
                    target = child;
                }
            }
        }
        return target;
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        // No animation: the next onLayout pass applies the new offset in one step.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ViewGroup adds no measuring of its own, so this only sets this layout's size from the
        // specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target() != null) {
            // The list takes exactly the space inside the padding.
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        for (View edge : new View[]{header, footer}) {
            if (edge != null) {
                // Edges take the full width and at most the content height, so a header taller
                // than the layout is capped.
                edge.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        if (target() != null) {
            // Every child shifts by the same offset, so the header stays attached to the list's
            // top and the footer to its bottom.
            target.layout(left, top + offset, right, bottom + offset);
        }
        if (header != null) {
            // The bottom edge sits at the list's top: at offset 0 the header lies wholly above the
            // content area, and at an offset equal to its height it is fully shown.
            header.layout(left, top + offset - header.getMeasuredHeight(), right, top + offset);
        }
        if (footer != null) {
            footer.layout(left, bottom + offset, right, bottom + offset + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (target() == null || refreshing || loadingMore) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // Takes the gesture only once it passes the touch slop, only toward an edge the list
            // cannot scroll past, and only when that edge has both a view and a listener. For
            // example, with a slop of 8, a 10 px move down on a list already at its top starts a
            // pull.
            if ((dy > touchSlop && header != null && pullListener != null && !target.canScrollVertically(-1))
                    || (dy < -touchSlop && footer != null && pushListener != null && !target.canScrollVertically(1))) {
                dragging = true;
                // A new drag starts below the threshold; listeners are told when notifyEnable sees
                // that change.
                enable = false;
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture when no child took the down event, so the later moves arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves in a gesture this layout never intercepted return true but change nothing.
                if (!dragging) {
                    return true;
                }
                // Finger travel of 300 px gives an offset of 150; with a 120 px header the
                // threshold is reached at 240 px of travel.
                int distance = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (distance > 0 && header != null && pullListener != null) {
                    moveTo(distance);
                    pullListener.onPullDistance(distance);
                    notifyEnable(distance >= header.getMeasuredHeight(), true);
                } else if (distance < 0 && footer != null && pushListener != null) {
                    moveTo(distance);
                    // Push listeners get the distance as a positive number.
                    pushListener.onPushDistance(-distance);
                    notifyEnable(-distance >= footer.getMeasuredHeight(), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The sign of the current offset, not the listener that set enable, picks
                    // between refresh and load more.
                    if (enable && offset > 0) {
                        setRefreshing(true);
                    } else if (enable && offset < 0) {
                        setLoadMore(true);
                    } else {
                        // Below the threshold the layout returns to rest with no callback.
                        moveTo(0);
                    }
                    enable = false;
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Calls the listener only when the state changes, so crossing the threshold back and forth
     * gives one call per crossing. Callers have already checked that the listener is set.
     */
    private void notifyEnable(boolean now, boolean pulling) {
        if (now != enable) {
            enable = now;
            if (pulling) {
                pullListener.onPullEnable(now);
            } else {
                pushListener.onPushEnable(now);
            }
        }
    }
}
