/*
 * Lombok data holder for a user, a token and a user type.
 */
package cn.norsafen.distributioncentre.receiver.bean;

import lombok.Data;

@Data
public class HmsNotifyParams {

    private String user;

    private String token;

    private String userType;
}
