package cn.norsafen.distributioncentre.errands.presenter;

/**
 * 闪送异常订单
 */

public interface AbnormalEaOrderPresenter {

    /**
     * 获取列表
     */
    void getAbnormalOrderList();

    /**
     * 刷新列表
     */
    void refreshAbnormalOrderList();

    /**
     * 加载更多
     */
    void loadMoreAbnormalOrderList();

    /**
     * 取单
     */
    void confirmTakeOrder(String orderNo);

    /**
     * 完成配送订单
     */
    void finishOrderAction(String orderNo);
}
