/*
 * Shows a list of delivery statistics, one row per entry, with its date and money total. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag. The shown amount adds the tip,
 * scaled by its rate, to the delivery income.
 */
package cn.norsafen.distributioncentre.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.order.bean.HistoryStatisticInfo;
import cn.norsafen.distributioncentre.util.DataUtil;

import java.util.List;

public class HistoryStatisticListAdapter extends BaseAdapter {

    private Context mContext;
    private List<HistoryStatisticInfo> mHistoryStatisticList;

    public HistoryStatisticListAdapter(Context context, List<HistoryStatisticInfo> historyList) {
        this.mContext = context;
        // Keeps the caller's list by reference, so changes to it need notifyDataSetChanged.
        this.mHistoryStatisticList = historyList;
    }

    @Override
    public int getCount() {
        return mHistoryStatisticList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHistoryStatisticList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        @BindView(R.id.text_date)
        TextView mTextDate;
        @BindView(R.id.text_money)
        TextView mTextMoney;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View convertView;
        // Only a new row is inflated and bound; a recycled row already carries its holder in its
        // tag.
        if (view == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_history_month_item, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (ViewHolder) convertView.getTag();
        }

        HistoryStatisticInfo info = mHistoryStatisticList.get(position);
        holder.mTextDate.setText(info.getDelivery_time());

        int tipFee = info.getTip_fee();
        // The total is the delivery income plus the tip fee times the tip rate, formatted with a
        // "¥" prefix. An income of 10 with a tip fee of 4 at a rate of 1 gives the formatted value
        // of 14.
        String totalMoney = "¥" + DataUtil.formatPrice(info.getDeliveryIncome() + tipFee * info.getTip_fee_rate());
        holder.mTextMoney.setText(totalMoney);

        return convertView;
    }
}
