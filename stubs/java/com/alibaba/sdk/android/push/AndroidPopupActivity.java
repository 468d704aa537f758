// Stand-in for the Alibaba Cloud push SDK's AndroidPopupActivity: the screen a tapped notification opens.
// It reads the notice from its intent (extras EXTRA_TITLE, EXTRA_SUMMARY and EXTRA_EXT, the last a JSON
// object of strings) and passes it to onSysNoticeOpened once the subclass has built its screen.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_EXT = "ext";

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null) {
            dispatchNotice(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dispatchNotice(intent);
    }

    private void dispatchNotice(Intent intent) {
        if (intent == null || !(intent.hasExtra(EXTRA_TITLE) || intent.hasExtra(EXTRA_SUMMARY))) {
            return;
        }
        Map<String, String> ext = new HashMap<>();
        String extJson = intent.getStringExtra(EXTRA_EXT);
        if (extJson != null) {
            try {
                JSONObject object = new JSONObject(extJson);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    ext.put(key, object.optString(key));
                }
            } catch (JSONException ignored) {
                // an unreadable ext leaves the map empty
            }
        }
        onSysNoticeOpened(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY), ext);
    }
}
