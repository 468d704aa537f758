/*
 * Lombok @Data bean holding an event type and an event path string.
 */
package cn.norsafen.distributioncentre.msg.bean;

import lombok.Data;

@Data
public class MsgCenterDefine {
    private String eventType;
    private String eventPath;
}
