package com.evrora.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.evrora.R;
import com.evrora.app.KWalletApp;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tomergoldst.tooltips.ToolTip;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device, locale, clipboard, keyboard and number/time formatting helpers. The methods without a
 * Context use the application's.
 */
public class AppUtils {

    /**
     * Applies the language picked in settings ("set_language" indexes R.array.locale_language and locale_country;
     * 0 follows the system) to the app's resources and returns that locale.
     */
    public static Locale applyLanguage(Context context) {
        int index = PrefsUtils.getInt2("set_language", 0);
        Locale locale = Resources.getSystem().getConfiguration().locale;
        if (index > 0) {
            locale = new Locale(context.getResources().getStringArray(R.array.locale_language)[index],
                    context.getResources().getStringArray(R.array.locale_country)[index].toUpperCase(Locale.ROOT));
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return locale;
    }

    /**
     * Google's advertising id, or null when Play services cannot give one. Blocks, so it must not
     * run on the main thread.
     */
    public static String getAdvertisingId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The store channel from the manifest meta-data UMENG_CHANNEL, or "default".
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "default";
    }

    /**
     * Upper-case ISO country of the SIM, else of the network, else of the current locale.
     */
    public static String getCountryCode(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        return country == null ? null : country.toUpperCase(Locale.US);
    }

    /**
     * The device's ANDROID_ID; null when the system has none.
     */
    public static String getDeviceIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ToolTip buildTooltip(Context context, View anchor, ViewGroup root, String text, int position) {
        return new ToolTip.Builder(context, anchor, root, text, position).build();
    }

    public static void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) KWalletApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    /**
     * The text of the clipboard's first item, or null when it holds none.
     */
    public static String getClipboardPayload() {
        ClipboardManager clipboard = (ClipboardManager) KWalletApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(KWalletApp.getInstance());
        return text == null ? null : text.toString();
    }

    public static int dipToPx(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Closes every activity of the task; with killProcess the process ends too.
     */
    public static void exitApp(Activity activity, boolean killProcess) {
        activity.finishAffinity();
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void showSoftKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static Drawable tintDrawable(int drawableRes, int colorRes) {
        Context context = KWalletApp.getInstance();
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    /**
     * A content:// uri of the app's file provider, for sharing the file with other apps.
     */
    public static Uri getImageUriFromFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(KWalletApp.getInstance(), "com.evrora.fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * The asset read as UTF-8, or null when it cannot be read.
     */
    public static String readAssetToString(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isFingerprintAvailable(Context context) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // Numbers are formatted with '.' whatever the locale, since some are put back into inputs
    // and parsed as doubles.
    private static String format(String pattern, RoundingMode mode, double value) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(mode);
        return format.format(value);
    }

    /** Up to 8 decimals, rounded down, so a computed amount never exceeds the true one. */
    public static String formatAmount(double value) {
        return format("0.########", RoundingMode.DOWN, value);
    }

    /** Up to 8 decimals, rounded half up. */
    public static String formatAmountDefault(double value) {
        return format("0.########", RoundingMode.HALF_UP, value);
    }

    public static String formatPrice4(double value) {
        return format("0.0000", RoundingMode.HALF_UP, value);
    }

    public static String formatPrice8(double value) {
        return format("0.00000000", RoundingMode.HALF_UP, value);
    }

    public static String formatTwoDecimals(double value) {
        return format("0.00", RoundingMode.HALF_UP, value);
    }

    public static String formatPrice(float value) {
        return formatPrice4(value);
    }

    /**
     * A countdown of seconds as mm:ss (minutes keep counting past 59).
     */
    public static String formatDuration(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The countdown callers pass seconds left, shown as mm:ss.
     */
    public static String formatMillis(long seconds) {
        return formatDuration(seconds);
    }

    /** A time in epoch milliseconds with the given pattern. */
    public static String formatMillis(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** A time in epoch milliseconds with the given pattern. */
    public static String formatTime(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    /** A time in epoch seconds with the given pattern. */
    public static String formatUnixSeconds(long seconds, String pattern) {
        return formatMillis(seconds * 1000, pattern);
    }
}
