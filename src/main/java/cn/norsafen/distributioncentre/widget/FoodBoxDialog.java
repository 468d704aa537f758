/*
 * Dialog for sending a voice notice about an order. It parses voiceResult, a JSON array of call
 * records, into one line per call with its send time and whether it connected, or shows 暂无通知记录
 * when there are none. Confirm reads the trimmed box code, dismisses, and calls the listener with
 * TYPE_FOOD_BOX and the code, or with TYPE_ARRIVE and null when the code is blank. Cancel only
 * dismisses.
 */
package cn.norsafen.distributioncentre.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.order.bean.CallRecordInfo;

/**
 * Voice notice to the customer. Lists the order's earlier calls and takes an optional food box
 * code: with a code the notice type is FOOD_BOX (food placed in that box), without one ARRIVE.
 */
public class FoodBoxDialog extends Dialog {
    public static final String TYPE_FOOD_BOX = "FOOD_BOX";
    public static final String TYPE_ARRIVE = "ARRIVE";
    private VoiceNotationListener mVoiceNotationListener;

    public FoodBoxDialog(Context context, String orderNo, String voiceResult) {
        super(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_food_box, null);
        setContentView(view);
        StringBuilder records = new StringBuilder();
        // Empty text skips Gson; the text "null" parses to null, and both cases are treated as
        // having no records.
        List<CallRecordInfo> infos = TextUtils.isEmpty(voiceResult) ? null
                : ApiCache.gson.fromJson(voiceResult, new TypeToken<List<CallRecordInfo>>() {
        }.getType());
        if (infos != null) {
            for (CallRecordInfo info : infos) {
                // A newline goes only between entries. A SUCCESS state shows 已接通 and any other or
                // null state shows 未接通, so two records give "t1  已接通\nt2  未接通".
                records.append(records.length() > 0 ? "\n" : "").append(info.getSendTime())
                        .append("  ").append(TextUtils.equals("SUCCESS", info.getState()) ? "已接通" : "未接通");
            }
        }
        ((TextView) view.findViewById(R.id.text_dialog_records)).setText(records.length() > 0 ? records.toString() : "暂无通知记录");
        EditText editBoxCode = view.findViewById(R.id.edit_dialog_box_code);
        view.findViewById(R.id.text_dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.text_dialog_confirm).setOnClickListener(v -> {
            // Trimmed first, so a code made only of spaces counts as empty and sends TYPE_ARRIVE.
            String boxCode = editBoxCode.getText().toString().trim();
            dismiss();
            if (mVoiceNotationListener != null) {
                // orderNo is captured from the constructor, so the listener gets the order this
                // dialog was built for.
                mVoiceNotationListener.actionSendVoice(orderNo,
                        boxCode.isEmpty() ? TYPE_ARRIVE : TYPE_FOOD_BOX, boxCode.isEmpty() ? null : boxCode);
            }
        });
    }

    public void setVoiceNotationListener(VoiceNotationListener listener) {
        mVoiceNotationListener = listener;
    }

    public interface VoiceNotationListener {
        /**
         * @param type    TYPE_FOOD_BOX or TYPE_ARRIVE
         * @param boxCode the food box code, null for TYPE_ARRIVE
         */
        void actionSendVoice(String orderNo, String type, String boxCode);
    }
}
