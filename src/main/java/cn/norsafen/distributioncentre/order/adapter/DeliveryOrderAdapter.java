/*
 * Binds orders to list rows that show the order number, store name and logo, short number,
 * customer contact and address, plus a line for each food item. getView reads the order at its
 * position from the constructor's list and inflates a brand-new row each time, so nothing is
 * recycled. The store area shows or hides the food lines and swaps the arrow icon. The confirm
 * text reports only the order number through deliveryFinished on the listener set with
 * setDeliveryFinishedListener, which is looked up when the click happens.
 */
package cn.norsafen.distributioncentre.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.order.bean.FoodsDetailInfo;
import cn.norsafen.distributioncentre.order.bean.OrderInfo;
import cn.norsafen.distributioncentre.util.PicUtil;

import com.example.commonlibrary.util.NoFastClickUtils;
import com.example.commonlibrary.util.ScreenUtil;

import java.util.List;

/**
 * 配送中订单适配器
 */
public class DeliveryOrderAdapter extends BaseAdapter {
    /**
     * Not copied; changes made by the owner take effect after notifyDataSetChanged.
     */
    private List<OrderInfo> mOrderList;
    private Context mContext;
    /**
     * Stays null until setDeliveryFinishedListener is called, and confirm clicks do nothing
     * meanwhile.
     */
    private DeliveryFinishedListener mDeliveryFinishedListener;

    public DeliveryOrderAdapter(Context mContext, List<OrderInfo> mOrderList) {
        this.mContext = mContext;
        this.mOrderList = mOrderList;
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id means ids are not stable across inserts or removals.
        return position;
    }


    @SuppressLint({"ViewHolder", "SetTextI18n"})
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The view argument is never reused; inflating with viewGroup and false supplies layout
        // params but leaves attaching the row to the list view.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_delivery_order_item, viewGroup, false);
        // 订单号
        TextView orderNoView = v.findViewById(R.id.text_order_no);
        // 确认
        TextView confirmView = v.findViewById(R.id.text_confirm);
        // 店名
        TextView nameView = v.findViewById(R.id.text_store_name);
        // 店图
        ImageView imageView = v.findViewById(R.id.image_store);
        // 食品视图
        LinearLayout linearLayout = v.findViewById(R.id.linear_foods_view);
        // 短订单
        TextView textView = v.findViewById(R.id.text_short_no);
        // 店铺点击
        RelativeLayout relativeLayout = v.findViewById(R.id.relative_store);
        // 箭头
        ImageView arrowImage = v.findViewById(R.id.ic_arrow);
        // 用户信息
        TextView userName = v.findViewById(R.id.text_name);
        // 用户地址
        TextView userAddress = v.findViewById(R.id.text_address);


        OrderInfo order = mOrderList.get(position);

        orderNoView.setText(order.getOrder_no());
        nameView.setText(order.getStore_info().getName());
        // A short number of 7 reads "#7"; name and phone on the next line are joined by a comma.
        textView.setText("#" + order.getShort_no());
        userName.setText(order.getAddress().getName() + "," + order.getAddress().getPhone());
        userAddress.setText(order.getAddress().getAddress());

        PicUtil.loadHttpPicNoCorner(mContext, order.getStore_info().getLogo(), imageView);
        List<FoodsDetailInfo> foodsDetails = order.getDetails();
        // With no details nothing is added, and the food section stays empty.
        if (foodsDetails.size() > 0) {
            for (FoodsDetailInfo foods : foodsDetails) {
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.layout_list_foods_item, null);
                LinearLayout linearLayout1 = view1.findViewById(R.id.linear_foods_content);
                // This cast requires the parent of linear_foods_content in the food item layout to
                // be a LinearLayout; every food line then gets a fixed 29 dp height, and an amount
                // of 4 reads "x4".
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout1.getLayoutParams();
                layoutParams.height = ScreenUtil.dip2px(mContext, 29);
                linearLayout1.setLayoutParams(layoutParams);
                TextView textView1 = view1.findViewById(R.id.foods_name);
                TextView textView2 = view1.findViewById(R.id.foods_count);
                textView2.setText("x" + foods.getAmount());
                textView1.setText(foods.getGoodsName());
                linearLayout.addView(view1);
            }
        }

        relativeLayout.setOnClickListener(v1 -> {
            // isShown is false if any ancestor is hidden, not only when the food list itself is
            // gone.
            if (linearLayout.isShown()) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
            // Evaluated after toggling, so an open list shows the down arrow and a closed one
            // shows the right arrow.
            arrowImage.setImageResource(linearLayout.isShown() ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_right);
        });

        confirmView.setOnClickListener(v12 -> {
            // Fires only when NoFastClickUtils.isFastClick() returns true, and passes just the
            // order number string of the order bound to this row.
            if (NoFastClickUtils.isFastClick()) {
                if (mDeliveryFinishedListener != null) {
                    mDeliveryFinishedListener.deliveryFinished(order.getOrder_no());
                }
            }
        });

        return v;
    }

    public void setDeliveryFinishedListener(DeliveryFinishedListener deliveryFinishedListener) {
        mDeliveryFinishedListener = deliveryFinishedListener;
    }

    public interface DeliveryFinishedListener {
        /**
         * Receives the order number of the row whose confirm text was clicked.
         */
        void deliveryFinished(String orderNo);
    }
}
