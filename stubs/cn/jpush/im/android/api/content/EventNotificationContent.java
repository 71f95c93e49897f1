// Stand-in for the JMessage IM SDK (cn.jpush.im), which no registry serves: part of a small
// in-process replacement (see cn.jpush.im.android.api.ImService) with the members the app calls.
package cn.jpush.im.android.api.content;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.enums.ContentType;

/** A group event shown in the group's conversation: who did what to whom. */
public class EventNotificationContent extends MessageContent {
    public enum EventNotificationType { group_member_added, group_member_removed, group_member_exit, group_info_updated }

    private final EventNotificationType type;
    private final String operator;
    private final List<String> userNames;

    public EventNotificationContent(EventNotificationType type, String operator, List<String> userNames) {
        this.type = type;
        this.operator = operator;
        this.userNames = new ArrayList<>(userNames);
    }

    public EventNotificationType getEventNotificationType() {
        return type;
    }

    public String getOperatorUserName() {
        return operator;
    }

    public List<String> getUserNames() {
        return userNames;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.eventNotification;
    }
}
