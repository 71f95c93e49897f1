package com.evrora.utils;

import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

public class TextViewUtils {
    /** Shows the text with web addresses, emails and phone numbers as tappable links. */
    public static void setLinkifiedText(TextView textView, String text) {
        textView.setText(text);
        Linkify.addLinks(textView, Linkify.ALL);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
