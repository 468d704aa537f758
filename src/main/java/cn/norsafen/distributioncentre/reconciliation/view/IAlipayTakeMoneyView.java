/*
 * Callback contract that reports whether the take-money request succeeded, along with a message.
 */
package cn.norsafen.distributioncentre.reconciliation.view;

public interface IAlipayTakeMoneyView {
    void onTakeMoneyResult(boolean isSuccess, String msg);
}
