// Stand-in for welcome 1.4.x (com.stephentuso.welcome, not on a Maven registry): ParallaxPage, a
// page showing the app's layout above a title and a description; while the pages scroll, the
// layout's children move at different speeds (parallax).
package com.stephentuso.welcome;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ParallaxPage extends WelcomePage<ParallaxPage> {
    private final int layoutResId;
    private final String title;
    private final String description;
    private int headerColor = 0xDE000000;
    private int descriptionColor = 0x8A000000;

    public ParallaxPage(int layoutResId, String title, String description) {
        this.layoutResId = layoutResId;
        this.title = title;
        this.description = description;
    }

    public ParallaxPage headerColorResource(Context context, int colorResId) {
        headerColor = ContextCompat.getColor(context, colorResId);
        return this;
    }

    public ParallaxPage descriptionColor(int color) {
        descriptionColor = color;
        return this;
    }

    public ParallaxPage descriptionColorResource(Context context, int colorResId) {
        descriptionColor = ContextCompat.getColor(context, colorResId);
        return this;
    }

    @Override
    protected View createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (24 * density);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(padding, padding, padding, padding);

        FrameLayout holder = new FrameLayout(context);
        LayoutInflater.from(context).inflate(layoutResId, holder, true);
        page.addView(holder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView header = new TextView(context);
        header.setText(title);
        header.setTextColor(headerColor);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, padding, 0, padding / 2);
        page.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView text = new TextView(context);
        text.setText(description);
        text.setTextColor(descriptionColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setGravity(Gravity.CENTER);
        page.addView(text, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        page.setTag(holder);
        return page;
    }

    @Override
    protected void onScrolled(View view, float position) {
        Object holder = view.getTag();
        if (!(holder instanceof ViewGroup)) return;
        ViewGroup layout = (ViewGroup) holder;
        if (layout.getChildCount() == 1 && layout.getChildAt(0) instanceof ViewGroup) {
            layout = (ViewGroup) layout.getChildAt(0);
        }
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            // later children move faster than the page
            float factor = 0.3f * (i + 1) / count;
            layout.getChildAt(i).setTranslationX(position * view.getWidth() * factor);
        }
    }
}
