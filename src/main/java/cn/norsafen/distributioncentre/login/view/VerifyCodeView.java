/*
 * A transparent EditText, limited to six characters and with no cursor, covers a row of six
 * equal-width boxes, so taps reach it while the boxes show what is typed. After every edit each
 * box is refilled from the current text, showing a dot when masked, and the listener is told
 * whether all six characters are in. Subclasses set masking through the protected constructor.
 */
package cn.norsafen.distributioncentre.login.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.norsafen.distributioncentre.R;

/**
 * Six boxes showing the digits typed into a transparent EditText laid over them. The listener
 * hears inputComplete() once all six digits are in, invalidContent() whenever fewer are.
 */
public class VerifyCodeView extends FrameLayout {
    private static final int COUNT = 6;
    protected final EditText mEditText;
    private final TextView[] mBoxes = new TextView[COUNT];
    /**
     * True for password entry: boxes show a dot, and the keyboard uses the numeric password
     * variation.
     */
    private final boolean mMask;
    private InputCompleteListener mInputCompleteListener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    protected VerifyCodeView(Context context, AttributeSet attrs, boolean mask) {
        super(context, attrs);
        mMask = mask;
        float density = getResources().getDisplayMetrics().density;
        LinearLayout boxes = new LinearLayout(context);
        for (int i = 0; i < COUNT; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(ContextCompat.getColor(context, R.color.mainTextColor));
            box.setBackgroundColor(ContextCompat.getColor(context, R.color.text_gray_bg_color));
            // Width 0 with weight 1 splits the row evenly among the six boxes. The 48dp height and
            // 4dp side margins are turned into pixels with the screen density, e.g. 48 * 3.0 = 144
            // px at density 3.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            boxes.addView(box, params);
            mBoxes[i] = box;
        }
        // The boxes are added first, so the EditText, added last, draws on top of them and
        // receives the touches.
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | (mask ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0));
        // The length filter caps the input at COUNT, so content never has more than six characters
        // and the box loop's index stays in range.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onContentChanged(s.toString());
            }
        });
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onContentChanged(String content) {
        for (int i = 0; i < COUNT; i++) {
            // Example: content "123" fills boxes 0 to 2 and clears boxes 3 to 5; deleting a digit
            // clears its box on the next change.
            mBoxes[i].setText(i < content.length() ? (mMask ? "●" : String.valueOf(content.charAt(i))) : "");
        }
        if (mInputCompleteListener == null) {
            return;
        }
        // Runs on every change. inputComplete fires each time the text reaches six characters
        // again, and invalidContent fires for every shorter state, empty included.
        if (content.length() == COUNT) {
            mInputCompleteListener.inputComplete();
        } else {
            mInputCompleteListener.invalidContent();
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mInputCompleteListener = listener;
    }

    /**
     * Returns the typed digits even in masked mode, since masking affects only the boxes and the
     * keyboard.
     */
    public String getEditContent() {
        return mEditText.getText().toString();
    }

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }
}
