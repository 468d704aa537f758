/*
 * Calls a history-message screen makes: first load, refresh, load-more paging and marking messages
 * read.
 */
package cn.norsafen.distributioncentre.msg.presenter;

public interface HistoryMsgPresenter {
    void getHistoryMsgList();

    void refreshHistoryMsgList();

    void loadMoreHistoryMsgList();

    void readMsg(String clientType);
}
