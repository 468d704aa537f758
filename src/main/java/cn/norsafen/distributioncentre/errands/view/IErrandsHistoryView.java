/*
 * Callbacks for a history list: the screen receives its HistoryEaOrderAdapter, empty-state changes
 * and an end-of-load signal.
 */
package cn.norsafen.distributioncentre.errands.view;

import cn.norsafen.distributioncentre.errands.adapter.HistoryEaOrderAdapter;

public interface IErrandsHistoryView {
    void onEmptyData(boolean isEmptyData);

    void setHistoryEaOrderAdapter(HistoryEaOrderAdapter mHistoryOrderAdapter);

    void onLoadFinish();
}
