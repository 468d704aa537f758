/*
 * Declares first load, refresh and next-page requests for history orders, and inherits an item
 * click handler.
 */
package cn.norsafen.distributioncentre.order.presenter;

import android.widget.AdapterView;

/**
 * 历史订单Presenter层操作接口
 */
public interface HistoryOrderPresenter extends AdapterView.OnItemClickListener {

    void getDeliveryHistoryOrder();

    void refreshHistoryOrder();

    void loadMoreHistoryOrder();

}
