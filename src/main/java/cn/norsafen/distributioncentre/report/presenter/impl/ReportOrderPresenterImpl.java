/*
 * Presenter that issues two network calls through ApiDataFactory and tags each with a request
 * code, so that the shared onSuccess and onFail callbacks can tell the responses apart. A
 * reason-list response becomes ReportOrderReasonInfo items with an extra "其它" entry appended, and
 * the view receives the result as a new adapter. A report response only tells the view whether the
 * submission succeeded.
 */
package cn.norsafen.distributioncentre.report.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.report.adapter.ReportReasonAdapter;
import cn.norsafen.distributioncentre.report.bean.ReportOrderReasonInfo;
import cn.norsafen.distributioncentre.report.presenter.ReportOrderPresenter;
import cn.norsafen.distributioncentre.report.view.IReportOrderView;

import java.util.ArrayList;
import java.util.List;

public class ReportOrderPresenterImpl extends BasePresenter<IReportOrderView> implements ReportOrderPresenter {
    /**
     * The two codes must stay distinct, because the callbacks branch on them.
     */
    private static final int REPORT_ORDER_CODE = 101;
    private static final int REPORT_REASON_CODE = 102;

    public ReportOrderPresenterImpl(Context context, IReportOrderView view) {
        super(context, view);
    }

    @Override
    public void reportAbnormalOrder(String orderNo, String reason) {
        ApiDataFactory.reportAbnormalOrder(REPORT_ORDER_CODE, orderNo, reason, this);
    }

    @Override
    public void getAbnormalOrderReason(String type) {
        ApiDataFactory.getAbnormalOrderReason(REPORT_REASON_CODE, type, this);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        // A null payload is ignored for both codes, so the view gets no callback in that case.
        if (data != null) {
            if (requestCode == REPORT_REASON_CODE) {
                // Unchecked cast: the reason response is taken to be a list of strings.
                List<String> reasonList = (List<String>) data;
                List<ReportOrderReasonInfo> dataList = new ArrayList<>();
                // For an empty list the loop is skipped and only 其它 remains; for example,
                // ["A","B"] becomes A, B, 其它.
                if (reasonList.size() > 0) {
                    for (String reason : reasonList) {
                        ReportOrderReasonInfo reasonInfo = new ReportOrderReasonInfo();
                        reasonInfo.setName(reason);
                        dataList.add(reasonInfo);
                    }
                }

                //数据添加其它项
                ReportOrderReasonInfo reasonInfo = new ReportOrderReasonInfo();
                // The dialog compares names against this exact string to enable free-text input,
                // so the two strings must match.
                reasonInfo.setName("其它");
                dataList.add(reasonInfo);

                ReportReasonAdapter reasonAdapter = new ReportReasonAdapter(context, dataList);
                view.setReportReasonAdapter(reasonAdapter);
            } else if (requestCode == REPORT_ORDER_CODE) {
                view.onReportResult(true, "");
            }
        }
    }

    @Override
    public void onFail(int requestCode, int resultCode, String message) {
        super.onFail(requestCode, resultCode, message);
        // A failed reason request reaches no view callback, so the report dialog, which shows
        // itself when the adapter arrives, never appears.
        if (requestCode == REPORT_ORDER_CODE) {
            view.onReportResult(false, message);
        }
    }
}
