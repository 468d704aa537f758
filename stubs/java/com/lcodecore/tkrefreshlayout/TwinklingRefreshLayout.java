// Stand-in for the TwinklingRefreshLayout library's TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout):
// pull down to refresh, scroll to the end to load more. Pull-to-refresh is AndroidX SwipeRefreshLayout's;
// load-more fires when the first AbsListView inside comes to rest with its last row shown.
// Like SwipeRefreshLayout, it lays out a single child (the list, or one container holding it).
// startRefresh is how a pull-to-refresh is driven here, where no finger pulls.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayDeque;

public class TwinklingRefreshLayout extends SwipeRefreshLayout {

    private RefreshListenerAdapter mListener;
    private AbsListView mList;
    private boolean mLoadingMore;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        });
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    /** Shows the refresh spinner and calls onRefresh, as a completed pull does. */
    public void startRefresh() {
        if (!isRefreshing()) {
            setRefreshing(true);
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        }
    }

    /** Calls onLoadMore unless a load or a refresh is still running. */
    public void startLoadMore() {
        if (!mLoadingMore && !isRefreshing()) {
            mLoadingMore = true;
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        }
    }

    public void finishRefreshing() {
        setRefreshing(false);
    }

    public void finishLoadmore() {
        mLoadingMore = false;
    }

    @Override
    public boolean canChildScrollUp() {
        AbsListView list = findList();
        return list != null ? list.canScrollVertically(-1) : super.canChildScrollUp();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        findList();
    }

    /** The outermost AbsListView inside this layout; on first sight it gets the load-more watcher. */
    private AbsListView findList() {
        if (mList != null) {
            return mList;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        for (int i = 0; i < getChildCount(); i++) {
            queue.add(getChildAt(i));
        }
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof AbsListView) {
                mList = (AbsListView) view;
                mList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView list, int state) {
                        int count = list.getCount();
                        if (state == SCROLL_STATE_IDLE && count > 0 && list.getLastVisiblePosition() == count - 1) {
                            startLoadMore();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView list, int first, int visible, int total) {
                    }
                });
                return mList;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }
}
