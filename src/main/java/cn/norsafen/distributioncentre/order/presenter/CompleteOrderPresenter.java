package cn.norsafen.distributioncentre.order.presenter;

/**
 * Every method takes the same start and end time bounds for the order query.
 */
public interface CompleteOrderPresenter {
    void getConfirmOrder(String startTime, String endTime);

    void onRefresh(String startTime, String endTime);

    void onLoadMore(String startTime, String endTime);
}
