/*
 * Notice dialog whose message, button text and cancelability are set by setView. The button
 * dismisses the dialog and opens StudyActivity. Back behaves normally when the dialog is
 * cancelable. Otherwise back still dismisses it but also calls OnCloseListener, so the caller
 * learns that the user left without opening the study screen.
 */
package cn.norsafen.distributioncentre.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.study.StudyActivity;

/**
 * Notice with one action button that opens the study screen. When the notice is not cancelable,
 * the back key closes it and runs the listener (the caller's way out).
 */
public class MsgDialog extends Dialog {
    private final OnCloseListener mListener;
    private final TextView mTextMessage;
    private final TextView mTextAction;
    /**
     * Mirrors the value passed to setCancelable so that onBackPressed can choose its branch; it is
     * true until setView changes it.
     */
    private boolean mCancelable = true;

    public MsgDialog(Context context, OnCloseListener listener) {
        super(context, R.style.CustomDialog);
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_msg, null);
        setContentView(view);
        mTextMessage = view.findViewById(R.id.text_dialog_message);
        mTextAction = view.findViewById(R.id.text_dialog_confirm);
        mTextAction.setOnClickListener(v -> {
            dismiss();
            context.startActivity(new Intent(context, StudyActivity.class));
        });
    }

    public void setView(String message, String buttonText, boolean cancelable) {
        mTextMessage.setText(message);
        mTextAction.setText(buttonText);
        mCancelable = cancelable;
        setCancelable(cancelable);
    }

    @Override
    public void onBackPressed() {
        if (mCancelable) {
            super.onBackPressed();
        } else {
            // Dismisses even though the dialog is not cancelable, then notifies the listener,
            // which may be null.
            dismiss();
            if (mListener != null) {
                mListener.onClose();
            }
        }
    }

    public interface OnCloseListener {
        void onClose();
    }
}
