// Stand-in for the JMessage IM SDK (cn.jpush.im), which no registry serves: part of a small
// in-process replacement (see cn.jpush.im.android.api.ImService) with the members the app calls.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;

/** Sent to the applicant or inviter when the group's owner refused. */
public class GroupApprovalRefuseEvent {
    private final long gid;
    private final String fromUsername;
    private final String reason;

    public GroupApprovalRefuseEvent(long gid, String fromUsername, String reason) {
        this.gid = gid;
        this.fromUsername = fromUsername;
        this.reason = reason;
    }

    public long getGid() {
        return gid;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public String getReason() {
        return reason;
    }

    public void getFromUserInfo(GetUserInfoCallback callback) {
        ImService.userInfo(fromUsername, callback);
    }
}
