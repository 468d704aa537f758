// Stand-in for the TwinklingRefreshLayout library's RefreshListenerAdapter (com.lcodecore.tkrefreshlayout):
// the callbacks a TwinklingRefreshLayout makes; both are no-ops to override.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** The user pulled down; finish with TwinklingRefreshLayout.finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** The list reached its last row; finish with TwinklingRefreshLayout.finishLoadmore(). */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
