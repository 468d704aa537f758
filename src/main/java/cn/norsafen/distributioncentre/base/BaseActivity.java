/*
 * Shared activity helpers. Subclasses call setContentView with the fitsSystemWindows flag, then
 * initStatusBarColor, then initToolBar once the layout holding the toolbar and title views is in
 * place. While loading they use the progress dialog and toast methods. One ProgressDialog is
 * created lazily and reused for every later show call.
 */
package cn.norsafen.distributioncentre.base;

import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.norsafen.distributioncentre.R;

import es.dmoral.toasty.Toasty;

/**
 * Activity 基类：状态栏、标题栏(layout_toolbar)、加载框与提示。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until initToolBar runs; subclasses set the visible title through it only after that
     * call.
     */
    protected TextView mTitle;
    private ProgressDialog mProgressDialog;

    /**
     * @param fitsSystemWindows set on the layout's root view
     */
    public void setContentView(@LayoutRes int layoutResID, boolean fitsSystemWindows) {
        // The layout is inflated into the content frame, whose first child is the layout's root
        // view; that root is the view that gets the flag.
        setContentView(layoutResID);
        ViewGroup content = findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }

    public void initStatusBarColor() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    /**
     * Sets the included toolbar as action bar (its own title hidden; mTitle shows the title).
     */
    public void initToolBar(boolean showBack) {
        // Must run after the layout containing the toolbar and text_title views has been set,
        // since both views are looked up here.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
        if (showBack) {
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        mTitle = findViewById(R.id.text_title);
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(cancelable);
        // Not shown once the activity is finishing, though the message and cancel flag are still
        // updated on the reused dialog.
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showSuccess(String msg) {
        Toasty.success(this, msg).show();
    }

    public void showWarning(String msg) {
        Toasty.warning(this, msg).show();
    }
}
