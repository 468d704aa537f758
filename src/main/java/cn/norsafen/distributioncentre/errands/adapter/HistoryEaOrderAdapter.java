/*
 * Shows past errand orders in a ListView, one recycled row per ErrandsOrderInfo, with the row's
 * views held in a ViewHolder stored on the row tag. getView computes the shown fee and fills the
 * contact and address lines from the order's end and start addresses. It then picks the label,
 * badge and visible parts by order type, and wires the end-call icon. Taps on that icon go out
 * through an optional TakeActionListener, set with setTakeActionListener, which receives the end
 * address's phone. The adapter reads the list passed to its constructor directly.
 */
package cn.norsafen.distributioncentre.errands.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.errands.bean.EndAddressInfo;
import cn.norsafen.distributioncentre.errands.bean.ErrandsOrderInfo;
import cn.norsafen.distributioncentre.errands.bean.StartAddressInfo;
import cn.norsafen.distributioncentre.util.DataUtil;

import com.example.commonlibrary.util.DateUtil;

import java.util.List;

public class HistoryEaOrderAdapter extends BaseAdapter {

    private List<ErrandsOrderInfo> mErrandsOrderList;
    private Context mContext;
    /**
     * Null until setTakeActionListener is called, and taps on the call icon do nothing while it is
     * null.
     */
    private TakeActionListener mTakeActionListener;

    public HistoryEaOrderAdapter(Context context, List<ErrandsOrderInfo> errandsOrderList) {
        this.mContext = context;
        this.mErrandsOrderList = errandsOrderList;
    }

    @Override
    public int getCount() {
        return mErrandsOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mErrandsOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_history_ea_order, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ErrandsOrderInfo errandsOrderInfo = mErrandsOrderList.get(position);
        /* 配送费 ＝ 基本费用＋打赏费用 */
        int baseFee = errandsOrderInfo.getBaseFee();
        int gratuityFee = errandsOrderInfo.getGratuityFee();
        // Each part is scaled by its own rate before the two are summed. For example, a base fee
        // of 500 at rate 0.01 plus a gratuity of 200 at rate 0.01 gives 7.0, which
        // DataUtil.formatPrice turns into the shown price.
        float totalFee = baseFee * errandsOrderInfo.getBaseFeeRate() + gratuityFee * errandsOrderInfo.getGratuityFeeRate();
        viewHolder.mTextTotalFee.setText("¥ " + DataUtil.formatPrice(totalFee));
        // The shared ApiCache instance turns the state code into display text.
        viewHolder.mTextOrderState.setText(ApiCache.getInstance().getErrandOrderState(errandsOrderInfo.getState()));
        EndAddressInfo endAddressInfo = errandsOrderInfo.getEndAddress();
        StartAddressInfo startAddressInfo = errandsOrderInfo.getStartAddress();
        // The name, contact line and delivery address all come from the end address, and are
        // cleared without one, as the row may have shown another order.
        if (endAddressInfo != null) {
            viewHolder.mTextUserName.setText(endAddressInfo.getName());
            viewHolder.mTextEndUser.setText(endAddressInfo.getName() + "    " + endAddressInfo.getPhone());
            viewHolder.mTextEndAddress.setText(endAddressInfo.getAddress());
        } else {
            viewHolder.mTextUserName.setText("");
            viewHolder.mTextEndUser.setText("");
            viewHolder.mTextEndAddress.setText("");
        }
        // Without a start address, the row shows no start contact and the nearby-purchase text
        // where the address would be.
        if (startAddressInfo != null) {
            viewHolder.mTextStartUser.setText(startAddressInfo.getName() + "    " + startAddressInfo.getPhone());
            viewHolder.mTextStartAddress.setText(startAddressInfo.getAddress());
        } else {
            viewHolder.mTextStartUser.setText("");
            viewHolder.mTextStartAddress.setText(mContext.getResources().getString(R.string.nearby_buy));
        }
        // Weight text is set for every order type, but its container is shown only for REPLACE_BUY
        // orders, further below.
        int weight = errandsOrderInfo.getWeight();
        viewHolder.mTextWeight.setText("重量：" + weight + "kg");
        String remark = errandsOrderInfo.getRemark();
        viewHolder.mTextRemark.setText("备注：\n" + remark);
        String arrivetTime = errandsOrderInfo.getArrivetTime();
        // A null arrival time shows the arrive-now string; any other value is shortened through
        // DateUtil.interceptTimeStr.
        if (arrivetTime == null) {
            viewHolder.mTextArriveTime.setText(mContext.getResources().getString(R.string.arrive_now));
        } else {
            viewHolder.mTextArriveTime.setText(DateUtil.interceptTimeStr(arrivetTime));
        }
        String orderNo = errandsOrderInfo.getOrderNo();
        viewHolder.mTextOrderNo.setText("订单编号：" + orderNo);
        // TextUtils.equals accepts a null type. A null type takes the else branch, like any type
        // other than REPLACE_BUY.
        if (TextUtils.equals(errandsOrderInfo.getType(), "REPLACE_BUY")) {
            viewHolder.mTextOrderType.setText(mContext.getResources().getString(R.string.replace_buy));
            viewHolder.mTextOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.buying_order_type));
            viewHolder.mTextBuyName.setText(errandsOrderInfo.getGoods());
            viewHolder.mTextAssessFee.setText("预估价格：¥ " + DataUtil.formatPrice(errandsOrderInfo.getGoodsFee()));
            // The two branches swap which of the weight block and the start-call icon is visible,
            // so a recycled row never keeps the layout of the other order type.
            viewHolder.mRelativeWeight.setVisibility(View.VISIBLE);
            viewHolder.mImageCallStart.setVisibility(View.GONE);
        } else {
            viewHolder.mTextOrderType.setText(mContext.getResources().getString(R.string.delivery_take));
            viewHolder.mTextOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.errand_order_type));
            viewHolder.mImageCallStart.setVisibility(View.VISIBLE);
            viewHolder.mRelativeWeight.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so a recycled row calls the phone of the order it
        // now shows. The end address is read again at tap time, and when it is null nothing is
        // sent.
        viewHolder.mImageCallEnd.setOnClickListener(v -> {
            if (mTakeActionListener != null) {
                if (errandsOrderInfo.getEndAddress() != null) {
                    mTakeActionListener.call(errandsOrderInfo.getEndAddress().getPhone());
                }
            }
        });
        return view;
    }

    /**
     * Can be set after rows are drawn, because each tap reads the field at the moment it happens.
     */
    public void setTakeActionListener(TakeActionListener takeActionListener) {
        this.mTakeActionListener = takeActionListener;
    }

    /**
     * Callback for the end-call icon: the adapter passes the phone string, and the implementer
     * does the calling.
     */
    public interface TakeActionListener {
        void call(String phone);
    }

    static class ViewHolder {
        @BindView(R.id.text_user_name)
        TextView mTextUserName;
        @BindView(R.id.text_order_state)
        TextView mTextOrderState;
        @BindView(R.id.text_total_fee)
        TextView mTextTotalFee;
        @BindView(R.id.text_order_type)
        TextView mTextOrderType;
        @BindView(R.id.text_arrive_time)
        TextView mTextArriveTime;
        @BindView(R.id.text_order_no)
        TextView mTextOrderNo;
        @BindView(R.id.text_start_user)
        TextView mTextStartUser;
        @BindView(R.id.text_start_address)
        TextView mTextStartAddress;
        @BindView(R.id.text_end_user)
        TextView mTextEndUser;
        @BindView(R.id.text_end_address)
        TextView mTextEndAddress;
        @BindView(R.id.text_weight)
        TextView mTextWeight;
        @BindView(R.id.text_remark)
        TextView mTextRemark;
        @BindView(R.id.relative_weight)
        RelativeLayout mRelativeWeight;
        @BindView(R.id.text_buy_name)
        TextView mTextBuyName;
        @BindView(R.id.text_assess_fee)
        TextView mTextAssessFee;
        @BindView(R.id.image_call_start)
        ImageView mImageCallStart;
        @BindView(R.id.image_call_end)
        ImageView mImageCallEnd;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
