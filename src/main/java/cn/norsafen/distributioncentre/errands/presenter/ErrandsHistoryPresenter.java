package cn.norsafen.distributioncentre.errands.presenter;

/**
 * 闪送全部 历史记录
 */

public interface ErrandsHistoryPresenter {

    /**
     * 获取
     */
    void getHistoryEaOrder(String businessType);


    /**
     * 刷新数据
     * @param businessType 业务类型
     */
    void refreshHistoryEaOrder(String businessType);

    /**
     * 加载
     * @param businessType 业务类型
     */
    void loadHistoryEaOrder(String businessType);

}
