// Stand-in for the JMessage IM SDK (cn.jpush.im), which no registry serves: part of a small
// in-process replacement (see cn.jpush.im.android.api.ImService) with the members the app calls.
package cn.jpush.im.android.api.model;

public class GroupMemberInfo {
    public enum Type { group_owner, group_member }

    private final UserInfo userInfo;
    private Type type;
    private String nickName;

    public GroupMemberInfo(UserInfo userInfo, Type type) {
        this.userInfo = userInfo;
        this.type = type;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Type getType() {
        return type;
    }

    /** The member's nickname in this group, null while none is set. */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /** The group nickname, else the user's own display name. */
    public String getDisplayName() {
        return nickName != null && !nickName.isEmpty() ? nickName : userInfo.getDisplayName();
    }
}
