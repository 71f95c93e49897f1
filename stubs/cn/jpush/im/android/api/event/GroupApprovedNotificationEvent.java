// Stand-in for the JMessage IM SDK (cn.jpush.im), which no registry serves: part of a small
// in-process replacement (see cn.jpush.im.android.api.ImService) with the members the app calls.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/** Sent to the applicant or inviter when the group's owner accepted. */
public class GroupApprovedNotificationEvent {
    private final long groupID;
    private final Message message;
    private final boolean approvalResult;

    public GroupApprovedNotificationEvent(long groupID, Message message, boolean approvalResult) {
        this.groupID = groupID;
        this.message = message;
        this.approvalResult = approvalResult;
    }

    public long getGroupID() {
        return groupID;
    }

    public Message getMessage() {
        return message;
    }

    public boolean getApprovalResult() {
        return approvalResult;
    }
}
