/*
 * Lombok @Data bean for one message-centre entry, which Gson fills from the history list records,
 * with a nested event definition.
 */
package cn.norsafen.distributioncentre.msg.bean;

import lombok.Data;

@Data
public class MsgInfo {
    private String createTime;//消息时间
    private String title;//消息标题
    private String body;//消息内容
    /**
     * Lombok names the accessors for a boolean field called isRead as isRead() and setRead(),
     * while Gson still uses the field name isRead.
     */
    private boolean isRead;//是否已读
    private String msgId;//消息id
    private String hideParams;//url拼装参数加密模式
    private MsgCenterDefine msgCenterDefine;
}
