package cn.norsafen.distributioncentre.me.presenter;

public interface MePresenter {

    void getUserInfo();

    void getAccountMoney();

    void getTodayIncome();

    /**
     * The client type is passed to the message-count request as given.
     */
    void getMsgCount(String clientType);

    /**
     * Success reports true and reloads user info; failure reports false.
     */
    void online(boolean online);
}
