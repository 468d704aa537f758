/*
 * Feeds a list of monthly statistics into a list view. getView reuses a recycled row when it gets
 * one, or inflates a new row and keeps its ButterKnife-bound ViewHolder in the view's tag. It then
 * writes the order count, the price-formatted money total and a year-month label into that row.
 * The list is kept as passed, so the adapter reads the caller's current contents.
 */
package cn.norsafen.distributioncentre.reconciliation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.reconciliation.bean.HistoryOrder;
import cn.norsafen.distributioncentre.util.DataUtil;

import java.util.List;

public class MonthOrderAdapter extends BaseAdapter {

    private List<HistoryOrder> mHistoryOrderList;
    private Context mContext;

    public MonthOrderAdapter(List<HistoryOrder> historyOrderList, Context context) {
        mHistoryOrderList = historyOrderList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mHistoryOrderList.size();
    }

    @Override
    public Object getItem(int i) {
        return mHistoryOrderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids change when the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_month_statistic, viewGroup, false);
            viewHolder = new ViewHolder(view);
            // Storing the holder in the tag lets a recycled row skip the view lookups; the cast in
            // the else branch relies on it.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        HistoryOrder historyOrder = mHistoryOrderList.get(i);
        // A count of 12 shows as "12单".
        viewHolder.mTextTotalCount.setText(String.format("%s单", historyOrder.getCount()));
        viewHolder.mTextTotalMoney.setText("¥" + DataUtil.formatPrice(historyOrder.getMoney()));
        String monthOrg = historyOrder.getMonth();
        // Without a hyphen the date view is not written, so it keeps whatever text the view
        // already held.
        if(monthOrg.contains("-")) {
            // Only the first two parts are used: a value "A-B" shows as "A年B月". Anything after a
            // second hyphen is ignored.
            String[] data = monthOrg.split("-");
            String month = data[1] + "月";
            String year = data[0] + "年";
            viewHolder.mTextDate.setText(year + month);
        }
        return view;
    }

    /**
     * Holds the three text views of one row; ButterKnife fills the annotated fields when the
     * holder is constructed.
     */
    static class ViewHolder {
        @BindView(R.id.text_date)
        TextView mTextDate;
        @BindView(R.id.text_total_money)
        TextView mTextTotalMoney;
        @BindView(R.id.text_total_count)
        TextView mTextTotalCount;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
