package cn.norsafen.distributioncentre.errands.presenter;

/**
 * 闪送全部 历史记录
 */

public interface ErrandsHistoryPresenter {

    /**
     * 获取
     */
    void getHistoryEaOrder(String state);


    /**
     * 刷新数据
     * @param state 订单状态
     */
    void refreshHistoryEaOrder(String state);

    /**
     * 加载
     * @param state 订单状态
     */
    void loadHistoryEaOrder(String state);

}
