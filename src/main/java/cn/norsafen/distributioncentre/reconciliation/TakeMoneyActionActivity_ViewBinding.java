/*
 * Wires TakeMoneyActionActivity's amount field and balance label, plus three clickable views
 * (back, take and unbind Alipay), to the layout. The constructor finds each view in the source
 * view, assigns the two fields on the activity and routes every click to onViewClick through a
 * debouncing listener. The one-argument form uses the window's decor view as the source. unbind
 * clears all of this once and throws if it is called again.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class TakeMoneyActionActivity_ViewBinding implements Unbinder {
  private TakeMoneyActionActivity target;

  private View view7f0800d7;

  private View view7f080230;

  private View view7f08024b;

  @UiThread
  public TakeMoneyActionActivity_ViewBinding(TakeMoneyActionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakeMoneyActionActivity_ViewBinding(final TakeMoneyActionActivity target, View source) {
    this.target = target;

    // Both lookups throw an exception naming the field if the id is absent or the view has the
    // wrong type.
    target.mEditMoney = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'mEditMoney'", EditText.class);
    target.mTextAccountMoney = Utils.findRequiredViewAsType(source, R.id.text_account_money, "field 'mTextAccountMoney'", TextView.class);
    view7f0800d7 = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClick'");
    // Each listener captures target, so unbind must detach these listeners to release the
    // activity.
    view7f0800d7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view7f080230 = Utils.findRequiredView(source, R.id.text_take_action, "method 'onViewClick'");
    view7f080230.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view7f08024b = Utils.findRequiredView(source, R.id.text_unbind_alipay, "method 'onViewClick'");
    view7f08024b.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TakeMoneyActionActivity target = this.target;
    // A second unbind throws here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditMoney = null;
    target.mTextAccountMoney = null;

    view7f0800d7.setOnClickListener(null);
    view7f0800d7 = null;
    view7f080230.setOnClickListener(null);
    view7f080230 = null;
    view7f08024b.setOnClickListener(null);
    view7f08024b = null;
  }
}
