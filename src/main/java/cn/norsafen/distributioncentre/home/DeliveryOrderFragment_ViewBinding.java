/*
 * Wires DeliveryOrderFragment's four @BindView fields and its login button click to views in the
 * inflated layout, and undoes both in unbind. Each lookup is by id and expected type, writing into
 * the fragment's package-private fields. Clicks on the login button pass through a
 * DebouncingOnClickListener that calls onViewClick. unbind throws IllegalStateException on a
 * second call because target is already null.
 */
package cn.norsafen.distributioncentre.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class DeliveryOrderFragment_ViewBinding implements Unbinder {
    private DeliveryOrderFragment target;

    /**
     * Holds the login button so unbind can detach its click listener.
     */
    private View view2131230813;

    public DeliveryOrderFragment_ViewBinding(final DeliveryOrderFragment target, View source) {
        this.target = target;

        View view;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mOrderView = Utils.findRequiredViewAsType(source, R.id.list_order_view, "field 'mOrderView'", ListView.class);
        target.mLinearEmptyView = Utils.findRequiredViewAsType(source, R.id.linear_empty_view, "field 'mLinearEmptyView'", LinearLayout.class);
        target.mRelativeEmptyLogin = Utils.findRequiredViewAsType(source, R.id.relative_empty_login, "field 'mRelativeEmptyLogin'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClick'");
        view2131230813 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick();
            }
        });
    }

    @Override
    public void unbind() {
        DeliveryOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mOrderView = null;
        target.mLinearEmptyView = null;
        target.mRelativeEmptyLogin = null;

        view2131230813.setOnClickListener(null);
        view2131230813 = null;
    }
}
