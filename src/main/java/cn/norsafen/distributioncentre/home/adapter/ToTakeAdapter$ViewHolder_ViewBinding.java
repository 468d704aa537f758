/*
 * Looks up every view of one to-take list row by resource id and stores it in the matching field
 * of a ToTakeAdapter.ViewHolder, then sets those fields back to null on unbind. The constructor
 * does all lookups at once, so the row layout must contain every id used here. Unbind can run only
 * once per binding.
 */
package cn.norsafen.distributioncentre.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class ToTakeAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. Set to null in unbind, which is also how a second unbind is detected.
     */
    private ToTakeAdapter.ViewHolder target;

    /**
     * Runs on the UI thread. Each lookup is required: if the id is absent or the view has another
     * type, construction fails with an exception whose message names the field from the string
     * argument.
     */
    @UiThread
    public ToTakeAdapter$ViewHolder_ViewBinding(ToTakeAdapter.ViewHolder target, View source) {
        this.target = target;

        // Several field names differ from their ids, as here, where mTextTakeAddress holds
        // text_store_name. Renaming an id in the layout means changing it in this file and in the
        // matching @BindView on the holder.
        target.mTextTakeAddress = Utils.findRequiredViewAsType(source, R.id.text_store_name, "field 'mTextTakeAddress'", TextView.class);
        target.mTextCanteen = Utils.findRequiredViewAsType(source, R.id.text_canteen, "field 'mTextCanteen'", TextView.class);
        target.mTextArriveTime = Utils.findRequiredViewAsType(source, R.id.text_appoint_time, "field 'mTextArriveTime'", TextView.class);
        target.mTextDelivery = Utils.findRequiredViewAsType(source, R.id.text_action_receive, "field 'mTextDelivery'", TextView.class);
        target.mTextShortNo = Utils.findRequiredViewAsType(source, R.id.text_short_no, "field 'mTextShortNo'", TextView.class);
        target.mTextUserName = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'mTextUserName'", TextView.class);
        target.mTextRefundState = Utils.findRequiredViewAsType(source, R.id.text_refund_state, "field 'mTextRefundState'", TextView.class);
        target.mTextUserAddress = Utils.findRequiredViewAsType(source, R.id.text_user_address, "field 'mTextUserAddress'", TextView.class);
        target.mImageCall = Utils.findRequiredViewAsType(source, R.id.image_call, "field 'mImageCall'", ImageView.class);
        target.mTextFoodTotalFee = Utils.findRequiredViewAsType(source, R.id.text_food_total_fee, "field 'mTextFoodTotalFee'", TextView.class);
        target.mTextFoodTotalCount = Utils.findRequiredViewAsType(source, R.id.text_food_total_count, "field 'mTextFoodTotalCount'", TextView.class);
        target.mTextSendVoice = Utils.findRequiredViewAsType(source, R.id.text_action_send_voice, "field 'mTextSendVoice'", TextView.class);
        target.mTimeDownView = Utils.findRequiredViewAsType(source, R.id.text_count_down_view, "field 'mTimeDownView'", TextView.class);
        target.mTextTimeOut = Utils.findRequiredViewAsType(source, R.id.text_time_out, "field 'mTextTimeOut'", TextView.class);
        target.relative_user_info = Utils.findRequiredViewAsType(source, R.id.relative_user_info, "field 'relative_user_info'", RelativeLayout.class);
        target.linear_grab_user_item = Utils.findRequiredViewAsType(source, R.id.linear_grab_user_item, "field 'linear_grab_user_item'", LinearLayout.class);
        target.text_user_grab_address = Utils.findRequiredViewAsType(source, R.id.text_user_grab_address, "field 'text_user_grab_address'", TextView.class);
        target.text_user_grab_name = Utils.findRequiredViewAsType(source, R.id.text_user_grab_name, "field 'text_user_grab_name'", TextView.class);
    }

    /**
     * Copies target to a local, fails if it is already null, and then clears it before touching
     * the fields. A repeated call therefore throws rather than silently doing nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        ToTakeAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each view reference means the holder no longer keeps the row's views reachable
        // once the binding is released.
        target.mTextTakeAddress = null;
        target.mTextCanteen = null;
        target.mTextArriveTime = null;
        target.mTextDelivery = null;
        target.mTextShortNo = null;
        target.mTextUserName = null;
        target.mTextRefundState = null;
        target.mTextUserAddress = null;
        target.mImageCall = null;
        target.mTextFoodTotalFee = null;
        target.mTextFoodTotalCount = null;
        target.mTextSendVoice = null;
        target.mTimeDownView = null;
        target.mTextTimeOut = null;
        target.relative_user_info = null;
        target.linear_grab_user_item = null;
        target.text_user_grab_address = null;
        target.text_user_grab_name = null;
    }
}
