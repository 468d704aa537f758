/*
 * Login actions a view can request: username/password login and an SMS code for a phone number.
 */
package cn.norsafen.distributioncentre.login.presenter;

public interface LoginPresenter {

    void authLogin(String username,String password);

    void getSmsCode(String phone);
}
