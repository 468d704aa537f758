/*
 * Paging actions over the transaction list: reload the current page, restart at the first, or
 * fetch the next.
 */
package cn.norsafen.distributioncentre.reconciliation.presenter;

public interface TurnOverListPresenter {//交易流水列表

    void tradingflow();

    void refreshTradingflow();

    void loadMoreTradingflow();

}
