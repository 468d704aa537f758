/*
 * Fills the activity's WebView field from the root view by id and clears it on unbind.
 */
package cn.norsafen.distributioncentre.msg;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class MsgInfoActivity_ViewBinding implements Unbinder {
  private MsgInfoActivity target;

  public MsgInfoActivity_ViewBinding(MsgInfoActivity target) {
    // The decor view is the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public MsgInfoActivity_ViewBinding(MsgInfoActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    MsgInfoActivity target = this.target;
    // Binding can be cleared only once. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
