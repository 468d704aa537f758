/*
 * Renders each order as one list row showing its order number, store name and logo, short number,
 * customer name, phone and address, plus one line per food item. The ListView calls getCount and
 * getView, and getView reads the order at that position from the list given to the constructor. A
 * new row is inflated on every call, so rows are never recycled. A click on the store area shows
 * or hides the food lines and flips the arrow icon.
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

import com.example.commonlibrary.util.ScreenUtil;

import java.util.List;

/**
 * 已完成订单适配器
 */
public class CompleteOrderAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so added or removed orders appear once the owner calls
     * notifyDataSetChanged.
     */
    private List<OrderInfo> mOrderList;
    private Context mContext;

    public CompleteOrderAdapter(Context mContext, List<OrderInfo> mOrderList) {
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
        // The position doubles as the id, so ids shift whenever orders are inserted or removed
        // above a row.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored and a fresh row is built each time; passing
        // viewGroup with false takes its layout params without attaching, since the list view adds
        // the row itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_complete_order_item, viewGroup, false);
        // 订单号
        TextView orderNoView = v.findViewById(R.id.text_order_no);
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
        // A short number of 12 shows as "#12", and the next line joins customer name and phone
        // with a comma.
        textView.setText("#" + order.getShort_no());
        userName.setText(order.getAddress().getName() + "," + order.getAddress().getPhone());
        userAddress.setText(order.getAddress().getAddress());

        PicUtil.loadHttpPicNoCorner(mContext, order.getStore_info().getLogo(), imageView);
        List<FoodsDetailInfo> foodsDetails = order.getDetails();
        if (foodsDetails.size() > 0) {
            for (FoodsDetailInfo foods : foodsDetails) {
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.layout_list_foods_item, null);
                LinearLayout linearLayout1 = view1.findViewById(R.id.linear_foods_content);
                // The cast holds only if linear_foods_content sits inside a LinearLayout in the
                // food item layout; each line's height is then fixed at 29 dp converted by
                // ScreenUtil.dip2px, and an amount of 3 reads "x3".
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
            // isShown also requires every ancestor to be visible, so this is true only while the
            // food list is actually on screen.
            if (linearLayout.isShown()) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
            // Read again after the change, so the arrow shows the new state: down while the list
            // is open, right while it is hidden.
            arrowImage.setImageResource(linearLayout.isShown() ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_right);
        });

        return v;
    }


}
