/*
 * Supplies the account history list with one row per AccountHistory, in list order. getView
 * inflates a row only when no recycled view is given, and it keeps a ViewHolder in the view's tag
 * so recycled rows skip the id lookups. It then writes the entry's formatted date and its "¥
 * "-prefixed amount. The list is kept as passed, by reference.
 */
package cn.norsafen.distributioncentre.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.me.bean.AccountHistory;
import cn.norsafen.distributioncentre.util.DataUtil;

import com.example.commonlibrary.util.DateUtil;

import java.util.List;

/**
 * <p>描述：历史账单adapter</p>
 */
public class AccountHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<AccountHistory> mAccountHistoryList;

    public AccountHistoryAdapter(Context context, List<AccountHistory> accountHistories) {
        mContext = context;
        mAccountHistoryList = accountHistories;
    }

    @Override
    public int getCount() {
        // A null list would throw here; MineActivity only passes a non-empty one.
        return mAccountHistoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccountHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_account_history, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view came from this method, so its tag is the ViewHolder stored when it
            // was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        AccountHistory accountHistory = mAccountHistoryList.get(position);
        holder.mTextDate.setText(DateUtil.getStrTimeByLong(accountHistory.getDate()));
        holder.mTextFee.setText("¥ " + DataUtil.formatPrice(accountHistory.getDailyMoney()));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.text_date)
        TextView mTextDate;
        @BindView(R.id.text_fee)
        TextView mTextFee;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
