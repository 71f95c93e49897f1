package com.evrora;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import com.evrora.utils.PrefsUtils;

/**
 * The system language for the "follow the system" setting, and the theme palette (day, or night
 * when "nightmode" is set) that screens read to colour their views in code. init is run again
 * when the theme is switched.
 */
public class LanguageHelper {
    public int accentColor;
    public int backgroundColor;
    public int bgColor;
    public int colorGray3;
    public int completedColor;
    public int gray02;
    public int headLineColor;
    public int headerBackgroundColor;
    public int indicatorColor;
    public int lineColor;
    public int primaryColor;
    public int primaryTextColor;
    public int secondaryTextColor;
    public int textColor;
    public int textColor1;

    public void init(Context context) {
        boolean night = PrefsUtils.getBoolean("nightmode", false);
        int colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
        // the theme's own primary colour, light by day (licence pages put dark text on it), apart from R.color.colorPrimary
        primaryColor = night ? colorPrimary : 0xFFFFFFFF;
        accentColor = ContextCompat.getColor(context, R.color.colorAccent);
        completedColor = 0xFF2E7D32;
        backgroundColor = night ? 0xFF121212 : 0xFFFFFFFF;
        bgColor = night ? 0xFF1E1E1E : 0xFFF5F5F5;
        headerBackgroundColor = night ? 0xFF1E1E1E : colorPrimary;
        indicatorColor = night ? accentColor : colorPrimary;
        headLineColor = night ? 0xFF2C2C2C : 0xFFE0E0E0;
        lineColor = night ? 0xFF2C2C2C : 0xFFE0E0E0;
        colorGray3 = night ? 0xFF5C5C5C : 0xFFF3F3F3;
        gray02 = night ? 0xFF9E9E9E : 0xFFBDBDBD;
        primaryTextColor = night ? 0xFFFFFFFF : 0xFF212121;
        // the light theme's secondary text by day, which the layouts' texts have unless they set a colour
        secondaryTextColor = night ? 0xB3FFFFFF : 0x8A000000;
        textColor = night ? 0xFFE0E0E0 : 0xFF212121;
        textColor1 = night ? 0xFFBDBDBD : 0xFF424242;
    }

    /** The system's country code in lower case, as the entries of R.array.locale_country are. */
    public static String getSystemLanguage(Context context) {
        return Resources.getSystem().getConfiguration().locale.getCountry().toLowerCase();
    }
}
