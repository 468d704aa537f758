/*
 * Callback contract that gives a sales-statistics screen its list adapter and tells it whether to
 * show the empty state.
 */
package cn.norsafen.distributioncentre.order.view;

import cn.norsafen.distributioncentre.order.adapter.HistoryOrderAdapter;

public interface IHistoryStatisticListView {

    //销售统计列表
    void setHistoryOrderAdapter(HistoryOrderAdapter adapter);

    //空数据
    void onEmptyData(boolean isEmpty);
}
