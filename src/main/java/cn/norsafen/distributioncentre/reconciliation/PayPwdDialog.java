/*
 * Dialog that shows an amount and a PwdCodeView for entering the payment password. When the code
 * view reports the input complete, it hands the entered text to a caller-supplied
 * InputCompleteListener. The layout is inflated and bound in the constructor, so initMoney and
 * getEditView work right after construction, and the close icon dismisses the dialog.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.login.view.VerifyCodeView;
import cn.norsafen.distributioncentre.util.DataUtil;
import cn.norsafen.distributioncentre.widget.PwdCodeView;

public class PayPwdDialog extends Dialog {
    @BindView(R.id.verify_view)
    PwdCodeView mPwdCodeView;
    @BindView(R.id.text_money)
    TextView mTextMoney;
    private Context mContext;
    /**
     * Set by setInputCompleteListener. While it is null, completed input is dropped.
     */
    private InputCompleteListener mInputCompleteListener;


    public PayPwdDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pay_pwd_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Adapts the code view's own completion callback to this dialog's interface by reading the
        // entered text; invalid content is ignored.
        mPwdCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                if (null != mInputCompleteListener) {
                    mInputCompleteListener.inputComplete(mPwdCodeView.getEditContent());
                }
            }

            @Override
            public void invalidContent() {

            }
        });
    }

    public void initMoney(int money) {
        // The int amount is formatted by DataUtil.formatPrice and prefixed with the yuan sign.
        mTextMoney.setText("¥" + DataUtil.formatPrice(money));
    }

    @OnClick(R.id.image_close_dialog)
    public void onViewClick() {
        dismiss();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mInputCompleteListener = listener;
    }

    public EditText getEditView() {
        // Exposes the code view's edit text for callers that need the input field itself.
        return mPwdCodeView.getEditView();
    }

    public interface InputCompleteListener {
        void inputComplete(String content);
    }
}
