package cn.norsafen.distributioncentre.order.presenter;

/**
 * Listing methods match the other order presenters; confirmFoods adds a per-order action.
 */
public interface ConfirmOrderPresenter {
    void getConfirmOrder(String startTime, String endTime);

    void onLoadMore(String startTime, String endTime);

    void onRefresh(String startTime, String endTime);

    void confirmFoods(String orderId, String goodsIds);
}
