/*
 * Builds the rows for a list of orders waiting to be grabbed, one OrderListInfoV per row, and
 * reports a tap on grab with the order number through GrabActionListener. getView inflates a new
 * row on every call and reads the order's user address and place through OrderFormatUtil. It masks
 * the phone numbers and then fills the row by errand type. fetch and send show both ends, buy
 * shows the purchase place, and express parses the goods as JSON into a nested ExpressInfoAdapter
 * list. changeViewDrawable puts the icon for each type on the type label.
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

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class ToGrabEaOrderAdapter extends BaseAdapter {

    /**
     * getCount and getView read this list directly, and the adapter holds the caller's own list.
     */
    private List<OrderListInfoV> mErrandsOrderList;
    private Context mContext;
    private GrabActionListener mGrabActionListener;

    public ToGrabEaOrderAdapter(Context context, List<OrderListInfoV> errandsOrderList) {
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
        // The passed view is never reused, so every row starts from the layout defaults. For this
        // reason the branches below set only the visibilities they change; for example, buy hides
        // the take-user line but never shows the take address again.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_grab_item, viewGroup, false);
        OrderListInfoV orderListInfo = mErrandsOrderList.get(position);

        String address = orderListInfo.getAddress();                // 下单地址
        boolean isAppointed = orderListInfo.isAppointed();          // 预约送达
        String goods = orderListInfo.getGoods();

        // Values are then read from this map by the keys userTel, userName and userAddress. A
        // missing key gives null.
        Map<String, String> addressMap = OrderFormatUtil.getUserTelAndName(address);
        /* 取货点地址处理 */
        String place = orderListInfo.getPlace();
        /* 代表跑腿类型 如 buy 即：代买 */
        String errandsType = orderListInfo.getErrands_type();

        TextView errandsTypeText = view.findViewById(R.id.text_errands_type);
        TextView appointText = view.findViewById(R.id.text_appoint_time);
        TextView takeUserText = view.findViewById(R.id.text_start_user);
        TextView takeAddressText = view.findViewById(R.id.text_start_address);
        TextView deliveryUserText = view.findViewById(R.id.text_end_user);
        TextView deliveryAddressText = view.findViewById(R.id.text_end_address);
        TextView grabText = view.findViewById(R.id.text_action_order);
        TextView weightText = view.findViewById(R.id.text_weight);
        NoScrollListView expressListView = view.findViewById(R.id.express_list_view);
        TextView goodsDescText = view.findViewById(R.id.text_goods_desc);

        TextView totalFeeText = view.findViewById(R.id.text_total_fee);
        totalFeeText.setText("¥" + DataUtil.formatPrice(orderListInfo.getDeliveryIncome()));
        TextView orderStateText = view.findViewById(R.id.text_order_state);
        // The state label appears only for orders that have a refund state, and ApiCache supplies
        // its text.
        if (orderListInfo.getRefund_state() != null) {
            orderStateText.setVisibility(View.VISIBLE);
            orderStateText.setText(ApiCache.getInstance().getRefundOrderStateStr(orderListInfo.getRefund_state()));
        } else {
            orderStateText.setVisibility(View.GONE);
        }

        int weight = orderListInfo.getWeight();
        // A weight of zero or less leaves the label empty; a weight of 3, for example, shows as
        // 3kg.
        if (weight > 0) {
            weightText.setText(weight + "kg");
        } else {
            weightText.setText("");
        }
        String userTel = addressMap.get("userTel");
        if (userTel != null) {
            // Keeps the first three characters, adds four asterisks, then keeps everything from
            // index 6 on. For example, 12345678901 becomes 123****78901. The number needs at least
            // six characters, or substring throws.
            userTel = userTel.substring(0, 3) + "****" + userTel.substring(6);
        } else {
            userTel = "";
        }
        // An errand type that matches none of the four branches leaves the type label, addresses,
        // goods text and express list at their layout defaults.
        if (TextUtils.equals(errandsType, "fetch")) {
            errandsTypeText.setText(mContext.getResources().getString(R.string.errands_fetch));
            changeViewDrawable(errandsTypeText, ContextCompat.getDrawable(mContext, R.drawable.ic_order_fetch));
            deliveryUserText.setText(addressMap.get("userName") + " " + userTel);
            deliveryAddressText.setText(addressMap.get("userAddress"));
            // The place string is split into the keys placeName, placeTel and placeAddress, and
            // its phone is masked in the same way as the user's.
            Map<String, String> placeMap = OrderFormatUtil.getPlaceTelAndName(place);
            String pUserTel = placeMap.get("placeTel");
            if (pUserTel != null) {
                pUserTel = pUserTel.substring(0, 3) + "****" + pUserTel.substring(6);
            } else {
                pUserTel = "";
            }
            takeUserText.setVisibility(View.VISIBLE);
            takeAddressText.setVisibility(View.VISIBLE);
            takeUserText.setText(placeMap.get("placeName") + " " + pUserTel);
            takeAddressText.setText(placeMap.get("placeAddress"));
            expressListView.setVisibility(View.GONE);
            goodsDescText.setText(orderListInfo.getGoods());
        } else if (TextUtils.equals(errandsType, "send")) {
            errandsTypeText.setText(mContext.getResources().getString(R.string.errands_send));
            changeViewDrawable(errandsTypeText, ContextCompat.getDrawable(mContext, R.drawable.ic_order_send));
            deliveryUserText.setText(addressMap.get("userName") + " " + userTel);
            deliveryAddressText.setText(addressMap.get("userAddress"));
            Map<String, String> placeMap = OrderFormatUtil.getPlaceTelAndName(place);
            String pUserTel = placeMap.get("placeTel");
            if (pUserTel != null) {
                pUserTel = pUserTel.substring(0, 3) + "****" + pUserTel.substring(6);
            } else {
                pUserTel = "";
            }
            takeUserText.setVisibility(View.VISIBLE);
            takeAddressText.setVisibility(View.VISIBLE);
            takeUserText.setText(placeMap.get("placeName") + " " + pUserTel);
            takeAddressText.setText(placeMap.get("placeAddress"));
            expressListView.setVisibility(View.GONE);
            goodsDescText.setText(orderListInfo.getGoods());
        } else if (TextUtils.equals(errandsType, "buy")) {
            errandsTypeText.setText(mContext.getResources().getString(R.string.errands_buy));
            changeViewDrawable(errandsTypeText, ContextCompat.getDrawable(mContext, R.drawable.ic_order_buy));
            // A null or empty place falls back to the nearby-buy string.
            if (TextUtils.isEmpty(place)) {
                takeAddressText.setText(mContext.getString(R.string.nearby_buy));
            } else {
                takeAddressText.setText(place);
            }
            takeUserText.setVisibility(View.GONE);
            deliveryAddressText.setText(addressMap.get("userAddress"));
            deliveryUserText.setText(addressMap.get("userName") + " " + userTel);
            expressListView.setVisibility(View.GONE);
            goodsDescText.setText(orderListInfo.getGoods());
        } else if (TextUtils.equals(errandsType, "express")) {
            takeAddressText.setVisibility(View.GONE);
            takeUserText.setVisibility(View.GONE);
            errandsTypeText.setText(mContext.getResources().getString(R.string.errands_express));
            changeViewDrawable(errandsTypeText, ContextCompat.getDrawable(mContext, R.drawable.ic_order_express));
            deliveryAddressText.setText(addressMap.get("userAddress"));
            deliveryUserText.setText(addressMap.get("userName") + " " + userTel);
            // For this type the goods field holds a JSON array, which the shared ApiCache Gson
            // parses into ExpressInfo items.
            Type type = new TypeToken<List<ExpressInfo>>() {
            }.getType();
            List<ExpressInfo> infoList = ApiCache.gson.fromJson(goods, type);
            // The nested adapter never gets setIsInfoOrder, so its rows hide the pickup code.
            ExpressInfoAdapter expressInfoAdapter = new ExpressInfoAdapter(infoList, mContext);
            /* 显示快递网点信息 */
            if (infoList != null && !infoList.isEmpty()) {
                ExpressInfo expressInfo = infoList.get(0);
                if (infoList.size() > 1) {
                    goodsDescText.setText(expressInfo.getName() + "等" + infoList.size() + "件");
                } else {
                    goodsDescText.setText(expressInfo.getName());
                }
            }
            // The nested list is made non-clickable and disabled so that it only displays the
            // items.
            expressListView.setClickable(false);
            expressListView.setEnabled(false);
            expressListView.setAdapter(expressInfoAdapter);
            expressListView.setVisibility(View.VISIBLE);
        }
        // The appointed flag chooses between the fixed appointment text and the arrive-now string
        // resource.
        if (isAppointed) {
            appointText.setText("预约送达");
        } else {
            appointText.setText(mContext.getString(R.string.text_appoint_now));
        }
        // The row's order number is captured here. The listener field is read at tap time, so it
        // may be set after the list is shown, and taps made before that do nothing.
        grabText.setOnClickListener(v -> {
            if (mGrabActionListener != null) {
                mGrabActionListener.grabAction(orderListInfo.getOrder_no());
            }
        });
        return view;
    }

    public void setGrabActionListener(GrabActionListener grabActionListener) {
        this.mGrabActionListener = grabActionListener;
    }

    public interface GrabActionListener {
        void grabAction(String orderNo);
    }

    /**
     * setCompoundDrawables uses the drawable's existing bounds, so the bounds are first set to the
     * drawable's minimum size. A null drawable leaves the label's icon unchanged.
     */
    private void changeViewDrawable(TextView textView, Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
