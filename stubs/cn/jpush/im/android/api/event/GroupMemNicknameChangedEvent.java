// Stand-in for the JMessage IM SDK (cn.jpush.im), which no registry serves: part of a small
// in-process replacement (see cn.jpush.im.android.api.ImService) with the members the app calls.
package cn.jpush.im.android.api.event;

/** A member of a group of the logged-in user changed its group nickname. */
public class GroupMemNicknameChangedEvent {
    private final long groupID;

    public GroupMemNicknameChangedEvent(long groupID) {
        this.groupID = groupID;
    }

    public long getGroupID() {
        return groupID;
    }
}
