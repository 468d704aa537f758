/*
 * Runs the courier's main screen. A bottom menu switches between three fragments that share one
 * container, and presenters load orders, the delivery config and user info and report back through
 * the view interfaces. Self-update flows from the version check to UpdateService, which sends
 * download progress to ProgressHandler. A local broadcast then delivers the download id, the
 * install-permission checks follow, and an install intent is sent for the finished archive. A
 * delayed task on one scheduler thread registers a location listener that reports fixes as a
 * courier track. A scanned QR code gives an order number that is looked up and can then be taken.
 */
package cn.norsafen.distributioncentre.main;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.MyApplication;
import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.baidu.location.ILocationView;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.errands.fragment.ErrandsOrderFragment;
import cn.norsafen.distributioncentre.home.FoodOrderFragment;
import cn.norsafen.distributioncentre.login.LoginActivity;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.main.presenter.MainPresenter;
import cn.norsafen.distributioncentre.main.presenter.impl.MainPresenterImpl;
import cn.norsafen.distributioncentre.main.view.IMainView;
import cn.norsafen.distributioncentre.me.MeFragment;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.service.LocationService;
import cn.norsafen.distributioncentre.service.UpdateService;
import cn.norsafen.distributioncentre.version.presenter.UpdatePresenter;
import cn.norsafen.distributioncentre.version.presenter.impl.UpdatePresenterImpl;
import cn.norsafen.distributioncentre.version.view.IUpdateResult;
import cn.norsafen.distributioncentre.widget.AuditDialog;
import cn.norsafen.distributioncentre.widget.OrderInfoDialog;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;
import com.example.commonlibrary.util.PermissionUtil;
import com.google.zxing.activity.CaptureActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements IMainView, IUpdateResult, ILocationView {

    private static final int LENGTH = 100;
    /**
     * Matched in onRequestPermissionsResult to route the result of the install-packages request
     * made in checkIsAndroidO.
     */
    private static final int INSTALL_PACKAGES_REQUEST_CODE = 100;
    /**
     * Milliseconds within which a second back press finishes the screen; see onBackPressed.
     */
    private static final int QUITE_LIMIT = 2000;
    /**
     * Request code for the unknown-sources settings page opened after the install permission is
     * denied.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 101;
    /**
     * Id of the finished download, set from the local broadcast. It is -1 while none is known, and
     * on Android O and later installation is skipped while it is -1.
     */
    private long downloadId = -1;
    /**
     * Wrapped in a Messenger and handed to UpdateService, so progress messages are handled on the
     * thread that created this activity.
     */
    private ProgressHandler mProgressHandler = new ProgressHandler(this);
    private MainPresenter mMainPresenter;
    private UpdatePresenter mUpdatePresenter;

    /**
     * Per screen, so it holds this activity only as long as the screen does; the static
     * ProgressHandler reaches it through its weak reference.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Filled in checkVersion; if the package lookup fails it stays empty and is sent that way.
     */
    private String mVersionName = "";
    /**
     * Fixed identifiers sent with every version check.
     */
    private static final String APP_TYPE = "DELIVERY";
    private static final String DEVICE_TYPE = "ANDROID";

    @BindView(R.id.frame_content)
    FrameLayout mFrameContent;
    @BindView(R.id.image_menu_food)
    ImageView mImageMenuFoods;
    @BindView(R.id.text_menu_food)
    TextView mTextMenuFoods;
    @BindView(R.id.image_menu_me)
    ImageView mImageMenuMe;
    @BindView(R.id.text_menu_me)
    TextView mTextMenuMe;
    @BindView(R.id.image_menu_errands)
    ImageView mImageMenuErrands;
    @BindView(R.id.text_menu_errands)
    TextView mTextMenuErrands;
    @BindView(R.id.text_food_grab_count)
    TextView mTextFoodGrabCount;
    @BindView(R.id.text_errands_grab_count)
    TextView mTextErrandsGrabCount;

    private FoodOrderFragment mFoodOrderFragment;
    private MeFragment mMeFragment;
    private ErrandsOrderFragment mErrandsOrderFragment;
    private LocationService mLocationService;
    private PowerManager powerManager = null;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mPressedTime;
    private LocalBroadcastManager mLocalBroadcastManager;
    private DownloadIdReceiver mDownloadIdReceiver;
    private BDLocation mBDLocation;
    /**
     * Created in onStart only if absent, so repeated starts reuse one thread. Shut down in
     * onDestroy.
     */
    private ScheduledExecutorService mScheduledExecutorService;

    /**
     * Inner class, so it can write this activity's downloadId before starting the
     * install-permission checks.
     */
    class DownloadIdReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which checkIsAndroidO treats as nothing to install on
            // Android O and later.
            downloadId = intent.getLongExtra("downloadId",-1);
            checkIsAndroidO();
        }
    }

    /**
     * Called with the archive URL. It starts UpdateService with a Messenger to ProgressHandler,
     * then shows a non-cancelable horizontal dialog that the handler advances and closes at 100.
     */
    @Override
    public void initProgressDialog(String apkUrl){
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("messenger", new Messenger(mProgressHandler));
        intent.putExtra("apkUrl",apkUrl);
        startService(intent);
        mProgressDialog = new ProgressDialog(MainActivity.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIcon(R.mipmap.ic_launcher);
        mProgressDialog.setTitle("下载中");
        mProgressDialog.show();
    }

    /**
     * Order matters: views must be bound before setChoiceItem touches the menu views, and both
     * presenters must exist before checkVersion and initViews use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main, true);
        initStatusBarColor();
        ButterKnife.bind(this);
        PermissionUtil.checkLocationPermission(this);
        ApiCache.getInstance().putIsFirstLaunch();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mDownloadIdReceiver = new DownloadIdReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action must match the one the download side broadcasts. The receiver is unregistered
        // in onDestroy.
        intentFilter.addAction("downloadId");
        mLocalBroadcastManager.registerReceiver(mDownloadIdReceiver,intentFilter);
        mMainPresenter = new MainPresenterImpl(this,this);
        mUpdatePresenter = new UpdatePresenterImpl(this,this);
        //获取PowerManager实例
        powerManager = (PowerManager) MyApplication.getApplication().getSystemService(Context.POWER_SERVICE);
        checkVersion();
        setChoiceItem(0);
        initViews();
    }

    /**
     * With no signed-in user it opens the login screen instead of loading. Otherwise it asks the
     * presenter for errands orders and the delivery configuration.
     */
    private void initViews(){
        if (UserAuthInfo.getUserAuthInfo() == null){
            startLoginAc();
        }else {
            mMainPresenter.getEaOrderList();
            mMainPresenter.getDeliveryConfig();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // singleTask: sign-in comes back here, so the loading that initViews skipped runs now.
        if (UserAuthInfo.getUserAuthInfo() != null) {
            initViews();
        }
    }

    /**
     * Opens login without finishing, so this screen stays underneath and sign-in returns through
     * onNewIntent.
     */
    @Override
    public void onLoginTimeOut() {
        startLoginAc();
    }

    /**
     * Ends the take-order flow started from the order dialog. It hides the busy dialog, and on
     * success refreshes the food list, but only if that tab was ever created.
     */
    @Override
    public void onTakeOrderResult(boolean isSuccess, String msg) {
        dismissProgressDialog();
        if (isSuccess){
            showSuccess("取餐成功");
            if (mFoodOrderFragment!= null){
                mFoodOrderFragment.refreshOrder();
            }
        }else {
            showWarning(msg);
        }
    }

    /**
     * Shows the scanned order. Taking it shows a busy dialog and sends the order number to the
     * presenter, and onTakeOrderResult closes that dialog.
     */
    @Override
    public void setOrderInfo(OrderListInfoV orderInfo) {
        dismissProgressDialog();
        OrderInfoDialog orderInfoDialog = new OrderInfoDialog(this,orderInfo);
        orderInfoDialog.setTakeActionListener(() -> {
            showProgressDialog("正在取餐",true);
            mMainPresenter.takeOrder(orderInfo.getOrder_no());
        });
        orderInfoDialog.show();
    }

    /**
     * Shows the message whatever isSuccess is, then closes the busy dialog opened for the scan
     * lookup.
     */
    @Override
    public void onOrderInfoResult(boolean isSuccess, String msg) {
        showWarning(msg);
        dismissProgressDialog();
    }

    @Override
    public void onErrandsOrderCount(int count) {
        initErrandsGrabCount(count);
    }

    /**
     * Only the statuses WAIT and FAIL show a dialog; any other value, null included, shows
     * nothing.
     */
    @Override
    public void onShowAuditDialog(String status) {
        if (TextUtils.equals(status,"WAIT")){
            showAuditDialog("您的账号正在审核中，\n审核通过后方可上线接单哦~");
        }else if (TextUtils.equals(status,"FAIL")){
            showAuditDialog("您申请不符合平台细则\n祝您找到合适的工作");
        }
    }

    private void showAuditDialog(String message){
        AuditDialog auditDialog = new AuditDialog(this,message);
        auditDialog.show();
    }

    /**
     * Goes through the camera permission check before opening the scanner.
     */
    public void scanOrder() {
        startQrCode();
    }

    /**
     * The three menu rows map to positions 0, 1 and 2 in setChoiceItem.
     */
    @OnClick({R.id.linear_main_menu_food, R.id.linear_main_menu_errands, R.id.linear_main_menu_me})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.linear_main_menu_food: {
                setChoiceItem(0);
                break;
            }
            case R.id.linear_main_menu_errands: {
                setChoiceItem(1);
                break;
            }
            case R.id.linear_main_menu_me: {
                setChoiceItem(2);
                break;
            }
        }
    }

    /**
     * Hides every created fragment, then adds the chosen one on first use or shows it again, so
     * each tab keeps its state. The menu highlight changes before the single commit. An unknown
     * position just hides everything.
     */
    private void setChoiceItem(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                if (mFoodOrderFragment == null) {
                    mFoodOrderFragment = new FoodOrderFragment();
                    transaction.add(R.id.frame_content, mFoodOrderFragment);
                } else {
                    transaction.show(mFoodOrderFragment);
                }
                enableFoodsView();
                break;
            case 1:
                if (mErrandsOrderFragment == null) {
                    mErrandsOrderFragment = new ErrandsOrderFragment();
                    transaction.add(R.id.frame_content, mErrandsOrderFragment);
                } else {
                    transaction.show(mErrandsOrderFragment);
                }
                enableErrandsView();
                break;
            case 2:
                if (mMeFragment == null) {
                    mMeFragment = new MeFragment();
                    transaction.add(R.id.frame_content, mMeFragment);
                } else {
                    transaction.show(mMeFragment);
                }
                enableMeView();
                break;
        }
        transaction.commit();
    }

    /**
     * Each enable method selects one menu item's text and icon and clears the other two, so
     * exactly one tab looks chosen.
     */
    private void enableFoodsView() {
        mTextMenuFoods.setSelected(true);
        mImageMenuFoods.setSelected(true);
        mTextMenuErrands.setSelected(false);
        mImageMenuErrands.setSelected(false);
        mTextMenuMe.setSelected(false);
        mImageMenuMe.setSelected(false);
    }

    private void enableErrandsView() {
        mTextMenuErrands.setSelected(true);
        mImageMenuErrands.setSelected(true);
        mTextMenuFoods.setSelected(false);
        mImageMenuFoods.setSelected(false);
        mTextMenuMe.setSelected(false);
        mImageMenuMe.setSelected(false);
    }

    private void enableMeView() {
        mTextMenuMe.setSelected(true);
        mImageMenuMe.setSelected(true);
        mTextMenuErrands.setSelected(false);
        mImageMenuErrands.setSelected(false);
        mTextMenuFoods.setSelected(false);
        mImageMenuFoods.setSelected(false);
    }

    /**
     * Null checks skip tabs not created yet.
     */
    private void hideFragments(FragmentTransaction transaction){
        if (mFoodOrderFragment != null){
            transaction.hide(mFoodOrderFragment);
        }
        if (mErrandsOrderFragment != null){
            transaction.hide(mErrandsOrderFragment);
        }
        if (mMeFragment != null){
            transaction.hide(mMeFragment);
        }
    }

    private void startLoginAc(){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Reads the installed version name and passes it, with the fixed app and device types, to the
     * update presenter. If the lookup fails, an empty name is sent.
     */
    private void checkVersion(){
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            mVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mUpdatePresenter.checkVersion(APP_TYPE,DEVICE_TYPE,mVersionName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLocationService = ((MyApplication) getApplication()).mLocationService;
        // Options are reapplied on every start, before the delayed registration runs.
        LocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        // Registration and start wait 10 seconds on the screen's one background scheduler thread,
        // which onDestroy shuts down. This runs again on every onStart; the listener is kept once.
        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        }
        mScheduledExecutorService.schedule(() -> {
            mLocationService.unregisterListener(mListener);
            mLocationService.registerListener(mListener);
            mLocationService.start();
        },10L, TimeUnit.SECONDS);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Refreshes user info each time the screen returns, but only when signed in, so the login path
     * makes no request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserAuthInfo.getUserAuthInfo() != null){
            mMainPresenter.getUserInfo();
        }
    }

    /**
     * Stops location updates and removes the download receiver. The null checks cover a destroy
     * that comes before onStart has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A registration still waiting is dropped, so it cannot outlive the screen.
        if (mScheduledExecutorService != null){
            mScheduledExecutorService.shutdownNow();
        }
        if (mLocationService != null){
            mLocationService.unregisterListener(mListener);
            mLocationService.stop();
        }
        if (mLocalBroadcastManager != null && mDownloadIdReceiver != null){
            mLocalBroadcastManager.unregisterReceiver(mDownloadIdReceiver);
        }
    }

    /**
     * Without camera permission it requests it with code 11003, first showing a hint when the
     * system says a rationale is due; a grant re-enters this method. With permission it opens the
     * scanner for result 11002.
     */
    private void startQrCode() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_SHORT).show();
            }
            //申请权限，第二个参数为request code
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11003);
        } else {
            //扫码页面
            Intent scanIntent = new Intent(this, CaptureActivity.class);
            startActivityForResult(scanIntent, 11002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan result must be JSON with an orderNo field. If parsing fails or the field is
        // missing, the exception is printed and no busy dialog is shown.
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            //处理扫描结果
            Bundle bundle = data.getExtras();
            String result = bundle.getString("qr_scan_result");
            if (result != null)
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String orderNo = jsonObject.getString("orderNo");
                    showProgressDialog("正在查询订单",true);
                    mMainPresenter.getScanOrderInfo(orderNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }else if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            checkIsAndroidO();
        }
    }

    /**
     * Routes results by request code. A granted install permission installs the download at once,
     * and a denied one opens the unknown-sources page for this package. The camera code retries
     * scanning or shows a hint.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case INSTALL_PACKAGES_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    installApk(downloadId);
                }else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent,GET_UNKNOWN_APP_SOURCES);
                }
                break;
            case 11003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //有权限
                    startQrCode();
                } else {
                    //无权限
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();

                }
                break;
        }
    }

    /**
     * From Android O the app must be allowed to install packages. If it is and an id is known, it
     * installs; if not, it requests the permission, and onRequestPermissionsResult continues the
     * flow. Below O it goes straight to installApk.
     */
    private void checkIsAndroidO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                if (downloadId != -1){
                    installApk(downloadId);
                }
            } else {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},INSTALL_PACKAGES_REQUEST_CODE);
            }
        } else {
            installApk(downloadId);
        }
    }

    /**
     * Finds the finished file for the id and stops when that file exists but fails
     * matchesInstalledPackage. From Android N the file goes to the installer through the
     * FileProvider with a URI grant; older versions pass a file URI.
     */
    private void installApk(long downloadId){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = queryDownloadedApk(downloadId);
        if (apkFile != null && !matchesInstalledPackage(apkFile)) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (apkFile != null) {
                // The authority must match a provider declared for this app, or getUriForFile
                // throws.
                Uri contentUri = FileProvider.getUriForFile(this, "cn.norsafen.distributioncentre.fileProvider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            }
        }else{
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * True only when the archive parses, names this app's package, carries at least one signature,
     * and its signature array equals the installed one element by element. Every other case, a
     * lookup failure included, gives false.
     */
    private boolean matchesInstalledPackage(File apkFile) {
        PackageManager manager = getPackageManager();
        PackageInfo archiveInfo = manager.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)
                || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Queries DownloadManager for the id, limited to successful downloads, and turns the first
     * row's local URI into a file. It returns null for id -1, no cursor, no row, or an empty URI.
     * Any returned cursor is closed.
     */
    private File queryDownloadedApk(long downloadId) {
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if(!TextUtils.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }
        return targetApkFile;
    }

    /**
     * For 0 the badge is hidden but keeps its space (INVISIBLE, not GONE); any other count is
     * shown as text. Nothing happens before the views are bound.
     */
    public void initFoodGrabCount(int count) {
        if (mTextFoodGrabCount != null) {
            if (count == 0) {
                mTextFoodGrabCount.setVisibility(View.INVISIBLE);
            } else {
                mTextFoodGrabCount.setVisibility(View.VISIBLE);
                mTextFoodGrabCount.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Same rule for the errands badge, fed from onErrandsOrderCount.
     */
    public void initErrandsGrabCount(int count) {
        if (mTextErrandsGrabCount != null){
            if (count == 0){
                mTextErrandsGrabCount.setVisibility(View.INVISIBLE);
            }else {
                mTextErrandsGrabCount.setVisibility(View.VISIBLE);
                mTextErrandsGrabCount.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Presses at 5000 and 6500 ms: the first is over 2000 ms after 0, so it shows the hint and
     * records 5000. The second differs by 1500, which is not over 2000, so the screen finishes.
     */
    @Override
    public void onBackPressed() {
        long pressedTime = System.currentTimeMillis();
        if (pressedTime - mPressedTime > QUITE_LIMIT) {
            showSuccess(getString(R.string.text_press_exist));
            mPressedTime = pressedTime;
        } else {
            this.finish();
        }
    }

    /**
     * Reports each fix as "longitude,latitude" for the signed-in user. A fix is skipped when no
     * one is signed in or when the longitude's string form contains "E", as Double.toString writes
     * 0.0001 as 1.0E-4.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener(){
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            UserAuthInfo userAuthInfo = UserAuthInfo.getUserAuthInfo();
            if (userAuthInfo != null && !String.valueOf(bdLocation.getLongitude()).contains("E")){
                mMainPresenter.reportDeliveryTrack(userAuthInfo.getXUserId(),bdLocation.getLongitude() + ","
                        + bdLocation.getLatitude());
            }
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
            super.onConnectHotSpotMessage(connectWifiMac, hotSpotState);
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
        }
    };

    /**
     * arg1 is read as the percentage. It sets the dialog's progress and at exactly 100 dismisses
     * the dialog. Messages that arrive after the activity has been collected are dropped.
     */
    public static class ProgressHandler extends Handler{
        private final WeakReference<MainActivity> mActivity;

        private ProgressHandler(MainActivity mainActivity) {
            mActivity = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = mActivity.get();
            if (activity != null){
                int rate = msg.arg1;
                if (activity.mProgressDialog != null) {
                    activity.mProgressDialog.setProgress(rate);
                }
                if (rate == 100 && activity.mProgressDialog != null){
                    activity.mProgressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onLocationResult(MyLocationData myLocationData) {

    }
}
