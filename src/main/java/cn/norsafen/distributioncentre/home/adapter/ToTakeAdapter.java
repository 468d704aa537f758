/*
 * Fills the rows of an order list in one of the modes 1, 2 or 5, fixed at construction, from a
 * list of OrderListInfoV that the adapter shares with its caller. getView reuses row views through
 * a ViewHolder kept as the view tag. It picks the row variant from the current DeliveryInfo
 * category and stage, fills store, customer, fee and goods text, and starts a per-row
 * CountDownTimer from the delivery limit cached in ApiCache. Timers live in countDownCounters,
 * keyed by the countdown view's hash code, so a recycled row cancels its old timer, and
 * cancelAllTimers stops them all. Taps go out through OrderActionListener and are ignored until
 * setOrderActionListener supplies one.
 */
package cn.norsafen.distributioncentre.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.home.bean.DeliveryBean;
import cn.norsafen.distributioncentre.main.bean.DeliveryInfo;
import cn.norsafen.distributioncentre.order.bean.CallRecordInfo;
import cn.norsafen.distributioncentre.order.bean.newest.FoodListInfoV;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.util.DataUtil;
import cn.norsafen.distributioncentre.util.OrderFormatUtil;
import cn.norsafen.distributioncentre.util.TimeUtils;

import com.example.commonlibrary.util.DateUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 待取餐页面的列表Adapter
 */
public class ToTakeAdapter extends BaseAdapter {

    /**
     * The caller's list object itself, not a copy. getCount and getView read it on every call, so
     * any outside change must be followed by a data-change notification before the list redraws.
     */
    private final List<OrderListInfoV> mOrderInfoList;
    private final Context mContext;
    /**
     * Selects the action button label and which listener method a tap calls. For a value other
     * than 1, 2 or 5, the label is left as the reused row had it, and taps do nothing.
     */
    private final int mState;
    /**
     * May be null; every callback checks it before calling.
     */
    private OrderActionListener mOrderActionListener;
    /**
     * 配送时限(毫秒)，用于倒计时显示。(0为无限制)
     */
    private int mDeliveryTime;

    /**
     * One timer per row view, keyed by mTimeDownView.hashCode(). Entries are replaced on rebind
     * but never removed, and cancelAllTimers cancels them without clearing the map.
     */
    private final SparseArray<CountDownTimer> countDownCounters;

    public ToTakeAdapter(List<OrderListInfoV> orderInfoList, Context context, int state) {
        this.mOrderInfoList = orderInfoList;
        this.mContext = context;
        this.mState = state;
        countDownCounters = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return mOrderInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across changes to the list.
        return position;
    }

    //待取餐类型：1(待取餐)   2(已取餐)  5(已抢单)
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View itemView;
        // A new row is inflated and its holder is stored as the tag. A reused row gets its holder
        // back from that tag, so every view state set below must be set on each call.
        if (convertView == null) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_to_take_item, parent, false);
            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
       // Final copy of the holder, captured by the timer callbacks.
       final ViewHolder holder = viewHolder;
        final OrderListInfoV orderInfo = mOrderInfoList.get(position);
        // The cached limit is in seconds and is converted to milliseconds here, e.g. 1800 →
        // 1,800,000. A value of 0 turns the countdown off. It is read per row because the config
        // arrives after this adapter is made.
        mDeliveryTime = ApiCache.getInstance().getInt("deliveryTimeLimit") * 1000;

        // Becomes true on every path except category 2 with a stage other than 1. It gates the
        // voice button in mode 2 and for DELIVERY orders in mode 5.
        boolean isSendVoiceAction = false;
        String voiceResult = orderInfo.getVoiceResult();
        String refund_state = orderInfo.getRefund_state();
        String state = orderInfo.getState();

        // A null refund_state hides the label, so a reused row does not keep another order's
        // refund text.
        if (refund_state != null) {
            holder.mTextRefundState.setVisibility(View.VISIBLE);
            holder.mTextRefundState.setText(ApiCache.getInstance().getRefundOrderStateStr(refund_state));
        } else {
            holder.mTextRefundState.setVisibility(View.GONE);
        }

        if (orderInfo.isAppointed()) {
            viewHolder.mTextArriveTime.setText("预约送达");
            viewHolder.mTextArriveTime.setTextColor(ContextCompat.getColor(mContext, R.color.arriveTimeColor));
        } else {
            viewHolder.mTextArriveTime.setText("立即送达");
            viewHolder.mTextArriveTime.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }
        //区分自取 还是配送要送出的地址
        long totalLeftTime = 0;
        // With no DeliveryInfo, the row layout and address texts are left untouched, and
        // totalLeftTime stays 0, so the time-out label shows. Voice is still allowed.
        final DeliveryInfo deliveryInfo = DeliveryInfo.getDeliveryInfo();
        if (deliveryInfo != null) {
            int category = deliveryInfo.getCategory();
            int deliveryStage = deliveryInfo.getStage();
            // In this branch, any stage other than 1 shows the collection point in the compact
            // block, and the store name and address on top. The countdown starts from the order's
            // delivery_confirm_time.
            if (2 == category) {//按照配送阶段分别用不同的UI展示
                if (deliveryStage != 1) {
                    viewHolder.relative_user_info.setVisibility(View.GONE);
                    viewHolder.linear_grab_user_item.setVisibility(View.VISIBLE);
                    viewHolder.text_user_grab_address.setText(orderInfo.getCollectionPointName());
                    viewHolder.text_user_grab_name.setText("");//舍去 用户名名称
                    Map<String, String> storeMsg = OrderFormatUtil.getStoreTelAndName(orderInfo.getStore_msg());
                    String storeName = storeMsg.get("storeName");
                    viewHolder.mTextTakeAddress.setText(storeName);
                    viewHolder.mTextCanteen.setText(storeMsg.get("storeAddress"));
                    if (mDeliveryTime > 0) {
                        long currentTime = System.currentTimeMillis();
                        long confirmTime = DateUtil.getLongTimeByStr(orderInfo.getDelivery_confirm_time());
                        // Example: with a limit of 1,800,000 ms and confirmation 600,000 ms ago,
                        // 1,200,000 ms are left, so the countdown starts at 20 minutes.
                        long elapsedTime = currentTime - confirmTime;
                        totalLeftTime = mDeliveryTime - elapsedTime;
                    }
                } else {
                    // Stage 1 shows the customer block with the collection point as the pickup
                    // place. The countdown starts from the first entry of the order's delivery
                    // JSON.
                    viewHolder.relative_user_info.setVisibility(View.VISIBLE);
                    viewHolder.linear_grab_user_item.setVisibility(View.GONE);
                    Map<String, String> userMsg = OrderFormatUtil.getUserTelAndName(orderInfo.getAddress());
                    viewHolder.mTextUserName.setText(userMsg.get("userName"));
                    viewHolder.mTextUserAddress.setText(userMsg.get("userAddress"));
                    // The listener is set again on each bind, so a reused row dials the phone
                    // number of the order now shown in it.
                    viewHolder.mImageCall.setOnClickListener(view -> {
                        String telephone = userMsg.get("userTel");
                        if (mOrderActionListener != null) {
                            mOrderActionListener.callAction(telephone);
                        }
                    });
                    viewHolder.mTextTakeAddress.setText(orderInfo.getCollectionPointName());
                    viewHolder.mTextCanteen.setText("");

                    ArrayList<DeliveryBean> deliveryCenter = null;
                    String deliveryStr = orderInfo.getDelivery();
                    if (deliveryStr != null && deliveryStr.length() > 0) {
                        try {
                            // If parsing fails, the stack trace is printed and deliveryCenter
                            // stays null. A null or empty list leaves totalLeftTime at 0, so the
                            // row shows the time-out label.
                            Type type = new TypeToken<ArrayList<DeliveryBean>>() {
                            }.getType();
                            deliveryCenter = ApiCache.gson.fromJson(deliveryStr, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (deliveryCenter != null && deliveryCenter.size() > 0) {
                            DeliveryBean deliveryData = deliveryCenter.get(0);
                            if (mDeliveryTime > 0) {
                                long currentTime = System.currentTimeMillis();
                                long confirmTime = DateUtil.getLongTimeByStr(deliveryData.getDeliveryConfirmTime());
                                long elapsedTime = currentTime - confirmTime;
                                totalLeftTime = mDeliveryTime - elapsedTime;
                            }
                        }
                    }
                    isSendVoiceAction = true; //显示语音通知按钮
                }
            } else {//其他配送类型
                // Every other category shows both the customer block and the store block. The
                // countdown starts from the order's delivery_confirm_time.
                viewHolder.relative_user_info.setVisibility(View.VISIBLE);
                viewHolder.linear_grab_user_item.setVisibility(View.GONE);
                Map<String, String> userMsg = OrderFormatUtil.getUserTelAndName(orderInfo.getAddress());
                viewHolder.mTextUserName.setText(userMsg.get("userName"));
                viewHolder.mTextUserAddress.setText(userMsg.get("userAddress"));

                viewHolder.mImageCall.setOnClickListener(view -> {
                    String telephone = userMsg.get("userTel");
                    if (mOrderActionListener != null) {
                        mOrderActionListener.callAction(telephone);
                    }
                });

                Map<String, String> storeMsg = OrderFormatUtil.getStoreTelAndName(orderInfo.getStore_msg());
                String storeName = storeMsg.get("storeName");
                viewHolder.mTextTakeAddress.setText(storeName);

                viewHolder.mTextCanteen.setText(storeMsg.get("storeAddress"));
                if (mDeliveryTime > 0) {
                    long currentTime = System.currentTimeMillis();
                    long confirmTime = DateUtil.getLongTimeByStr(orderInfo.getDelivery_confirm_time());
                    long elapsedTime = currentTime - confirmTime;
                    totalLeftTime = mDeliveryTime - elapsedTime;
                }
                isSendVoiceAction = true;
            }
        } else {
            isSendVoiceAction = true;
        }

        // Cancels the timer still running for this row view before deciding whether a new one is
        // needed. Otherwise an old order's timer would keep writing into the reused view.
        CountDownTimer counter = countDownCounters.get(viewHolder.mTimeDownView.hashCode());
        if (counter != null) {
            counter.cancel();
        }

        // Zero or negative time shows the time-out label. This covers a zero limit, an overdue
        // order and the paths that never set totalLeftTime.
        if (totalLeftTime > 0) {
            //显示倒计时操作
            viewHolder.mTextTimeOut.setVisibility(View.GONE);
            viewHolder.mTimeDownView.setVisibility(View.VISIBLE);
            // Ticks once a second, and each tick writes the remaining time, formatted by
            // TimeUtils. onFinish swaps the countdown for the time-out label.
            CountDownTimer temp = new CountDownTimer(totalLeftTime, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    holder.mTimeDownView.setText(TimeUtils.getCountTimeByLong(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    holder.mTextTimeOut.setVisibility(View.VISIBLE);
                    holder.mTimeDownView.setVisibility(View.GONE);
                }
            }.start();
            // Stored under the same key, replacing the timer cancelled above.
            countDownCounters.put(viewHolder.mTimeDownView.hashCode(), temp);
        } else {
            viewHolder.mTextTimeOut.setVisibility(View.VISIBLE);
            viewHolder.mTimeDownView.setVisibility(View.GONE);
        }
        viewHolder.mTextFoodTotalFee.setText("¥" + DataUtil.formatPrice(orderInfo.getDeliveryIncome()));
        int allGoods = 0;
        // The displayed count is the sum of amount over all goods entries, e.g. 2 and 1 give "x3".
        // It is cleared when the list is null or empty.
        List<FoodListInfoV> foodList = ApiCache.gson.fromJson(orderInfo.getGoods(), new TypeToken<List<FoodListInfoV>>() {
        }.getType());
        if (foodList != null && foodList.size() > 0) {
            for (FoodListInfoV food : foodList) {
                allGoods += food.getAmount();
            }
            viewHolder.mTextFoodTotalCount.setText("x" + allGoods);
        } else {
            viewHolder.mTextFoodTotalCount.setText("");
        }
        // The short number is written through String.valueOf, so a null value shows as the text
        // "null" rather than failing.
        viewHolder.mTextShortNo.setText(String.valueOf(orderInfo.getShort_no()));
        // In mode 2, the button confirms delivery. When voice is allowed, the voice button
        // reflects the call records.
        if (mState == 2) {
            //已取餐类型
            viewHolder.mTextDelivery.setText("确定送达");
            if (isSendVoiceAction) {
                viewHolder.mTextSendVoice.setVisibility(View.VISIBLE);
                // Only the last record counts. Example: the states FAIL then SUCCESS show "已接通".
                // An empty list or missing voiceResult shows the default send_voice string.
                if (voiceResult != null && !TextUtils.isEmpty(voiceResult)) {
                    List<CallRecordInfo> callRecord = ApiCache.gson.fromJson(voiceResult, new TypeToken<List<CallRecordInfo>>() {
                    }.getType());
                    int recordCount = callRecord.size();
                    if (recordCount > 0) {
                        CallRecordInfo record = callRecord.get(recordCount - 1);
                        // 以最后一条通话记录的状态为准
                        if (TextUtils.equals("SUCCESS", record.getState())) {
                            viewHolder.mTextSendVoice.setText("已接通");
                        } else {
                            viewHolder.mTextSendVoice.setText("未接通");
                        }
                    } else {
                        viewHolder.mTextSendVoice.setText(mContext.getString(R.string.send_voice));
                    }
                } else {
                    viewHolder.mTextSendVoice.setText(mContext.getString(R.string.send_voice));
                }
            }
        } else if (mState == 1) {
            viewHolder.mTextDelivery.setText("确认取餐");
        } else if (mState == 5) {
            //已抢单类型 按订单状态区分
            if (state != null) {
                if (TextUtils.equals(state, "BEE_CONFIRMED")) {//确定取餐
                    viewHolder.mTextDelivery.setText("确认取餐");
                    viewHolder.mTextDelivery.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                    viewHolder.mTextDelivery.setBackground(ContextCompat.getDrawable(mContext, R.drawable.to_grab_action_selector));
                    viewHolder.mTextSendVoice.setVisibility(View.GONE);
                } else if (TextUtils.equals(state, "DELIVERY")) {//确定送达
                    viewHolder.mTextDelivery.setText("确定送达");
                    viewHolder.mTextDelivery.setBackground(ContextCompat.getDrawable(mContext, R.drawable.to_grab_action_selector));
                    viewHolder.mTextDelivery.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                    if (isSendVoiceAction) {
                        viewHolder.mTextSendVoice.setVisibility(View.VISIBLE);
                        if (voiceResult != null && !TextUtils.isEmpty(voiceResult)) {
                            List<CallRecordInfo> callRecord = ApiCache.gson.fromJson(voiceResult, new TypeToken<List<CallRecordInfo>>() {
                            }.getType());
                            int recordCount = callRecord.size();
                            if (recordCount > 0) {
                                CallRecordInfo record = callRecord.get(recordCount - 1);
                                // 以最后一条通话记录的状态为准
                                if (TextUtils.equals("SUCCESS", record.getState())) {
                                    viewHolder.mTextSendVoice.setText("已接通");
                                } else {
                                    viewHolder.mTextSendVoice.setText("未接通");
                                }
                            } else {
                                viewHolder.mTextSendVoice.setText(mContext.getString(R.string.send_voice));
                            }
                        } else {
                            viewHolder.mTextSendVoice.setText(mContext.getString(R.string.send_voice));
                        }
                    }
                } else {
                    viewHolder.mTextDelivery.setText("等待客服介入处理");
                    viewHolder.mTextDelivery.setTextColor(ContextCompat.getColor(mContext, R.color.mainTextDefaultColor));
                    viewHolder.mTextDelivery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_gray_bg_color));
                    viewHolder.mTextSendVoice.setVisibility(View.GONE);
                }
            }
        }

        // Dispatch matches the labels above. Mode 1 and BEE_CONFIRMED call confirmTakeFood, and
        // mode 2 and DELIVERY call onOrderAction. Other mode 5 states call nothing. The position
        // passed is the one captured at bind time.
        viewHolder.mTextDelivery.setOnClickListener(v -> {
            if (mOrderActionListener != null) {
                if (mState == 1) {
                    mOrderActionListener.confirmTakeFood(orderInfo, position);
                } else if (mState == 2) {
                    mOrderActionListener.onOrderAction(orderInfo, position);
                } else if (mState == 5) { //已抢单的类型区分
                    if (TextUtils.equals(state, "BEE_CONFIRMED")) {//确定取餐
                        mOrderActionListener.confirmTakeFood(orderInfo, position);
                    } else if (TextUtils.equals(state, "DELIVERY")) {//确定送达
                        mOrderActionListener.onOrderAction(orderInfo, position);
                    }
                }
            }
        });

        // Always forwards the tap. A tap can only happen while the view is visible, which the mode
        // and state checks above decide.
        viewHolder.mTextSendVoice.setOnClickListener(v -> {
            if (mOrderActionListener != null) {
                mOrderActionListener.sendVoice(orderInfo);
            }
        });
        return itemView;
    }

    /**
     * CountDownTimer keeps running until cancelled, so this stops every stored timer from updating
     * row views. The map entries themselves stay.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        for (int i = 0, length = countDownCounters.size(); i < length; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    public void setOrderActionListener(OrderActionListener listener) {
        this.mOrderActionListener = listener;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor. The inline comments give what each
     * view shows.
     */
    static class ViewHolder {
        @BindView(R.id.text_store_name)
        TextView mTextTakeAddress;//商户名字
        @BindView(R.id.text_canteen)
        TextView mTextCanteen;//商户详细地址
        @BindView(R.id.text_appoint_time)
        TextView mTextArriveTime;//预约送达
        @BindView(R.id.text_action_receive)
        TextView mTextDelivery;//是否确认送达 同时也是点击事件的触发地点
        @BindView(R.id.text_short_no)
        TextView mTextShortNo;
        @BindView(R.id.text_user_name)
        TextView mTextUserName;//用户的名字
        @BindView(R.id.text_refund_state)
        TextView mTextRefundState;
        @BindView(R.id.text_user_address)
        TextView mTextUserAddress;
        @BindView(R.id.image_call)
        ImageView mImageCall;//详情电话联系
        @BindView(R.id.text_food_total_fee)
        TextView mTextFoodTotalFee;
        @BindView(R.id.text_food_total_count)
        TextView mTextFoodTotalCount;
        @BindView(R.id.text_action_send_voice)
        TextView mTextSendVoice;
        @BindView(R.id.text_count_down_view)
        TextView mTimeDownView;
        @BindView(R.id.text_time_out)
        TextView mTextTimeOut;
        @BindView(R.id.relative_user_info)
        RelativeLayout relative_user_info;
        @BindView(R.id.linear_grab_user_item)
        LinearLayout linear_grab_user_item;
        @BindView(R.id.text_user_grab_address)
        TextView text_user_grab_address;
        @BindView(R.id.text_user_grab_name)
        TextView text_user_grab_name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Four callbacks. Which one a tap reaches depends on mState and, in mode 5, the order state.
     */
    public interface OrderActionListener {
        void onOrderAction(OrderListInfoV data, int position);

        void sendVoice(OrderListInfoV data);

        void callAction(String phone);

        void confirmTakeFood(OrderListInfoV data, int position);
    }
}
