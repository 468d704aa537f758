/*
 * View contract for reporting an order: it receives the reason adapter and the submission result
 * with its message.
 */
package cn.norsafen.distributioncentre.report.view;

import cn.norsafen.distributioncentre.report.adapter.ReportReasonAdapter;

public interface IReportOrderView {
    void setReportReasonAdapter(ReportReasonAdapter adapter);

    void onReportResult(boolean isSuccess, String msg);
}
