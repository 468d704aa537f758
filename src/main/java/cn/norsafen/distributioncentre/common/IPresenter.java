/*
 * Request callbacks: success as a raw string or an object, or failure with a status, each tagged
 * by an int type.
 */
package cn.norsafen.distributioncentre.common;

/**
 * @filename IPresenter.java
 * @description 接口回调
 */

public interface IPresenter {

    void onSuccess(int type, String response);

    void onFail(int type, int status, String errorMsg);

    void onSuccess(int type, Object result);

}
