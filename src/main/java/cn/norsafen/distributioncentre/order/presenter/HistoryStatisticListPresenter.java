package cn.norsafen.distributioncentre.order.presenter;

/**
 * 历史统计Presenter层接口
 */
public interface HistoryStatisticListPresenter {

    /**
     * Loads the orders of one month; the month is passed on unchanged.
     */
    void getMonthOrder(String month);
}
