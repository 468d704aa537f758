/*
 * Holds token and user fields parsed from a stored JSON string. Lombok @Data generates the
 * accessors. getUserAuthInfo reads the "userAuthInfo" entry from ApiCache and turns it into an
 * instance with ApiCache's Gson.
 */
package cn.norsafen.distributioncentre.login;

import android.text.TextUtils;

import cn.norsafen.distributioncentre.api.ApiCache;

import lombok.Data;

@Data
public class UserAuthInfo {

    private String access_token;
    private String token_type;
    private String refresh_token;
    private int expires_in;
    private String scope;
    private String jti;
    private String license;
    private String xUserId;
    private String xUserName;
    private String xLable;
    private String xUserRole;
    private String xUserPermission;

    /**
     * Returns null when nothing is stored under "userAuthInfo" or the stored string is empty, so
     * callers must check for null. Gson matches JSON keys to these field names.
     */
    public static UserAuthInfo getUserAuthInfo() {
        String userAuthObj = ApiCache.getInstance().getString("userAuthInfo");
        if (!TextUtils.isEmpty(userAuthObj)) {
            return ApiCache.gson.fromJson(userAuthObj, UserAuthInfo.class);
        }
        return null;
    }
}
