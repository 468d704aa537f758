package cn.norsafen.distributioncentre.me.presenter;

public interface MePresenter {

    void getUserInfo();

    void getAccountMoney();

    void getTodayIncome();

    /**
     * The unRead value is passed to the message-count request as given.
     */
    void getMsgCount(String unRead);

    /**
     * Success reports true and reloads user info; failure reports false.
     */
    void online(boolean online);
}
