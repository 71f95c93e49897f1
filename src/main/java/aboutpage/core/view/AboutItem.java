package aboutpage.core.view;

import android.view.Gravity;
import android.view.View;

/**
 * One row of the about page: a title, optionally an icon (a drawable resource, tinted with a
 * colour resource), a title colour resource, a gravity, and a click action.
 */
public class AboutItem {
    String title;
    int iconRes;
    int iconColorRes;
    int titleColorRes;
    int gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    View.OnClickListener onClick;

    public AboutItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public AboutItem setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public AboutItem setIconColor(int iconColorRes) {
        this.iconColorRes = iconColorRes;
        return this;
    }

    public AboutItem setTitleColor(int titleColorRes) {
        this.titleColorRes = titleColorRes;
        return this;
    }

    public AboutItem setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AboutItem setOnClick(View.OnClickListener onClick) {
        this.onClick = onClick;
        return this;
    }
}
