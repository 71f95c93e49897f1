/*
 * Makes a shadow view darker as the content under it scrolls down. After inflation it finds the
 * FadingShadowView (id shadow), sets its color and stores the reciprocal of the full-shadow scroll
 * distance. On each attach it looks for a NestedScrollView, a RecyclerView and a WebView by id,
 * and hooks each one it finds to the same formula: strength = min(1, scrollY × shadowScale). So
 * the shadow grows linearly and reaches full strength once the content has scrolled the configured
 * distance.
 */
package com.evrora.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evrora.R;

public class ScrollFragmeLayout extends FrameLayout {

    private RecyclerView recyclerView;
    private NestedScrollView scrollView;
    private WebView webView;
    public ScrollFragmeLayout(@NonNull Context context) {
        super(context);
    }

    public ScrollFragmeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private FadingShadowView shadowView;
    private float shadowScale;

    /**
     * This needs onFinishInflate to have run first, because shadowView is only set there.
     */
    public void setShadowVisible(boolean visible) {
        shadowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        shadowView = (FadingShadowView) findViewById(R.id.shadow);
        shadowView.setShadow(getResources().getColor(R.color.app_bar_shadow_color),0);
        // The reciprocal is stored so each scroll event multiplies instead of divides. With a 200
        // px distance, shadowScale is 0.005: scrollY 100 gives 0.5, and scrollY 300 is clamped to
        // 1.
        shadowScale = 1f / getResources().getDimension(R.dimen.full_shadow_scroll_distance);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These lookups happen on attach rather than after inflation, and each child that is
        // missing is simply skipped.
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (shadowView != null) {
                        float strength = Math.min(1f, scrollY * shadowScale);
                        shadowView.setStrength(strength);
                    }
                }
            });
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // onScrolled only gives deltas, so the absolute offset is read from the outer
                    // field's recycler (the parameter shadows it).
                    int scrollY = ScrollFragmeLayout.this.recyclerView.computeVerticalScrollOffset();
                    if (shadowView != null) {
                        float strength = Math.min(1f, scrollY * shadowScale);
                        shadowView.setStrength(strength);
                    }
                }
            });
        }

        webView = (WebView) findViewById(R.id.web_view);
        // View.setOnScrollChangeListener exists only from API 23, so older devices get no
        // WebView-driven shadow.
        if (webView != null&&Build.VERSION.SDK_INT >= 23) {
            webView.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (shadowView != null) {
                        float strength = Math.min(1f, scrollY * shadowScale);
                        shadowView.setStrength(strength);
                    }
                }
            });
        }
    }
}
