/*
 * Builds an about screen entirely from views created in code, through a fluent builder. Rows and
 * section headers go into itemsLayout the moment addItem or setSectionTitle runs, so their order
 * on screen follows the order of those calls. The image, the description and the fullscreen flag
 * are only stored, and build reads them when it assembles the page. createItemView turns one
 * AboutItem into a row. Every contact helper passes its intent to open, which reports whether any
 * app accepted it.
 */
package aboutpage.core.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrora.R;

/**
 * Builds the about page in code: an image, a description, then rows and section titles in the
 * order they were added, all in a vertical NestedScrollView with the id {@code R.id.scrollview}.
 * The contact helpers (email, website, Play Store, Twitter) add rows that open the matching app.
 */
public class AboutPageBuilder {
    /**
     * Used for every view this builder creates and every intent it starts, and dp reads the
     * display density from its resources.
     */
    private final Context context;
    /**
     * Created in the constructor instead of in build, so rows can be appended before build runs.
     * build then places this same instance in the page, and a view can have only one parent, so
     * build is meant to run once per builder. A second call would add it to a new parent, which
     * Android rejects with an IllegalStateException.
     */
    private final LinearLayout itemsLayout;
    /**
     * Defaults to true, so unless setFullscreen(false) is called the scroll view takes its
     * parent's full height and stretches its content to fill it.
     */
    private boolean fullscreen = true;
    /**
     * 0 means no image, and build then adds no ImageView. 0 is never a valid resource id.
     */
    private int imageRes;
    /**
     * null means no description view is added. An empty string still adds an empty TextView with
     * its padding.
     */
    private String description;

    public AboutPageBuilder(Context context) {
        this.context = context;
        this.itemsLayout = new LinearLayout(context);
        this.itemsLayout.setOrientation(LinearLayout.VERTICAL);
    }

    /** Whether the page fills its parent's height (true) or wraps its content. */
    public AboutPageBuilder setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        return this;
    }

    public AboutPageBuilder setImage(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public AboutPageBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public AboutPageBuilder addItem(AboutItem item) {
        // The row is built now from the item's current fields, so changing the AboutItem after
        // this call does not change the row.
        itemsLayout.addView(createItemView(item));
        return this;
    }

    /**
     * Appends a header each time it is called instead of replacing one, so two calls give two
     * headers. The 24dp top padding, against 8dp at the bottom, sets the header apart from the row
     * above it.
     */
    public AboutPageBuilder setSectionTitle(String title) {
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = dp(16);
        titleView.setPadding(padding, dp(24), padding, dp(8));
        itemsLayout.addView(titleView);
        return this;
    }

    public AboutPageBuilder setEmail(final String email) {
        return addItem(new AboutItem().setTitle(email).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto: URI goes to email apps. The address is appended as
                // given, without escaping. If no app handles the intent, open returns false and
                // the click does nothing.
                open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
            }
        }));
    }

    public AboutPageBuilder setWebsite(final String url) {
        return addItem(new AboutItem().setTitle(url).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
                open(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
            }
        }));
    }

    public AboutPageBuilder setPlayStore(final String id) {
        return addItem(new AboutItem().setTitle("Google Play").setIcon(R.drawable.about_icon_google_play)
                .setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
                        // The market: URI opens the store app. When no app handles it, open
                        // returns false and the same id is tried as a store web page in a browser.
                        // If that also fails, the click does nothing.
                        if (!open(market)) {
                            open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                        }
                    }
                }));
    }

    public AboutPageBuilder setTwitter(final String handle) {
        // The title already supplies the @, so the handle is expected without one. The same handle
        // becomes the path of the profile URL.
        return addItem(new AboutItem().setTitle("Twitter @" + handle).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + handle)));
            }
        }));
    }

    public View build() {
        NestedScrollView scrollView = new NestedScrollView(context);
        // The fixed id lets the framework save and restore the scroll position when the view is
        // recreated.
        scrollView.setId(R.id.scrollview);
        // With fillViewport the content is stretched to at least the scroll view's height, so a
        // short page still fills it. In wrap mode the scroll view sizes itself to its content
        // instead.
        scrollView.setFillViewport(fullscreen);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (imageRes != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imageRes);
            imageView.setAdjustViewBounds(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = dp(24);
            content.addView(imageView, params);
        }
        if (description != null) {
            TextView descriptionView = new TextView(context);
            descriptionView.setText(description);
            descriptionView.setGravity(Gravity.CENTER);
            int padding = dp(16);
            descriptionView.setPadding(padding, padding, padding, padding);
            content.addView(descriptionView);
        }
        // itemsLayout always comes last, after the optional image and description, no matter when
        // setImage or setDescription were called.
        content.addView(itemsLayout);
        // A scroll view's child must wrap its height to be scrollable. The MATCH_PARENT width lets
        // rows span the screen.
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    private View createItemView(AboutItem item) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The AboutItem default, START|CENTER_VERTICAL, puts the icon and title at the start and
        // centres them within the 48dp minimum height.
        row.setGravity(item.gravity);
        row.setMinimumHeight(dp(48));
        int padding = dp(16);
        row.setPadding(padding, dp(8), padding, dp(8));
        // Only clickable rows get the listener and the theme's selectable background, so plain
        // rows show no touch feedback. resolveAttribute with resolveRefs set to true yields the
        // drawable resource id used as the background.
        if (item.onClick != null) {
            row.setOnClickListener(item.onClick);
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            row.setBackgroundResource(outValue.resourceId);
        }
        if (item.iconRes != 0) {
            ImageView icon = new ImageView(context);
            Drawable drawable = ContextCompat.getDrawable(context, item.iconRes);
            // Tinting happens only when both a drawable and a colour are set. mutate comes first
            // so the tint does not spread to other users of the drawable's shared state, and wrap
            // lets DrawableCompat apply the tint on older platforms too.
            if (drawable != null && item.iconColorRes != 0) {
                drawable = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTint(drawable, ContextCompat.getColor(context, item.iconColorRes));
            }
            icon.setImageDrawable(drawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(24), dp(24));
            params.rightMargin = dp(16);
            params.gravity = Gravity.CENTER_VERTICAL;
            row.addView(icon, params);
        }
        TextView titleView = new TextView(context);
        titleView.setText(item.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 0 keeps the TextView's default text colour from the theme.
        if (item.titleColorRes != 0) {
            titleView.setTextColor(ContextCompat.getColor(context, item.titleColorRes));
        }
        row.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** Starts the intent; false when no app can handle it. */
    private boolean open(Intent intent) {
        try {
            // Only ActivityNotFoundException becomes false. Any other exception from startActivity
            // propagates into the click handler.
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private int dp(int value) {
        // Converts dp to pixels by the screen density, rounding to the nearest pixel. For example,
        // density 1.5 gives dp(16) = 24 and dp(48) = 72.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
