/*
 * Builds a dialog from a layout and fills its two text views with the given address label and
 * coordinate text. Tapping the cancel view closes it.
 */
package cn.norsafen.distributioncentre.baidu.location;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norsafen.distributioncentre.R;

/**
 * Bottom sheet with the delivery address and the building's location as text (no map is drawn).
 */
public class MapBottomDialog extends Dialog {

    /**
     * Both strings are set as given; a null buildingLocation is shown as the text null after the
     * coordinate prefix, by Java string concatenation.
     */
    public MapBottomDialog(Context context, String buildingLocation, String addressLabel) {
        super(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_map_bottom, null);
        setContentView(view);
        // Gravity and layout are set on the dialog's window, so the sheet sits at the bottom,
        // spans the full width and takes the height of its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) view.findViewById(R.id.text_dialog_label)).setText(addressLabel);
        ((TextView) view.findViewById(R.id.text_dialog_location)).setText("坐标：" + buildingLocation);
        view.findViewById(R.id.text_dialog_cancel).setOnClickListener(v -> dismiss());
    }
}
