/*
 * Connects a TakeMoneySettingActivity to its layout. Three text views and the Alipay image are
 * looked up into the activity's fields. Clicks on the Alipay row, the password row and the back
 * image are all forwarded to onViewClick, which picks the action by view id. The clicked views are
 * stored so unbind can remove their listeners; unbind nulls every bound field and throws if it is
 * called again.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class TakeMoneySettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private TakeMoneySettingActivity target;

  private View view7f080265;

  private View view7f080269;

  private View view7f0800e9;

  public TakeMoneySettingActivity_ViewBinding(TakeMoneySettingActivity target) {
    // Binding against the decor view makes every id in the activity's content reachable.
    this(target, target.getWindow().getDecorView());
  }

  public TakeMoneySettingActivity_ViewBinding(final TakeMoneySettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The field named mTextAlipayDesc is bound to the text_alipay_name id; renaming either side
    // must keep this pairing.
    target.mTextAlipayDesc = Utils.findRequiredViewAsType(source, R.id.text_alipay_name, "field 'mTextAlipayDesc'", TextView.class);
    target.mTextAlipayAction = Utils.findRequiredViewAsType(source, R.id.text_alipay_action, "field 'mTextAlipayAction'", TextView.class);
    target.mTextPwdAction = Utils.findRequiredViewAsType(source, R.id.text_pwd_action, "field 'mTextPwdAction'", TextView.class);
    // Required lookups throw if the id is missing or the view has a different type.
    target.mImageAlipay = Utils.findRequiredViewAsType(source, R.id.image_alipay, "field 'mImageAlipay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relative_alipay, "method 'onViewClick'");
    view7f080265 = view;
    // Debouncing ignores a second tap while an earlier click is still being handled, on top of the
    // activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_pwd, "method 'onViewClick'");
    view7f080269 = view;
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
    TakeMoneySettingActivity target = this.target;
    // Prevents a second unbind from reaching the listener views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextAlipayDesc = null;
    target.mTextAlipayAction = null;
    target.mTextPwdAction = null;
    target.mImageAlipay = null;

    view7f080265.setOnClickListener(null);
    view7f080265 = null;
    view7f080269.setOnClickListener(null);
    view7f080269 = null;
    view7f0800e9.setOnClickListener(null);
    view7f0800e9 = null;
  }
}
