package cn.norsafen.distributioncentre.order.view;

import cn.norsafen.distributioncentre.order.bean.OrderAbnormalInfo;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

/**
 * Order detail callbacks. Scan, abnormal upload, order throw and voice each report through their
 * own method, and the last two carry a success flag.
 */
public interface IOrderInfoView {

    /**
     * 更新从扫描所得到的订单信息
     * @param orderInfo
     */
    void setOrderInfo(OrderListInfoV orderInfo);

    /**
     * 订单异常上传接口
     * @param info
     */
    void setOrderAbnormalInfo(OrderAbnormalInfo info);

    /**
     * 倒单接口
     * @param isSuccess
     * @param msg
     */
    void setThrowOrderResult(boolean isSuccess, String msg);

    //语音结果
    void onVoiceResult(boolean isSuccess, String content);
}
