/*
 * Connects ErrandsOrderInfoActivity's annotated fields and click handler to the views of its
 * layout using ButterKnife helpers. The constructor looks up each view by id, casts it to the
 * field's type and stores it in the activity. The five clickable views also get a debouncing
 * listener that forwards to onViewClick, and each is kept in a field of this binding. unbind may
 * run once after binding: it clears the activity's view fields and detaches those listeners.
 */
package cn.norsafen.distributioncentre.errands;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.example.commonlibrary.widget.NoScrollListView;

public class ErrandsOrderInfoActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; set to null by unbind, which is how a second unbind is detected.
     */
    private ErrandsOrderInfoActivity target;

    /**
     * Views holding click listeners, kept so unbind can detach them. The back and platform-call
     * views have no activity field, so these fields are the binding's only references to them.
     */
    private View imageStartCallClick;
    private View imageEndCallClick;
    private View textReportActionClick;
    private View imageBackClick;
    private View imageCallPlatformClick;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set, as onCreate does before binding.
     */
    public ErrandsOrderInfoActivity_ViewBinding(ErrandsOrderInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required. Utils throws, naming the quoted field, when an id is missing or
     * the view has another type, so a layout without one of these ids fails at bind time instead
     * of leaving a null field.
     */
    public ErrandsOrderInfoActivity_ViewBinding(final ErrandsOrderInfoActivity target, View source) {
        this.target = target;

        target.mTextWeight = Utils.findRequiredViewAsType(source, R.id.text_weight, "field 'mTextWeight'", TextView.class);
        target.mTextTotalFee = Utils.findRequiredViewAsType(source, R.id.text_total_fee, "field 'mTextTotalFee'", TextView.class);
        target.mTextStartUser = Utils.findRequiredViewAsType(source, R.id.text_start_user, "field 'mTextStartUser'", TextView.class);
        target.mTextStartAddress = Utils.findRequiredViewAsType(source, R.id.text_start_address, "field 'mTextStartAddress'", TextView.class);
        target.mTextEndUser = Utils.findRequiredViewAsType(source, R.id.text_end_user, "field 'mTextEndUser'", TextView.class);
        target.mTextEndAddress = Utils.findRequiredViewAsType(source, R.id.text_end_address, "field 'mTextEndAddress'", TextView.class);
        target.mTextBaseFee = Utils.findRequiredViewAsType(source, R.id.text_item_base_fee, "field 'mTextBaseFee'", TextView.class);
        target.mTextTipsFee = Utils.findRequiredViewAsType(source, R.id.text_tip_fee, "field 'mTextTipsFee'", TextView.class);
        target.mTextGoodsDesc = Utils.findRequiredViewAsType(source, R.id.text_goods_desc, "field 'mTextGoodsDesc'", TextView.class);
        target.mTextCreateTime = Utils.findRequiredViewAsType(source, R.id.text_create_time, "field 'mTextCreateTime'", TextView.class);
        target.mExpressListView = Utils.findRequiredViewAsType(source, R.id.express_list_view, "field 'mExpressListView'", NoScrollListView.class);
        // One local is reused for each clickable view, so its listener and its binding field refer
        // to the same view instance.
        View view;
        view = Utils.findRequiredView(source, R.id.image_start_call, "field 'mImageStartCall' and method 'onViewClick'");
        target.mImageStartCall = Utils.castView(view, R.id.image_start_call, "field 'mImageStartCall'", ImageView.class);
        imageStartCallClick = view;
        // DebouncingOnClickListener ignores further clicks on debounced views until the main
        // thread runs its posted reset, so a quick double tap reaches onViewClick once. Every
        // listener funnels into onViewClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_end_call, "field 'mImageEndCall' and method 'onViewClick'");
        target.mImageEndCall = Utils.castView(view, R.id.image_end_call, "field 'mImageEndCall'", ImageView.class);
        imageEndCallClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mTextOrderNo = Utils.findRequiredViewAsType(source, R.id.text_order_no, "field 'mTextOrderNo'", TextView.class);
        target.mTextErrandsFee = Utils.findRequiredViewAsType(source, R.id.text_errands_fee, "field 'mTextErrandsFee'", TextView.class);
        target.mTextErrandsTipFee = Utils.findRequiredViewAsType(source, R.id.text_errands_tip_fee, "field 'mTextErrandsTipFee'", TextView.class);
        target.mTextRevenueFee = Utils.findRequiredViewAsType(source, R.id.text_revenue_fee, "field 'mTextRevenueFee'", TextView.class);
        target.mTextAssessFee = Utils.findRequiredViewAsType(source, R.id.text_assess_fee, "field 'mTextAssessFee'", TextView.class);
        target.mLinearWeight = Utils.findRequiredViewAsType(source, R.id.linear_weight, "field 'mLinearWeight'", LinearLayout.class);
        target.mRelativeCouponFee = Utils.findRequiredViewAsType(source, R.id.relative_coupon_fee, "field 'mRelativeCouponFee'", RelativeLayout.class);
        target.mTextCouponFee = Utils.findRequiredViewAsType(source, R.id.text_coupon_fee, "field 'mTextCouponFee'", TextView.class);
        target.mTextRemark = Utils.findRequiredViewAsType(source, R.id.text_remark, "field 'mTextRemark'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_report_action, "field 'mTextReportAction' and method 'onViewClick'");
        target.mTextReportAction = Utils.castView(view, R.id.text_report_action, "field 'mTextReportAction'", TextView.class);
        textReportActionClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mTextDeliveryState = Utils.findRequiredViewAsType(source, R.id.text_delivery_state, "field 'mTextDeliveryState'", TextView.class);
        target.mRelativeAssessFee = Utils.findRequiredViewAsType(source, R.id.relative_assess_fee, "field 'mRelativeAssessFee'", RelativeLayout.class);
        target.mTextHintStartAddress = Utils.findRequiredViewAsType(source, R.id.text_hint_start_address, "field 'mTextHintStartAddress'", TextView.class);
        // Back and platform call are bound only for clicks; no activity field receives these
        // views.
        view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClick'");
        imageBackClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_call_platform, "method 'onViewClick'");
        imageCallPlatformClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local first, so the field can be cleared before the activity's
        // views are nulled through the local.
        ErrandsOrderInfoActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The activity's view fields are null from here on, so its callbacks that touch views must
        // not run after unbind.
        target.mTextWeight = null;
        target.mTextTotalFee = null;
        target.mTextStartUser = null;
        target.mTextStartAddress = null;
        target.mTextEndUser = null;
        target.mTextEndAddress = null;
        target.mTextBaseFee = null;
        target.mTextTipsFee = null;
        target.mTextGoodsDesc = null;
        target.mTextCreateTime = null;
        target.mExpressListView = null;
        target.mImageStartCall = null;
        target.mImageEndCall = null;
        target.mTextOrderNo = null;
        target.mTextErrandsFee = null;
        target.mTextErrandsTipFee = null;
        target.mTextRevenueFee = null;
        target.mTextAssessFee = null;
        target.mLinearWeight = null;
        target.mRelativeCouponFee = null;
        target.mTextCouponFee = null;
        target.mTextRemark = null;
        target.mTextReportAction = null;
        target.mTextDeliveryState = null;
        target.mRelativeAssessFee = null;
        target.mTextHintStartAddress = null;

        // Listeners are removed so the views no longer reference this binding's listeners and,
        // through them, the activity.
        imageStartCallClick.setOnClickListener(null);
        imageStartCallClick = null;
        imageEndCallClick.setOnClickListener(null);
        imageEndCallClick = null;
        textReportActionClick.setOnClickListener(null);
        textReportActionClick = null;
        imageBackClick.setOnClickListener(null);
        imageBackClick = null;
        imageCallPlatformClick.setOnClickListener(null);
        imageCallPlatformClick = null;
    }
}
