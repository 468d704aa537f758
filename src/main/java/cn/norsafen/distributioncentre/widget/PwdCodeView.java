package cn.norsafen.distributioncentre.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.norsafen.distributioncentre.login.view.VerifyCodeView;

/**
 * Six-digit pay password pad: a VerifyCodeView whose boxes show dots instead of digits.
 */
public class PwdCodeView extends VerifyCodeView {

    public PwdCodeView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    public EditText getEditView() {
        return mEditText;
    }
}
