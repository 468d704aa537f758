/*
 * ListView adapter that shows each report reason as a text label with a focus icon or a default
 * icon, chosen by its checked flag. It keeps the list passed to its constructor and reads straight
 * from it. Changes made through getReportReasonList therefore appear after notifyDataSetChanged.
 * Rows are recycled: a row is inflated and given a ViewHolder stored in its tag only when no
 * convertView is supplied.
 */
package cn.norsafen.distributioncentre.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.report.bean.ReportOrderReasonInfo;

import java.util.List;

public class ReportReasonAdapter extends BaseAdapter {
    private List<ReportOrderReasonInfo> mReportReasonList;
    private Context mContext;

    public ReportReasonAdapter(Context context, List<ReportOrderReasonInfo> reasonList) {
        this.mContext = context;
        this.mReportReasonList = reasonList;
    }

    /**
     * Returns the held list itself, so the report dialog can flip checked flags on these items
     * before asking for a redraw.
     */
    public List<ReportOrderReasonInfo> getReportReasonList() {
        return mReportReasonList;
    }

    @Override
    public int getCount() {
        return mReportReasonList.size();
    }

    @Override
    public Object getItem(int position) {
        return mReportReasonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_reason_item_view, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // Recycled row: the holder saved in the tag at inflate time is reused, so the views
            // are not looked up again.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //当前数据
        ReportOrderReasonInfo reasonInfo = mReportReasonList.get(position);
        viewHolder.mTextReason.setText(reasonInfo.getName());
        // Both branches set an image, so a recycled row never keeps the previous item's icon.
        if (reasonInfo.isChecked()) {
            viewHolder.mImageReason.setImageResource(R.drawable.ic_report_order_focus);
        } else {
            viewHolder.mImageReason.setImageResource(R.drawable.ic_report_order_default);
        }
        return convertView;
    }

    static class ViewHolder{
        @BindView(R.id.text_reason)
        TextView mTextReason;
        @BindView(R.id.image_reason)
        ImageView mImageReason;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
