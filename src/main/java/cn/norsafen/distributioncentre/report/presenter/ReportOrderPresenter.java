/*
 * Contract for requesting the reasons for a type and for submitting an order report.
 */
package cn.norsafen.distributioncentre.report.presenter;

public interface ReportOrderPresenter {

    void reportAbnormalOrder(String orderNo, String reason);

    void getAbnormalOrderReason(String type);
}
