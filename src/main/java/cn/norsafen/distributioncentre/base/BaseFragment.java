/*
 * Fragment version of the activity helpers. It uses the host activity captured on attach for the
 * progress dialog and the toasts.
 */
package cn.norsafen.distributioncentre.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import es.dmoral.toasty.Toasty;

/**
 * Fragment 基类：宿主 Activity、加载框与提示。
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Expects the host context to be an Activity. The field is never cleared, so the helpers
        // below rely on being called while the fragment is attached.
        mActivity = (Activity) context;
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        if (mProgressDialog == null) {
            // Built against the host activity on first use, then reused for every later call.
            mProgressDialog = new ProgressDialog(mActivity);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(cancelable);
        if (!mActivity.isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showSuccess(String msg) {
        Toasty.success(mActivity, msg).show();
    }

    public void showWarning(String msg) {
        Toasty.warning(mActivity, msg).show();
    }
}
