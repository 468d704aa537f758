/*
 * Callbacks for a list screen that uses ToTakeEaOrderAdapter: adapter setup, empty state, total
 * count, delivery result with error message, and end of loading.
 */
package cn.norsafen.distributioncentre.errands.view;

import cn.norsafen.distributioncentre.errands.adapter.ToTakeEaOrderAdapter;

public interface IToFinishEaOrderView {
    void setToTakeEaOrderAdapter(ToTakeEaOrderAdapter mTakeEaOrderAdapter);

    void onEmptyData(boolean isEmptyData);

    void onOrderTotalCount(int orderTotalCount);

    void onDeliveryResult(boolean isSuccess, String errorMsg);

    void onLoadFinished();
}
