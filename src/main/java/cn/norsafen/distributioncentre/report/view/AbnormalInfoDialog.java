/*
 * Dialog that shows one abnormal-order record: its reason, its creation time as a report-time
 * line, and a handled or unhandled label in a matching color. All fields are filled once in the
 * constructor, so showing different data needs a new dialog.
 */
package cn.norsafen.distributioncentre.report.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.order.bean.OrderAbnormalInfo;

import com.example.commonlibrary.util.DateUtil;

public class AbnormalInfoDialog extends Dialog {
    @BindView(R.id.text_info_desc)
    TextView mTextInfoDesc;
    @BindView(R.id.text_create_time)
    TextView mTextCreateTime;
    @BindView(R.id.text_state)
    TextView mTextState;
    private OrderAbnormalInfo mOrderAbnormalInfo;
    private Context mContext;

    public AbnormalInfoDialog(@NonNull Context context, OrderAbnormalInfo abnormalInfo) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.mOrderAbnormalInfo = abnormalInfo;
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater
                .from(mContext)
                .inflate(R.layout.layout_abnormal_info_view, null);
        setContentView(contentView);
        // Binds the @BindView fields against the dialog window, which only works after
        // setContentView has put the layout in place.
        ButterKnife.bind(this);
        mTextInfoDesc.setText(mOrderAbnormalInfo.getReason());
        // The raw create time is formatted by DateUtil.getStrTimeByLongS and then inserted after
        // the "上报时间" prefix.
        mTextCreateTime.setText(String.format("上报时间 %s", DateUtil.getStrTimeByLongS(mOrderAbnormalInfo.getCreateTime())));
        // The handled state gets colorPrimary and the unhandled state arriveTimeColor, so the
        // color alone tells the two apart.
        if (mOrderAbnormalInfo.isHandle()) {
            mTextState.setText("已处理");
            mTextState.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            mTextState.setText("未处理");
            mTextState.setTextColor(ContextCompat.getColor(mContext, R.color.arriveTimeColor));
        }
    }
}
