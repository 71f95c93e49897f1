package com.evrora.utils.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The chat input's keyboard area; a plain container for the input views declared inside it. */
public class XhsEmoticonsKeyBoard extends LinearLayout {
    public XhsEmoticonsKeyBoard(Context context) {
        super(context);
    }

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
