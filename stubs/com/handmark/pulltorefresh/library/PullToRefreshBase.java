/* Stand-in for the PullToRefresh library (not served by any registry): a list with one header row
 * that tells when its last row comes into view. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A plain ListView with one header row and no pull-to-refresh, unlike the library's base, a
 * LinearLayout wrapping the list.
 */
public class PullToRefreshBase extends ListView implements AbsListView.OnScrollListener {
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private OnLastItemVisibleListener lastItemListener;
    private boolean lastShown;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView header = new TextView(context);
        header.setText("下拉刷新");
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        boolean atEnd = total > getHeaderViewsCount() && first + visible >= total;
        if (atEnd && !lastShown && lastItemListener != null) {
            lastItemListener.onLastItemVisible();
        }
        lastShown = atEnd;
    }
}
