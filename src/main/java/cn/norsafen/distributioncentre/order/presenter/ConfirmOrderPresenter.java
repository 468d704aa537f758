/*
 * Contract for listing orders by state and store name, paging through them, and confirming one
 * order by its number.
 */
package cn.norsafen.distributioncentre.order.presenter;

public interface ConfirmOrderPresenter {
    void getConfirmOrder(String state, String storeName);

    void onLoadMore(String state, String storeName);

    void onRefresh(String state, String storeName);

    void confirmFoods(String orderNo, String building);
}
