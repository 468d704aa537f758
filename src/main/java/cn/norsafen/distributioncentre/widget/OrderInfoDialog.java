/*
 * Fills a dialog with one order's details, each field formatted as a labelled line. Store and
 * customer data come from OrderFormatUtil maps. The goods come from the order's JSON string,
 * parsed with Gson. A take listener can be attached after construction through
 * setTakeActionListener. Confirm closes the dialog and then calls that listener, while cancel only
 * closes it.
 */
package cn.norsafen.distributioncentre.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.order.bean.newest.FoodListInfoV;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.util.DataUtil;
import cn.norsafen.distributioncentre.util.OrderFormatUtil;

/**
 * Summary of one order (number, store, customer, goods, fees) with a take button that runs the
 * caller's listener and closes the dialog.
 */
public class OrderInfoDialog extends Dialog {
    private TakeActionListener mTakeActionListener;

    public OrderInfoDialog(Context context, OrderListInfoV order) {
        super(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_info, null);
        setContentView(view);
        // The map keys read below must match those OrderFormatUtil fills. A missing key gives
        // null, and join drops it.
        Map<String, String> store = OrderFormatUtil.getStoreTelAndName(order.getStore_msg());
        Map<String, String> user = OrderFormatUtil.getUserTelAndName(order.getAddress());
        setText(view, R.id.text_dialog_short_no, "#" + order.getShort_no());
        setText(view, R.id.text_dialog_order_no, "订单号：" + order.getOrder_no());
        setText(view, R.id.text_dialog_store, "商家：" + join(store.get("storeName"), store.get("storeAddress")));
        setText(view, R.id.text_dialog_user, "顾客：" + join(user.get("userName"), user.get("userTel")));
        setText(view, R.id.text_dialog_address, "地址：" + join(user.get("userAddress")));
        StringBuilder goods = new StringBuilder();
        // An empty or null goods string skips parsing, so the dialog shows the no-goods text
        // instead of a failed parse.
        List<FoodListInfoV> foods = TextUtils.isEmpty(order.getGoods()) ? null
                : ApiCache.gson.fromJson(order.getGoods(), new TypeToken<List<FoodListInfoV>>() {
        }.getType());
        if (foods != null) {
            for (FoodListInfoV food : foods) {
                // A newline goes only between entries, so two foods "A"×1 and "B"×2 give "A ×1\nB
                // ×2" with no trailing newline.
                goods.append(goods.length() > 0 ? "\n" : "").append(food.getFoodName()).append(" ×").append(food.getAmount());
            }
        }
        setText(view, R.id.text_dialog_goods, goods.length() > 0 ? goods.toString() : "无商品");
        setText(view, R.id.text_dialog_remark, "备注：" + (TextUtils.isEmpty(order.getRemark()) ? "无" : order.getRemark()));
        // Everything the courier earns beyond the base fee is added before formatting. For example
        // 300 + 50 + 0 + 100 gives 450, passed to DataUtil.formatPrice as one int.
        int deliveryFee = order.getDelivery_fee() + order.getGoodsAddAmount() + order.getPremium_fee() + order.getBuilding_fee();
        setText(view, R.id.text_dialog_fee, "配送费 ¥" + DataUtil.formatPrice(deliveryFee)
                + "    实付 ¥" + DataUtil.formatPrice(order.getPay_fee()));
        view.findViewById(R.id.text_dialog_cancel).setOnClickListener(v -> dismiss());
        // The listener is read at click time, so setting it after construction (even after show)
        // still works. If none is set, confirm just closes the dialog.
        view.findViewById(R.id.text_dialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (mTakeActionListener != null) {
                mTakeActionListener.takeAction();
            }
        });
    }

    /**
     * Joins the non-empty parts with a space, so absent fields show nothing rather than "null".
     */
    private static String join(String... parts) {
        // For example join("Shop", null, "", "Road 1") gives "Shop Road 1", and join(null) gives
        // "".
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        return text.toString();
    }

    /**
     * The id must name a TextView in this layout. Any other view type fails the cast with a
     * ClassCastException.
     */
    private static void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    public void setTakeActionListener(TakeActionListener listener) {
        mTakeActionListener = listener;
    }

    public interface TakeActionListener {
        void takeAction();
    }
}
