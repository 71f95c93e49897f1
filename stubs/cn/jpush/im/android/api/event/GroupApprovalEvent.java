// Stand-in for the JMessage IM SDK (cn.jpush.im), which no registry serves: part of a small
// in-process replacement (see cn.jpush.im.android.api.ImService) with the members the app calls.
package cn.jpush.im.android.api.event;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Sent to a group's owner when a user applies to join (apply_join_group) or a member invites
 * users (invited_into_group); the owner accepts or refuses.
 */
public class GroupApprovalEvent {
    public enum Type { apply_join_group, invited_into_group }

    private final Type type;
    private final long gid;
    private final String fromUsername;
    private final List<String> approvalUserNames;
    private final String reason;

    public GroupApprovalEvent(Type type, long gid, String fromUsername, List<String> approvalUserNames, String reason) {
        this.type = type;
        this.gid = gid;
        this.fromUsername = fromUsername;
        this.approvalUserNames = new ArrayList<>(approvalUserNames);
        this.reason = reason;
    }

    public Type getType() {
        return type;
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

    /** The users who would join: the applicant, or the invited users. */
    public void getApprovalUserInfoList(GetUserInfoListCallback callback) {
        ImService.userInfoList(approvalUserNames, callback);
    }

    public List<String> getApprovalUserNames() {
        return approvalUserNames;
    }

    public void acceptGroupApproval(String userName, String appKey, BasicCallback callback) {
        ImService.approve(this, userName, true, null, callback);
    }

    public void refuseGroupApproval(String userName, String appKey, String reason, BasicCallback callback) {
        ImService.approve(this, userName, false, reason, callback);
    }

    public static void acceptGroupApprovalInBatch(List<GroupApprovalEvent> events, boolean sendNotification, BasicCallback callback) {
        int status = 0;
        for (GroupApprovalEvent event : events) {
            for (String userName : event.approvalUserNames) {
                int result = ImService.approveNow(event, userName, true, null);
                if (result != 0) status = result;
            }
        }
        ImService.result(callback, status);
    }
}
