package com.evrora.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A TabLayout whose tabs can carry a badge after their title: a null message shows none, an
 * empty one a dot, any other text the text in brackets.
 */
public class BadgedTabLayout extends TabLayout {
    public BadgedTabLayout(Context context) {
        super(context);
    }

    public BadgedTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgedTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabMessage(int position, String message) {
        Tab tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        // The plain title is kept in the tab's tag, which TabLayout clears when it recycles a tab.
        if (tab.getTag() == null) {
            tab.setTag(tab.getText());
        }
        CharSequence title = (CharSequence) tab.getTag();
        if (message == null) {
            tab.setText(title);
        } else if (TextUtils.isEmpty(message)) {
            tab.setText(title + " \u2022");
        } else {
            tab.setText(title + " (" + message + ")");
        }
    }
}
