/*
 * Callbacks for a grab list: the screen receives its ToGrabEaOrderAdapter, empty state, total
 * count, grab result with error message, and end of loading.
 */
package cn.norsafen.distributioncentre.errands.view;

import cn.norsafen.distributioncentre.errands.adapter.ToGrabEaOrderAdapter;

public interface IToGrabEaOrderView {

    void setToGrabEaOrderAdapter(ToGrabEaOrderAdapter mGrabEaOrderAdapter);

    void onEmptyData(boolean isEmptyData);

    void onOrderTotalCount(int orderTotalCount);

    void onGrabResult(boolean isSuccess, String errorMsg);

    void onLoadFinished();
}
