/*
 * Retrofit service interface that declares the backend's HTTP endpoints for login, the message
 * centre, order lists and order actions, account and wallet data, the payment account and the push
 * token. Retrofit builds the implementation, and each method returns a Call that callers execute.
 * Paths begin with a slash, so they resolve against the host of the base URL and replace any path
 * the base URL carries. Paged endpoints take page and limit as query parameters, and braced
 * segments are filled from @Path arguments.
 */
package cn.norsafen.distributioncentre.network;

import cn.norsafen.distributioncentre.common.ResponseModel;
import cn.norsafen.distributioncentre.receiver.bean.HmsNotifyParams;
import cn.norsafen.distributioncentre.reconciliation.bean.AlipayTakeParams;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every method except authLogin types its response as ResponseModel; authLogin returns
 * Call<Object>, so its body has no fixed model.
 */
public interface API {

    //登录参数获取找手机号
    @POST("/auth/oauth/delivery/mobile")
    Call<Object> authLogin(@Query("mobile") String mobile, @Query("code") String code);

    //推送消息数接口
    @GET("/data/msg/center/new/count")
    Call<ResponseModel> getMsgCount(@Query("clientType") String clientType);

    //推送消息列表
    @GET("/data/msg/center/list")
    Call<ResponseModel> getHistoryMsgList(@Query("clientType") String clientType,
                                          @Query("page") int page, @Query("limit") int limit);

    //获取历史订单的列表接口
    @GET("/order/delivery/history/page")
    Call<ResponseModel> getDeliveryHistoryOrder(@Query("page") int page, @Query("limit") int limit);

    //获取配送跑腿历史订单
    @GET("/errands/errand/delivery/getHistoryEaOrder")
    Call<ResponseModel> getHistoryEaOrder(@Query("state") String state,
                                          @Query("page") int page, @Query("limit") int limit);

    //我的页面工作信息
    @GET("/data/delivery/order/today/income")
    Call<ResponseModel> getTodayIncome();

    //获取配送员信息
    @GET("/data/delivery/info")
    Call<ResponseModel> getUserInfo();

    /**
     * App type, device type and the current version are all sent as string query parameters; any
     * one passed as null is left out of the URL.
     */
    @GET("/apiAdmin/app/version")
    Call<ResponseModel> checkVersion(@Query("appType") String appType, @Query("deviceType") String deviceType, @Query("appVersion") String appVersion);

    //获取订单详情
    @GET("/order/item")
    Call<ResponseModel> getOrderDetail(@Query("orderNo") String orderNo);

    //抢单列表
    @GET("/order/delivery/grab/list")
    Call<ResponseModel> getGrabOrderList(@Query("page") int page, @Query("limit") int limit);

    //跑腿抢单列表
    @GET("/order/delivery/grab/errand_list")
    Call<ResponseModel> getEaOrderList(@Query("page") int page, @Query("limit") int limit);

    /**
     * Grabs one order by putting its number into the path; this is a GET, whereas taking and
     * finishing an order use PUT.
     */
    @GET("/order/delivery/grab/{orderNo}")
    Call<ResponseModel> grabOrderAction(@Path("orderNo") String orderNo);

    //抛单
    @GET("/order/delivery/throw/{orderNo}")
    Call<ResponseModel> throwOrder(@Path("orderNo") String orderNo);

    //已接单的订单列表
    @GET("/order/delivery/delivering/list")
    Call<ResponseModel> getDeliveryIngList(@Query("type") String type, @Query("page") int page, @Query("limit") int limit);

    //已确认接单
    @GET("/order/delivery/confirmed/list")
    Call<ResponseModel> getConfirmedOrderList(@Query("type") String type, @Query("page") int page, @Query("limit") int limit);

    //扫码获取订单信息
    @GET("/order/item")
    Call<ResponseModel> getScanOrderInfo(@Query("orderNo") String orderNo);

    //接单动作
    @PUT("/order/delivery/take/{orderNo}")
    Call<ResponseModel> takeOrderAction(@Path("orderNo") String orderNo);

    //派送完成(送达)
    @PUT("/order/delivery/finish/{orderNo}")
    Call<ResponseModel> finishOrderAction(@Path("orderNo") String orderNo);

    //异常订单列表
    @GET("/order/delivery/abnormal/list")
    Call<ResponseModel> getAbnormalOrderList(@Query("type") String type, @Query("page") int page, @Query("limit") int limit);

    //获取异常信息
    @GET("/order/delivery/abnormal")
    Call<ResponseModel> getAbnormalInfo(@Query("orderNo") String orderNo);

    /**
     * Takes no parameters, so the data returned depends only on this fixed path.
     */
    @GET("/data/delivery/order/history/month_12")
    Call<ResponseModel> getHistoryOrder();

    //获取阿里支付账号信息
    @GET("/data/delivery/alipay")
    Call<ResponseModel> getAlipayUserInfo();

    //判断用户是否是在线状态，打开/关闭 一直在线
    @GET("/data/delivery/online")
    Call<ResponseModel> online(@Query("online") boolean online);

    //上传文件（如图片）
    @Multipart
    @POST("/zuul/o2o/upload/image")
    Call<ResponseModel> uploadImage(@Part MultipartBody.Part file);

    //异常原因
    @GET("/order/delivery/reason")
    Call<ResponseModel> getAbnormalOrderReason(@Query("type") String type);

    //提交异常订单
    @POST("/order/delivery/abnormal")
    Call<ResponseModel> reportAbnormalOrder(@Query("orderNo") String orderNo, @Query("reason") String reason);

    //订单列表(按状态、店名)
    @GET("/order/delivery/old/list")
    Call<ResponseModel> getOrder(@Query("state") String state, @Query("storeName") String storeName,
                                 @Query("page") int page, @Query("limit") int limit);

    //我的账户数据
    @GET("/data/delivery/account")
    Call<ResponseModel> getAccountData();

    //配置系统文件
    @GET("/data/delivery/config")
    Call<ResponseModel> getDeliveryConfig();

    /**
     * Binds an account by sending the map as the request body through the configured converter;
     * the same path serves the GET for account info and, with an id, the DELETE below.
     */
    @POST("/data/delivery/alipay")
    Call<ResponseModel> bindAlipay(@Body Map<String, String> map);

    /**
     * The id is placed into the path to choose which bound account to remove.
     */
    @DELETE("/data/delivery/alipay/{id}")
    Call<ResponseModel> deleteAlipay(@Path("id") String id);

    /**
     * Reports a location track, with all keys and values sent in the body as strings.
     */
    @POST("/emap/delivery/location")
    Call<ResponseModel> reportDeliveryTrack(@Body Map<String, String> map);

    /**
     * A PUT that marks every message-centre entry for the given client type as read.
     */
    @PUT("/data/msg/center/all/read")
    Call<ResponseModel> readMsg(@Query("clientType") String clientType);

    /**
     * The mobile number goes in a form-encoded body, and the caller's map adds headers for this
     * request only.
     */
    @FormUrlEncoded
    @POST("/admin/new/sms/delivery")
    Call<ResponseModel> getMemberSmsCode(@Field("mobile") String mobile, @HeaderMap Map<String, String> headers);

    /**
     * The month is passed as a free-form string, so its format is up to the caller.
     */
    @GET("/data/delivery/order/list/month")
    Call<ResponseModel> getMonthOrder(@Query("month") String month);

    /**
     * Sends three query parameters on a PUT; any that are null are dropped from the URL.
     */
    @PUT("/order/voice/delivery")
    Call<ResponseModel> sendVoice(@Query("type") String type,
                                  @Query("orderNo") String orderNo,
                                  @Query("boxCode") String boxCode);

    /**
     * A POST with neither body nor parameters.
     */
    @POST("/data/delivery/wallet/getWithdrawPwdById")
    Call<ResponseModel> ajustPayPwd();

    /**
     * A POST with neither body nor parameters, like the call above.
     */
    @POST("/data/delivery/wallet/getWagesById")
    Call<ResponseModel> getAcountMoney();

    /**
     * A GET with no parameters.
     */
    @GET("/data/delivery/order/in/today")
    Call<ResponseModel> getTodayMoneyById();

    /**
     * Wallet trading flow, paged by page and limit like the order lists.
     */
    @GET("/data/delivery/wallet/tradingflow")
    Call<ResponseModel> tradingflow(@Query("page") int page, @Query("limit") int limit);

    /**
     * Mobile, SMS code and new password travel as query parameters on a POST, not in a body.
     */
    @POST("/data/delivery/wallet/setWithdrawPassword")
    Call<ResponseModel> setPayPassword(@Query("mobile") String mobile,
                                       @Query("code") String code,
                                       @Query("password") String password);

    /**
     * A typed params object forms the body, and the caller's map adds headers for this request
     * only.
     */
    @POST("/data/delivery/alipay/out")
    Call<ResponseModel> alipayTakeOut(@Body AlipayTakeParams alipayTakeParams, @HeaderMap Map<String, String> headers);

    /**
     * Sends the map as the request body.
     */
    @POST("/errands/errand/test/decrypt")
    Call<ResponseModel> decrypt(@Body Map<String, String> params);

    /**
     * Registers the push token params; deleteHmsNotifyParams uses the same path and body type but
     * with PUT.
     */
    @POST("/data/huawei/token")
    Call<ResponseModel> configHmsNotifyParams(@Body HmsNotifyParams params);

    /**
     * A PUT to the same path as configHmsNotifyParams, carrying the same kind of params body.
     */
    @PUT("/data/huawei/token")
    Call<ResponseModel> deleteHmsNotifyParams(@Body HmsNotifyParams params);
}
