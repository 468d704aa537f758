/*
 * Holds an Alipay user's profile fields, such as avatar, city and nickname, with accessors
 * supplied by Lombok @Data.
 */
package cn.norsafen.distributioncentre.reconciliation.bean;

import lombok.Data;

@Data
public class AlipayUserInfo {
    private String avatar;//头像
    private String city;
    private String delivery;
    private String id;
    private String nickName;
    private String province;
    private String userId;
}
