/*
 * Adapter that shows each MsgInfo as a list row, reusing rows through a ViewHolder kept in the
 * view's tag. A row whose message has a non-empty event path shows a web section with an action
 * that opens MsgInfoActivity. Any other row shows the body in an expandable text view.
 */
package cn.norsafen.distributioncentre.msg.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.expand.ExpandableTextView;
import cn.norsafen.distributioncentre.msg.MsgInfoActivity;
import cn.norsafen.distributioncentre.msg.bean.MsgCenterDefine;
import cn.norsafen.distributioncentre.msg.bean.MsgInfo;

import java.util.List;

public class HistoryMsgAdapter extends BaseAdapter {


    private Context mContext;

    private List<MsgInfo> mMsgInfoList;

    public HistoryMsgAdapter(Context context, List<MsgInfo> msgInfoList) {
        mContext = context;
        // The list is kept by reference, so the caller's later changes appear once the list view
        // redraws.
        mMsgInfoList = msgInfoList;
    }

    @Override
    public int getCount() {
        return mMsgInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is nothing to recycle. A recycled row already
        // carries its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_msg_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MsgInfo msgInfo = mMsgInfoList.get(position);
        holder.mTextTitle.setText(msgInfo.getTitle());
        holder.mTextCreateTime.setText(msgInfo.getCreateTime());
        final MsgCenterDefine msgCenterDefine = msgInfo.getMsgCenterDefine();
        // Picks the layout per row: an event path of "" or null shows the expandable text, and any
        // other path shows the web section.
        if (msgCenterDefine != null && msgCenterDefine.getEventPath() != null && !TextUtils.isEmpty(msgCenterDefine.getEventPath())) {
            holder.mLinearWeb.setVisibility(View.VISIBLE);
            holder.mExpandTextView.setVisibility(View.GONE);
            holder.mTextWebContent.setText(msgInfo.getBody());
        } else {
            holder.mLinearWeb.setVisibility(View.GONE);
            holder.mExpandTextView.setVisibility(View.VISIBLE);
            holder.mExpandTextView.setText(msgInfo.getBody(), position);
        }

        // The listener is set again on every bind, so a recycled row opens the event path of the
        // message it now shows. The path is passed as the "msgUrl" extra.
        holder.mTextWebAction.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MsgInfoActivity.class);
            intent.putExtra("msgUrl", msgCenterDefine.getEventPath());
            mContext.startActivity(intent);
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.expand_text_view)
        ExpandableTextView mExpandTextView;
        @BindView(R.id.text_title)
        TextView mTextTitle;
        @BindView(R.id.text_create_time)
        TextView mTextCreateTime;
        @BindView(R.id.linear_web)
        LinearLayout mLinearWeb;
        @BindView(R.id.text_web_content)
        TextView mTextWebContent;
        @BindView(R.id.text_web_action)
        TextView mTextWebAction;

        /**
         * Fills the annotated fields from the inflated row view.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
