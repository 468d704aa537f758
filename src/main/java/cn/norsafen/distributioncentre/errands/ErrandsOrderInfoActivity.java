/*
 * Shows one errand order's details and lets the courier call the parties involved or report a
 * problem with the order. onCreate reads the order number and two flags from the launching Intent,
 * builds the presenter with this activity as its view, and asks it for the order. The order comes
 * back through setErrandsOrderInfo, which fills the views and stores the order, its errand type
 * and the parsed user map that the click handler reads later. For orders in state BEE_CONFIRMED or
 * DELIVERY it also requests report status, which arrives in setOrderAbnormalInfo and decides
 * whether tapping the report label shows the existing report or opens a new report dialog.
 */
package cn.norsafen.distributioncentre.errands;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.errands.adapter.ExpressInfoAdapter;
import cn.norsafen.distributioncentre.errands.bean.ExpressInfo;
import cn.norsafen.distributioncentre.errands.presenter.ErrandsOrderInfoPresenter;
import cn.norsafen.distributioncentre.errands.presenter.impl.ErrandsOrderInfoPresenterImpl;
import cn.norsafen.distributioncentre.errands.view.IErrandsOrderInfoView;
import cn.norsafen.distributioncentre.order.bean.OrderAbnormalInfo;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.report.view.AbnormalInfoDialog;
import cn.norsafen.distributioncentre.report.view.ReportOrderDialog;
import cn.norsafen.distributioncentre.util.DataUtil;
import cn.norsafen.distributioncentre.util.OrderFormatUtil;
import cn.norsafen.distributioncentre.widget.CallSellerWindow;

import com.example.commonlibrary.widget.NoScrollListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class ErrandsOrderInfoActivity extends BaseActivity implements IErrandsOrderInfoView {
    @BindView(R.id.text_start_user)
    TextView mTextStartUser;
    @BindView(R.id.text_start_address)
    TextView mTextStartAddress;
    @BindView(R.id.text_end_user)
    TextView mTextEndUser;
    @BindView(R.id.text_end_address)
    TextView mTextEndAddress;
    @BindView(R.id.text_total_fee)
    TextView mTextTotalFee;
    @BindView(R.id.text_item_base_fee)
    TextView mTextBaseFee;
    @BindView(R.id.text_tip_fee)
    TextView mTextTipsFee;
    @BindView(R.id.text_goods_desc)
    TextView mTextGoodsDesc;
    @BindView(R.id.text_weight)
    TextView mTextWeight;
    @BindView(R.id.text_create_time)
    TextView mTextCreateTime;
    @BindView(R.id.express_list_view)
    NoScrollListView mExpressListView;
    @BindView(R.id.image_start_call)
    ImageView mImageStartCall;
    @BindView(R.id.image_end_call)
    ImageView mImageEndCall;
    @BindView(R.id.text_order_no)
    TextView mTextOrderNo;
    @BindView(R.id.text_assess_fee)
    TextView mTextAssessFee;
    @BindView(R.id.text_errands_fee)
    TextView mTextErrandsFee;
    @BindView(R.id.text_errands_tip_fee)
    TextView mTextErrandsTipFee;
    @BindView(R.id.text_revenue_fee)
    TextView mTextRevenueFee;
    @BindView(R.id.linear_weight)
    LinearLayout mLinearWeight;//重量

    @BindView(R.id.relative_coupon_fee)
    RelativeLayout mRelativeCouponFee;

    @BindView(R.id.text_coupon_fee)
    TextView mTextCouponFee;

    @BindView(R.id.text_remark)
    TextView mTextRemark;
    @BindView(R.id.text_report_action)
    TextView mTextReportAction;

    /**
     * The loaded order; null until setErrandsOrderInfo runs, which is why the send and report
     * click branches check it.
     */
    private OrderListInfoV mOrderInfo;

    private ErrandsOrderInfoPresenter mErrandsOrderInfoPresenter;

    @BindView(R.id.text_delivery_state)
    TextView mTextDeliveryState;

    /**
     * Errand type of the loaded order; fetch, send, buy and express each pick a layout branch and
     * call targets, and any other value leaves the address and goods views as the layout defines
     * them.
     */
    private String mErrandsType;

    @BindView(R.id.relative_assess_fee)
    RelativeLayout mRelativeAssessFee;

    @BindView(R.id.text_hint_start_address)
    TextView mTextHintStartAddress;

    /**
     * Report record for the order; non-null means a report exists, so a tap shows it instead of
     * opening a new report dialog. Each setOrderAbnormalInfo call replaces it, possibly with null.
     */
    private OrderAbnormalInfo mOrderAbnormalInfo;
    /**
     * Set from the Intent; when true the label reads as already reported even if no report record
     * was returned.
     */
    private boolean abnormalOrder;
    /**
     * Set from the Intent; when true both call icons are hidden after the order is shown.
     */
    private boolean isHistoryAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_errands_order_info, true);
        ButterKnife.bind(this);

        initStatusBarColor();
        initToolBar(true);
        mTitle.setText("订单详情");
        // A missing extra gives a null order number, which is passed to the presenter unchanged.
        String orderNo = getIntent().getStringExtra("orderNo");
        abnormalOrder = getIntent().getBooleanExtra("abnormalOrder", false);
        isHistoryAction = getIntent().getBooleanExtra("isHistoryAction", false);
        // The activity is both context and view for the presenter, so results arrive in
        // setErrandsOrderInfo and setOrderAbnormalInfo.
        mErrandsOrderInfoPresenter = new ErrandsOrderInfoPresenterImpl(this, this);
        mErrandsOrderInfoPresenter.getOrderDetail(orderNo);
    }

    /**
     * Name, phone and address parsed from the order's address string under the keys userName,
     * userTel and userAddress; set in setErrandsOrderInfo and read again by the end call icon.
     */
    private Map<String, String> mUserMap;

    @Override
    public void setErrandsOrderInfo(OrderListInfoV orderInfo) {
        mOrderInfo = orderInfo;
        mErrandsType = mOrderInfo.getErrands_type();
        String address = mOrderInfo.getAddress();
        String goods = mOrderInfo.getGoods();
        mUserMap = OrderFormatUtil.getUserTelAndName(address);
        String place = mOrderInfo.getPlace();
        String userName = mUserMap.get("userName");
        String userTel = mUserMap.get("userTel");
        String remark = mOrderInfo.getRemark();
        String state = mOrderInfo.getState();
        mTextDeliveryState.setText(ApiCache.getInstance().getErrandOrderState(state));
        // Report status is fetched only for these two states; for other states the report label
        // keeps its layout visibility and no report request starts here.
        if (TextUtils.equals(state, "BEE_CONFIRMED") || TextUtils.equals(state, "DELIVERY")) {
            mTextReportAction.setVisibility(View.VISIBLE);
            //需要获取上报状态
            mErrandsOrderInfoPresenter.getAbnormalInfo(mOrderInfo.getOrder_no());
        }
        if (remark != null && !TextUtils.isEmpty(remark)) {
            mTextRemark.setText(remark);
        } else {
            mTextRemark.setText("没有备注信息");
        }
        // Fetch and send both show the place as the start and the user as the end; a null name or
        // phone from the maps is printed as the text null by the string concatenation.
        if (TextUtils.equals(mErrandsType, "fetch") || TextUtils.equals(mErrandsType, "send")) {
            mTextHintStartAddress.setText("取");
            mTextEndUser.setText(userName + " " + userTel);
            mTextEndAddress.setText(mUserMap.get("userAddress"));
            Map<String, String> placeMap = OrderFormatUtil.getPlaceTelAndName(place);
            String placeTel = placeMap.get("placeTel");
            mTextStartUser.setText(placeMap.get("placeName") + " " + placeTel);
            mTextStartAddress.setText(placeMap.get("placeAddress"));
            mImageStartCall.setVisibility(View.VISIBLE);
            mTextGoodsDesc.setText(mOrderInfo.getGoods());
            mExpressListView.setVisibility(View.GONE);
            mTextStartAddress.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(mErrandsType, "buy")) {
            // For buy there is no start address line and no start call icon; an empty place falls
            // back to the nearby-buy string resource.
            if (TextUtils.isEmpty(place)) {
                mTextStartUser.setText(getString(R.string.nearby_buy));
            } else {
                mTextStartUser.setText(place);
            }
            mTextStartAddress.setVisibility(View.GONE);
            mTextEndAddress.setText(mUserMap.get("userAddress"));
            mTextEndUser.setText(userName + " " + userTel);
            mImageStartCall.setVisibility(View.GONE);
            mTextGoodsDesc.setText(mOrderInfo.getGoods());
            mExpressListView.setVisibility(View.GONE);
        } else if (TextUtils.equals(mErrandsType, "express")) {
            // For express the goods field holds a JSON array of express entries, parsed with the
            // shared Gson into the list behind the express list view; the estimate row and both
            // start lines are hidden.
            mTextHintStartAddress.setText("取");
            mRelativeAssessFee.setVisibility(View.GONE);
            mTextStartAddress.setVisibility(View.GONE);
            mTextStartUser.setVisibility(View.GONE);
            mTextEndAddress.setText(mUserMap.get("userAddress"));
            mTextEndUser.setText(userName + " " + userTel);
            Type type = new TypeToken<List<ExpressInfo>>() {
            }.getType();
            List<ExpressInfo> expressInfoList = ApiCache.gson.fromJson(goods, type);
            ExpressInfoAdapter expressInfoAdapter = new ExpressInfoAdapter(expressInfoList, this);
            expressInfoAdapter.setIsInfoOrder(true);
            mExpressListView.setAdapter(expressInfoAdapter);
            mExpressListView.setVisibility(View.VISIBLE);
            mImageStartCall.setVisibility(View.GONE);
            // Joins the entry names with commas and cuts at the last comma, e.g. names A and B
            // give "A,B," and then "A,B"; a null or empty list leaves the goods text unchanged.
            if (expressInfoList != null && expressInfoList.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (ExpressInfo expressInfo : expressInfoList) {
                    stringBuilder.append(expressInfo.getName() + ",");
                }
                String goodsDesc = stringBuilder.toString();
                goodsDesc = goodsDesc.substring(0, goodsDesc.lastIndexOf(","));
                mTextGoodsDesc.setText(goodsDesc);
            }
        }
        // The courier's share of each fee is the fee times its rate. For example, a delivery fee
        // of 1000 at rate 0.8 gives 800 and a tip of 200 at rate 0.5 gives 100. The revenue line
        // then shows the formatted 900, while the base and tip lines show the full 1000 and 200.
        float delivery_fee_bee = mOrderInfo.getDelivery_fee() * mOrderInfo.getDelivery_fee_rate();
        float tip_fee_bee = mOrderInfo.getTip_fee() * mOrderInfo.getTip_fee_rate();
        mTextBaseFee.setText("¥" + DataUtil.formatPrice(mOrderInfo.getDelivery_fee()));//实际费用
        mTextErrandsFee.setText("¥" + DataUtil.formatPrice(delivery_fee_bee));
        mTextErrandsTipFee.setText("¥" + DataUtil.formatPrice(tip_fee_bee));
        mTextTipsFee.setText("¥" + DataUtil.formatPrice(mOrderInfo.getTip_fee()));
        mTextRevenueFee.setText("¥" + DataUtil.formatPrice(delivery_fee_bee + tip_fee_bee));//实际收入---收入费用
        String orderNo = mOrderInfo.getOrder_no();
        mTextOrderNo.setText(orderNo);
        int estimateFee = mOrderInfo.getEstimate_fee();
        mTextAssessFee.setText("¥" + DataUtil.formatPrice(estimateFee));//估算费用
        mTextTotalFee.setText("¥" + DataUtil.formatPrice(mOrderInfo.getPay_fee()));//实际支付

        // A zero coupon hides the whole coupon row rather than showing a zero amount; a zero
        // weight likewise hides the weight row below.
        int couponFee = mOrderInfo.getCoupon_fee();
        if (couponFee != 0) {
            mTextCouponFee.setText("¥" + DataUtil.formatPrice(couponFee));
        } else {
            mRelativeCouponFee.setVisibility(View.GONE);
        }
        int weight = mOrderInfo.getWeight();
        mTextCreateTime.setText(mOrderInfo.getCreated_time());
        if (weight == 0) {
            mLinearWeight.setVisibility(View.GONE);
        } else {
            mTextWeight.setText(mOrderInfo.getWeight() + "kg");
        }
        // Runs last so it overrides the start call icon visibility set by the type branches above.
        if (isHistoryAction) {
            mImageEndCall.setVisibility(View.GONE);
            mImageStartCall.setVisibility(View.GONE);
        }

    }

    /**
     * Call targets by type, as the start and end lines show them. Start icon: fetch and send call
     * the place, express calls the first express entry. End icon: every type calls the user.
     */
    @OnClick({R.id.image_start_call, R.id.text_report_action, R.id.image_end_call, R.id.image_back, R.id.image_call_platform})
    public void onViewClick(View view) {
        // Every case except back and platform relies on state set by setErrandsOrderInfo: the
        // errand type, the order and the user map.
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            //联系平台
            case R.id.image_call_platform:
                // The platform number is fixed here; the window shows it, and the dial Intent with
                // a tel: URI is built only inside the callback passed to the window.
                String contactUs = "000-00000000";
                CallSellerWindow callSellerWindow = new CallSellerWindow(this, () -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + contactUs);
                    intent.setData(data);
                    startActivity(intent);
                });
                callSellerWindow.initStore(contactUs, "客服电话");
                callSellerWindow.show();
                break;
            //商家号码
            case R.id.image_start_call:
                // Start call targets are recomputed from the order at tap time. Fetch and send
                // parse the place string again, express parses the goods JSON again and uses the
                // phone of its first entry, and buy has no start target.
                if (TextUtils.equals(mErrandsType, "fetch")) {
                    Map<String, String> placeMap = OrderFormatUtil.getPlaceTelAndName(mOrderInfo.getPlace());
                    if (placeMap.get("placeTel") != null) {
                        actionCall(placeMap.get("placeTel"));
                    }
                } else if (TextUtils.equals(mErrandsType, "send")) {
                    if (mOrderInfo != null) {
                        Map<String, String> placeMap = OrderFormatUtil.getPlaceTelAndName(mOrderInfo.getPlace());
                        if (placeMap.get("placeTel") != null) {
                            actionCall(placeMap.get("placeTel"));
                        }
                    }
                } else if (TextUtils.equals(mErrandsType, "express")) {
                    Type type = new TypeToken<List<ExpressInfo>>() {
                    }.getType();
                    List<ExpressInfo> expressInfoList = ApiCache.gson.fromJson(mOrderInfo.getGoods(), type);
                    if (expressInfoList != null && expressInfoList.size() > 0) {
                        String phone = expressInfoList.get(0).getPhone();
                        if (phone != null && !TextUtils.isEmpty(phone)) {
                            actionCall(phone);
                        }
                    }
                }
                break;
            //顾客电话号码
            case R.id.image_end_call:
                // All four types dial the same user phone; a null phone skips the call.
                if (TextUtils.equals(mErrandsType, "fetch")) {
                    if (mUserMap.get("userTel") != null) {
                        actionCall(mUserMap.get("userTel"));
                    }
                } else if (TextUtils.equals(mErrandsType, "send")) {
                    if (mUserMap.get("userTel") != null) {
                        actionCall(mUserMap.get("userTel"));
                    }
                } else if (TextUtils.equals(mErrandsType, "buy")) {
                    if (mUserMap.get("userTel") != null) {
                        actionCall(mUserMap.get("userTel"));
                    }
                } else if (TextUtils.equals(mErrandsType, "express")) {
                    if (mUserMap.get("userTel") != null) {
                        actionCall(mUserMap.get("userTel"));
                    }
                }
                break;
            //上报---上报次异常处理
            case R.id.text_report_action:
                // If a report exists, its details are shown. Otherwise a new report is filed with
                // type ERRANDS, and on success the status is fetched again so setOrderAbnormalInfo
                // can switch the label to reported.
                if (mOrderAbnormalInfo != null) {
                    AbnormalInfoDialog abnormalInfoDialog = new AbnormalInfoDialog(this, mOrderAbnormalInfo);
                    abnormalInfoDialog.show();
                } else {
                    if (mOrderInfo != null) {
                        ReportOrderDialog reportOrderDialog = new ReportOrderDialog(this, mOrderInfo.getOrder_no(), "ERRANDS", (success, message) -> {
                            if (success) {
                                showSuccess("上报成功");
                                mErrandsOrderInfoPresenter.getAbnormalInfo(mOrderInfo.getOrder_no());
                            } else {
                                showWarning(message);
                            }
                        });
                        reportOrderDialog.initData();
                    }
                }
                break;
        }
    }

    @Override
    public void setOrderAbnormalInfo(OrderAbnormalInfo orderAbnormalInfo) {
        // Always makes the label visible, including for order states where setErrandsOrderInfo did
        // not.
        this.mOrderAbnormalInfo = orderAbnormalInfo;
        mTextReportAction.setVisibility(View.VISIBLE);
        // Either the Intent flag or a returned record marks the order as reported. In that case
        // the background is removed; otherwise the report selector background is set.
        if (abnormalOrder || orderAbnormalInfo != null) {
            mTextReportAction.setText("已上报");
            mTextReportAction.setBackground(null);
        } else {
            mTextReportAction.setText("上报异常");
            mTextReportAction.setBackground(ContextCompat.getDrawable(this, R.drawable.action_report_selector));
        }
    }

    /**
     * Shows the number in a call window; the ACTION_DIAL Intent is created and started only inside
     * the callback handed to that window.
     */
    private void actionCall(String tel) {
        CallSellerWindow callSellerWindow = new CallSellerWindow(this, () -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + tel);
            intent.setData(data);
            startActivity(intent);
        });
        callSellerWindow.initStore(tel, "联系电话");
        callSellerWindow.show();
    }

}
