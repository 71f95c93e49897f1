package com.evrora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrora.R;

/**
 * A text shown at most {@link #MAX_COLLAPSED_LINES} lines until its button is pressed, and in
 * full after that; pressing again collapses it. Its children are the TextView
 * {@code R.id.expandable_text} and the ImageButton {@code R.id.expand_collapse}; when the layout
 * does not declare them, they are created here. The button shows only when the text is longer
 * than the collapsed height.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 8;

    private TextView textView;
    private ImageButton button;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        if (textView != null) {
            return;
        }
        textView = (TextView) findViewById(R.id.expandable_text);
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setId(R.id.expandable_text);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        button = (ImageButton) findViewById(R.id.expand_collapse);
        if (button == null) {
            button = new ImageButton(getContext());
            button.setId(R.id.expand_collapse);
            button.setBackgroundColor(0);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = android.view.Gravity.END;
            addView(button, params);
        }
        button.setOnClickListener(this);
        applyState();
    }

    public void setText(CharSequence text) {
        findViews();
        collapsed = true;
        textView.setText(text);
        applyState();
        // Whether the button is needed is known only after the text is laid out.
        textView.post(new Runnable() {
            @Override
            public void run() {
                updateButton();
            }
        });
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        applyState();
    }

    private void applyState() {
        textView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        button.setImageResource(collapsed ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
    }

    private void updateButton() {
        // The layout holds every line even while maxLines cuts the height.
        button.setVisibility(textView.getLineCount() > MAX_COLLAPSED_LINES ? VISIBLE : GONE);
    }
}
