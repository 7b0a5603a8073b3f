/* Stand-in for the BaseRecyclerViewAdapterHelper 2.x API (not served by any registry): a
 * RecyclerView adapter over a list, with a header and load-more when the last row binds. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int HEADER_VIEW = 0x10000111;
    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;
    private View header;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean loadEnded;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadEnded = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps one header, which a later call replaces; the library stacks every added header.
     */
    public void addHeaderView(View view) {
        header = view;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    /**
     * Ignores gone and shows no end footer, unlike the library's load-more footer view.
     */
    public void loadMoreEnd(boolean gone) {
        loading = false;
        loadEnded = true;
    }

    public void loadMoreFail() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? HEADER_VIEW : getDefItemViewType(position - headerCount());
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW) {
            FrameLayout holder = new FrameLayout(mContext);
            if (header.getParent() != null) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            holder.addView(header);
            return (K) new BaseViewHolder(holder);
        }
        return (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (position < headerCount()) {
            return;
        }
        convert(holder, mData.get(position - headerCount()));
        // Loading starts when the last data row binds, as there is no load-more footer row, which
        // triggers it in the library.
        if (position == getItemCount() - 1 && loadMoreEnabled && loadMoreListener != null && !loading && !loadEnded) {
            loading = true;
            loadMoreListener.onLoadMoreRequested();
        }
    }
}
