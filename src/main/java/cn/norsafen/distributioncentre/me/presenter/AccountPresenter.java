/*
 * Contract for a presenter that loads the user's account data on request.
 */
package cn.norsafen.distributioncentre.me.presenter;

public interface AccountPresenter {

    void getAccountData();
}
