/*
 * Shows account turnover entries in a list view, one row per entry, with recycled rows reused
 * through a tagged ViewHolder. For each entry, getView decides from the in/out flag whether the
 * row reads as settlement income with a plus sign or as a withdrawal with a minus sign. It then
 * fills in the formatted balance after the entry and the creation time turned into text.
 */
package cn.norsafen.distributioncentre.reconciliation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.reconciliation.bean.TurnOverInfo;
import cn.norsafen.distributioncentre.util.DataUtil;

import com.example.commonlibrary.util.DateUtil;

import java.util.List;

public class TurnOverListAdapter extends BaseAdapter {
    /**
     * Entries whose in/out value equals this string are income; every other value, null included,
     * goes to the withdrawal branch.
     */
    private static final String IN = "IN";

    private List<TurnOverInfo> mTurnOverList;
    private Context mContext;

    public TurnOverListAdapter(List<TurnOverInfo> turnOverList, Context context) {
        mTurnOverList = turnOverList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mTurnOverList.size();
    }

    @Override
    public Object getItem(int i) {
        return mTurnOverList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view == null) {
            // Passing false inflates with the parent's layout params without attaching, since the
            // list view adds the row itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_turn_over_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        TurnOverInfo turnOverInfo = mTurnOverList.get(i);
        // TextUtils.equals tolerates null, so a null flag is not an error here. A flag "IN" with
        // amount X shows "+X"; any other flag shows "-X".
        if(TextUtils.equals(turnOverInfo.getInOut(), IN)) {
            viewHolder.mTextStateDesc.setText("结算收入");
            viewHolder.mTextFlowMoney.setText("+" + DataUtil.formatPrice(turnOverInfo.getAmount()));
        } else {
            viewHolder.mTextStateDesc.setText("提现转出");
            viewHolder.mTextFlowMoney.setText("-" + DataUtil.formatPrice(turnOverInfo.getAmount()));
        }
        // The balance comes from the entry itself and is not computed from earlier rows.
        viewHolder.mTextCurrentMoney.setText("余额：" + DataUtil.formatPrice(turnOverInfo.getBalance()));
        // The creation time is a long, turned into text by DateUtil.getStrTimeByLong.
        viewHolder.mTextDate.setText(DateUtil.getStrTimeByLong(turnOverInfo.getCreateDate()));
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.text_state_desc)
        TextView mTextStateDesc;
        @BindView(R.id.text_flow_money)
        TextView mTextFlowMoney;
        @BindView(R.id.text_date)
        TextView mTextDate;
        @BindView(R.id.text_current_money)
        TextView mTextCurrentMoney;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
