/*
 * Connects ErrandsOrderFragment to its layout through ButterKnife. The constructor finds the
 * pager, four tab labels and four count labels in the given root view and stores them in the
 * fragment's fields. It also sends clicks on the four tab labels to the fragment's onViewClick,
 * passing the clicked view. unbind undoes this by nulling every stored field and removing the four
 * listeners, and it may run only once per binding.
 */
package cn.norsafen.distributioncentre.errands.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class ErrandsOrderFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. A null value means the binding has already been
   * released.
   */
  private ErrandsOrderFragment target;
  /**
   * Kept only so that unbind can remove the listener. The same view object is also stored in the
   * fragment's mTextToGrabView.
   */
  private View grabClickView;
  private View takeClickView;
  private View finishClickView;
  private View abnormalClickView;

  public ErrandsOrderFragment_ViewBinding(ErrandsOrderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // ViewPager. The quoted description becomes part of that error message.
    target.mOrderPager = Utils.findRequiredViewAsType(source, R.id.order_pager, "field 'mOrderPager'", ViewPager.class);
    View view;
    // A single lookup serves both the field and the click handler, so the cast below and the
    // listener apply to the same view.
    view = Utils.findRequiredView(source, R.id.text_to_grab, "field 'mTextToGrabView' and method 'onViewClick'");
    target.mTextToGrabView = Utils.castView(view, R.id.text_to_grab, "field 'mTextToGrabView'", TextView.class);
    grabClickView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // delivered. onViewClick receives the view so the fragment can tell the four labels apart by
    // id.
    grabClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_to_take, "field 'mTextToTakeView' and method 'onViewClick'");
    target.mTextToTakeView = Utils.castView(view, R.id.text_to_take, "field 'mTextToTakeView'", TextView.class);
    takeClickView = view;
    takeClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_to_finish, "field 'mTextToFinishView' and method 'onViewClick'");
    target.mTextToFinishView = Utils.castView(view, R.id.text_to_finish, "field 'mTextToFinishView'", TextView.class);
    finishClickView = view;
    finishClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The count labels get no listener. Only the four tab labels are clickable.
    target.mTextGrabCount = Utils.findRequiredViewAsType(source, R.id.text_grab_count, "field 'mTextGrabCount'", TextView.class);
    target.mTextTakeCount = Utils.findRequiredViewAsType(source, R.id.text_take_count, "field 'mTextTakeCount'", TextView.class);
    target.mTextDeliveryCount = Utils.findRequiredViewAsType(source, R.id.text_delivery_count, "field 'mTextDeliveryCount'", TextView.class);
    target.mTextAbnormalCount = Utils.findRequiredViewAsType(source, R.id.text_abnormal_count, "field 'mTextAbnormalCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_to_abnormal, "field 'mTextToAbnormalView' and method 'onViewClick'");
    target.mTextToAbnormalView = Utils.castView(view, R.id.text_to_abnormal, "field 'mTextToAbnormalView'", TextView.class);
    abnormalClickView = view;
    abnormalClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ErrandsOrderFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderPager = null;
    target.mTextToGrabView = null;
    target.mTextToTakeView = null;
    target.mTextToFinishView = null;
    target.mTextGrabCount = null;
    target.mTextTakeCount = null;
    target.mTextDeliveryCount = null;
    target.mTextAbnormalCount = null;
    target.mTextToAbnormalView = null;

    // Removing the listeners drops the anonymous classes' captured reference to the fragment, so
    // the views no longer keep it reachable.
    grabClickView.setOnClickListener(null);
    grabClickView = null;
    takeClickView.setOnClickListener(null);
    takeClickView = null;
    finishClickView.setOnClickListener(null);
    finishClickView = null;
    abnormalClickView.setOnClickListener(null);
    abnormalClickView = null;
  }
}
