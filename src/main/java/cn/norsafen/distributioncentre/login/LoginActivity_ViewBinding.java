/*
 * Butter Knife binding for LoginActivity. It fills the three view fields from the source view and
 * wires the SMS code text's click to onViewClick. unbind clears the fields and removes that
 * listener, and a second unbind throws.
 */
package cn.norsafen.distributioncentre.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Keeps the clickable view so unbind can detach its listener after the activity's field is
     * cleared.
     */
    private View view7f080229;

    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
        View view;
        // One lookup serves both the mTextSmsCode field and the click wiring.
        view = Utils.findRequiredView(source, R.id.text_sms_code, "field 'mTextSmsCode' and method 'onViewClick'");
        target.mTextSmsCode = Utils.castView(view, R.id.text_sms_code, "field 'mTextSmsCode'", TextView.class);
        view7f080229 = view;
        // Butter Knife's debouncing listener filters repeated clicks before onViewClick applies
        // its own NoFastClickUtils check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.mImageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'mImageLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditName = null;
        target.mTextSmsCode = null;
        target.mImageLogo = null;

        // Removing the listener stops the view from keeping the activity reachable through the
        // anonymous listener after unbind.
        view7f080229.setOnClickListener(null);
        view7f080229 = null;
    }
}
