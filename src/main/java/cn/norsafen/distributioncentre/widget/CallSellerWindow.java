/*
 * Dialog that shows a title and a phone number set by initStore. Confirm dismisses it and then
 * runs the listener given at construction; cancel only dismisses.
 */
package cn.norsafen.distributioncentre.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norsafen.distributioncentre.R;

/**
 * Shows a number under a title. "呼叫" runs the caller's listener (which opens the dialer) and
 * closes the window; "取消" only closes it.
 */
public class CallSellerWindow extends Dialog {
    private final TextView mTextTitle;
    private final TextView mTextPhone;

    /**
     * The listener is fixed here and may be null, in which case confirm only dismisses.
     */
    public CallSellerWindow(Context context, CallListener listener) {
        super(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_call_seller, null);
        setContentView(view);
        mTextTitle = view.findViewById(R.id.text_dialog_title);
        mTextPhone = view.findViewById(R.id.text_dialog_phone);
        view.findViewById(R.id.text_dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.text_dialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.callAction();
            }
        });
    }

    /**
     * Note the argument order: phone first, then title.
     */
    public void initStore(String phone, String title) {
        mTextTitle.setText(title);
        mTextPhone.setText(phone);
    }

    public interface CallListener {
        void callAction();
    }
}
