/*
 * Feeds a list of ExpressInfo items to a ListView, one row per item, showing the place, the name,
 * an optional pickup code and an optional phone. getView inflates a row only when no recycled view
 * is passed in, and keeps its ViewHolder in the view tag so later binds skip the lookups. The
 * isInfoOrder flag, set through setIsInfoOrder, decides whether the code line is shown.
 */
package cn.norsafen.distributioncentre.errands.adapter;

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
import cn.norsafen.distributioncentre.errands.bean.ExpressInfo;

import java.util.List;

public class ExpressInfoAdapter extends BaseAdapter {

    private List<ExpressInfo> mExpressParamsList;
    private Context mContext;
    /**
     * False until setIsInfoOrder is called, and while false every row hides the code line.
     */
    private boolean isInfoOrder;

    public ExpressInfoAdapter(List<ExpressInfo> mExpressParamsList, Context context) {
        this.mExpressParamsList = mExpressParamsList;
        this.mContext = context;
    }

    /**
     * The list is not notified, so rows already on screen keep their old code visibility until
     * they are bound again.
     */
    public void setIsInfoOrder(boolean isInfoOrder) {
        this.isInfoOrder = isInfoOrder;
    }

    @Override
    public int getCount() {
        return mExpressParamsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mExpressParamsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_express_info_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ExpressInfo expressInfo = mExpressParamsList.get(position);
        viewHolder.mTextExpressAddress.setText(expressInfo.getPlace());
        viewHolder.mTextExpressType.setText(expressInfo.getName());
        // Both branches set visibility because a recycled row may still carry the state of the
        // item it showed before.
        if (isInfoOrder) {
            viewHolder.mTextExpressCode.setVisibility(View.VISIBLE);
            viewHolder.mTextExpressCode.setText("取件号码：" + expressInfo.getCode());
        } else {
            viewHolder.mTextExpressCode.setVisibility(View.GONE);
        }
        String phone = expressInfo.getPhone();
        // A null phone and an empty phone both hide the line; any other value is shown after a
        // label prefix.
        if (phone == null || TextUtils.isEmpty(phone)) {
            viewHolder.mTextPhone.setVisibility(View.GONE);
        } else {
            viewHolder.mTextPhone.setVisibility(View.VISIBLE);
            viewHolder.mTextPhone.setText("快递电话：" + phone);
        }
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.text_express_address)
        TextView mTextExpressAddress;
        @BindView(R.id.text_express_type)
        TextView mTextExpressType;
        @BindView(R.id.text_express_code)
        TextView mTextExpressCode;
        @BindView(R.id.text_phone)
        TextView mTextPhone;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
