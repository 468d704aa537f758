/*
 * Crash screen that reads a CrashConfig from its launching intent and offers a restart that clears
 * ApiCache and then closes the application through CustomActivityOnCrash. When the config allows,
 * a details dialog shows the full error text from the same intent and can copy it to the
 * clipboard. An optional drawable from the config replaces the layout's image. The back key runs
 * the same clear-and-close steps as the restart button, so it depends on onCreate having already
 * set config.
 */
package cn.norsafen.distributioncentre.crash;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;

/**
 * @filename DefaultErrorActivity.java
 */

public final class DefaultErrorActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the intent and read later by the restart button and the back-key
     * handler.
     */
    private CrashConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme check runs before setContentView because a theme change has to happen before
        // views are inflated; the TypedArray is recycled right after the check.
        TypedArray a = obtainStyledAttributes(R.styleable.AppCompatTheme);
        // If the current theme is not AppCompat, fall back to an AppCompat theme.
        if (!a.hasValue(115)) {
            setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        }
        a.recycle();

        setContentView(R.layout.customactivityoncrash_default_error_activity);

        Button restartButton = findViewById(R.id.customactivityoncrash_error_activity_restart_button);

        // Every later branch, including the details button, the image and the back key, reads
        // options from this config.
        config = CustomActivityOnCrash.getConfigFromIntent(getIntent());

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the cache first and then closes, in the same order the back key uses.
                ApiCache.getInstance().clear();
                CustomActivityOnCrash.closeApplication(DefaultErrorActivity.this, config);
            }
        });

        Button moreInfoButton = findViewById(R.id.customactivityoncrash_error_activity_more_info_button);

        // When details are disabled, the button is hidden instead of being left without a
        // listener.
        if (config.isShowErrorDetails()) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details text is rebuilt from the intent each time the button is tapped;
                    // the positive button has a null listener, so it only dismisses the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(DefaultErrorActivity.this)
                            .setTitle(R.string.crash_details_title)
                            .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(DefaultErrorActivity.this, getIntent()))
                            .setPositiveButton(R.string.crash_details_close, null)
                            .setNeutralButton(R.string.crash_details_copy, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DefaultErrorActivity.this.copyErrorToClipboard();
                                    Toast.makeText(DefaultErrorActivity.this, R.string.crash_details_copied, Toast.LENGTH_SHORT).show();
                                }
                            });
                    // The message view is looked up on the dialog that show() returns, because the
                    // dialog's content views exist only once it is shown; 36 is in raw pixels, so
                    // the size is not scaled by screen density.
                    TextView textView = builder.show().findViewById(android.R.id.message);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
                }
            });
        } else {
            moreInfoButton.setVisibility(View.GONE);
        }

        Integer errorDrawableId = config.getErrorDrawable();
        ImageView errorImageView = findViewById(R.id.customactivityoncrash_error_activity_image);
        // With a null id the image view keeps whatever drawable the layout gave it.
        if (errorDrawableId != null) {
            Drawable errorDrawable = ResourcesCompat.getDrawable(getResources(), errorDrawableId, getTheme());
            errorImageView.setImageDrawable(errorDrawable);
        }
    }

    /**
     * Puts the same details string the dialog displays onto the clipboard as a plain-text clip
     * with a fixed label.
     */
    private void copyErrorToClipboard() {
        String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(DefaultErrorActivity.this, getIntent());
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("错误信息", errorInformation);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so super never sees it and the default finish does
        // not run; instead the app is closed as the restart button does it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ApiCache.getInstance().clear();
            CustomActivityOnCrash.closeApplication(this, config);
            return true;
        }
        // Every other key keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }
}
