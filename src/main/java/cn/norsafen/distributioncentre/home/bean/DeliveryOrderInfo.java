package cn.norsafen.distributioncentre.home.bean;

import lombok.Data;

/**
 * @Desc: 配送中订单详情Bean
 */
@Data
public class DeliveryOrderInfo {

    private String canteenName;      // 食堂名称
    private int limitTime;           // 限制时长
    private String storeAddress;     // 门店地址
    private String storeName;        // 门店名称
    private String userAddress;      // 用户地址
    private String userName;         // 用户姓名
    /**
     * A missing value in the response leaves these int fields at 0, and a leading zero in the code
     * cannot survive as an int.
     */
    private String userPhone;        // 用户手机
    private String orderNo;          // 订单编号
    private String building;         // 楼栋
    private int shortNo;             // 取货码
    private int realTime;            // 当前时间
    private String arrivetTime;      // 到达时间




}
