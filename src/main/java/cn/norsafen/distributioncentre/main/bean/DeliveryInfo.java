/*
 * Lombok bean for the courier profile, with a static reader that rebuilds it from the JSON cached
 * under the deliveryInfo key.
 */
package cn.norsafen.distributioncentre.main.bean;

import android.text.TextUtils;

import cn.norsafen.distributioncentre.api.ApiCache;

import lombok.Data;

@Data
public class DeliveryInfo {

    private String createdDate;
    private String headPic;
    private String phone;
    private String id;
    private int sex;
    private String school;
    private String schoolName;
    private String idCardPic;
    private boolean online;
    private int totalWages;
    private int wages;
    private int fornum;
    private String realName;
    private String audit;
    private String type;
    private int score;
    private int category;
    private int stage;

    /**
     * 获取配送员信息
     */
    public static DeliveryInfo getDeliveryInfo(){
        String deliveryInfo = ApiCache.getInstance().getString("deliveryInfo");
        // MainPresenterImpl writes this key when a profile arrives; before that, or if the cached
        // value is empty, the method returns null, so callers must check for it.
        if(!TextUtils.isEmpty(deliveryInfo)){
            return ApiCache.gson.fromJson(deliveryInfo,DeliveryInfo.class);
        }
        return null;
    }
}
