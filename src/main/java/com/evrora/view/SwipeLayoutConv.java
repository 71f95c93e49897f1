package com.evrora.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evrora.view.swipereveallayout.SwipeRevealLayout;

/** The swipe row of a conversation: dragging the row left reveals the delete action behind it. */
public class SwipeLayoutConv extends SwipeRevealLayout {
    public SwipeLayoutConv(Context context) {
        super(context);
    }

    public SwipeLayoutConv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
