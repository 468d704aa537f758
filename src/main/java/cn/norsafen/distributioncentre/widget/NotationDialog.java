/*
 * Shows a two-button confirm dialog whose title, message and button texts come from initViews.
 * Cancel only closes it. Confirm closes it and then notifies the listener, if one was given.
 */
package cn.norsafen.distributioncentre.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norsafen.distributioncentre.R;

/**
 * Confirm dialog: title, message and two buttons. Confirm runs the listener, both buttons dismiss.
 */
public class NotationDialog extends Dialog {
    private final DialogClickListener mListener;
    private final TextView mTextTitle;
    private final TextView mTextMessage;
    private final TextView mTextConfirm;
    private final TextView mTextCancel;

    public NotationDialog(Context context, DialogClickListener listener) {
        super(context, R.style.CustomDialog);
        mListener = listener;
        // Inflated with no parent, so the dialog's content view is the layout's root as is, sized
        // by the CustomDialog style's window.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notation, null);
        setContentView(view);
        mTextTitle = view.findViewById(R.id.text_dialog_title);
        mTextMessage = view.findViewById(R.id.text_dialog_message);
        mTextConfirm = view.findViewById(R.id.text_dialog_confirm);
        mTextCancel = view.findViewById(R.id.text_dialog_cancel);
        mTextCancel.setOnClickListener(v -> dismiss());
        // dismiss() comes before the callback, so the listener runs with this dialog already
        // closing. With a null listener, confirm acts the same as cancel.
        mTextConfirm.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.actionConfirm();
            }
        });
    }

    /**
     * Nothing fills the four TextViews until this is called, so until then they show whatever the
     * layout sets. Call it before show().
     */
    public void initViews(String title, String message, String confirmText, String cancelText) {
        mTextTitle.setText(title);
        mTextMessage.setText(message);
        mTextConfirm.setText(confirmText);
        mTextCancel.setText(cancelText);
    }

    public interface DialogClickListener {
        void actionConfirm();
    }
}
