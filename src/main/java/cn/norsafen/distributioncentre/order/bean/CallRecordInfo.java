/*
 * Plain data holder for one call record's send time, state and task id.
 */
package cn.norsafen.distributioncentre.order.bean;

import lombok.Data;

@Data
public class CallRecordInfo {
    private String sendTime;
    private String state;
    private String taskId;

}
