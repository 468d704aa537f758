/*
 * Binds PayPwdDialog's money text and password code view, and wires image_close_dialog to its
 * onViewClick. The dialog binds itself with the inflated layout as the source, while the
 * one-argument constructor uses the dialog window's decor view instead. unbind clears both fields
 * and the close listener, and throws IllegalStateException if run twice.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.widget.PwdCodeView;

public class PayPwdDialog_ViewBinding implements Unbinder {
    private PayPwdDialog target;

    private View view2131230944;

    public PayPwdDialog_ViewBinding(PayPwdDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public PayPwdDialog_ViewBinding(final PayPwdDialog target, View source) {
        this.target = target;

        View view;
        target.mTextMoney = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'mTextMoney'", TextView.class);
        // Both views must exist in the layout; a missing one fails here with the field name in the
        // message.
        target.mPwdCodeView = Utils.findRequiredViewAsType(source, R.id.verify_view, "field 'mPwdCodeView'", PwdCodeView.class);
        view = Utils.findRequiredView(source, R.id.image_close_dialog, "method 'onViewClick'");
        view2131230944 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick();
            }
        });
    }

    @Override
    public void unbind() {
        PayPwdDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextMoney = null;
        target.mPwdCodeView = null;

        // Removing the listener drops the close view's reference to the dialog.
        view2131230944.setOnClickListener(null);
        view2131230944 = null;
    }
}
