package cn.norsafen.distributioncentre.errands.presenter;

/**
 * 闪送待送件
 */

public interface ToFinishEaOrderPresenter {
    /**
     * 获取列表
     */
    void getOrderDeliveryList();

    /**
     * 刷新列表
     */
    void refreshOrderDeliveryList();

    /**
     * 加载更多
     */
    void loadMoreOrderDeliveryList();

    /**
     * 完成配送订单
     *
     * @param orderNo 订单号
     */
    void finishOrderAction(String orderNo);
}
