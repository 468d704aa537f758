/*
 * Builds one row per order from the list given to the constructor: order number, store name and
 * logo, short number, customer contact and address, and a line per food item. getView inflates a
 * new row on every call and wires two clicks. The store area shows or hides the food lines and
 * swaps the arrow icon. The confirm text hands the whole order to the listener set through
 * setConfirmFoodsListener, which may be set after rows are built because it is read only when the
 * click happens.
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
 * 确认订单适配器
 */
public class ConfirmOrderAdapter extends BaseAdapter {
    /**
     * Kept by reference; the owner must call notifyDataSetChanged after changing it so the list
     * redraws.
     */
    private List<OrderInfo> mOrderList;
    private Context mContext;
    /**
     * Null until setConfirmFoodsListener is called, and confirm clicks are ignored in the
     * meantime.
     */
    private ConfirmFoodsListener mConfirmFoodsListener;

    public ConfirmOrderAdapter(Context mContext, List<OrderInfo> mOrderList) {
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
        // Position serves as the id, so ids are not stable when orders are inserted or removed.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // No view reuse: the passed-in view is ignored, and inflating against viewGroup without
        // attaching gives the row proper layout params while leaving the attaching to the list
        // view.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_confirm_order_item, viewGroup, false);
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
        // A short number of 5 reads "#5"; the customer line joins name and phone with a comma.
        textView.setText("#" + order.getShort_no());
        userName.setText(order.getAddress().getName() + "," + order.getAddress().getPhone());
        userAddress.setText(order.getAddress().getAddress());

        PicUtil.loadHttpPicNoCorner(mContext, order.getStore_info().getLogo(), imageView);
        List<FoodsDetailInfo> foodsDetails = order.getDetails();
        // An empty detail list adds no lines, so the food section stays empty.
        if (foodsDetails.size() > 0) {
            for (FoodsDetailInfo foods : foodsDetails) {
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.layout_list_foods_item, null);
                LinearLayout linearLayout1 = view1.findViewById(R.id.linear_foods_content);
                // The cast needs the parent of linear_foods_content in the food item layout to be
                // a LinearLayout; each line is forced to 29 dp high and shows "x2" for an amount
                // of 2.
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
            // True only while the list and all its ancestors are visible.
            if (linearLayout.isShown()) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
            // Checked after the toggle, so the arrow points down when the list is open and right
            // when it is closed.
            arrowImage.setImageResource(linearLayout.isShown() ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_right);
        });
        confirmView.setOnClickListener(v12 -> {
            // The listener runs only when NoFastClickUtils.isFastClick() returns true, and it
            // receives the order captured when this row was bound.
            if (NoFastClickUtils.isFastClick()) {
                if (mConfirmFoodsListener != null) {
                    mConfirmFoodsListener.confirmFoods(order);
                }
            }
        });

        return v;
    }

    public void setConfirmFoodsListener(ConfirmFoodsListener confirmFoodsListener) {
        mConfirmFoodsListener = confirmFoodsListener;
    }

    /**
     * Receives the full OrderInfo of the row whose confirm text was clicked.
     */
    public interface ConfirmFoodsListener {
        void confirmFoods(OrderInfo order);
    }
}
