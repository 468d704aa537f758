/*
 * Sends the main screen's requests through ApiDataFactory and routes the results back to
 * IMainView. Each call tags its request with a code and passes this presenter as callback, so
 * onSuccess and onFail pick a handler by that code. A successful payload is turned into JSON,
 * parsed into a bean on the io scheduler and handed to the view on the main thread. Profile and
 * config results are also written to ApiCache for later reads.
 */
package cn.norsafen.distributioncentre.main.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.common.ResponseModel;
import cn.norsafen.distributioncentre.main.bean.DeliveryConfig;
import cn.norsafen.distributioncentre.main.bean.DeliveryInfo;
import cn.norsafen.distributioncentre.main.presenter.MainPresenter;
import cn.norsafen.distributioncentre.main.view.IMainView;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainPresenterImpl extends BasePresenter<IMainView> implements MainPresenter {
 /**
  * These codes only need to differ from one another, since onSuccess and onFail compare against
  * them to know which call finished.
  */
 private static final int INFO_REQUEST = 12;
 private static final int ORDER_DETAIL_REQUEST = 103;
 private static final int TAKE_ORDER_REQUEST = 102;
    private static final int ONLINE_REQUEST = 104;
    private static final int DELIVERY_CONFIG_CODE = 105;
    private static final int ERRANDS_ORDER_COUNT = 106;
 private static final int DELIVERY_TRACK_REPORT_CODE = 112;

 public MainPresenterImpl(Context context, IMainView view) {
  super(context,view);
 }

 @Override
 public void getUserInfo() {
  ApiDataFactory.getUserInfo(INFO_REQUEST,this);
 }

 @Override
 public void takeOrder(String orderId) {
  ApiDataFactory.confirmTakeOrder(TAKE_ORDER_REQUEST,orderId,this);
 }

 @Override
 public void getScanOrderInfo(String orderId) {
  ApiDataFactory.getScanOrderInfo(ORDER_DETAIL_REQUEST,orderId,this);
 }

 @Override
 public void getEaOrderList() {
  // Of this list, resolveErrandsOrder uses only the total, for the view's errand order count.
  ApiDataFactory.getEaOrderList(ERRANDS_ORDER_COUNT,1,8,this);
 }

 @Override
 public void getDeliveryConfig() {
  ApiDataFactory.getDeliveryConfig(DELIVERY_CONFIG_CODE,this);
 }

 @Override
 public void reportDeliveryTrack(String id,String trackData){
  // Passes null instead of this presenter as callback, and DELIVERY_TRACK_REPORT_CODE has no
  // branch in onSuccess or onFail, so no result for a report is routed to the view here.
  ApiDataFactory.reportDeliveryTrack(DELIVERY_TRACK_REPORT_CODE,id,trackData,null);
 }

 @Override
 public void onSuccess(int requestCode, Object data) {
  // The super call runs first for every code; data is an untyped Object, so each branch
  // re-serialises it with gson for its resolve method to parse into a bean.
  super.onSuccess(requestCode, data);
  if(requestCode == TAKE_ORDER_REQUEST){
   view.onTakeOrderResult(true,"");
  }else if(requestCode == ORDER_DETAIL_REQUEST){
   resolveOrder(ApiCache.gson.toJson(data));
  }else if(requestCode == INFO_REQUEST){
   resolveDeliveryInfo(ApiCache.gson.toJson(data));
  }else if(requestCode == ONLINE_REQUEST){
   getUserInfo();
  }else if(requestCode == ERRANDS_ORDER_COUNT){
   resolveErrandsOrder(ApiCache.gson.toJson(data));
  }else if(requestCode == DELIVERY_CONFIG_CODE){
   resolveConfig(ApiCache.gson.toJson(data));
  }
 }

 @Override
 public void onFail(int requestCode, int errorCode, String errorMsg) {
  super.onFail(requestCode, errorCode, errorMsg);
  // A failed profile request is only handled here when errorCode is 401; other profile errors get
  // only the super handling.
  if(requestCode == INFO_REQUEST){
   if(errorCode == 401){
    resolveFail(errorMsg);
   }
  }else if(requestCode == TAKE_ORDER_REQUEST){
   view.onTakeOrderResult(false,errorMsg);
  }else if(requestCode == ORDER_DETAIL_REQUEST){
   view.onOrderInfoResult(false,errorMsg);
  }
 }

 private void resolveFail(String errorMsg){
  // errorMsg is parsed as a JSON ResponseModel body on the io scheduler, and the toast and view
  // call then run on the main thread.
  Flowable.just(errorMsg).subscribeOn(Schedulers.io()).flatMap(res -> Flowable.just(ApiCache.gson.fromJson(res,ResponseModel.class)))
  .observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
   // Error code SYS.0006 shows the token-timeout string and tells the view the login has expired;
   // any other code shows the server's own error message.
   if(TextUtils.equals(res.getErrorCode(),"SYS.0006")){
    Toasty.warning(context, context.getString(R.string.token_time_out)).show();
    view.onLoginTimeOut();
   }else
   Toasty.warning(context, res.getErrorMessage()).show();
  });
 }

 private void resolveOrder(String orderListInfoV){
  Flowable.just(orderListInfoV).subscribeOn(Schedulers.io()).flatMap(res -> {
   OrderListInfoV data = ApiCache.gson.fromJson(res,OrderListInfoV.class);
   // A body of "null" parses to null, so it becomes an empty OrderListInfoV and setOrderInfo
   // always receives an object.
   return Flowable.just(data == null?new OrderListInfoV():data);
  }).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
   view.setOrderInfo(res);
  });
 }

 private void resolveDeliveryInfo(String deliveryInfo){
  Flowable.just(deliveryInfo).subscribeOn(Schedulers.io()).flatMap(res -> {
   // The raw JSON is cached before parsing, under the key DeliveryInfo.getDeliveryInfo reads, so
   // the profile can be rebuilt later without a request.
   ApiCache.getInstance().putString("deliveryInfo",deliveryInfo);
   DeliveryInfo info = ApiCache.gson.fromJson(res,DeliveryInfo.class);
   return Flowable.just(info == null ? new DeliveryInfo():info);
  }).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
   //如果是兼职配送员 并且处于待审核或审核失败状态，强制下线并提示
   if(TextUtils.equals(res.getType(),"AMATEUR_DELIVERY")){
    String audit = res.getAudit();
    if(TextUtils.equals(audit,"WAIT") || TextUtils.equals(audit,"FAIL")){
     //强制下线
     ApiDataFactory.online(-1,false,null);
     // Passes the audit value, WAIT or FAIL, so the dialog can tell a pending review from a
     // rejection.
     view.onShowAuditDialog(audit);
    }
   }

   ApiCache.getInstance().putString("userTel",res.getPhone());
  });
 }

 private void resolveErrandsOrder(String data){
  Flowable.just(data).subscribeOn(Schedulers.io()).flatMap(res -> {
   ListResponseModel listResponseModel = ApiCache.gson.fromJson(res,ListResponseModel.class);
   // A null payload counts as an empty list, as Flowable.just rejects null.
   return Flowable.just(listResponseModel == null ? new ListResponseModel() : listResponseModel);
  }).observeOn(AndroidSchedulers.mainThread())
                  .subscribe(res -> {
                   view.onErrandsOrderCount(res.getTotal());
                  });
 }

 private void resolveConfig(String data){
  Flowable.just(data).subscribeOn(Schedulers.io())
                  .flatMap(res -> {
                   // A null parse falls back to a DeliveryConfig whose deliveryTimeLimit is 0, and
                   // that 0 is what gets cached.
                   DeliveryConfig result = ApiCache.gson.fromJson(res,DeliveryConfig.class);
                   if(result == null){
                    result = new DeliveryConfig();
                   }
                   return Flowable.just(result);
                  })
                  .subscribe(res ->{
                   ApiCache.getInstance().putInt("deliveryTimeLimit",res.getDeliveryTimeLimit());
                  });
 }
}
