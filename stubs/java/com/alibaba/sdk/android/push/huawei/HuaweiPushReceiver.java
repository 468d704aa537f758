// Stand-in for the Alibaba Cloud push SDK's HuaweiPushReceiver: the app's hook into the Huawei push
// channel. All dispatching (token, message, state and event broadcasts) is in the Huawei PushReceiver
// stand-in it extends; the callbacks here keep that plain behaviour.
package com.alibaba.sdk.android.push.huawei;

import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushReceiver extends PushReceiver {
}
