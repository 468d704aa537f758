/*
 * Binds MineActivity's five view fields to views found by id and clears them again. The
 * one-argument constructor searches the window's decor view. Each lookup throws if the id is
 * absent or the view has the wrong type. unbind nulls the fields and the target, so a second call
 * throws IllegalStateException.
 */
package cn.norsafen.distributioncentre.me;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.example.commonlibrary.widget.NoScrollListView;

public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  @UiThread
  public MineActivity_ViewBinding(MineActivity target) {
    // The decor view is the root of the whole window, so a view anywhere in the activity's content
    // is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineActivity_ViewBinding(MineActivity target, View source) {
    this.target = target;

    target.mTextBalance = Utils.findRequiredViewAsType(source, R.id.text_balance, "field 'mTextBalance'", TextView.class);
    target.mTextTotalFee = Utils.findRequiredViewAsType(source, R.id.text_total_fee, "field 'mTextTotalFee'", TextView.class);
    target.mTextFinishCount = Utils.findRequiredViewAsType(source, R.id.text_finish_count, "field 'mTextFinishCount'", TextView.class);
    target.mTextCancelCount = Utils.findRequiredViewAsType(source, R.id.text_cancel_count, "field 'mTextCancelCount'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", NoScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields so that any later unbind call fails the check above.
    this.target = null;

    target.mTextBalance = null;
    target.mTextTotalFee = null;
    target.mTextFinishCount = null;
    target.mTextCancelCount = null;
    target.mListView = null;
  }
}
