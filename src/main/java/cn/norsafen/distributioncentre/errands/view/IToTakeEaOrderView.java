/*
 * Callbacks driven by ToTakeEaOrderPresenterImpl: the adapter arrives during its construction,
 * loadFinished follows every reply, and onEmptyData(true) comes only for an empty first page.
 */
package cn.norsafen.distributioncentre.errands.view;

import cn.norsafen.distributioncentre.errands.adapter.ToTakeEaOrderAdapter;

public interface IToTakeEaOrderView {
    void setToTakeEaOrderAdapter(ToTakeEaOrderAdapter mTakeEaOrderAdapter);

    void loadFinished();

    void onEmptyData(boolean isEmptyData);

    void onOrderTotalCount(int orderTotalCount);

    /**
     * Success passes an empty message; failure passes the error text.
     */
    void onConfirmEaOrderResult(boolean isSuccess, String errorMsg);
}
