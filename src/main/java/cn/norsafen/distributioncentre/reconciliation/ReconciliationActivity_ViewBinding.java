/*
 * Connects ReconciliationActivity's annotated fields and its click handler to the layout. The
 * constructor looks up each TextView by id in the source view and assigns it to the activity's
 * field. It then attaches a click listener to three views, and each listener forwards to
 * onViewClick. unbind reverses all of this and may run only once. The one-argument constructor
 * uses the window's decor view as the source, so it must run after the activity has set its
 * content view.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class ReconciliationActivity_ViewBinding implements Unbinder {
  private ReconciliationActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners later.
   */
  private View view7f080249;

  private View view7f080155;

  private View view7f0800d7;

  @UiThread
  public ReconciliationActivity_ViewBinding(ReconciliationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReconciliationActivity_ViewBinding(final ReconciliationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or the view is not a TextView.
    target.mTextAccountMoney = Utils.findRequiredViewAsType(source, R.id.text_account_money, "field 'mTextAccountMoney'", TextView.class);
    target.mTextTodayMoney = Utils.findRequiredViewAsType(source, R.id.text_today_money, "field 'mTextTodayMoney'", TextView.class);
    target.mTextFinishCount = Utils.findRequiredViewAsType(source, R.id.text_finish_count, "field 'mTextFinishCount'", TextView.class);
    target.mTextFinishMoney = Utils.findRequiredViewAsType(source, R.id.text_finish_money, "field 'mTextFinishMoney'", TextView.class);
    target.mTextRefundCount = Utils.findRequiredViewAsType(source, R.id.text_refund_count, "field 'mTextRefundCount'", TextView.class);
    target.mTextRefundMoney = Utils.findRequiredViewAsType(source, R.id.text_refund_money, "field 'mTextRefundMoney'", TextView.class);
    target.mTextWaitCount = Utils.findRequiredViewAsType(source, R.id.text_wait_count, "field 'mTextWaitCount'", TextView.class);
    target.mTextWaitMoney = Utils.findRequiredViewAsType(source, R.id.text_wait_money, "field 'mTextWaitMoney'", TextView.class);
    target.mTextTodayDesc = Utils.findRequiredViewAsType(source, R.id.text_today_desc, "field 'mTextTodayDesc'", TextView.class);
    view7f080249 = Utils.findRequiredView(source, R.id.text_turn_over, "method 'onViewClick'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap does not open the same screen twice.
    view7f080249.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view7f080155 = Utils.findRequiredView(source, R.id.relative_more_order, "method 'onViewClick'");
    view7f080155.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view7f0800d7 = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClick'");
    view7f0800d7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReconciliationActivity target = this.target;
    // target is cleared just below, so a second unbind call throws here instead of writing into
    // fields that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextAccountMoney = null;
    target.mTextTodayMoney = null;
    target.mTextFinishCount = null;
    target.mTextFinishMoney = null;
    target.mTextRefundCount = null;
    target.mTextRefundMoney = null;
    target.mTextWaitCount = null;
    target.mTextWaitMoney = null;
    target.mTextTodayDesc = null;

    // The listeners are detached before the references are dropped, so the views no longer hold
    // listeners that capture target.
    view7f080249.setOnClickListener(null);
    view7f080249 = null;
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
    view7f0800d7.setOnClickListener(null);
    view7f0800d7 = null;
  }
}
