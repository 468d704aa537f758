/*
 * Shows one delivery order's details to the courier and offers actions on it. onCreate reads the
 * order number, delivery state and the abnormalOrder and isSupportVoice flags from the intent,
 * binds the views, and asks the presenter for the order. The presenter is given this activity as
 * its view, and setOrderInfo then fills the screen. For states 1 and 2 it also requests
 * abnormal-report info, which setOrderAbnormalInfo turns into the report button's look.
 * onViewClick reads the fields those callbacks store (user map, voice JSON, building location,
 * abnormal info), so a tap that comes before the data arrives finds null values and does nothing.
 */
package cn.norsafen.distributioncentre.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.baidu.location.MapBottomDialog;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.main.bean.DeliveryInfo;
import cn.norsafen.distributioncentre.order.adapter.FoodAdapter;
import cn.norsafen.distributioncentre.order.bean.CallRecordInfo;
import cn.norsafen.distributioncentre.order.bean.OrderAbnormalInfo;
import cn.norsafen.distributioncentre.order.bean.newest.FoodListInfoV;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.order.presenter.OrderInfoPresenter;
import cn.norsafen.distributioncentre.order.presenter.impl.OrderInfoPresenterImpl;
import cn.norsafen.distributioncentre.order.view.IOrderInfoView;
import cn.norsafen.distributioncentre.report.view.AbnormalInfoDialog;
import cn.norsafen.distributioncentre.report.view.ReportOrderDialog;
import cn.norsafen.distributioncentre.util.DataUtil;
import cn.norsafen.distributioncentre.util.OrderFormatUtil;
import cn.norsafen.distributioncentre.widget.CallSellerWindow;
import cn.norsafen.distributioncentre.widget.FoodBoxDialog;

import com.example.commonlibrary.util.DateUtil;
import com.example.commonlibrary.widget.NoScrollListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class OrderInfoActivity extends BaseActivity implements IOrderInfoView, FoodBoxDialog.VoiceNotationListener {

    @BindView(R.id.text_canteen)
    TextView mTextCanteen;

    @BindView(R.id.text_user_address)
    TextView mTextDeliveryAddress;

    @BindView(R.id.text_delivery_fee)
    TextView mTextDeliveryFee;

    @BindView(R.id.text_pay_fee)
    TextView mTextPayFee;

    @BindView(R.id.text_delivery_state)
    TextView mTextDeliveryState;

    @BindView(R.id.text_take_time)
    TextView mTextTakeTime;

    @BindView(R.id.text_child_packing_fee)
    TextView mTextChildPackingFee;

    @BindView(R.id.text_arrive_time)
    TextView mTextArriveTime;

    @BindView(R.id.text_report_action)
    TextView mTextReportAction;

    @BindView(R.id.text_revenue_fee)
    TextView mTextRevenueFee;

    @BindView(R.id.text_user_name)
    TextView mTextUserName;

    @BindView(R.id.food_list_view)
    NoScrollListView mFoodListView;

    @BindView(R.id.text_confirm_time)
    TextView mTextStoreConfirmTime;

    @BindView(R.id.relative_coupon_fee)
    RelativeLayout mRelativeCouponFee;

    @BindView(R.id.text_coupon_fee)
    TextView mTextCouponFee;

    @BindView(R.id.text_order_no)
    TextView mTextOrderNo;

    @BindView(R.id.text_action_voice)
    TextView mTextActionVoice;

    @BindView(R.id.text_loc)
    TextView mTextActionLoc;

    @BindView(R.id.text_remark)
    TextView textRemark;

    /**
     * Taken from the intent, 1 when the extra is absent; it picks the state label in setOrderInfo
     * and decides whether abnormal info is requested.
     */
    private int mDeliveryState;

    /**
     * Order number from the intent; it is passed to every presenter call and to the voice and
     * report dialogs.
     */
    private String mOrderNo;

    /**
     * Raw call-record JSON from the last loaded order, handed unchanged to FoodBoxDialog.
     */
    private String mVoiceResult;

    /**
     * Parsed from the order's address; it stays null until setOrderInfo runs, so the call-user tap
     * is ignored before then.
     */
    private Map<String, String> mUserMap;

    private OrderInfoPresenter mOrderInfoPresenter;

    /**
     * Null means no report is known; onViewClick uses it to choose between showing the report and
     * opening a new one.
     */
    private OrderAbnormalInfo mOrderAbnormalInfo;

    /**
     * When true, setOrderAbnormalInfo always shows the reported state, whatever info was fetched.
     */
    private boolean abnormalOrder;

    /**
     * Controls both whether the voice action is visible and whether setOrderInfo works out its
     * call-status label.
     */
    boolean isSupportVoice;

    /**
     * Building location string; when non-empty it enables the map action in state 2 and feeds
     * MapBottomDialog.
     */
    private String mBuildingPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // the window's decor view.
        setContentView(R.layout.layout_order_info, true);
        initStatusBarColor();
        ButterKnife.bind(this);
        initToolBar(true);
        mTitle.setText("订单详情");
        Intent intent = getIntent();
        mOrderNo = intent.getStringExtra("orderNo");
        abnormalOrder = intent.getBooleanExtra("abnormalOrder", false);
        mDeliveryState = intent.getIntExtra("deliveryState", 1);
        isSupportVoice = intent.getBooleanExtra("isSupportVoice", false);
        mOrderInfoPresenter = new OrderInfoPresenterImpl(this, this);
        // The order is requested only once, here. Until the result arrives, the bound views keep
        // their layout defaults.
        mOrderInfoPresenter.getOrderInfo(mOrderNo);
        if (isSupportVoice) {
            mTextActionVoice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills every section from the loaded order and caches the values that later taps need: the
     * voice JSON, the building location and the user map.
     */
    @Override
    public void setOrderInfo(OrderListInfoV orderInfo) {
        String appoint_time = orderInfo.getAppoint_time();
        String delivery_type = orderInfo.getDelivery_type();
        mVoiceResult = orderInfo.getVoiceResult();
        mBuildingPoint = orderInfo.getBuildingLocation();
        // The appointment line appears only for a non-empty time. PLATFORM delivery reads as a
        // delivery-by time in one colour; every other type reads as a pickup time in the primary
        // colour.
        if (appoint_time != null && !TextUtils.isEmpty(appoint_time)) {
            mTextArriveTime.setVisibility(View.VISIBLE);
            if (TextUtils.equals(delivery_type, "PLATFORM")) {
                mTextArriveTime.setText("预约" + DateUtil.interceptTimeStr(appoint_time) + "送达");
                mTextArriveTime.setTextColor(ContextCompat.getColor(this, R.color.arriveTimeColor));
            } else {
                mTextArriveTime.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mTextArriveTime.setText("预约" + DateUtil.interceptTimeStr(appoint_time) + "取餐");
            }
        }
        int delivery_fee = orderInfo.getDelivery_fee();
        int goodsAddAmount = orderInfo.getGoodsAddAmount();
        int premium_fee = orderInfo.getPremium_fee();
        int building_fee = orderInfo.getBuilding_fee();
        Map<String, String> storeTelAndName = OrderFormatUtil.getStoreTelAndName(orderInfo.getStore_msg());
        mTextCanteen.setText(storeTelAndName.get("storeName") + " " + storeTelAndName.get("storeAddress"));
        int deliveryIncome = orderInfo.getDeliveryIncome();
        double inDeliveryRate = orderInfo.getInDeliveryRate();
        double outDeliveryRate = orderInfo.getOutDeliveryRate();
        DeliveryInfo deliveryInfo = DeliveryInfo.getDeliveryInfo();
        // If no DeliveryInfo is available, the revenue text is never set.
        if (deliveryInfo != null) {
            int category = deliveryInfo.getCategory();
            int stage = deliveryInfo.getStage();
            // Only category 2 applies a rate. For example, an income of 500 at stage 1 with
            // inDeliveryRate 0.8 passes 400.0 to formatPrice. Any stage other than 1 uses
            // outDeliveryRate.
            if (2 == category) {
                // income is scaled by the in or out delivery rate depending on the stage
                if (stage == 1) {
                    mTextRevenueFee.setText("¥ " + DataUtil.formatPrice(deliveryIncome*inDeliveryRate));
                } else {
                    mTextRevenueFee.setText("¥ " + DataUtil.formatPrice(deliveryIncome*outDeliveryRate));
                }
            } else {
                mTextRevenueFee.setText("¥ " + DataUtil.formatPrice(deliveryIncome));
            }
        }
        // The shown delivery fee is the sum of four integer parts, for example 300 + 100 + 50 + 0
        // = 450, formatted once.
        mTextDeliveryFee.setText("¥ " + DataUtil.formatPrice(delivery_fee + goodsAddAmount + premium_fee + building_fee));
        mTextPayFee.setText("¥ " + DataUtil.formatPrice(orderInfo.getPay_fee()));
        mTextChildPackingFee.setText("¥ " + DataUtil.formatPrice(orderInfo.getPack_fee()));
        mTextOrderNo.setText(orderInfo.getOrder_no());
        mUserMap = OrderFormatUtil.getUserTelAndName(orderInfo.getAddress());
        mTextDeliveryAddress.setText(mUserMap.get("userAddress"));
        mTextUserName.setText(mUserMap.get("userName"));
        int coupon_fee = orderInfo.getCoupon_fee();
        // The coupon row stays hidden unless the coupon is non-zero, and the amount is shown with
        // a leading minus sign.
        if (coupon_fee != 0) {
            mRelativeCouponFee.setVisibility(View.VISIBLE);
            mTextCouponFee.setText("-¥ " + DataUtil.formatPrice(coupon_fee));
        }
        String store_confirm_time = orderInfo.getStore_confirm_time();
        if (store_confirm_time != null) {
            mTextStoreConfirmTime.setText(store_confirm_time);
        }
        // Goods arrive as a JSON list and are parsed with the shared Gson instance. A null or
        // empty result leaves the list view without an adapter.
        List<FoodListInfoV> foodListInfoVS = ApiCache.gson.fromJson(orderInfo.getGoods(), new TypeToken<List<FoodListInfoV>>() {
        }.getType());
        if (foodListInfoVS != null && foodListInfoVS.size() > 0) {
            FoodAdapter foodAdapter = new FoodAdapter(foodListInfoVS, this);
            mFoodListView.setAdapter(foodAdapter);
        }
        String state;
        // States 1 and 2 fetch abnormal info and show the report action. State 2 also shows the
        // map action when a building location exists. States 3 and 4 only set a label, and any
        // other value shows an empty label.
        switch (mDeliveryState) {
            case 1:
                mOrderInfoPresenter.getAbnormalInfo(mOrderNo);
                mTextReportAction.setVisibility(View.VISIBLE);
                state = "等待取货";
                break;
            case 2:
                mOrderInfoPresenter.getAbnormalInfo(mOrderNo);
                mTextReportAction.setVisibility(View.VISIBLE);
                state = "正在配送";
                if (!TextUtils.isEmpty(mBuildingPoint)) {
                    mTextActionLoc.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                state = "已送达";
                break;
            case 4:
                state = "等待接单";
                break;
            default:
                state = "";
                break;
        }
        mTextDeliveryState.setText(state);
        // Only the last call record decides the label: a state of SUCCESS gives the connected text
        // and anything else gives the not-connected text. Missing JSON or an empty list falls back
        // to the send_voice string.
        if (isSupportVoice) {
            String voiceResult = orderInfo.getVoiceResult();
            if (voiceResult != null && !TextUtils.isEmpty(voiceResult)) {
                List<CallRecordInfo> callRecordInfos = ApiCache.gson.fromJson(voiceResult, new TypeToken<List<CallRecordInfo>>() {
                }.getType());
                int size = callRecordInfos.size();
                if (size > 0) {
                    CallRecordInfo recordInfo = callRecordInfos.get(size - 1);
                    String callState = recordInfo.getState();
                    if (TextUtils.equals("SUCCESS", callState)) {
                        mTextActionVoice.setText("已接通");
                    } else {
                        mTextActionVoice.setText("未接通");
                    }
                } else {
                    mTextActionVoice.setText(getString(R.string.send_voice));
                }
            } else {
                mTextActionVoice.setText(getString(R.string.send_voice));
            }
        }

        String remark = orderInfo.getRemark();
        // A null or empty remark shows a fixed placeholder, so old text never remains.
        if (remark != null && !TextUtils.isEmpty(remark)) {
            textRemark.setText(remark);
        } else {
            textRemark.setText("无");
        }
    }

    /**
     * Stores the info for the report tap and sets the button. A null info gives the active report
     * label with the selector background; non-null info, or an abnormalOrder launch, gives the
     * reported label with no background.
     */
    @Override
    public void setOrderAbnormalInfo(OrderAbnormalInfo orderAbnormalInfo) {
        mOrderAbnormalInfo = orderAbnormalInfo;
        mTextReportAction.setVisibility(View.VISIBLE);
        if (abnormalOrder) {
            mTextReportAction.setText("已上报");
            mTextReportAction.setBackground(null);
        } else {
            if (orderAbnormalInfo == null) {
                mTextReportAction.setText("上报异常");
                mTextReportAction.setBackground(ContextCompat.getDrawable(this, R.drawable.action_report_selector));
            } else {
                mTextReportAction.setText("已上报");
                mTextReportAction.setBackground(null);
            }
        }
    }

    @Override
    public void setThrowOrderResult(boolean success, String message) {
        // A successful return closes the screen, because the order no longer belongs to this
        // courier's view; a failure only shows the message.
        if (success) {
            showSuccess("订单已退回");
            finish();
        } else {
            showWarning(message);
        }
    }

    @Override
    public void onVoiceResult(boolean success, String message) {
        if (success) {
            showSuccess("语音发送成功");
        } else {
            showWarning(message);
        }
    }

    /**
     * Dispatches each bound click by view id; ButterKnife routes all six listed views here.
     */
    @OnClick({R.id.image_call_platform, R.id.image_call_user, R.id.text_action_copy, R.id.text_action_voice, R.id.text_loc, R.id.text_report_action})
    public void onViewClick(View view) {
        String tel;
        switch (view.getId()) {
            case R.id.image_call_platform:
                tel = "000-00000000";
                // The window's confirm callback opens the dialer with the number filled in, using
                // ACTION_DIAL, which does not place the call by itself.
                CallSellerWindow platFormWindow = new CallSellerWindow(this, () -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + tel);
                    intent.setData(data);
                    startActivity(intent);
                });
                platFormWindow.initStore(tel, "客服电话");
                platFormWindow.show();
                break;
            case R.id.image_call_user:
                // Without a parsed user map or a phone entry the tap is ignored.
                if (mUserMap != null && mUserMap.get("userTel") != null) {
                    CallSellerWindow userCallWindow = new CallSellerWindow(this, () -> {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + mUserMap.get("userTel"));
                        intent.setData(data);
                        startActivity(intent);
                    });
                    userCallWindow.initStore(mUserMap.get("userTel"), "客户电话");
                    userCallWindow.show();
                }
                break;
            case R.id.text_action_copy:
                // Copies the number shown on screen, not mOrderNo, so nothing is copied before the
                // order has loaded and set the text.
                String orderNo = mTextOrderNo.getText().toString();
                if (!TextUtils.isEmpty(orderNo)) {
                    ClipboardManager systemService = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (systemService != null) {
                        systemService.setPrimaryClip(ClipData.newPlainText(null, orderNo));
                        if (systemService.hasPrimaryClip() && systemService.getPrimaryClip() != null) {
                            ClipData.Item item = systemService.getPrimaryClip().getItemAt(0);
                            item.getText();
                        }
                        showSuccess("已经复制");
                    }
                }
                break;
            case R.id.text_action_voice:
                // The dialog gets the order number and the cached call JSON, and its send request
                // comes back through actionSendVoice.
                FoodBoxDialog foodBoxDialog = new FoodBoxDialog(this, mOrderNo, mVoiceResult);
                foodBoxDialog.setVoiceNotationListener(this);
                foodBoxDialog.show();
                break;
            case R.id.text_loc:
                if (mBuildingPoint != null && !TextUtils.isEmpty(mBuildingPoint)) {
                    String addressLabel = mTextDeliveryAddress.getText().toString();
                    MapBottomDialog mapBottomDialog = new MapBottomDialog(this, mBuildingPoint, addressLabel);
                    mapBottomDialog.show();
                }
                break;
            case R.id.text_report_action:
                // With known info the tap shows the existing report. Otherwise it opens a FOOD
                // report, and a successful report re-fetches the info so setOrderAbnormalInfo
                // switches the button to the reported state.
                if (mOrderAbnormalInfo != null) {
                    new AbnormalInfoDialog(this, mOrderAbnormalInfo).show();
                } else {
                    new ReportOrderDialog(this, mOrderNo, "FOOD", (result, message) -> {
                        if (result) {
                            showSuccess("上报成功");
                            mOrderInfoPresenter.getAbnormalInfo(mOrderNo);
                        } else {
                            showWarning(message);
                        }
                    }).initData();
                }
                break;
        }
    }

    /**
     * Called by FoodBoxDialog; it forwards the request to the presenter, and the outcome is shown
     * in onVoiceResult.
     */
    @Override
    public void actionSendVoice(String orderNo, String type, String boxCode) {
        mOrderInfoPresenter.sendVoice(orderNo, type, boxCode);
    }
}
