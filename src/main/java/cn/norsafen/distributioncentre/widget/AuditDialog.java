/*
 * Dialog in the CustomDialog style that shows the given audit message; its confirm text only
 * dismisses it and runs no callback.
 */
package cn.norsafen.distributioncentre.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norsafen.distributioncentre.R;

/**
 * Shows the account audit message with one button that closes it.
 */
public class AuditDialog extends Dialog {

    public AuditDialog(Context context, String message) {
        super(context, R.style.CustomDialog);
        // Inflated with a null parent, so the layout's root layout parameters are not applied and
        // the dialog window sizes the view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_audit, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.text_dialog_message)).setText(message);
        view.findViewById(R.id.text_dialog_confirm).setOnClickListener(v -> dismiss());
    }
}
