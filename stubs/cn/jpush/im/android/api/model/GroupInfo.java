// Stand-in for the JMessage IM SDK (cn.jpush.im), which no registry serves: part of a small
// in-process replacement (see cn.jpush.im.android.api.ImService) with the members the app calls.
package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.api.BasicCallback;

/** One group, its members in the order they joined (the owner first). */
public class GroupInfo {
    private final long groupID;
    private String groupName;
    private String groupDescription;
    private String avatarPath;
    private int noDisturb;
    private final Map<String, GroupMemberInfo> members = new LinkedHashMap<>();

    public GroupInfo(long groupID, String groupName, String groupDescription) {
        this.groupID = groupID;
        this.groupName = groupName;
        this.groupDescription = groupDescription;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public String getGroupOwner() {
        for (GroupMemberInfo member : members.values()) {
            if (member.getType() == GroupMemberInfo.Type.group_owner) return member.getUserInfo().getUserName();
        }
        return null;
    }

    public List<GroupMemberInfo> getGroupMemberInfos() {
        return new ArrayList<>(members.values());
    }

    public List<UserInfo> getGroupMembers() {
        List<UserInfo> users = new ArrayList<>();
        for (GroupMemberInfo member : members.values()) users.add(member.getUserInfo());
        return users;
    }

    /**
     * The appKey argument is ignored and members are looked up by user name alone, unlike the SDK,
     * where the appKey tells apart users of different applications who share a name.
     */
    public GroupMemberInfo getGroupMember(String userName, String appKey) {
        return members.get(userName);
    }

    public void addMember(UserInfo user, GroupMemberInfo.Type type) {
        if (!members.containsKey(user.getUserName())) members.put(user.getUserName(), new GroupMemberInfo(user, type));
    }

    public boolean removeMember(String userName) {
        return members.remove(userName) != null;
    }

    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        ImService.loadBitmap(avatarPath, callback);
    }

    public File getAvatarFile() {
        return avatarPath == null ? null : new File(avatarPath);
    }

    /**
     * As in getGroupMember, appKey is ignored here; an unknown user name gives code 810003 and no
     * nickname-change event.
     */
    public void setMemNickname(String userName, String appKey, String nickName, BasicCallback callback) {
        GroupMemberInfo member = members.get(userName);
        if (member != null) member.setNickName(nickName);
        ImService.result(callback, member == null ? 810003 : 0);
        if (member != null) ImService.groupMemberNicknameChanged(this);
    }

    public int getNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(int noDisturb, BasicCallback callback) {
        this.noDisturb = noDisturb;
        ImService.result(callback, 0);
    }

    public void updateAvatar(File avatar, String format, BasicCallback callback) {
        if (avatar != null && avatar.isFile()) avatarPath = avatar.getAbsolutePath();
        ImService.result(callback, avatarPath != null && avatar != null && avatar.isFile() ? 0 : 871310);
    }

    public void updateName(String groupName, BasicCallback callback) {
        this.groupName = groupName;
        ImService.groupInfoUpdated(this);
        ImService.result(callback, 0);
    }

    public void updateDescription(String groupDescription, BasicCallback callback) {
        this.groupDescription = groupDescription;
        ImService.groupInfoUpdated(this);
        ImService.result(callback, 0);
    }
}
