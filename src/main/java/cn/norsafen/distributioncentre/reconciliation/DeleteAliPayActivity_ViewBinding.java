/*
 * Connects DeleteAliPayActivity's image and text fields and its onViewClick handler to the layout.
 * The constructor finds the two display views and sets a forwarding listener on image_back,
 * text_delete_action and text_change_pwd. It keeps those three views so that unbind can clear
 * their listeners. unbind nulls the activity fields and the kept views, and throws
 * IllegalStateException if the bindings were already cleared.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class DeleteAliPayActivity_ViewBinding implements Unbinder {
    private DeleteAliPayActivity target;

    private View view2131230935;
    private View view2131231197;
    private View view2131231183;

    public DeleteAliPayActivity_ViewBinding(DeleteAliPayActivity target) {
        // Roots the lookups at the window's decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public DeleteAliPayActivity_ViewBinding(final DeleteAliPayActivity target, View source) {
        this.target = target;

        View view;
        // image_alipay fills mImageUser. The field name and the id differ, so a layout change must
        // keep this id.
        target.mImageUser = Utils.findRequiredViewAsType(source, R.id.image_alipay, "field 'mImageUser'", ImageView.class);
        target.mTextAlipayDesc = Utils.findRequiredViewAsType(source, R.id.text_alipay_desc, "field 'mTextAlipayDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClick'");
        view2131230935 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_delete_action, "method 'onViewClick'");
        view2131231197 = view;
        // Every clickable view goes to the same onViewClick, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_change_pwd, "method 'onViewClick'");
        view2131231183 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeleteAliPayActivity target = this.target;
        // A null target means unbind has already run once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageUser = null;
        target.mTextAlipayDesc = null;

        view2131230935.setOnClickListener(null);
        view2131230935 = null;
        view2131231197.setOnClickListener(null);
        view2131231197 = null;
        view2131231183.setOnClickListener(null);
        view2131231183 = null;
    }
}
