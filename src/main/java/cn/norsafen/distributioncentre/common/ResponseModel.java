/*
 * Response body holding an error code, messages, a status and an untyped result, with Lombok
 * accessors.
 */
package cn.norsafen.distributioncentre.common;

import lombok.Data;

/**
 * @filename ResponseModel.java
 * @description 请求返回体
 */
@Data
public class ResponseModel {

    private String errorCode;

    private String extMessage;

    private String errorMessage;

    private String status;

    private Object result;
}
