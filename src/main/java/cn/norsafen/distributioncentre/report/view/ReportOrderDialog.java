/*
 * Dialog for reporting an abnormal order: the user picks one reason from a list, or picks 其它 and
 * types one, then confirms to submit. The dialog acts as the view for ReportOrderPresenterImpl.
 * initData requests the reasons for the given type, and the dialog shows itself only when the
 * reason adapter arrives. Submission results go to the ReportErrorOrderListener, and the dialog
 * closes itself only on success.
 */
package cn.norsafen.distributioncentre.report.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.report.adapter.ReportReasonAdapter;
import cn.norsafen.distributioncentre.report.bean.ReportOrderReasonInfo;
import cn.norsafen.distributioncentre.report.presenter.ReportOrderPresenter;
import cn.norsafen.distributioncentre.report.presenter.impl.ReportOrderPresenterImpl;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class ReportOrderDialog extends Dialog implements IReportOrderView {
    @BindView(R.id.list_reason_view)
    ListView mReasonListView;
    @BindView(R.id.edit_reason)
    EditText mEditReason;
    private ReportOrderPresenter mReportOrderPresenter;
    private Context mContext;
    private String mOrderNo;
    private String mTypeStr;
    /**
     * The last tapped reason, null until the user selects one; the confirm check relies on that
     * null.
     */
    private ReportOrderReasonInfo mReasonInfo;
    private ReportErrorOrderListener mReportErrorOrderListener;

    public ReportOrderDialog(@NonNull Context context, String orderNo, String typeStr, ReportErrorOrderListener reportErrorOrderListener) {
        super(context, R.style.CustomDialog);
        this.mReportErrorOrderListener=reportErrorOrderListener;
        mContext = context;
        mOrderNo = orderNo;
        mTypeStr = typeStr;
        // Views are bound before the presenter is created, and the presenter only needs this
        // dialog as its view.
        initViews();
        mReportOrderPresenter = new ReportOrderPresenterImpl(mContext, this);
    }


    /**
     * Must be called for the dialog to appear at all, since show() happens in
     * setReportReasonAdapter.
     */
    public void initData() {
        mReportOrderPresenter.getAbnormalOrderReason(mTypeStr);
    }

    private void initViews() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_report_dialog_view, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        // Selection is single-choice: the tapped item is checked, every other item is cleared, and
        // the list redraws from the shared list.
        mReasonListView.setOnItemClickListener((parent, view, position, id) -> {
            ReportReasonAdapter reasonAdapter = (ReportReasonAdapter) parent.getAdapter();
            List<ReportOrderReasonInfo> reasonList = reasonAdapter.getReportReasonList();

            mReasonInfo = reasonList.get(position);
            //判断是否为其他类型
            if (TextUtils.equals("其它", mReasonInfo.getName())) {
                mEditReason.setEnabled(true);
                mEditReason.setHint("请填写上报原因");
            } else {
                mEditReason.setText("");
                mEditReason.setEnabled(false);
            }
            for (int i = 0; i < reasonList.size(); i++) {
                if (i == position){
                    reasonList.get(i).setChecked(true);
                }else {
                    reasonList.get(i).setChecked(false);
                }
            }
            reasonAdapter.notifyDataSetChanged();
        });
    }

    @OnClick({R.id.text_cancel_action, R.id.text_confirm_action})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel_action:
                dismiss();
                break;
            case R.id.text_confirm_action:
                // Confirm does nothing when the views are not bound.
                if (mEditReason != null) {
                    //判断是否已经选择类型
                    if (mReasonInfo==null) {
                        Toasty.warning(mContext, "请至少选择一个上报原因").show();
                        return;
                    }
                    //判断是否输入原因
                    String reason;
                    // For 其它 the typed text is sent, and otherwise the reason name itself.
                    if (TextUtils.equals("其它", mReasonInfo.getName())) {
                        reason = mEditReason.getText().toString();
                    } else {
                        reason = mReasonInfo.getName();
                    }

                    // An empty reason comes from choosing 其它 with nothing typed, or from an item
                    // with an empty name.
                    if (!TextUtils.isEmpty(reason)) {
                        //上报原因
                        mReportOrderPresenter.reportAbnormalOrder(mOrderNo, reason);
                    } else {
                        Toasty.warning(mContext, "请填写上报原因").show();
                    }
                }
                break;
        }
    }

    @Override
    public void setReportReasonAdapter(ReportReasonAdapter adapter) {
        mReasonListView.setAdapter(adapter);
        // Because the dialog shows itself here, a failed or null reason response leaves it hidden.
        show();
    }

    @Override
    public void onReportResult(boolean isSuccess, String msg) {
        // With no listener the result is dropped, and the dialog stays open even on success.
        if (mReportErrorOrderListener!=null){
            if (isSuccess){
                mReportErrorOrderListener.reportErrorOrderResult(true,"上报成功");
                dismiss();
            }else {
                mReportErrorOrderListener.reportErrorOrderResult(false, msg);
            }
        }
    }

    /**
     * Receives true with a fixed success message, or false with the failure message passed in from
     * the presenter.
     */
    public interface ReportErrorOrderListener {
        void reportErrorOrderResult(boolean result, String msg);
    }
}
