package com.evrora.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import cn.jpush.im.android.api.content.EventNotificationContent;

/**
 * The line shown in a group chat for a group event: who joined, left or was removed, or who
 * changed the group's details.
 */
public class GroupNotificationFormatter {
    public static String format(Context context, EventNotificationContent content) {
        List<String> names = content.getUserNames();
        String who = names == null ? "" : TextUtils.join(", ", names);
        switch (content.getEventNotificationType()) {
            case group_member_added:
                return who + " joined the group";
            case group_member_exit:
                return who + " left the group";
            case group_member_removed:
                return who + " was removed from the group";
            case group_info_updated:
                return content.getOperatorUserName() + " updated the group information";
            default:
                return "";
        }
    }
}
