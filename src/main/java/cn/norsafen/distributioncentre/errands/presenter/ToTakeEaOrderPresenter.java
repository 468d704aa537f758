package cn.norsafen.distributioncentre.errands.presenter;

/**
 * 闪送待取件
 */

public interface ToTakeEaOrderPresenter {

    /**
     * 获取已抢单待确认列表
     */
    void getOrderConfirmList(String businessType);

    /**
     * 刷新
     * @param businessType 业务类型
     */
    void refreshOrderConfirmList(String businessType);

    /**
     * 加载更多
     * @param businessType 业务类型
     */
    void loadMoreOrderConfirmList(String businessType);

    /**
     * 取单
     */
    void confirmTakeOrder(String orderNo);
}
