/*
 * Callbacks a screen implements to receive a ToTakeEaOrderAdapter, empty-state and total-count
 * updates, delivery and confirm results with an error message, and an end-of-load signal.
 */
package cn.norsafen.distributioncentre.errands.view;

import cn.norsafen.distributioncentre.errands.adapter.ToTakeEaOrderAdapter;

public interface IAbnormalEaOrderView {
    void setToTakeEaOrderAdapter(ToTakeEaOrderAdapter mTakeEaOrderAdapter);

    void onEmptyData(boolean isEmptyData);

    void onOrderTotalCount(int orderTotalCount);

    void onDeliveryResult(boolean isSuccess, String errorMsg);

    void onConfirmEaOrderResult(boolean isSuccess, String errorMsg);

    void onLoadFinished();
}
