/*
 * Contract for paging orders by state and store name, and for marking one order's delivery as
 * finished.
 */
package cn.norsafen.distributioncentre.order.presenter;

public interface DeliveryOrderPresenter {
    void getConfirmOrder(String state, String storeName);

    void onLoadMore(String state, String storeName);

    void onRefresh(String state, String storeName);

    void deliveryFinished(String orderNo);
}
