package cn.norsafen.distributioncentre.errands.bean;

import lombok.Data;

@Data
public class ExpressInfo {
    private String code; //快递单号
    private String name; //收件人
    private String place; //收件地址
    private String placeId; //收件地址ID
    private String weight; //物品重量
    private String phone; //手机号
}
