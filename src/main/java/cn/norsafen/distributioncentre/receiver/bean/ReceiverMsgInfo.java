package cn.norsafen.distributioncentre.receiver.bean;

import lombok.Data;

/**
 * pushMsg :  String (消息内容)
 * pushTime : String (推送时间) 20180519113400
 * state : String  (业务可忽略) 如: 0
 * type : String  (业务可忽略) 如: 0
 * orderNo : String (要打开的订单编号) 29021428182232
 * orderType :  String  如: 1
 * actionType : 跳转类型  01  订单详情  都为订单详情,所以不需要判断
 */
@Data
public class ReceiverMsgInfo {
    /**
     * Every field is kept as a string, so pushTime and orderNo are never parsed in this class.
     */
    private String orderNo;
    private String pushMsg;
    private String pushTime;
    private String state;
    private String type;
    private String orderType;
    private String actionType;
}
