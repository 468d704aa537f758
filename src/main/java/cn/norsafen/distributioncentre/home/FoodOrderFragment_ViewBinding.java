/*
 * Connects FoodOrderFragment to its inflated layout. Each required view is looked up by id, cast
 * to its expected type and stored in the fragment's package-visible fields. The four tab labels
 * also get click listeners that forward to onViewClick. unbind reverses this: it nulls every
 * field, detaches the listeners and refuses a second call.
 */
package cn.norsafen.distributioncentre.home;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class FoodOrderFragment_ViewBinding implements Unbinder {
  private FoodOrderFragment target;

  /**
   * The clickable label views are kept here as well, so unbind can still remove their listeners
   * after the fragment's own fields are cleared.
   */
  private View textTakeView;
  private View textProcessView;
  private View textReceiveView;
  private View textAbnormalView;

  /**
   * A lookup fails if any listed id is missing from the layout or is of the wrong type. The quoted
   * text names the field or method, so the failure points at the binding that broke.
   */
  public FoodOrderFragment_ViewBinding(final FoodOrderFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_take_view, "field 'mTextTakeView' and method 'onViewClick'");
    target.mTextTakeView = Utils.castView(view, R.id.text_take_view, "field 'mTextTakeView'", TextView.class);
    textTakeView = view;
    // The debouncing listener drops a repeat click that arrives while the previous one is still
    // being handled, so a fast double tap does not run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_process_view, "field 'mTextProcessView' and method 'onViewClick'");
    target.mTextProcessView = Utils.castView(view, R.id.text_process_view, "field 'mTextProcessView'", TextView.class);
    textProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_receive_view, "field 'mTextReceiveView' and method 'onViewClick'");
    target.mTextReceiveView = Utils.castView(view, R.id.text_receive_view, "field 'mTextReceiveView'", TextView.class);
    textReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_abnormal_view, "field 'mTextAbnormalView' and method 'onViewClick'");
    target.mTextAbnormalView = Utils.castView(view, R.id.text_abnormal_view, "field 'mTextAbnormalView'", TextView.class);
    textAbnormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mOrderPager = Utils.findRequiredViewAsType(source, R.id.order_pager, "field 'mOrderPager'", ViewPager.class);
    target.mTextReceiveCount = Utils.findRequiredViewAsType(source, R.id.text_receive_count, "field 'mTextReceiveCount'", TextView.class);
    target.mTextTakeCount = Utils.findRequiredViewAsType(source, R.id.text_take_count, "field 'mTextTakeCount'", TextView.class);
    // The delivery badge field reads its view from the text_process_count id.
    target.mTextDeliveryCount = Utils.findRequiredViewAsType(source, R.id.text_process_count, "field 'mTextDeliveryCount'", TextView.class);
    target.mTextAbnormalCount = Utils.findRequiredViewAsType(source, R.id.text_abnormal_count, "field 'mTextAbnormalCount'", TextView.class);
  }

  @Override
  public void unbind() {
    FoodOrderFragment target = this.target;
    // The target is cleared first, so any later call to unbind fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTakeView = null;
    target.mTextProcessView = null;
    target.mTextReceiveView = null;
    target.mTextAbnormalView = null;
    target.mOrderPager = null;
    target.mTextReceiveCount = null;
    target.mTextTakeCount = null;
    target.mTextDeliveryCount = null;
    target.mTextAbnormalCount = null;

    // The listeners are removed through the retained references, because the fragment's label
    // fields were already set to null above.
    textTakeView.setOnClickListener(null);
    textTakeView = null;
    textProcessView.setOnClickListener(null);
    textProcessView = null;
    textReceiveView.setOnClickListener(null);
    textReceiveView = null;
    textAbnormalView.setOnClickListener(null);
    textAbnormalView = null;
  }
}
