/*
 * Connects a TakeMoneyInfoActivity to its layout. The result text and the amount text are looked
 * up into the activity's fields. The finish button and the back image both send their clicks to
 * onViewClick. The two clicked views are kept so unbind can remove their listeners, and unbind
 * clears the activity's fields and may be called only once.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class TakeMoneyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is detected.
   */
  private TakeMoneyInfoActivity target;

  private View view7f080238;

  private View view7f0800e9;

  public TakeMoneyInfoActivity_ViewBinding(TakeMoneyInfoActivity target) {
    // The decor view is the search root, so the whole activity layout is searched for the ids
    // below.
    this(target, target.getWindow().getDecorView());
  }

  public TakeMoneyInfoActivity_ViewBinding(final TakeMoneyInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or not a TextView, naming the field in the message.
    target.mTextResultDesc = Utils.findRequiredViewAsType(source, R.id.text_result_desc, "field 'mTextResultDesc'", TextView.class);
    target.mTextTakeMoney = Utils.findRequiredViewAsType(source, R.id.text_take_money, "field 'mTextTakeMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_finish_take, "method 'onViewClick'");
    view7f080238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClick'");
    view7f0800e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TakeMoneyInfoActivity target = this.target;
    // A second call throws instead of dereferencing the listener views that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextResultDesc = null;
    target.mTextTakeMoney = null;

    view7f080238.setOnClickListener(null);
    view7f080238 = null;
    view7f0800e9.setOnClickListener(null);
    view7f0800e9 = null;
  }
}
