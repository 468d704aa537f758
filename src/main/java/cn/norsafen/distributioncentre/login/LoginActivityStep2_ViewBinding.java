/*
 * Butter Knife binding for LoginActivityStep2. The constructor looks up the three views by id
 * under a source view and stores them in the activity's fields. unbind clears those fields and can
 * run only once.
 */
package cn.norsafen.distributioncentre.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.login.view.VerifyCodeView;

public class LoginActivityStep2_ViewBinding implements Unbinder {
    private LoginActivityStep2 target;

    public LoginActivityStep2_ViewBinding(LoginActivityStep2 target) {
        // With no view given, it searches the activity window's decor view, so setContentView must
        // have been called first.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivityStep2_ViewBinding(LoginActivityStep2 target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has the wrong type, so
        // the layout must contain all three views.
        target.mVerifyView = Utils.findRequiredViewAsType(source, R.id.verify_view, "field 'mVerifyView'", VerifyCodeView.class);
        target.mTextHintTel = Utils.findRequiredViewAsType(source, R.id.text_hint_tel, "field 'mTextHintTel'", TextView.class);
        target.mTextTimer = Utils.findRequiredViewAsType(source, R.id.text_timer, "field 'mTextTimer'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginActivityStep2 target = this.target;
        // target is set to null on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVerifyView = null;
        target.mTextHintTel = null;
        target.mTextTimer = null;
    }
}
