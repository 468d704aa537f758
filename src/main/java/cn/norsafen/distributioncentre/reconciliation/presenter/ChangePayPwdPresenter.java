/*
 * Pay-password reset in two calls: request an SMS code, then submit phone, code and new password.
 */
package cn.norsafen.distributioncentre.reconciliation.presenter;

public interface ChangePayPwdPresenter {

    void getPasswordSms(String phone);

    void setPayPassword(String phone, String code, String password);
}
