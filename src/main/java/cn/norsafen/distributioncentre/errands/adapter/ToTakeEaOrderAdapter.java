/*
 * Binds a list of order records to inflated rows for a ListView-style container, and builds each
 * row in getView from one OrderListInfoV. The order's errands_type ("fetch", "send", "buy" or
 * "express") decides which start and end address rows show, which icon is used and how the goods
 * text is built. The list kind passed in as typeStr sets the action button's label, together with
 * the order's own state for "ABNORMAL" lists. That same kind decides which TakeActionListener
 * callback a tap sends. The listener is set separately through setTakeActionListener and is only
 * looked up when the button is tapped, so it can be attached after the adapter is built.
 */
package cn.norsafen.distributioncentre.errands.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.errands.bean.ExpressInfo;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.util.DataUtil;
import cn.norsafen.distributioncentre.util.OrderFormatUtil;

import com.example.commonlibrary.widget.NoScrollListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class ToTakeEaOrderAdapter extends BaseAdapter {

    private final Context mContext;

    /**
     * The caller's list is stored as given, not copied, and getCount and getView read it on every
     * call, so the caller's later edits show up on the next refresh.
     */
    private final List<OrderListInfoV> mErrandsOrderList;

    /**
     * List kind that picks the button label and tap action: "CONFIRMED", "DELIVERY" or "ABNORMAL";
     * any other value leaves the layout's default label and makes taps do nothing.
     */
    private final String mTypeStr;

    public ToTakeEaOrderAdapter(Context mContext, List<OrderListInfoV> errandsOrderList, String typeStr) {
        this.mContext = mContext;
        this.mErrandsOrderList = errandsOrderList;
        this.mTypeStr = typeStr;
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
        // The id is just the row position, so it is not tied to a particular order once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the passed convertView is replaced; attachToRoot
        // is false, so parent only supplies layout params.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_take_item, parent, false);    // 加载自定义的list项布局
        OrderListInfoV errandsOrderInfo = mErrandsOrderList.get(position);
        String addressStr = errandsOrderInfo.getAddress();
        boolean isAppointed = errandsOrderInfo.isAppointed();
        String expressInfoListStr = errandsOrderInfo.getGoods();
        String userTel, userName, userAddress, placeTel, placeName, placeAddress;
        // The end user's tel, name and address come from parsing the order's address string; all
        // four type branches read the keys userTel, userName and userAddress from this map.
        Map<String, String> endUserTelAndNameMap = OrderFormatUtil.getUserTelAndName(addressStr);
        String startAddress = errandsOrderInfo.getPlace();

        String errandsType = errandsOrderInfo.getErrands_type();
        TextView errandsTypeTv = convertView.findViewById(R.id.text_errands_type);
        TextView appointTimeTv = convertView.findViewById(R.id.text_appoint_time);
        TextView startUserTv = convertView.findViewById(R.id.text_start_user);
        TextView startAddressTv = convertView.findViewById(R.id.text_start_address);
        TextView endUserTv = convertView.findViewById(R.id.text_end_user);
        TextView endAddressTv = convertView.findViewById(R.id.text_end_address);
        TextView actionOrderBtn = convertView.findViewById(R.id.text_action_order);
        TextView goodsDescTv = convertView.findViewById(R.id.text_goods_desc);
        TextView weightTv = convertView.findViewById(R.id.text_weight);
        TextView totalFeeTv = convertView.findViewById(R.id.text_total_fee);
        NoScrollListView expressInfoListView = convertView.findViewById(R.id.express_list_view);
        // Delivery income goes through DataUtil.formatPrice and is shown with a leading "¥".
        totalFeeTv.setText("¥" + DataUtil.formatPrice(errandsOrderInfo.getDeliveryIncome()));

        TextView orderStateTv = convertView.findViewById(R.id.text_order_state);
        final String state = errandsOrderInfo.getState();

        final String orderNo = errandsOrderInfo.getOrder_no();

        // refund order state
        String refundState = errandsOrderInfo.getRefund_state();
        // Any non-null refund state, even an empty string, shows the state label using the text
        // looked up in ApiCache; null hides it.
        if (refundState != null) {
            orderStateTv.setVisibility(View.VISIBLE);
            orderStateTv.setText(ApiCache.getInstance().getRefundOrderStateStr(errandsOrderInfo.getRefund_state()));
        } else {
            orderStateTv.setVisibility(View.GONE);
        }
        // weight (kg)
        int weight = errandsOrderInfo.getWeight();
        // Zero or negative weight blanks the field; for example weight 3 shows "3kg".
        if (weight > 0) {
            weightTv.setText(weight + "kg");
        } else {
            weightTv.setText("");
        }

        // errands type
        Drawable taskTypeIcon;
        // Only these four types are handled; any other type leaves the start, end and goods views
        // with their layout defaults and sets no icon.
        if (TextUtils.equals(errandsType, "fetch")) {
            errandsTypeTv.setText(mContext.getResources().getString(R.string.errands_fetch));
            taskTypeIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_order_fetch);
            changeViewDrawable(errandsTypeTv, taskTypeIcon);
            userTel = endUserTelAndNameMap.get("userTel");
            userAddress = endUserTelAndNameMap.get("userAddress");
            userName = endUserTelAndNameMap.get("userName");

            endUserTv.setText(userName + " " + userTel);
            endAddressTv.setText(userAddress);

            // Fetch orders parse the place string into placeName, placeTel and placeAddress so
            // that both start rows can be shown.
            Map<String, String> startUserTelAndNameMap = OrderFormatUtil.getPlaceTelAndName(startAddress);
            placeName = startUserTelAndNameMap.get("placeName");
            placeTel = startUserTelAndNameMap.get("placeTel");
            placeAddress = startUserTelAndNameMap.get("placeAddress");
            startUserTv.setVisibility(View.VISIBLE);
            startAddressTv.setVisibility(View.VISIBLE);
            startUserTv.setText(placeName + " " + placeTel);
            startAddressTv.setText(placeAddress);

            expressInfoListView.setVisibility(View.GONE);
            goodsDescTv.setText(errandsOrderInfo.getGoods());
        } else if (TextUtils.equals(errandsType, "send")) {
            errandsTypeTv.setText(mContext.getResources().getString(R.string.errands_send));
            taskTypeIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_order_send);
            changeViewDrawable(errandsTypeTv, taskTypeIcon);

            userTel = endUserTelAndNameMap.get("userTel");
            userAddress = endUserTelAndNameMap.get("userAddress");
            userName = endUserTelAndNameMap.get("userName");

            endUserTv.setText(userName + " " + userTel);
            endAddressTv.setText(userAddress);

            // Send orders fill the start rows the same way as fetch, from the parsed place string.
            Map<String, String> startUserTelAndNameMap = OrderFormatUtil.getPlaceTelAndName(startAddress);
            placeName = startUserTelAndNameMap.get("placeName");
            placeTel = startUserTelAndNameMap.get("placeTel");
            placeAddress = startUserTelAndNameMap.get("placeAddress");
            startUserTv.setVisibility(View.VISIBLE);
            startAddressTv.setVisibility(View.VISIBLE);
            startUserTv.setText(placeName + " " + placeTel);
            startAddressTv.setText(placeAddress);

            expressInfoListView.setVisibility(View.GONE);
            goodsDescTv.setText(errandsOrderInfo.getGoods());
        } else if (TextUtils.equals(errandsType, "buy")) {
            // Buy orders show only a start address, with no contact row; an empty place falls back
            // to the nearby_buy string.
            startAddressTv.setVisibility(View.VISIBLE);
            errandsTypeTv.setText(mContext.getResources().getString(R.string.errands_buy));
            taskTypeIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_order_buy);
            changeViewDrawable(errandsTypeTv, taskTypeIcon);
            if (TextUtils.isEmpty(startAddress)) {
                startAddressTv.setText(mContext.getString(R.string.nearby_buy));
            } else {
                startAddressTv.setText(startAddress);
            }
            startUserTv.setVisibility(View.GONE);

            userTel = endUserTelAndNameMap.get("userTel");
            userAddress = endUserTelAndNameMap.get("userAddress");
            userName = endUserTelAndNameMap.get("userName");

            endAddressTv.setText(userAddress);
            endUserTv.setText(userName + " " + userTel);

            expressInfoListView.setVisibility(View.GONE);
            goodsDescTv.setText(errandsOrderInfo.getGoods());
        } else if (TextUtils.equals(errandsType, "express")) {
            // Express orders have no start point, so both start rows are hidden and the goods
            // field is read as a JSON array of parcels.
            startAddressTv.setVisibility(View.GONE);
            startUserTv.setVisibility(View.GONE);
            errandsTypeTv.setText(mContext.getResources().getString(R.string.errands_express));
            taskTypeIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_order_express);
            changeViewDrawable(errandsTypeTv, taskTypeIcon);

            userTel = endUserTelAndNameMap.get("userTel");
            userAddress = endUserTelAndNameMap.get("userAddress");
            userName = endUserTelAndNameMap.get("userName");

            endAddressTv.setText(userAddress);
            endUserTv.setText(userName + " " + userTel);

            // The TypeToken keeps the generic element type, so Gson builds ExpressInfo objects
            // rather than maps; the null check below covers a parse that gives no list.
            List<ExpressInfo> expressInfoList = ApiCache.gson.fromJson(expressInfoListStr, new TypeToken<List<ExpressInfo>>() {
            }.getType());
            ExpressInfoAdapter expressInfoAdapter = new ExpressInfoAdapter(expressInfoList, mContext);
            if (expressInfoList != null && !expressInfoList.isEmpty()) {
                ExpressInfo expressInfo = expressInfoList.get(0);
                // Several parcels are shown as the first name plus a count; for example, three
                // parcels whose first is named "A" give "A等3件".
                if (expressInfoList.size() > 1) {
                    goodsDescTv.setText(expressInfo.getName() + "等" + expressInfoList.size() + "件");
                } else {
                    goodsDescTv.setText(expressInfo.getName());
                }
            }
            // The inner parcel list is made non-clickable and disabled, so it only displays the
            // parcels inside the row.
            expressInfoListView.setClickable(false);
            expressInfoListView.setEnabled(false);
            expressInfoListView.setAdapter(expressInfoAdapter);
            expressInfoListView.setVisibility(View.VISIBLE);
        }

        if (isAppointed) {
            appointTimeTv.setText("预约送达");
        } else {
            appointTimeTv.setText(mContext.getString(R.string.text_appoint_now));
        }

        // For "CONFIRMED" lists the button confirms pickup, and for "DELIVERY" lists it confirms
        // delivery.
        if (TextUtils.equals(mTypeStr, "CONFIRMED")) {
            actionOrderBtn.setText("确定取货");
        } else if (TextUtils.equals(mTypeStr, "DELIVERY")) {
            actionOrderBtn.setText("确定送达");
        } else if (TextUtils.equals(mTypeStr, "ABNORMAL")) {
            // In "ABNORMAL" lists the order state decides: "BEE_CONFIRMED" gets the pickup label,
            // "DELIVERY" the delivered label, any other non-null state a waiting label with grey
            // styling, and a null state leaves the label unchanged.
            if (state != null) {
                if (TextUtils.equals(state, "BEE_CONFIRMED")) {
                    actionOrderBtn.setText("确定取货");
                } else if (TextUtils.equals(state, "DELIVERY")) {
                    actionOrderBtn.setText("确定送达");
                } else {
                    actionOrderBtn.setText("等待客服介入处理");
                    actionOrderBtn.setTextColor(ContextCompat.getColor(mContext, R.color.mainTextDefaultColor));
                    actionOrderBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_gray_bg_color));
                }
            }
        }

        // orderNo and state are captured per row. Each branch here matches a label set above, and
        // an "ABNORMAL" order in any other state sends no callback, in line with its waiting
        // label.
        actionOrderBtn.setOnClickListener(v -> {
            if (mTakeActionListener != null) {
                if (TextUtils.equals(mTypeStr, "CONFIRMED")) {
                    mTakeActionListener.takeAction(orderNo);
                } else if (TextUtils.equals(mTypeStr, "DELIVERY")) {
                    mTakeActionListener.finishAction(orderNo);
                } else if (TextUtils.equals(mTypeStr, "ABNORMAL")) {
                    if (TextUtils.equals(state, "BEE_CONFIRMED")) {
                        mTakeActionListener.takeAction(orderNo);
                    } else if (TextUtils.equals(state, "DELIVERY")) {
                        mTakeActionListener.finishAction(orderNo);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Stays null until setTakeActionListener is called; taps are ignored while it is null.
     */
    private TakeActionListener mTakeActionListener;

    /**
     * takeAction is sent for pickup confirmation and finishAction for delivery confirmation, and
     * both get the tapped row's order number.
     */
    public interface TakeActionListener {
        void takeAction(String orderNo);

        void finishAction(String orderNo);
    }

    public void setTakeActionListener(TakeActionListener takeActionListener) {
        this.mTakeActionListener = takeActionListener;
    }

    /**
     * setCompoundDrawables draws a drawable using its own bounds, so the bounds are first set to
     * its minimum size. A null drawable is skipped, which leaves any earlier icon in place.
     */
    private void changeViewDrawable(TextView textView, Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
