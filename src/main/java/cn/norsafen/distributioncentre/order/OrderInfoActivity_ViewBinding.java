/*
 * Links OrderInfoActivity's annotated fields and click method to the views of its layout, in the
 * ButterKnife generated-binding style. The constructor looks up each required view under a source
 * view and assigns it to the activity's field. Six clickable views get a debouncing listener that
 * forwards to onViewClick, and each is kept in a field so its listener can be removed later.
 * unbind clears the fields and listeners, and may run only once.
 */
package cn.norsafen.distributioncentre.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.example.commonlibrary.widget.NoScrollListView;

public class OrderInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private OrderInfoActivity target;

  /**
   * Holds the text_report_action view so unbind can detach its listener; the five fields below do
   * the same for the other clickable views.
   */
  private View view2131231267;

  private View view2131231165;

  private View view2131231240;

  private View view2131230940;

  private View view2131230942;

  private View view2131231159;

  /**
   * Searches the activity window's decor view, so the content view must already be set.
   */
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderInfoActivity_ViewBinding(final OrderInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTextCanteen = Utils.findRequiredViewAsType(source, R.id.text_canteen, "field 'mTextCanteen'", TextView.class);
    target.mTextDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.text_user_address, "field 'mTextDeliveryAddress'", TextView.class);
    target.mTextDeliveryFee = Utils.findRequiredViewAsType(source, R.id.text_delivery_fee, "field 'mTextDeliveryFee'", TextView.class);
    target.mTextPayFee = Utils.findRequiredViewAsType(source, R.id.text_pay_fee, "field 'mTextPayFee'", TextView.class);
    target.mTextDeliveryState = Utils.findRequiredViewAsType(source, R.id.text_delivery_state, "field 'mTextDeliveryState'", TextView.class);
    target.mTextTakeTime = Utils.findRequiredViewAsType(source, R.id.text_take_time, "field 'mTextTakeTime'", TextView.class);
    target.mTextChildPackingFee = Utils.findRequiredViewAsType(source, R.id.text_child_packing_fee, "field 'mTextChildPackingFee'", TextView.class);
    target.mTextArriveTime = Utils.findRequiredViewAsType(source, R.id.text_arrive_time, "field 'mTextArriveTime'", TextView.class);
    // Views bound both as a field and for clicks are looked up once and then cast, so a single
    // lookup serves both bindings.
    view = Utils.findRequiredView(source, R.id.text_report_action, "field 'mTextReportAction' and method 'onViewClick'");
    target.mTextReportAction = Utils.castView(view, R.id.text_report_action, "field 'mTextReportAction'", TextView.class);
    view2131231267 = view;
    // The debouncing listener ignores rapid repeat clicks before calling doClick, so a double tap
    // does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTextRevenueFee = Utils.findRequiredViewAsType(source, R.id.text_revenue_fee, "field 'mTextRevenueFee'", TextView.class);
    target.mTextUserName = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'mTextUserName'", TextView.class);
    target.mFoodListView = Utils.findRequiredViewAsType(source, R.id.food_list_view, "field 'mFoodListView'", NoScrollListView.class);
    target.mTextStoreConfirmTime = Utils.findRequiredViewAsType(source, R.id.text_confirm_time, "field 'mTextStoreConfirmTime'", TextView.class);
    target.mRelativeCouponFee = Utils.findRequiredViewAsType(source, R.id.relative_coupon_fee, "field 'mRelativeCouponFee'", RelativeLayout.class);
    target.mTextCouponFee = Utils.findRequiredViewAsType(source, R.id.text_coupon_fee, "field 'mTextCouponFee'", TextView.class);
    target.mTextOrderNo = Utils.findRequiredViewAsType(source, R.id.text_order_no, "field 'mTextOrderNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_action_voice, "field 'mTextActionVoice' and method 'onViewClick'");
    target.mTextActionVoice = Utils.castView(view, R.id.text_action_voice, "field 'mTextActionVoice'", TextView.class);
    view2131231165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_loc, "field 'mTextActionLoc' and method 'onViewClick'");
    target.mTextActionLoc = Utils.castView(view, R.id.text_loc, "field 'mTextActionLoc'", TextView.class);
    view2131231240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.textRemark = Utils.findRequiredViewAsType(source, R.id.text_remark, "field 'textRemark'", TextView.class);
    // The three views from here on are bound for clicks only and get no activity field.
    view = Utils.findRequiredView(source, R.id.image_call_platform, "method 'onViewClick'");
    view2131230940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_call_user, "method 'onViewClick'");
    view2131230942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_action_copy, "method 'onViewClick'");
    view2131231159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderInfoActivity target = this.target;
    // A second unbind call fails here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.mTextCanteen = null;
    target.mTextDeliveryAddress = null;
    target.mTextDeliveryFee = null;
    target.mTextPayFee = null;
    target.mTextDeliveryState = null;
    target.mTextTakeTime = null;
    target.mTextChildPackingFee = null;
    target.mTextArriveTime = null;
    target.mTextReportAction = null;
    target.mTextRevenueFee = null;
    target.mTextUserName = null;
    target.mFoodListView = null;
    target.mTextStoreConfirmTime = null;
    target.mRelativeCouponFee = null;
    target.mTextCouponFee = null;
    target.mTextOrderNo = null;
    target.mTextActionVoice = null;
    target.mTextActionLoc = null;
    target.textRemark = null;

    // Each stored view loses its listener, so a later click cannot reach the activity.
    view2131231267.setOnClickListener(null);
    view2131231267 = null;
    view2131231165.setOnClickListener(null);
    view2131231165 = null;
    view2131231240.setOnClickListener(null);
    view2131231240 = null;
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131230942.setOnClickListener(null);
    view2131230942 = null;
    view2131231159.setOnClickListener(null);
    view2131231159 = null;
  }
}
