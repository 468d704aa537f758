/*
 * Activity opened from a push notification through the push SDK's popup base class; it shows its
 * own layout, and when the system notice is opened it only logs the title, content and extra map.
 */
package cn.norsafen.distributioncentre.main;

import android.os.Bundle;

import cn.norsafen.distributioncentre.R;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.example.commonlibrary.util.LogUtil;

import java.util.Map;

public class MyAndroidPopupActivity extends AndroidPopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_android_popup);
    }

    @Override
    protected void onSysNoticeOpened(String title, String content, Map<String, String> extMap) {
        LogUtil.d("MyAndroidPopupActivity", "OnMiPushSysNoticeOpened, title: "
                + title + ", content: " + content + ", extMap: " + extMap);
    }
}
