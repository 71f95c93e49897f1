/*
 * Turns numeric response codes into localized text taken from string resources. getErrorMessage
 * returns that text, and showErrorToast picks text the same way and shows it as a short toast. The
 * two switches are separate copies with near-identical cases, so a code must be added to both to
 * behave alike in each. showErrorToast also handles four codes that getErrorMessage lacks, and for
 * two codes it starts LoginActivity before the toast. Any code that is not listed becomes a plain
 * "Response code: N" string.
 */
package com.evrora.utils;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.evrora.R;
import com.evrora.activity.LoginActivity;

public class ErrorCodes {
    /**
     * ctx is touched only by cases that load a resource. The result is an empty string for the
     * silent codes and otherwise the resource text or the fallback string.
     */
    public static String getErrorMessage(Context ctx, int errorCode) {
        String msg = "";
        // Cases match exact values with no range checks. For example, 800007 sits between listed
        // codes yet falls to the default branch.
        switch (errorCode) {

            // 0 and 1000 to 1003 count as no error. msg stays empty, so callers get "" rather than
            // the fallback text.
            case 0:
            case 1000:
            case 1001:
            case 1002:
            case 1003:
                break;
            case 800002:
                msg = ctx.getString(R.string.jmui_server_800002);
                break;
            case 800003:
                msg = ctx.getString(R.string.jmui_server_800003);
                break;
            case 800004:
                msg = ctx.getString(R.string.jmui_server_800004);
                break;
            case 800005:
                msg = ctx.getString(R.string.jmui_server_800005);
                break;
            case 800006:
                msg = ctx.getString(R.string.jmui_server_800006);
                break;
            // 800009 has no string of its own and reuses the 871104 text.
            case 800009:
            case 871104:
                msg = ctx.getString(R.string.jmui_sdk_87x_871104);
                break;
            case 800012:
                msg = ctx.getString(R.string.jmui_server_800012);
                break;
            case 800013:
                msg = ctx.getString(R.string.jmui_server_800013);
                break;
            case 800014:
                msg = ctx.getString(R.string.jmui_server_800014);
                break;
            // 801001 and 802001 share the 802001 text.
            case 801001:
            case 802001:
                msg = ctx.getString(R.string.jmui_server_802001);
                break;
            // These four codes from different ranges all map to the single 801003 text.
            case 801003:
            case 802002:
            case 898002:
            case 899002:
                msg = ctx.getString(R.string.jmui_server_801003);
                break;
            // 801004 and 899004 share the 801004 text.
            case 801004:
            case 899004:
                msg = ctx.getString(R.string.jmui_server_801004);
                break;
            case 803001:
                msg = ctx.getString(R.string.jmui_server_803001);
                break;
            case 803002:
                msg = ctx.getString(R.string.jmui_server_803002);
                break;
            case 803003:
                msg = ctx.getString(R.string.jmui_server_803003);
                break;
            case 803004:
                msg = ctx.getString(R.string.jmui_server_803004);
                break;
            case 803005:
                msg = ctx.getString(R.string.jmui_server_803005);
                break;
            case 803008:
                msg = ctx.getString(R.string.jmui_server_803008);
                break;
            case 803009:
                msg = ctx.getString(R.string.jmui_server_803009);
                break;
            case 803010:
                msg = ctx.getString(R.string.jmui_server_803010);
                break;
            case 805002:
                msg = "";
                int id = ResourceUtils.getStringId(ctx, msg);
                if (id != 0) {
                    msg = ctx.getString(id);
                }
                // no break: falls through to 808003
            case 808003:
                msg = ctx.getString(R.string.jmui_server_808003);
                break;
            case 808004:
                msg = ctx.getString(R.string.jmui_server_808004);
                break;
            case 810003:
                msg = ctx.getString(R.string.jmui_server_810003);
                break;
            case 810005:
                msg = ctx.getString(R.string.jmui_server_810005);
                break;
            case 810007:
                msg = ctx.getString(R.string.jmui_server_810007);
                break;
            case 810008:
                msg = ctx.getString(R.string.jmui_server_810008);
                break;
            case 810009:
                msg = ctx.getString(R.string.jmui_server_810009);
                break;
            case 811003:
                msg = ctx.getString(R.string.jmui_server_811003);
                break;
            case 812002:
                msg = ctx.getString(R.string.jmui_server_812002);
                break;
            case 818001:
                msg = ctx.getString(R.string.jmui_server_818001);
                break;
            case 818002:
                msg = ctx.getString(R.string.jmui_server_818002);
                break;
            case 818003:
                msg = ctx.getString(R.string.jmui_server_818003);
                break;
            case 818004:
                msg = ctx.getString(R.string.jmui_server_818004);
                break;
            // 871102 borrows the 871201 text.
            case 871102:
            case 871201:
                msg = ctx.getString(R.string.jmui_sdk_87x_871201);
                break;
            case 871300:
                msg = ctx.getString(R.string.jmui_sdk_87x_871300);
                break;
            case 871303:
                msg = ctx.getString(R.string.jmui_sdk_87x_871303);
                break;
            case 871304:
                msg = ctx.getString(R.string.jmui_sdk_87x_871304);
                break;
            case 871305:
                msg = ctx.getString(R.string.jmui_sdk_87x_871305);
                break;
            case 871309:
                msg = ctx.getString(R.string.jmui_sdk_87x_871309);
                break;
            case 871310:
                msg = ctx.getString(R.string.jmui_sdk_87x_871310);
                break;
            case 871311:
                msg = ctx.getString(R.string.jmui_sdk_87x_871311);
                break;
            case 871312:
                msg = ctx.getString(R.string.jmui_sdk_87x_871312);
                break;
            case 871319:
                msg = ctx.getString(R.string.jmui_sdk_87x_871319);
                break;
            case 871403:
                msg = ctx.getString(R.string.jmui_sdk_87x_871403);
                break;
            case 871404:
                msg = ctx.getString(R.string.jmui_sdk_87x_871404);
                break;
            case 871501:
                msg = ctx.getString(R.string.jmui_sdk_87x_871501);
                break;
            case 871502:
                msg = ctx.getString(R.string.jmui_sdk_87x_871502);
                break;
            case 871503:
                msg = ctx.getString(R.string.jmui_sdk_87x_871503);
                break;
            case 871504:
                msg = ctx.getString(R.string.jmui_sdk_87x_871504);
                break;
            case 871505:
                msg = ctx.getString(R.string.jmui_sdk_87x_871505);
                break;
            case 871506:
                msg = ctx.getString(R.string.jmui_sdk_87x_871506);
                break;
            // 898001 and 899001 both resolve to the 899001 text. The resource name prefixes switch
            // between server, sdk_87x and sdk_http according to code range.
            case 898001:
            case 899001:
                msg = ctx.getString(R.string.jmui_sdk_http_899001);
                break;
            case 898005:
                msg = ctx.getString(R.string.jmui_sdk_http_898005);
                break;
            case 898006:
                msg = ctx.getString(R.string.jmui_sdk_http_898006);
                break;
            case 898008:
                msg = ctx.getString(R.string.jmui_sdk_http_898008);
                break;
            case 898009:
                msg = ctx.getString(R.string.jmui_sdk_http_898009);
                break;
            case 898010:
                msg = ctx.getString(R.string.jmui_sdk_http_898010);
                break;
            case 898030:
                msg = ctx.getString(R.string.jmui_sdk_http_898030);
                break;

            // Fallback for every unlisted code, built without touching resources. For example,
            // 123456 yields "Response code: 123456".
            default:
                msg = "Response code: " + errorCode;
                break;
        }
        // The result is empty only for 0, 1000 to 1003, or a resource whose text is itself empty.
        return msg;
    }

    /**
     * Picks the message with its own copy of the getErrorMessage switch, then shows a short toast
     * through ctx. Toast needs a thread with a Looper, normally the main thread.
     */
    public static void showErrorToast(Context ctx, int errorCode, boolean isOnignal) {
        String msg = "";
        switch (errorCode) {

            // The silent codes leave msg empty, yet the toast below is still built and shown with
            // that empty text.
            case 0:
            case 1000:
            case 1001:
            case 1002:
            case 1003:
                break;
            case 800002:
                msg = ctx.getString(R.string.jmui_server_800002);
                break;
            case 800003:
                msg = ctx.getString(R.string.jmui_server_800003);
                break;
            case 800004:
                msg = ctx.getString(R.string.jmui_server_800004);
                break;
            case 800005:
                msg = ctx.getString(R.string.jmui_server_800005);
                break;
            case 800006:
                msg = ctx.getString(R.string.jmui_server_800006);
                break;
            case 800009:
            case 871104:
                msg = ctx.getString(R.string.jmui_sdk_87x_871104);
                break;
            case 800012:
                msg = ctx.getString(R.string.jmui_server_800012);
                break;
            // Besides loading the 800013 text, this case starts LoginActivity from ctx with no
            // extra flags. The toast is still shown afterwards.
            case 800013:
                msg = ctx.getString(R.string.jmui_server_800013);
                Intent intent = new Intent();
                intent.setClass(ctx, LoginActivity.class);
                ctx.startActivity(intent);
                break;
            case 800014:
                msg = ctx.getString(R.string.jmui_server_800014);
                break;
            // 800018, 800019, 833002 and 856001 exist only in this method. getErrorMessage reports
            // them through its fallback string.
            case 800018:
                msg = ctx.getString(R.string.jmui_sdk_http_800018);
                break;
            case 800019:
                msg = ctx.getString(R.string.jmui_sdk_http_800019);
                break;
            case 801001:
            case 802001:
                msg = ctx.getString(R.string.jmui_server_802001);
                break;
            case 801003:
            case 802002:
            case 898002:
            case 899002:
                msg = ctx.getString(R.string.jmui_server_801003);
                break;
            case 801004:
            case 899004:
                msg = ctx.getString(R.string.jmui_server_801004);
                break;
            case 803001:
                msg = ctx.getString(R.string.jmui_server_803001);
                break;
            case 803002:
                msg = ctx.getString(R.string.jmui_server_803002);
                break;
            case 803003:
                msg = ctx.getString(R.string.jmui_server_803003);
                break;
            case 803004:
                msg = ctx.getString(R.string.jmui_server_803004);
                break;
            case 803005:
                msg = ctx.getString(R.string.jmui_server_803005);
                break;
            case 803008:
                msg = ctx.getString(R.string.jmui_server_803008);
                break;
            case 803009:
                msg = ctx.getString(R.string.jmui_server_803009);
                break;
            case 803010:
                msg = ctx.getString(R.string.jmui_server_803010);
                break;
            case 805002:
                msg = "";
                int id = ResourceUtils.getStringId(ctx, msg);
                if (id != 0) {
                    msg = ctx.getString(id);
                }
                // no break: falls through to 808003
            case 808003:
                msg = ctx.getString(R.string.jmui_server_808003);
                break;
            case 808004:
                msg = ctx.getString(R.string.jmui_server_808004);
                break;
            case 810003:
                msg = ctx.getString(R.string.jmui_server_810003);
                break;
            case 810005:
                msg = ctx.getString(R.string.jmui_server_810005);
                break;
            case 810007:
                msg = ctx.getString(R.string.jmui_server_810007);
                break;
            case 810008:
                msg = ctx.getString(R.string.jmui_server_810008);
                break;
            case 810009:
                msg = ctx.getString(R.string.jmui_server_810009);
                break;
            case 811003:
                msg = ctx.getString(R.string.jmui_server_811003);
                break;
            case 812002:
                msg = ctx.getString(R.string.jmui_server_812002);
                break;
            case 818001:
                msg = ctx.getString(R.string.jmui_server_818001);
                break;
            case 818002:
                msg = ctx.getString(R.string.jmui_server_818002);
                break;
            case 818003:
                msg = ctx.getString(R.string.jmui_server_818003);
                break;
            case 818004:
                msg = ctx.getString(R.string.jmui_server_818004);
                break;
            case 833002:
                msg = ctx.getString(R.string.jmui_sdk_http_833002);
                break;
            case 856001:
                msg = ctx.getString(R.string.jmui_sdk_http_856001);
                break;
            case 871102:
            case 871201:
                msg = ctx.getString(R.string.jmui_sdk_87x_871201);
                break;
            // Always shows the 871300 text. It also opens LoginActivity when the stored boolean
            // "is_email_rigister" is true, with false as the default.
            case 871300:
                msg = ctx.getString(R.string.jmui_sdk_87x_871300);
                if (PrefsUtils.getBoolean2("is_email_rigister", false)) {
                    Intent toLogin = new Intent(ctx, LoginActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when ctx is not an
                    // Activity, for example an application context.
                    toLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(toLogin);
                }
                break;
            case 871303:
                msg = ctx.getString(R.string.jmui_sdk_87x_871303);
                break;
            case 871304:
                msg = ctx.getString(R.string.jmui_sdk_87x_871304);
                break;
            case 871305:
                msg = ctx.getString(R.string.jmui_sdk_87x_871305);
                break;
            case 871309:
                msg = ctx.getString(R.string.jmui_sdk_87x_871309);
                break;
            case 871310:
                msg = ctx.getString(R.string.jmui_sdk_87x_871310);
                break;
            case 871311:
                msg = ctx.getString(R.string.jmui_sdk_87x_871311);
                break;
            case 871312:
                msg = ctx.getString(R.string.jmui_sdk_87x_871312);
                break;
            case 871319:
                msg = ctx.getString(R.string.jmui_sdk_87x_871319);
                break;
            case 871403:
                msg = ctx.getString(R.string.jmui_sdk_87x_871403);
                break;
            case 871404:
                msg = ctx.getString(R.string.jmui_sdk_87x_871404);
                break;
            case 871501:
                msg = ctx.getString(R.string.jmui_sdk_87x_871501);
                break;
            case 871502:
                msg = ctx.getString(R.string.jmui_sdk_87x_871502);
                break;
            case 871503:
                msg = ctx.getString(R.string.jmui_sdk_87x_871503);
                break;
            case 871504:
                msg = ctx.getString(R.string.jmui_sdk_87x_871504);
                break;
            case 871505:
                msg = ctx.getString(R.string.jmui_sdk_87x_871505);
                break;
            case 871506:
                msg = ctx.getString(R.string.jmui_sdk_87x_871506);
                break;
            case 898001:
            case 899001:
                msg = ctx.getString(R.string.jmui_sdk_http_899001);
                break;
            case 898005:
                msg = ctx.getString(R.string.jmui_sdk_http_898005);
                break;
            case 898006:
                msg = ctx.getString(R.string.jmui_sdk_http_898006);
                break;
            case 898008:
                msg = ctx.getString(R.string.jmui_sdk_http_898008);
                break;
            case 898009:
                msg = ctx.getString(R.string.jmui_sdk_http_898009);
                break;
            case 898010:
                msg = ctx.getString(R.string.jmui_sdk_http_898010);
                break;
            case 898030:
                msg = ctx.getString(R.string.jmui_sdk_http_898030);
                break;

            // Same fallback as in getErrorMessage, so both methods print identical text for
            // unknown codes.
            default:
                msg = "Response code: " + errorCode;
                break;
        }
        // The toast is made from whatever msg holds, including the empty string of the silent
        // codes.
        Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        // isOnignal only moves the toast to the screen center with zero offset. false keeps the
        // system default position.
        if (isOnignal) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
