/*
 * Handles Huawei push callbacks through Alibaba's Huawei receiver base class, and every override
 * except onToken only hands off to the parent. When a token arrives and a user is logged in, the
 * token is cached under "hmsToken" and then sent to the server together with the user id and the
 * user type "Bee". The server's reply is ignored.
 */
package cn.norsafen.distributioncentre.receiver;

import android.content.Context;
import android.os.Bundle;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.IPresenter;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.receiver.bean.HmsNotifyParams;

import com.alibaba.sdk.android.push.huawei.HuaweiPushReceiver;
import com.huawei.hms.support.api.push.PushReceiver;

public class HMSPushReceiver extends HuaweiPushReceiver {

    private static final String TAG = "HMSPushService";
    /**
     * Passed as the flag to ApiDataFactory, which hands it back to the IPresenter callbacks so
     * they can tell this request apart from others.
     */
    private static final int HMS_NOTIFY_CONFIG_CODE = 101;

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
    }

    // 这里是集成PushService的环境获取token
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);

        // With no logged-in user, the token is neither cached nor sent.
        if(UserAuthInfo.getUserAuthInfo()!=null){
            ApiCache.getInstance().putString("hmsToken", token);
            // 华为消息通知
            if (UserAuthInfo.getUserAuthInfo() != null) {
                configHmsNotifyParams(token, UserAuthInfo.getUserAuthInfo().getXUserId());
            }
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle extras) {
        return super.onPushMsg(context, bytes,  extras);
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }

    private void configHmsNotifyParams(String hmsToken, String userId) {
        HmsNotifyParams hmsNotifyParams = new HmsNotifyParams();
        hmsNotifyParams.setUser(userId);
        hmsNotifyParams.setUserType("Bee");
        hmsNotifyParams.setToken(hmsToken);
        // All three callbacks are empty, so a failed registration is not retried or reported here.
        ApiDataFactory.configHmsNotifyParams(HMS_NOTIFY_CONFIG_CODE, hmsNotifyParams, new IPresenter() {
            @Override
            public void onSuccess(int flag, Object results) {

            }

            @Override
            public void onSuccess(int flag, String results) {
            }

            @Override
            public void onFail(int flag, int errCode, String errMsg) {
            }
        });
    }

}
