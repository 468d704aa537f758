/*
 * View callbacks for finished loading, and a success flag plus message for the SMS code step and
 * the password step.
 */
package cn.norsafen.distributioncentre.reconciliation.view;

public interface IChangePayPwdView {
    void onLoadFinished();

    void onSmsCodeResult(boolean isSuccess, String msg);

    void onPwdResult(boolean isSuccess, String msg);
}
