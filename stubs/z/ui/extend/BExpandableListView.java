/* Stand-in for the app's framework library (not served by any registry): an expandable list with a
 * refresh row on top and a load-more row at the bottom. */
package z.ui.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

public class BExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    public interface OnRefreshLoadingMoreListener {
        void onsetPics(int tagposition, int itmeposition);

        void onRefresh();

        void onLoadMore();

        void onLoadMoreAuto(AbsListView view);

        void setRefresh(TextView textview);

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnRefreshLoadingMoreListener listener;
    private final TextView header;
    private final TextView footer;
    private boolean loadOver = true;

    public BExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setText("点击刷新");
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        footer = new TextView(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !loadOver) {
                    listener.onLoadMore();
                }
            }
        });
        addHeaderView(header);
        addFooterView(footer);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        if (listener != null) {
            listener.setRefresh(header);
        }
    }

    /** over: no more rows to load. */
    public void onLoadMoreComplete(boolean over) {
        loadOver = over;
        footer.setText(over ? "已全部加载" : "加载更多");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (listener != null && total > 0 && first + visible >= total && !loadOver) {
            listener.onLoadMoreAuto(view);
        }
    }
}
