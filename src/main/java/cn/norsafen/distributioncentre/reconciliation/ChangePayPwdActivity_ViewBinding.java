/*
 * Connects ChangePayPwdActivity's annotated fields and its click handler to the views of its
 * layout, and disconnects them again. The constructor looks up each required view in the source
 * view, stores it in the activity field, and gives the three clickable views a listener that
 * forwards to onViewClick. The clickable views are also kept here so that unbind can remove their
 * listeners. unbind clears the activity fields, drops the listeners and nulls the kept views.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class ChangePayPwdActivity_ViewBinding implements Unbinder {
    private ChangePayPwdActivity target;

    private View view2131231158;
    private View view2131231280;
    private View view2131230935;

    public ChangePayPwdActivity_ViewBinding(ChangePayPwdActivity target) {
        // Uses the window's decor view as the root of the lookups, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ChangePayPwdActivity_ViewBinding(final ChangePayPwdActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error naming the field when the id is absent, rather than
        // leaving the field null.
        target.mTextTel = Utils.findRequiredViewAsType(source, R.id.text_tel, "field 'mTextTel'", TextView.class);
        target.mEditSmsCode = Utils.findRequiredViewAsType(source, R.id.edit_sms_code, "field 'mEditSmsCode'", EditText.class);
        target.mEditPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'mEditPwd'", EditText.class);
        target.mEditPwdAgain = Utils.findRequiredViewAsType(source, R.id.edit_pwd_again, "field 'mEditPwdAgain'", EditText.class);
        // text_action_code is both a field and a click source, so the view is found once and then
        // cast for the field.
        view = Utils.findRequiredView(source, R.id.text_action_code, "field 'mTextActionCode' and method 'onViewClick'");
        target.mTextActionCode = Utils.castView(view, R.id.text_action_code, "field 'mTextActionCode'", TextView.class);
        view2131231158 = view;
        // All three listeners pass the clicked view on, and onViewClick switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_take_action, "method 'onViewClick'");
        view2131231280 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClick'");
        view2131230935 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChangePayPwdActivity target = this.target;
        // target is nulled after the first call, which is how a repeated call is detected and
        // rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTel = null;
        target.mEditSmsCode = null;
        target.mEditPwd = null;
        target.mEditPwdAgain = null;
        target.mTextActionCode = null;

        view2131231158.setOnClickListener(null);
        view2131231158 = null;
        view2131231280.setOnClickListener(null);
        view2131231280 = null;
        view2131230935.setOnClickListener(null);
        view2131230935 = null;
    }
}
