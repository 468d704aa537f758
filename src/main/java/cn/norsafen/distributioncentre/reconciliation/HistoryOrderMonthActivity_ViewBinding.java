/*
 * Binds HistoryOrderMonthActivity's list and empty-view fields and makes the image_back view call
 * its no-argument onViewClick. The back view is kept so that unbind can remove its listener.
 * unbind clears the fields and throws IllegalStateException on a second call.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class HistoryOrderMonthActivity_ViewBinding implements Unbinder {
    private HistoryOrderMonthActivity target;

    private View view2131230935;

    public HistoryOrderMonthActivity_ViewBinding(HistoryOrderMonthActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HistoryOrderMonthActivity_ViewBinding(final HistoryOrderMonthActivity target, View source) {
        this.target = target;

        View view;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_history_order, "field 'mListView'", ListView.class);
        target.mLinearEmptyView = Utils.findRequiredViewAsType(source, R.id.linear_empty_view, "field 'mLinearEmptyView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClick'");
        view2131230935 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler takes no parameter, so the clicked view is not passed on.
                target.onViewClick();
            }
        });
    }

    @Override
    public void unbind() {
        HistoryOrderMonthActivity target = this.target;
        // A cleared target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mLinearEmptyView = null;

        view2131230935.setOnClickListener(null);
        view2131230935 = null;
    }
}
