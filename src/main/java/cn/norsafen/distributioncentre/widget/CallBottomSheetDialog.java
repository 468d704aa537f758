/*
 * Bottom-anchored, full-width dialog that shows a label and a phone number set by initData.
 * Tapping the call row dismisses the dialog first and then runs the listener set by
 * setCallActionListener, if there is one; cancel only dismisses. The listener is read at click
 * time, so it can be set or replaced at any point before the tap.
 */
package cn.norsafen.distributioncentre.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norsafen.distributioncentre.R;

/**
 * Sheet at the bottom of the screen with a label and a number. The call row runs the listener and
 * closes the sheet; "取消" only closes it.
 */
public class CallBottomSheetDialog extends Dialog {
    private final TextView mTextLabel;
    private final TextView mTextPhone;
    private CallActionListener mCallActionListener;

    public CallBottomSheetDialog(Context context) {
        super(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_call_bottom_sheet, null);
        setContentView(view);
        // Gravity pins the sheet to the bottom edge, and the layout makes it as wide as the screen
        // but only as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextLabel = view.findViewById(R.id.text_dialog_label);
        mTextPhone = view.findViewById(R.id.text_dialog_phone);
        view.findViewById(R.id.text_dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.linear_dialog_call).setOnClickListener(v -> {
            dismiss();
            // With no listener set, tapping the call row only closes the sheet.
            if (mCallActionListener != null) {
                mCallActionListener.callAction();
            }
        });
    }

    public void initData(String phone, String label) {
        mTextPhone.setText(phone);
        mTextLabel.setText(label);
    }

    public void setCallActionListener(CallActionListener listener) {
        mCallActionListener = listener;
    }

    public interface CallActionListener {
        void callAction();
    }
}
