/*
 * Receives login results, with an empty message on success, and SMS codes, which are empty on
 * failure.
 */
package cn.norsafen.distributioncentre.login.view;

public interface ILoginView {

    void onAuthLogin(boolean isSuccess,String message);

    void onSmsCode(String message);

}
