/*
 * Each setText shows the full text and hides the toggle, then checks the line count after layout.
 * Only text longer than three lines shows the toggle and applies its stored state. States are kept
 * in one sparse array per Context, held weakly, and default to collapsed for positions never
 * toggled.
 */
package cn.norsafen.distributioncentre.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

import cn.norsafen.distributioncentre.R;

/**
 * Text collapsed to a few lines with a "展开全文"/"收起" toggle when it is longer. The expanded state
 * is kept per list position (shared by the rows of one screen), since list rows are recycled.
 */
public class ExpandableTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 3;
    /**
     * Weak keys let a screen's array be collected once that Context is no longer referenced. Every
     * instance in that screen shares its array by position.
     */
    private static final Map<Context, SparseBooleanArray> STATES = new WeakHashMap<>();
    private final TextView mTextContent;
    private final TextView mTextToggle;
    private int mPosition;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_expandable_text, this);
        mTextContent = findViewById(R.id.text_expand_content);
        mTextToggle = findViewById(R.id.text_expand_toggle);
        mTextToggle.setOnClickListener(v -> {
            // get on a position never stored returns false, so the first tap on a row expands it.
            states().put(mPosition, !states().get(mPosition));
            applyState();
        });
    }

    public void setText(String text, int position) {
        mPosition = position;
        // The line cap is lifted before the text is set, so getLineCount reports the full text and
        // not the collapsed height.
        mTextContent.setMaxLines(Integer.MAX_VALUE);
        mTextContent.setText(text);
        mTextToggle.setVisibility(GONE);
        mTextContent.post(() -> {
            // The line count is known only after layout, hence post. The position check drops a
            // stale callback if the view was rebound meanwhile: rebound from row 5 to row 9, the
            // callback queued for row 5 does nothing.
            if (mPosition == position && mTextContent.getLineCount() > COLLAPSED_LINES) {
                mTextToggle.setVisibility(VISIBLE);
                applyState();
            }
        });
    }

    private void applyState() {
        boolean expanded = states().get(mPosition);
        mTextContent.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        mTextToggle.setText(expanded ? "收起" : "展开全文");
    }

    private SparseBooleanArray states() {
        return STATES.computeIfAbsent(getContext(), c -> new SparseBooleanArray());
    }
}
