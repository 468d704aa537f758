/*
 * Connects ToTakeEaOrderFragment to its layout: the constructor finds each view by id, stores it
 * in the matching fragment field and wires the login button to onViewClick, and unbind reverses
 * all of it. Utils.findRequiredView and findRequiredViewAsType throw if a view is missing or of
 * the wrong type, naming the field or method in the message.
 */
package cn.norsafen.distributioncentre.errands.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ToTakeEaOrderFragment_ViewBinding implements Unbinder {
    private ToTakeEaOrderFragment target;

    /**
     * Keeps the login button so unbind can remove its click listener.
     */
    private View view2131230813;

    public ToTakeEaOrderFragment_ViewBinding(final ToTakeEaOrderFragment target, View source) {
        this.target = target;

        View view;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_order_view, "field 'mListView'", ListView.class);
        target.mViewFloat = Utils.findRequiredView(source, R.id.view_float, "field 'mViewFloat'");
        target.mParent = Utils.findRequiredViewAsType(source, R.id.relative_parent, "field 'mParent'", RelativeLayout.class);
        target.mRelativeEmptyLogin = Utils.findRequiredViewAsType(source, R.id.relative_empty_login, "field 'mRelativeEmptyLogin'", RelativeLayout.class);
        target.mLinearEmptyView = Utils.findRequiredViewAsType(source, R.id.linear_empty_view, "field 'mLinearEmptyView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClick'");
        view2131230813 = view;
        // DebouncingOnClickListener ignores clicks that arrive together before forwarding one to
        // onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick();
            }
        });
    }

    @Override
    public void unbind() {
        ToTakeEaOrderFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views of the destroyed layout.
        target.mRefreshLayout = null;
        target.mListView = null;
        target.mViewFloat = null;
        target.mParent = null;
        target.mRelativeEmptyLogin = null;
        target.mLinearEmptyView = null;

        view2131230813.setOnClickListener(null);
        view2131230813 = null;
    }
}
