/*
 * Three independent fetches for the reconciliation screen: today's figures, account balance and
 * recent history orders.
 */
package cn.norsafen.distributioncentre.reconciliation.presenter;

public interface ReconciliationPresenter {
    void getTodayMoneyById();

    void getAcountMoney();

    void getHistoryOrder();
}
