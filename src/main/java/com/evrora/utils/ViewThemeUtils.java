package com.evrora.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.app.KWalletApp;

import org.greenrobot.eventbus.EventBus;

/** Colours and view tinting that follow the day/night theme and the rise/fall colour setting. */
public class ViewThemeUtils {
    private static final int GREEN = 0xFF1DB27C;

    /**
     * Switches the screens to the theme now stored in the "nightmode" pref: the palette is
     * reloaded and event 40 makes every open screen recolour itself. A picture of the old screen
     * covers it meanwhile and is opened up by a circle growing from the switch.
     */
    public static void animateThemeSwitch(AppCompatActivity activity, View anchor) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final RevealOverlay overlay = decor.getWidth() > 0 && decor.getHeight() > 0
                ? new RevealOverlay(activity, ImageLoader.captureView(decor)) : null;
        if (overlay != null) {
            int[] anchorLocation = new int[2];
            int[] decorLocation = new int[2];
            anchor.getLocationInWindow(anchorLocation);
            decor.getLocationInWindow(decorLocation);
            overlay.centerX = anchorLocation[0] - decorLocation[0] + anchor.getWidth() / 2f;
            overlay.centerY = anchorLocation[1] - decorLocation[1] + anchor.getHeight() / 2f;
            decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        KWalletApp.getInstance().getLanguageHelper().init(activity);
        EventBus.getDefault().post(new EventMessage(40, null));
        if (overlay == null) {
            return;
        }
        float maxRadius = (float) Math.hypot(Math.max(overlay.centerX, decor.getWidth() - overlay.centerX),
                Math.max(overlay.centerY, decor.getHeight() - overlay.centerY));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, maxRadius);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                overlay.radius = (Float) animation.getAnimatedValue();
                overlay.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decor.removeView(overlay);
            }
        });
        animator.start();
    }

    /** The old screen's picture, drawn everywhere outside a circle of the current radius. */
    private static class RevealOverlay extends View {
        private final Bitmap bitmap;
        private final Path hole = new Path();
        float centerX;
        float centerY;
        float radius;

        RevealOverlay(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            hole.setFillType(Path.FillType.INVERSE_WINDING);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            hole.reset();
            hole.addCircle(centerX, centerY, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(hole);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
        }
    }

    /** A white back arrow as the toolbar's navigation icon. */
    public static void applyBackIcon(Toolbar toolbar) {
        Drawable icon = ContextCompat.getDrawable(toolbar.getContext(), R.drawable.abc_ic_ab_back_material);
        if (icon != null) {
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, Color.WHITE);
        }
        toolbar.setNavigationIcon(icon);
    }

    /**
     * The colour of a rising price: green by default; red when the "green_change_color" setting
     * is off (the convention where red means up).
     */
    public static int getRisingColor() {
        return PrefsUtils.getBoolean2("green_change_color", true) ? GREEN : getRed();
    }

    public static int getFallingColor() {
        return PrefsUtils.getBoolean2("green_change_color", true) ? getRed() : GREEN;
    }

    private static int getRed() {
        return KWalletApp.getInstance().getResources().getColor(R.color.coin_price_red);
    }

    /** The background of cards and rows in the current theme. */
    public static int getFragmentBackgroundColor() {
        return KWalletApp.getInstance().getLanguageHelper().bgColor;
    }

    /**
     * The icon of a payment provider: the drawable named "payment_" + the provider name in lower
     * case without spaces or signs (e.g. "Western Union" → payment_westernunion), or 0 when the
     * app has none.
     */
    public static int getPaymentIconRes(String provider) {
        if (provider == null) {
            return 0;
        }
        String name = "payment_" + provider.toLowerCase().replaceAll("[^a-z0-9]", "");
        Context context = KWalletApp.getInstance();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** Gives every text in the view (and below it) the colour; images are tinted with it. */
    public static void setTextColorRecursive(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView) {
            tintImageView((ImageView) view, color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextColorRecursive(group.getChildAt(i), color);
            }
        }
    }

    public static void tintImageView(ImageView imageView, int color) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
    }
}
