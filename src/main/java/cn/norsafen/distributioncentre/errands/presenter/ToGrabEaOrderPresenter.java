package cn.norsafen.distributioncentre.errands.presenter;

/**
 * 闪送新订单
 */

public interface ToGrabEaOrderPresenter {

    /**
     * 获取列表
     */
    void getEaOrderList();

    /**
     * 刷新列表
     */
    void refreshEaOrderList();

    /**
     * 加载更多
     */
    void loadMoreOrderList();

    /**
     * 抢单
     *
     * @param orderNo 订单号
     */
    void grabOrderAction(String orderNo);
}
