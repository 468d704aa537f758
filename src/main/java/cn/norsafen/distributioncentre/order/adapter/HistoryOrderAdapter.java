/*
 * Shows past orders in a list with two row layouts, one for store orders (SHOP and FOOD) and one
 * for errands. getItemViewType maps each order's type string to a layout, and getView then
 * inflates or reuses that layout and fills it through a ButterKnife holder kept in the row's tag.
 * Address, store and place fields arrive as strings that OrderFormatUtil turns into maps. The
 * goods field is parsed with Gson as JSON, either as food items or as express parcels. Two private
 * helpers set an icon on the errand label and build the store order's delivery label.
 */
package cn.norsafen.distributioncentre.order.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.errands.adapter.ExpressInfoAdapter;
import cn.norsafen.distributioncentre.errands.bean.ExpressInfo;
import cn.norsafen.distributioncentre.order.bean.newest.FoodListInfoV;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.util.DataUtil;
import cn.norsafen.distributioncentre.util.OrderFormatUtil;
import cn.norsafen.distributioncentre.util.PicUtil;

import com.example.commonlibrary.widget.NoScrollListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class HistoryOrderAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so the caller must call notifyDataSetChanged after changing it.
     */
    private List<OrderListInfoV> mOrderListList;

    /**
     * These values double as view type ids, so they must stay within 0 to getViewTypeCount() minus
     * 1.
     */
    private final static int FOODS = 0; //外卖和商超
    private final static int ERRANDS = 1; //跑腿


    public HistoryOrderAdapter(Context context, List<OrderListInfoV> orderLists) {
        this.mContext = context;
        this.mOrderListList = orderLists;
    }

    @Override
    public int getCount() {
        return mOrderListList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderListList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two, matching FOODS and ERRANDS, so ListView keeps a separate recycle pool for each
        // layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        String itemType = mOrderListList.get(position).getType();
        // TextUtils.equals accepts null, so an order with no type falls through to the last return
        // instead of throwing.
        if (TextUtils.equals(itemType, "ERRANDS")) {
            return ERRANDS;
        } else if (TextUtils.equals(itemType, "SHOP")
                || TextUtils.equals(itemType, "FOOD")) {
            return FOODS;
        }
        // Any other type returns ITEM_VIEW_TYPE_IGNORE, which tells ListView not to recycle that
        // row.
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    /**
     * Holds the views of layout_history_include_view, the store order row, and is kept in the
     * row's tag so recycled rows skip the lookups.
     */
    static class FoodViewHolder {
        @BindView(R.id.image_store)
        ImageView mImageStore;
        @BindView(R.id.text_store_name)
        TextView mTextStoreName;
        @BindView(R.id.text_food_total_count)
        TextView mTextTotalCount;
        @BindView(R.id.text_food_total_fee)
        TextView mTextTotalFee;
        @BindView(R.id.text_delivery_type)
        TextView mTextDeliveryType;
        @BindView(R.id.text_create_time)
        TextView mTextCreateTime;

        public FoodViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the views of layout_history_food_item, the errand row, including the nested parcel
     * list.
     */
    static class ViewHolder {
        @BindView(R.id.text_errands_type)
        TextView mTextErrandsType;
        @BindView(R.id.text_appoint_time)
        TextView mTextAppointTime;
        @BindView(R.id.text_start_user)
        TextView mTextStartUser;
        @BindView(R.id.text_start_address)
        TextView mTextStartAddress;
        @BindView(R.id.text_end_user)
        TextView mTextEndUser;
        @BindView(R.id.text_end_address)
        TextView mTextEndAddress;
        @BindView(R.id.express_list_view)
        NoScrollListView mExpressListView;
        @BindView(R.id.text_order_state)
        TextView mTextOrderState; //订单状态

        @BindView(R.id.text_goods_desc)
        TextView mTextGoodsDesc;
        @BindView(R.id.text_total_fee)
        TextView mTextTotalFee;
        @BindView(R.id.text_weight)
        TextView mTextWeight;
        @BindView(R.id.text_create_time)
        TextView mTextCreateTime; //订单创建时间

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type picks both the layout and the holder class. Rows of neither type are built
        // as errand rows, as a tap on them opens the errand screen.
        int orderType = getItemViewType(position);
        OrderListInfoV orderInfo = mOrderListList.get(position);
        String errandsType = orderInfo.getErrands_type();
        // Parses the address and store strings into maps, read below by the keys userName,
        // userTel, userAddress and storeName. Both are parsed for every row, whatever its type.
        Map<String, String> userTelAndName = OrderFormatUtil.getUserTelAndName(orderInfo.getAddress()); //用户的信息
        Map<String, String> storeTelAndName = OrderFormatUtil.getStoreTelAndName(orderInfo.getStore_msg());
        String errandsText = orderInfo.getPlace(); //跑腿的 购买地点

        if (orderType == FOODS) {
            FoodViewHolder foodViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_history_include_view, parent, false);
                foodViewHolder = new FoodViewHolder(convertView);
                convertView.setTag(foodViewHolder);
            } else {
                // ListView hands back only a view of the same type, so this tag is a
                // FoodViewHolder.
                foodViewHolder = (FoodViewHolder) convertView.getTag();
            }

            String storeUrl = orderInfo.getStore_logo()
                    + String.format(mContext.getString(R.string.store_pic_format), "40", "40");
            PicUtil.loadCirclePic(mContext, storeUrl, foodViewHolder.mImageStore);

            foodViewHolder.mTextStoreName.setText(storeTelAndName.get("storeName"));
            foodViewHolder.mTextTotalFee.setText("¥ " + DataUtil.formatPrice(orderInfo.getDeliveryIncome()));
            foodViewHolder.mTextCreateTime.setText(orderInfo.getCreated_time());
            foodViewHolder.mTextDeliveryType.setText(
                    initFoodTypeDeliveryView(orderInfo.getType(), orderInfo.getDelivery_type().toLowerCase(), orderInfo.getDis_type()));

            // The goods field holds a JSON array of food items. The shown count is the sum of
            // their amounts, so amounts 2 and 3 display "x5". A null or empty list clears the
            // count text.
            List<FoodListInfoV> foodList = ApiCache.gson.fromJson(orderInfo.getGoods(), new TypeToken<List<FoodListInfoV>>(){}.getType());
            if (foodList != null && foodList.size() > 0) {
                int goodsCount = 0;
                for(FoodListInfoV foodListInfo : foodList) {
                    goodsCount += foodListInfo.getAmount();
                }
                foodViewHolder.mTextTotalCount.setText("x" + goodsCount);
            } else {
                foodViewHolder.mTextTotalCount.setText("");
            }
        } else {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_history_food_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                // A recycled errand row may have shown any errand type before, so each branch
                // below sets the visibility of the views it uses.
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //禁止快递列表焦点
            viewHolder.mExpressListView.setClickable(false);
            // With click, focus and enabled all turned off, the nested list does not take touches
            // or focus, and taps reach the order row.
            viewHolder.mExpressListView.setFocusable(false);
            viewHolder.mExpressListView.setEnabled(false);

            //历史订单不展示预约送达时间
            viewHolder.mTextAppointTime.setVisibility(View.INVISIBLE);
            //历史订单展示订单状态
            viewHolder.mTextOrderState.setVisibility(View.VISIBLE);

            viewHolder.mTextCreateTime.setText(orderInfo.getCreated_time());
            // ApiCache turns the state code into the text shown.
            viewHolder.mTextOrderState.setText(ApiCache.getInstance().getErrandOrderState(orderInfo.getState()));
            viewHolder.mTextTotalFee.setText("¥" + DataUtil.formatPrice(orderInfo.getDeliveryIncome()));
            int weight = orderInfo.getWeight();
            // A weight of 0 or less clears the text, so a reused row keeps no old value. A weight
            // of 3 shows "3kg".
            if (weight > 0) {
                viewHolder.mTextWeight.setText(weight + "kg");
            }else {
                viewHolder.mTextWeight.setText("");
            }
            // For express orders the goods field is JSON and is parsed below. The other branches
            // show it as plain text.
            String orderDesc = orderInfo.getGoods();
            String endCompleteAddress;
            // The fetch and send branches differ only in label and icon. Both show the start
            // person and address, read from the parsed place string.
            if (TextUtils.equals(errandsType, "fetch")) {
                viewHolder.mTextErrandsType.setText(mContext.getResources().getString(R.string.errands_fetch));
                changeViewDrawable(viewHolder.mTextErrandsType, ContextCompat.getDrawable(mContext, R.drawable.ic_history_fetch));

                String endUserInfo = userTelAndName.get("userName") + " " + userTelAndName.get("userTel");
                viewHolder.mTextEndUser.setText(endUserInfo);
                endCompleteAddress = userTelAndName.get("userAddress");
                viewHolder.mTextEndAddress.setText(endCompleteAddress);

                // Splits the place string into placeName, placeTel and placeAddress. The start
                // person line is name and phone joined by a space.
                Map<String, String> placeTelAndName = OrderFormatUtil.getPlaceTelAndName(errandsText);
                viewHolder.mTextStartUser.setVisibility(View.VISIBLE);
                viewHolder.mTextStartAddress.setVisibility(View.VISIBLE);
                viewHolder.mTextStartUser.setText(placeTelAndName.get("placeName")
                        + " " + placeTelAndName.get("placeTel"));
                String startCompleteAddress = placeTelAndName.get("placeAddress");
                viewHolder.mTextStartAddress.setText(startCompleteAddress);

                viewHolder.mExpressListView.setVisibility(View.GONE);
                viewHolder.mTextGoodsDesc.setText(orderInfo.getGoods());
            } else if (TextUtils.equals(errandsType, "send")) {
                viewHolder.mTextErrandsType.setText(mContext.getResources().getString(R.string.errands_send));
                changeViewDrawable(viewHolder.mTextErrandsType, ContextCompat.getDrawable(mContext, R.drawable.ic_history_send));

                String endUserInfo = userTelAndName.get("userName") + " " + userTelAndName.get("userTel");
                viewHolder.mTextEndUser.setText(endUserInfo);
                endCompleteAddress = userTelAndName.get("userAddress");
                viewHolder.mTextEndAddress.setText(endCompleteAddress);

                Map<String, String> placeTelAndName = OrderFormatUtil.getPlaceTelAndName(errandsText);
                viewHolder.mTextStartUser.setVisibility(View.VISIBLE);
                viewHolder.mTextStartAddress.setVisibility(View.VISIBLE);
                viewHolder.mTextStartUser.setText(placeTelAndName.get("placeName")
                        + " " + placeTelAndName.get("placeTel"));
                String startCompleteAddress = placeTelAndName.get("placeAddress");
                viewHolder.mTextStartAddress.setText(startCompleteAddress);

                viewHolder.mExpressListView.setVisibility(View.GONE);
                viewHolder.mTextGoodsDesc.setText(orderInfo.getGoods());
            } else if (TextUtils.equals(errandsType, "buy")) {
                viewHolder.mTextStartAddress.setVisibility(View.VISIBLE);
                viewHolder.mTextErrandsType.setText(mContext.getResources().getString(R.string.errands_buy));
                changeViewDrawable(viewHolder.mTextErrandsType, ContextCompat.getDrawable(mContext, R.drawable.ic_history_buy));

                if (TextUtils.isEmpty(errandsText)) {
                    viewHolder.mTextStartAddress.setText(mContext.getString(R.string.nearby_buy));
                } else {
                    viewHolder.mTextStartAddress.setText(errandsText);
                }
                viewHolder.mTextStartUser.setVisibility(View.GONE);

                endCompleteAddress = userTelAndName.get("userAddress");
                viewHolder.mTextEndAddress.setText(endCompleteAddress);
                String endUserInfo = userTelAndName.get("userName") + " " + userTelAndName.get("userTel");
                viewHolder.mTextEndUser.setText(endUserInfo);

                viewHolder.mExpressListView.setVisibility(View.GONE);
                viewHolder.mTextGoodsDesc.setText(orderInfo.getGoods());
            } else if (TextUtils.equals(errandsType, "express")) {
                viewHolder.mTextStartAddress.setVisibility(View.GONE);
                viewHolder.mTextStartUser.setVisibility(View.GONE);
                viewHolder.mTextErrandsType.setText(mContext.getResources().getString(R.string.errands_express));
                changeViewDrawable(viewHolder.mTextErrandsType, ContextCompat.getDrawable(mContext, R.drawable.ic_history_express));

                endCompleteAddress = userTelAndName.get("userAddress");
                viewHolder.mTextEndAddress.setText(endCompleteAddress);
                String endUserInfo = userTelAndName.get("userName") + " " + userTelAndName.get("userTel");
                viewHolder.mTextEndUser.setText(endUserInfo);

                List<ExpressInfo> expressList = ApiCache.gson.fromJson(orderDesc, new TypeToken<List<ExpressInfo>>(){}.getType());
                if (expressList != null && expressList.size() > 0) {
                    ExpressInfo expressInfo = expressList.get(0);
                    // With more than one parcel the text is the first parcel's name followed by
                    // "等", the count and "件". Three parcels led by "A" show "A等3件".
                    if (expressList.size() > 1) {
                        viewHolder.mTextGoodsDesc.setText(expressInfo.getName() + "等" + expressList.size() + "件");
                    } else {
                        viewHolder.mTextGoodsDesc.setText(expressInfo.getName());
                    }
                } else {
                    viewHolder.mTextGoodsDesc.setText("");
                }

                // The parcel list gets a new adapter on each bind, and is shown only in this
                // branch. The other branches hide it.
                ExpressInfoAdapter expressInfoAdapter = new ExpressInfoAdapter(expressList, mContext);
                viewHolder.mExpressListView.setAdapter(expressInfoAdapter);
                viewHolder.mExpressListView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * setCompoundDrawables draws a drawable only within its bounds, so they are set to its minimum
     * size first. A null drawable leaves the current icon in place.
     */
    private void changeViewDrawable(TextView textView, Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Joins the order type, delivery way and special sale labels with "-" and skips empty parts.
     * FOOD, platform and GROUP give "外卖-配送-拼团". With no special label, the trailing dash is
     * trimmed, so FOOD with self gives "外卖-自提".
     */
    private String initFoodTypeDeliveryView(String type, String deliveryType, String disType) {
        StringBuilder builder = new StringBuilder();

        String orderType = "";
        if (TextUtils.equals(type, "SHOP")) {
            orderType = "商超";
        } else if (TextUtils.equals(type, "FOOD")) {
            orderType = "外卖";
        }

        String deliveryWay = "";
        // The constants are lowercased here to match the delivery type, which the caller
        // lowercases.
        if (TextUtils.equals(deliveryType, "PLATFORM".toLowerCase())) {
            deliveryWay = "配送";
        } else if (TextUtils.equals(deliveryType, "SELF".toLowerCase())) {
            deliveryWay = "自提";
        } else if (TextUtils.equals(deliveryType, "canteen")) {
            deliveryWay = "堂食";
        } else if (TextUtils.equals(deliveryType, "offline")) {
            deliveryWay = "扫码支付";
        }

        String special = "";
        if (TextUtils.equals(disType, "GROUP")) {
            special = "拼团";
        } else if (TextUtils.equals(disType, "KILL")) {
            special = "秒杀";
        } else if (TextUtils.equals(disType, "HAGGLE")) {
            special = "砍价";
        }

        if (!TextUtils.isEmpty(orderType)) {
            builder.append(orderType);
            builder.append("-");
        }

        if (!TextUtils.isEmpty(deliveryWay)) {
            builder.append(deliveryWay);
            builder.append("-");
        }

        if (!TextUtils.isEmpty(special)) {
            builder.append(special);
        } else {
            // Removes the last character, which is the dash left after the previous label.
            builder.replace(builder.length() - 1, builder.length(), "");
        }
        return builder.toString();
    }
}
