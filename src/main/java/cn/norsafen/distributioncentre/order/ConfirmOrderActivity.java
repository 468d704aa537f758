/*
 * Lists orders in the STORE_READIED state, filtered by the store name typed in the search box, and
 * lets the courier confirm that food was picked up. A pickup can start from a row in the list or
 * from a scanned QR code. onCreate binds the views, registers a local receiver for "new_order" and
 * builds the presenter. The list is then reloaded on resume, on each text change, on each
 * new_order broadcast and after a successful pickup, and each reload reads the shared mStoreName.
 * Both pickup paths open a NotationDialog whose confirm action calls the presenter's confirmFoods,
 * and the result comes back through onConfirmResult.
 */
package cn.norsafen.distributioncentre.order;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.order.adapter.ConfirmOrderAdapter;
import cn.norsafen.distributioncentre.order.bean.OrderInfo;
import cn.norsafen.distributioncentre.order.presenter.ConfirmOrderPresenter;
import cn.norsafen.distributioncentre.order.presenter.impl.ConfirmOrderPresenterImpl;
import cn.norsafen.distributioncentre.order.view.IConfirmOrderView;
import cn.norsafen.distributioncentre.widget.NotationDialog;

import com.google.zxing.activity.CaptureActivity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.json.JSONObject;

/**
 * 已接单页面
 */
public class ConfirmOrderActivity extends BaseActivity implements IConfirmOrderView, ConfirmOrderAdapter.ConfirmFoodsListener {

    /**
     * State sent with every query, so only orders the store has readied are listed.
     */
    private final static String ORDER_STATE = "STORE_READIED";  //查询已准备的商品


    private ConfirmOrderPresenter mConfirmOrderPresenter;

    @BindView(R.id.list_order_view)
    ListView mListOrderView;

    @BindView(R.id.edit_search_store)
    EditText mEditSearchStore;

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;

    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Kept so onDestroy can unregister the same receiver instance from the same local broadcast
     * manager.
     */
    private OrderReceiver mOrderReceiver;

    /**
     * Current search text; FilterWatch writes it and every list request reads it, so refreshes and
     * broadcasts keep the active filter.
     */
    private String mStoreName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order, true);
        ButterKnife.bind(this);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver stays registered until onDestroy, so new_order broadcasts reload the list
        // even while the activity is paused.
        registerReceiver();

        mConfirmOrderPresenter = new ConfirmOrderPresenterImpl(this, this);
        // Each text change starts a new query with the current text, with no delay and no minimum
        // length.
        mEditSearchStore.addTextChangedListener(new FilterWatch());

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mConfirmOrderPresenter.onRefresh(ORDER_STATE, mStoreName);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mConfirmOrderPresenter.onLoadMore(ORDER_STATE, mStoreName);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mConfirmOrderPresenter != null) {
            mConfirmOrderPresenter.getConfirmOrder(ORDER_STATE, mStoreName);
        }
    }

    @OnClick(R.id.image_back)
    public void onViewClick(View view) {
        // Of the two onViewClick overloads, this one receives the clicked view and is bound to the
        // back button; the no-argument one below is bound to the scan button.
        if (view.getId() == R.id.image_back) {
            finish();
        }
    }

    /**
     * set 适配器
     *
     * @param mConfirmOrderAdapter adapter
     */
    @Override
    public void setAdapter(ConfirmOrderAdapter mConfirmOrderAdapter) {
        mListOrderView.setAdapter(mConfirmOrderAdapter);
        // Makes this activity the row listener of each adapter the presenter supplies, so a row's
        // pickup action reaches confirmFoods below.
        mConfirmOrderAdapter.setConfirmFoodsListener(this);
    }

    /**
     * 扫描二维码
     */
    @OnClick(R.id.text_scanning)
    public void onViewClick() {
        startQrCode();
    }

    /**
     * The scanner opens only if camera permission is already granted. Otherwise the method shows a
     * hint toast when the system says a rationale is due, requests the permission and returns, so
     * the user has to tap scan again.
     */
    private void startQrCode() {
        // 申请相机权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11003);
            return;
        }

        //二维码扫码
        Intent intent = new Intent(this, CaptureActivity.class);
        // onActivityResult matches request code 11002 to recognise the scanner's result.
        startActivityForResult(intent, 11002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or with a cancelled result, are ignored.
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The scanner returns its text under the qr_scan_result extra; if that extra is
            // missing, no dialog is shown.
            String scanResult = bundle.getString("qr_scan_result");
            if (scanResult != null) {
                // The scan text must be a JSON object with string fields orderNo and building. For
                // example {"orderNo":"A1","building":"3"} opens the dialog for order A1 in
                // building 3. Bad JSON or a missing field throws inside this try, and the
                // exception is only printed, so no dialog appears.
                try {
                    //将扫描出的信息转换成JSONObject
                    JSONObject jsonObject = new JSONObject(scanResult);
                    //取出订单编号
                    final String orderNo = jsonObject.getString("orderNo");
                    //取出楼栋
                    final String building = jsonObject.getString("building");

                    // The pickup is sent only if the user presses the dialog's confirm button; the
                    // presenter reports the outcome through onConfirmResult.
                    NotationDialog notationDialog = new NotationDialog(ConfirmOrderActivity.this, new NotationDialog.DialogClickListener() {
                        @Override
                        public void actionConfirm() {
                            //通知取餐
                            mConfirmOrderPresenter.confirmFoods(orderNo, building);
                        }
                    });

                    notationDialog.initViews("提示", "请确认是否取餐完成", "是", "否");
                    notationDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onLoadFinished() {
        // One callback ends either kind of load, so both indicators are finished whichever one was
        // running.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }

    }

    @Override
    public void onConfirmResult(boolean success) {
        if (success) {
            showSuccess("取餐成功");
            // After a successful pickup the list is requested again with the same state and
            // filter, so it reflects the changed order.
            mConfirmOrderPresenter.getConfirmOrder(ORDER_STATE, mStoreName);
        } else {
            showWarning("取餐确认失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The check skips unregistering when onCreate never reached registerReceiver.
        if (mLocalBroadcastManager != null && mOrderReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mOrderReceiver);
        }
    }

    @Override
    public void confirmFoods(OrderInfo orderInfo) {
        // Same confirmation flow as a scan, but the order number and the building come from the
        // row's OrderInfo instead of a QR code.
        NotationDialog notationDialog = new NotationDialog(ConfirmOrderActivity.this, new NotationDialog.DialogClickListener() {
            @Override
            public void actionConfirm() {
                //通知取餐
                mConfirmOrderPresenter.confirmFoods(orderInfo.getOrder_no(), orderInfo.getAddress().getBuilding());
            }
        });

        notationDialog.initViews("提示", "请确认是否取餐完成", "是", "否");
        notationDialog.show();
    }

    private class FilterWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The whole field text is read, so mStoreName always matches what the box shows; an
            // empty box sends the empty string the field started with.
            mStoreName = mEditSearchStore.getText().toString();

            mConfirmOrderPresenter.getConfirmOrder(ORDER_STATE, mStoreName);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Listens only for the new_order action, and only on the app-local broadcast manager.
     */
    private void registerReceiver() {
        mOrderReceiver = new OrderReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("new_order");
        mLocalBroadcastManager.registerReceiver(mOrderReceiver, intentFilter);
    }

    class OrderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Only new_order triggers a reload, and it uses the current search text.
            if (action.equals("new_order")) {

                if (mConfirmOrderPresenter != null) {
                    mConfirmOrderPresenter.getConfirmOrder(ORDER_STATE, mStoreName);
                }
            }
        }
    }
}
