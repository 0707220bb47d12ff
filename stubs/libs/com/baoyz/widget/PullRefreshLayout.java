// Stand-in for PullRefreshLayout (com.baoyz.pullrefreshlayout), written from the app's calls:
// pulling the content down from its top and letting go past a threshold starts a refresh.
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar indicator;
    /** Content offset, in px, that starts a refresh; also the offset kept while refreshing. */
    private final int threshold;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float startY;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Added before the XML child, so it sits behind the content and shows as the content
        // moves down.
        indicator = new ProgressBar(context);
        // The spinner here is always a plain ProgressBar, unlike the library, which draws its own
        // refresh styles such as material, circles and water drop.
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(threshold, threshold, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * true keeps the content pulled down with the spinner showing; false hides the spinner and
     * slides the content back up. Neither calls the listener.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
        content().animate().translationY(refreshing ? threshold : 0).start();
    }

    /** The XML child: the last one, above the indicator. */
    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * Takes over a downward drag once it passes the touch slop while the content is at its top.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - startY > touchSlop && !content().canScrollVertically(-1);
    }

    /**
     * The content follows half the finger's travel, at most twice the threshold. Letting go with
     * the content pulled at least the threshold starts the refresh; less springs back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float offset = Math.min(Math.max(0, ev.getY() - startY) / 2, 2 * threshold);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    content().setTranslationY(offset);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!refreshing && offset >= threshold) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    setRefreshing(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setRefreshing(refreshing);
                break;
        }
        return true;
    }
}
