/*
 * Callback contract through which a history-order screen gets its list adapter, an empty-state
 * flag and a signal that loading has finished.
 */
package cn.norsafen.distributioncentre.order.view;

import cn.norsafen.distributioncentre.order.adapter.HistoryOrderAdapter;

public interface IHistoryOrderView {

    /**
     * 历史订单适配器
     * @param adapter
     */
    void setAdapter(HistoryOrderAdapter adapter);
    /**
     * 无数据或者无需数据时显示
     *
     * @param isEmpty
     */
    void onEmptyData(boolean isEmpty);

    void onLoadFinished();
}
