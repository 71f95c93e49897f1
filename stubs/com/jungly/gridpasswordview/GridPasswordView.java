// Stand-in for com.jungly.gridpasswordview.GridPasswordView (not served by any registry): a row of
// six cells taking a six-digit numeric password. Typing goes into a hidden numeric EditText; each
// edit by the user is reported through onTextChanged, and onInputFinish follows once six digits are
// in. clearPassword() empties the cells without reporting. A click (or performClick) focuses the
// input and shows the soft keyboard. The UI is built in code, with no resources.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each edit to the hidden field is rendered into the six cells and then reported to the listener.
 * The notifying flag mutes the listener while clearPassword empties the field.
 */
public class GridPasswordView extends LinearLayout {
    private static final int LENGTH = 6;

    private final TextView[] cells = new TextView[LENGTH];
    private final EditText input;
    private boolean passwordVisible;
    private boolean notifying = true;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        // This stub does not read the library's custom XML attributes, such as length, colours and
        // text size. It always builds six cells with the fixed look set below.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(Math.max(1, (int) density), Color.GRAY);
            cell.setBackground(border);
            cell.setMinHeight((int) (44 * density));
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setCursorVisible(false);
        input.setBackground(null);
        input.setTextColor(Color.TRANSPARENT);
        addView(input, new LayoutParams(1, 1));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                showCells(password);
                if (!notifying || listener == null) return;
                listener.onTextChanged(password);
                if (password.length() == LENGTH) listener.onInputFinish(password);
            }
        });
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private void showCells(String password) {
        for (int i = 0; i < LENGTH; i++) {
            String text = i < password.length()
                    ? (passwordVisible ? String.valueOf(password.charAt(i)) : "\u25CF") : "";
            cells[i].setText(text);
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        showCells(input.getText().toString());
    }

    public void clearPassword() {
        notifying = false;
        input.setText("");
        notifying = true;
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
