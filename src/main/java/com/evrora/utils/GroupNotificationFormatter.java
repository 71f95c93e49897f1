package com.evrora.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import cn.jpush.im.android.api.content.EventNotificationContent;

/**
 * The line shown in a group chat for a group event: who joined, left or was removed, or that the
 * group's details changed. Other events show the SDK's own text.
 */
public class GroupNotificationFormatter {
    public static String format(Context context, EventNotificationContent content) {
        List<String> names = content.getUserDisplayNames();
        String who = names == null ? "" : TextUtils.join(", ", names);
        switch (content.getEventNotificationType()) {
            case group_member_added:
                return who + " joined the group";
            case group_member_exit:
                return who + " left the group";
            case group_member_removed:
                return who + " removed from the group";
            case group_info_updated:
                return "Group information updated";
            default:
                return content.getEventText();
        }
    }
}
