package cn.norsafen.distributioncentre.order.presenter;

/**
 * Listing methods match the other order presenters; deliveryFinished adds a per-order action.
 */
public interface DeliveryOrderPresenter {
    void getConfirmOrder(String startTime, String endTime);

    void onLoadMore(String startTime, String endTime);

    void onRefresh(String startTime, String endTime);

    void deliveryFinished(String orderId);
}
