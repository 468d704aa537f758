package cn.norsafen.distributioncentre.order.presenter;

/**
 * Every method takes the same state and store-name filter for the order query.
 */
public interface CompleteOrderPresenter {
    void getConfirmOrder(String state, String storeName);

    void onRefresh(String state, String storeName);

    void onLoadMore(String state, String storeName);
}
