/*
 * Builds the list rows for orders still open to be taken, filling each with item count, fee,
 * addresses and a running timer, and passing the accept button's click to a listener. getView
 * parses the order's goods JSON to total the item amounts. It then reads the shared DeliveryInfo
 * to choose which addresses, fee rate and reference time apply. The reference time becomes the
 * base of a chronometer that counts from that moment. Callers register an OrderActionListener with
 * setOrderActionListener, and clicks before that do nothing.
 */
package cn.norsafen.distributioncentre.home.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.main.bean.DeliveryInfo;
import cn.norsafen.distributioncentre.order.bean.newest.FoodListInfoV;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.util.DataUtil;
import cn.norsafen.distributioncentre.util.OrderFormatUtil;

import com.example.commonlibrary.util.DateUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class ToReceiveAdapter extends BaseAdapter {

    /**
     * Holds the caller's list reference as given, so getCount, getItem and getView read whatever
     * that list holds at the time they run.
     */
    private List<OrderListInfoV> mOrderInfoList;
    private Context mContext;
    /**
     * Null until setOrderActionListener is called, and the click handler checks for null before
     * using it.
     */
    private OrderActionListener mOrderActionListener;

    public ToReceiveAdapter(List<OrderListInfoV> list, Context context) {
        this.mOrderInfoList = list;
        this.mContext = context;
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
        // The id is just the row position, so it names a slot, not an order, and shifts when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Each call inflates a new row and never uses convertView, so no text, visibility or timer
        // carries over from an earlier row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_to_receive_item, parent, false);
        TextView storeNameTV = view.findViewById(R.id.text_store_name);
        TextView canteenTV = view.findViewById(R.id.text_canteen);
        TextView appointTimeTV = view.findViewById(R.id.text_appoint_time);
        TextView receiveTV = view.findViewById(R.id.text_action_receive);
        TextView shortNoTV = view.findViewById(R.id.text_short_no);
        RelativeLayout userInfoRL = view.findViewById(R.id.relative_user_info);
        LinearLayout orderTotalFeeLL = view.findViewById(R.id.linear_order_total_fee);
        LinearLayout newOrderTotalFeeLL = view.findViewById(R.id.linear_new_order_total_fee);
        LinearLayout payTimerLL = view.findViewById(R.id.linear_pay_timer);
        TextView orderInfoTV = view.findViewById(R.id.text_order_info);
        TextView deliveryFeeTV = view.findViewById(R.id.text_delivery_fee);
        TextView foodTotalCountTV = view.findViewById(R.id.text_food_total_count);
        Chronometer orderDueTimeCM = view.findViewById(R.id.text_pay_due_time);

        // These visibilities hold for every row of this list: pay timer and new total fee shown,
        // old total fee, user info block and order info hidden.
        payTimerLL.setVisibility(View.VISIBLE);
        orderTotalFeeLL.setVisibility(View.GONE);
        newOrderTotalFeeLL.setVisibility(View.VISIBLE);
        userInfoRL.setVisibility(View.GONE);
        orderInfoTV.setVisibility(View.GONE);

        LinearLayout userItemLL = view.findViewById(R.id.linear_grab_user_item);
        userItemLL.setVisibility(View.VISIBLE);
        TextView userAddressTV = view.findViewById(R.id.text_user_grab_address);

        TextView refundStateTV = view.findViewById(R.id.text_refund_state);
        TextView userNameTV = view.findViewById(R.id.text_user_grab_name);
        RelativeLayout timerRL = view.findViewById(R.id.relative_timer);
        timerRL.setVisibility(View.VISIBLE);
        // Stays 0 when DeliveryInfo is null or the needed time string is null, so the timer then
        // starts at 00:00.
        long elapsedTime = 0;
        // If the entry is null, the row is returned with only the fixed visibilities set: no text,
        // no started timer and no click handler.
        final OrderListInfoV listInfo = mOrderInfoList.get(position);
        if (listInfo != null) {
            String refundState = listInfo.getRefund_state();
            // A non-null refund state is shown as the text ApiCache maps it to, and a null one
            // hides the label.
            if (refundState != null) {
                refundStateTV.setVisibility(View.VISIBLE);
                refundStateTV.setText(ApiCache.getInstance().getRefundOrderStateStr(refundState));
            } else {
                refundStateTV.setVisibility(View.GONE);
            }
            boolean appointed = listInfo.isAppointed();
            if (appointed) {
                appointTimeTV.setText("预约送达");
                appointTimeTV.setTextColor(ContextCompat.getColor(mContext, R.color.arriveTimeColor));
            } else {
                appointTimeTV.setText("立即送达");
                appointTimeTV.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }

            // The goods field is a JSON array parsed with Gson, and the shown count is the sum of
            // amounts; for example amounts 2 and 3 give "x5". A null or empty result leaves the
            // count text as the layout sets it.
            List<FoodListInfoV> listInfoGoods = ApiCache.gson.fromJson(listInfo.getGoods(), new TypeToken<List<FoodListInfoV>>() {
            }.getType());
            if (listInfoGoods != null && listInfoGoods.size() > 0) {
                int totalCount = 0;
                for (FoodListInfoV goodsEntity : listInfoGoods) {
                    totalCount += goodsEntity.getAmount();
                }
                foodTotalCountTV.setText("x" + totalCount);
            }

            // Read from a static getter, so every row uses the same category and stage; category 2
            // splits by stage, and any other category takes the combined branch further down.
            DeliveryInfo info = DeliveryInfo.getDeliveryInfo();
            if (info != null) {
                int category = info.getCategory();
                if (category == 2) {
                    int stage = info.getStage();
                    if (stage == 1) {
                        // Stage 1: the user's name and address, the collection point as store name
                        // and a blank canteen. The fee is income times the in rate, for example
                        // 10.0 × 0.8 gives 8.0 before DataUtil.formatPrice. The timer measures
                        // from delivery_time.
                        Map<String, String> userTelAndName = OrderFormatUtil.getUserTelAndName(listInfo.getAddress());
                        String userName = userTelAndName.get("userName");
                        String userAddress = userTelAndName.get("userAddress");
                        userNameTV.setText(userName);
                        userAddressTV.setText(userAddress);
                        storeNameTV.setText(listInfo.getCollectionPointName());
                        canteenTV.setText("");
                        double deliveryFee = listInfo.getDeliveryIncome();
                        double inRate = listInfo.getInDeliveryRate();
                        deliveryFeeTV.setText("¥" + DataUtil.formatPrice(deliveryFee * inRate));

                        if (listInfo.getDelivery_time() == null) {
                            elapsedTime = 0;
                        } else {
                            // elapsedTime is the time in milliseconds already passed since the
                            // reference moment. It is negative while that moment is still ahead.
                            elapsedTime = System.currentTimeMillis() - DateUtil.getLongTimeByStr(listInfo.getDelivery_time());
                        }
                    } else {
                        // Any other stage of category 2: the collection point stands in the
                        // address field, store name and address come from store_msg, and the fee
                        // uses the out rate.
                        userNameTV.setText("");
                        userAddressTV.setText(listInfo.getCollectionPointName());
                        Map<String, String> storeTelAndName = OrderFormatUtil.getStoreTelAndName(listInfo.getStore_msg());
                        storeNameTV.setText(storeTelAndName.get("storeName"));
                        canteenTV.setText(storeTelAndName.get("storeAddress"));
                        double deliveryFee = listInfo.getDeliveryIncome();
                        double outRate = listInfo.getOutDeliveryRate();
                        deliveryFeeTV.setText("¥" + DataUtil.formatPrice(deliveryFee * outRate));
                        if (appointed) {
                            if (listInfo.getAppoint_time() == null) {
                                elapsedTime = 0;
                            } else {
                                long appointTime = DateUtil.getLongTimeByStr(listInfo.getAppoint_time());
                                // For appointed orders the reference is the appointment time minus
                                // getOrderAppointInvalid seconds. With a 12:00 appointment and a
                                // value of 1800, the reference is 11:30, so at 11:20 elapsedTime
                                // is minus ten minutes.
                                elapsedTime = System.currentTimeMillis() - (appointTime - listInfo.getOrderAppointInvalid() * 1000);
                            }

                        } else {
                            if (listInfo.getPay_time() == null) {
                                elapsedTime = 0;
                            } else {
                                // Orders not appointed measure from pay_time.
                                elapsedTime = System.currentTimeMillis() - DateUtil.getLongTimeByStr(listInfo.getPay_time());
                            }
                        }
                    }
                } else {
                    // Categories other than 2 show both user and store details and the whole
                    // delivery income, with no rate applied.
                    Map<String, String> userTelAndName = OrderFormatUtil.getUserTelAndName(listInfo.getAddress());
                    String userName = userTelAndName.get("userName");
                    String userAddress = userTelAndName.get("userAddress");
                    userNameTV.setText(userName);
                    userAddressTV.setText(userAddress);

                    Map<String, String> storeTelAndName = OrderFormatUtil.getStoreTelAndName(listInfo.getStore_msg());
                    storeNameTV.setText(storeTelAndName.get("storeName"));
                    canteenTV.setText(storeTelAndName.get("storeAddress"));
                    deliveryFeeTV.setText("¥" + DataUtil.formatPrice(listInfo.getDeliveryIncome()));

                    if (appointed) {
                        if (listInfo.getAppoint_time() == null) {
                            elapsedTime = 0;
                        } else {
                            long appointTime = DateUtil.getLongTimeByStr(listInfo.getAppoint_time());
                            // Same reference rule as the appointed case of category 2 above, in
                            // seconds scaled to milliseconds.
                            elapsedTime = System.currentTimeMillis() - (appointTime - listInfo.getOrderAppointInvalid() * 1000);
                        }
                    } else {
                        if (listInfo.getPay_time() == null) {
                            elapsedTime = 0;
                        } else {
                            elapsedTime = System.currentTimeMillis() - DateUtil.getLongTimeByStr(listInfo.getPay_time());
                        }
                    }
                }
            }

            // The chronometer counts up from the elapsed time computed above
            orderDueTimeCM.setBase(SystemClock.elapsedRealtime() - elapsedTime);
            // Because the base is now minus elapsedTime, the chronometer shows elapsedTime at
            // once, for example 90000 ms as 01:30. A negative elapsedTime puts the base ahead, so
            // the count is below zero until the reference moment.
            orderDueTimeCM.start();
            // The short number is shown as the plain string form of its value.
            shortNoTV.setText(String.valueOf(listInfo.getShort_no()));
            receiveTV.setText("确定抢单");
            // The listener field is read at click time, so a listener set after rows are built
            // still gets clicks, along with this row's order and position.
            receiveTV.setOnClickListener(v -> {
                if (mOrderActionListener != null) {
                    mOrderActionListener.onOrderAction(listInfo, position);
                }
            });
        }
        return view;
    }

    /**
     * Replaces any earlier listener, and passing null makes clicks do nothing.
     */
    public void setOrderActionListener(OrderActionListener orderActionListener) {
        this.mOrderActionListener = orderActionListener;
    }

    /**
     * Callback for the accept button, given the order and the position of its row.
     */
    public interface OrderActionListener {
        void onOrderAction(OrderListInfoV listInfoV, int position);
    }
}
