/*
 * Connects AbnormalOrderFragment's three @BindView fields to views in its inflated layout and
 * later disconnects them. The constructor looks up each required view by id and expected type and
 * writes it straight into the fragment's package-private fields, which is why it shares that
 * package. unbind nulls those fields and throws IllegalStateException if called a second time.
 */
package cn.norsafen.distributioncentre.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class AbnormalOrderFragment_ViewBinding implements Unbinder {
    private AbnormalOrderFragment target;

    public AbnormalOrderFragment_ViewBinding(AbnormalOrderFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mOrderView = Utils.findRequiredViewAsType(source, R.id.list_order_view, "field 'mOrderView'", ListView.class);
        target.mLinearEmptyView = Utils.findRequiredViewAsType(source, R.id.linear_empty_view, "field 'mLinearEmptyView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AbnormalOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mOrderView = null;
        target.mLinearEmptyView = null;
    }
}
