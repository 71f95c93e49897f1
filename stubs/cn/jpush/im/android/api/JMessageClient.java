// Stand-in for the JMessage IM SDK (cn.jpush.im), which no registry serves: part of a small
// in-process replacement (see cn.jpush.im.android.api.ImService) with the members the app calls.
package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

/** The SDK's entry point, answered by the in-process ImService. */
public class JMessageClient {
    private static boolean debugMode;

    /**
     * The msgRoaming flag is ignored in this stub, while in the JMessage SDK it switches on
     * syncing earlier messages from the server to the device.
     */
    public static void init(Context context, boolean msgRoaming) {
        ImService.init(context);
    }

    /**
     * This stub only stores the flag, which nothing here reads, while the JMessage SDK uses it to
     * switch its debug logging on or off.
     */
    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void registerEventReceiver(Object receiver) {
        synchronized (ImService.class) {
            if (!ImService.receivers.contains(receiver)) ImService.receivers.add(receiver);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        synchronized (ImService.class) {
            ImService.receivers.remove(receiver);
        }
    }

    public static void register(String userName, String password, BasicCallback callback) {
        int status;
        synchronized (ImService.class) {
            if (ImService.accounts.containsKey(userName)) {
                status = ImService.USER_EXISTS;
            } else {
                ImService.accounts.put(userName, new ImService.Account(password, new UserInfo(userName, ImService.appKey)));
                status = ImService.OK;
            }
        }
        ImService.result(callback, status);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        int status;
        synchronized (ImService.class) {
            ImService.Account account = ImService.accounts.get(userName);
            if (account == null) {
                status = ImService.USER_NOT_EXIST;
            } else if (!account.password.equals(password)) {
                status = ImService.WRONG_PASSWORD;
            } else {
                ImService.current = account;
                status = ImService.OK;
            }
        }
        ImService.result(callback, status);
        if (status == ImService.OK) {
            synchronized (ImService.class) {
                ImService.flushPending();
            }
        }
    }

    public static void logout() {
        synchronized (ImService.class) {
            ImService.current = null;
        }
    }

    /** The logged-in user, null when nobody is logged in. */
    public static UserInfo getMyInfo() {
        return ImService.current == null ? null : ImService.current.info;
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        ImService.userInfo(userName, callback);
    }

    /**
     * The appKey is ignored in this stub, so the user is found by name alone, unlike the JMessage
     * SDK, which looks the user up under the given app key.
     */
    public static void getUserInfo(String userName, String appKey, GetUserInfoCallback callback) {
        ImService.userInfo(userName, callback);
    }

    /** Stores the given field of the passed info as the logged-in user's. */
    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        UserInfo me = getMyInfo();
        if (me == null) {
            ImService.result(callback, ImService.NOT_LOGGED_IN);
            return;
        }
        if (me != info) {
            if (field == UserInfo.Field.nickname) me.setNickname(info.getNickname());
            if (field == UserInfo.Field.extras) me.setUserExtras("email", info.getExtra("email"));
        }
        ImService.result(callback, ImService.OK);
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        UserInfo me = getMyInfo();
        if (me == null || avatar == null || !avatar.isFile()) {
            ImService.result(callback, me == null ? ImService.NOT_LOGGED_IN : ImService.FILE_NOT_FOUND);
            return;
        }
        me.setAvatarPath(avatar.getAbsolutePath());
        ImService.result(callback, ImService.OK);
    }

    /** The logged-in user's conversations, the one with the latest message first. */
    public static List<Conversation> getConversationList() {
        synchronized (ImService.class) {
            if (ImService.current == null) return null;
            List<Conversation> list = new ArrayList<>(ImService.current.conversations.values());
            java.util.Collections.sort(list, new java.util.Comparator<Conversation>() {
                @Override
                public int compare(Conversation a, Conversation b) {
                    return Long.compare(time(b), time(a));
                }

                long time(Conversation c) {
                    Message latest = c.getLatestMessage();
                    return latest == null ? 0 : latest.getCreateTime();
                }
            });
            return list;
        }
    }

    public static int getAllUnReadMsgCount() {
        synchronized (ImService.class) {
            if (ImService.current == null) return 0;
            int count = 0;
            for (Conversation conversation : ImService.current.conversations.values()) count += conversation.getUnReadMsgCnt();
            return count;
        }
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return ImService.conversationOfCurrent(ConversationType.single, userName, appKey, false);
    }

    public static Conversation getGroupConversation(long groupId) {
        return ImService.conversationOfCurrent(ConversationType.group, String.valueOf(groupId), null, false);
    }

    /**
     * The appKey is ignored in this stub, so the conversation is matched by user name alone,
     * unlike the JMessage SDK, which keys a single conversation by user name and app key.
     */
    public static boolean deleteSingleConversation(String userName, String appKey) {
        synchronized (ImService.class) {
            return ImService.current != null && ImService.current.conversations.remove(ConversationType.single + ":" + userName) != null;
        }
    }

    public static boolean deleteGroupConversation(long groupId) {
        synchronized (ImService.class) {
            return ImService.current != null && ImService.current.conversations.remove(ConversationType.group + ":" + groupId) != null;
        }
    }

    /** The completion callback is the one the message holds when the result arrives. */
    public static void sendMessage(final Message message, MessageSendingOptions options) {
        message.setStatus(MessageStatus.send_going);
        final int status = ImService.send(message);
        if (status != ImService.OK) message.setStatus(MessageStatus.send_fail);
        ImService.post(new Runnable() {
            @Override
            public void run() {
                ImService.result(message.getSendCompleteCallback(), status);
            }
        });
    }

    /** A new group owned by the logged-in user. */
    public static void createPublicGroup(String name, String description, final CreateGroupCallback callback) {
        final long groupId;
        final int status;
        synchronized (ImService.class) {
            if (ImService.current == null) {
                groupId = 0;
                status = ImService.NOT_LOGGED_IN;
            } else {
                groupId = ImService.nextGroupId();
                GroupInfo group = new GroupInfo(groupId, name, description);
                group.addMember(ImService.current.info, GroupMemberInfo.Type.group_owner);
                ImService.groups.put(groupId, group);
                status = ImService.OK;
            }
        }
        ImService.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(status, status == ImService.OK ? "Success" : "error " + status, groupId);
            }
        });
    }

    /** The ids of the groups the logged-in user is a member of. */
    public static void getGroupIDList(final GetGroupIDListCallback callback) {
        final List<Long> ids = new ArrayList<>();
        final int status;
        synchronized (ImService.class) {
            status = ImService.current == null ? ImService.NOT_LOGGED_IN : ImService.OK;
            for (GroupInfo group : ImService.groups.values()) {
                if (status == ImService.OK && group.getGroupMember(ImService.currentName(), null) != null) ids.add(group.getGroupID());
            }
        }
        ImService.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(status, status == ImService.OK ? "Success" : "error " + status, ids);
            }
        });
    }

    public static void getGroupInfo(long groupId, final GetGroupInfoCallback callback) {
        final GroupInfo group = ImService.group(groupId);
        ImService.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(group == null ? ImService.NO_SUCH_GROUP : ImService.OK, group == null ? "no such group" : "Success", group);
            }
        });
    }

    public static void getGroupMembers(long groupId, final RequestCallback<List<GroupMemberInfo>> callback) {
        final GroupInfo group = ImService.group(groupId);
        ImService.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(group == null ? ImService.NO_SUCH_GROUP : ImService.OK, group == null ? "no such group" : "Success",
                        group == null ? null : group.getGroupMemberInfos());
            }
        });
    }

    /** The owner adds the users at once; a member's invitation waits for the owner's approval. */
    public static void addGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        addGroupMembers(groupId, ImService.appKey, userNames, null, callback);
    }

    public static void addGroupMembers(long groupId, String appKey, List<String> userNames, String reason, BasicCallback callback) {
        int status;
        synchronized (ImService.class) {
            GroupInfo group = ImService.group(groupId);
            if (ImService.current == null) {
                status = ImService.NOT_LOGGED_IN;
            } else if (group == null) {
                status = ImService.NO_SUCH_GROUP;
            } else if (group.getGroupMember(ImService.currentName(), null) == null) {
                status = ImService.NO_PERMISSION;
            } else if (ImService.currentName().equals(group.getGroupOwner())) {
                status = ImService.addMembers(group, userNames);
            } else {
                status = ImService.requestApproval(group, GroupApprovalEvent.Type.invited_into_group, userNames, reason);
            }
        }
        ImService.result(callback, status);
    }

    public static void removeGroupMembers(long groupId, String appKey, List<String> userNames, BasicCallback callback) {
        int status;
        synchronized (ImService.class) {
            GroupInfo group = ImService.group(groupId);
            if (group == null) {
                status = ImService.NO_SUCH_GROUP;
            } else if (ImService.current == null || !ImService.currentName().equals(group.getGroupOwner())) {
                status = ImService.NO_PERMISSION;
            } else {
                for (String name : userNames) group.removeMember(name);
                ImService.groupEvent(group, EventNotificationContent.EventNotificationType.group_member_removed, ImService.currentName(), userNames);
                status = ImService.OK;
            }
        }
        ImService.result(callback, status);
    }

    public static void applyJoinGroup(long groupId, String reason, BasicCallback callback) {
        int status;
        synchronized (ImService.class) {
            GroupInfo group = ImService.group(groupId);
            if (ImService.current == null) {
                status = ImService.NOT_LOGGED_IN;
            } else if (group == null) {
                status = ImService.NO_SUCH_GROUP;
            } else {
                List<String> me = new ArrayList<>();
                me.add(ImService.currentName());
                status = ImService.requestApproval(group, GroupApprovalEvent.Type.apply_join_group, me, reason);
            }
        }
        ImService.result(callback, status);
    }

    public static void exitGroup(long groupId, BasicCallback callback) {
        int status;
        synchronized (ImService.class) {
            GroupInfo group = ImService.group(groupId);
            if (group == null || ImService.current == null || group.getGroupMember(ImService.currentName(), null) == null) {
                status = group == null ? ImService.NO_SUCH_GROUP : ImService.NO_PERMISSION;
            } else {
                String me = ImService.currentName();
                group.removeMember(me);
                List<String> names = new ArrayList<>();
                names.add(me);
                ImService.groupEvent(group, EventNotificationContent.EventNotificationType.group_member_exit, me, names);
                status = ImService.OK;
            }
        }
        ImService.result(callback, status);
    }

    /** The owner dissolves the group: it is gone for every member. */
    public static void adminDissolveGroup(long groupId, BasicCallback callback) {
        int status;
        synchronized (ImService.class) {
            GroupInfo group = ImService.group(groupId);
            if (group == null) {
                status = ImService.NO_SUCH_GROUP;
            } else if (ImService.current == null || !ImService.currentName().equals(group.getGroupOwner())) {
                status = ImService.NO_PERMISSION;
            } else {
                ImService.groups.remove(groupId);
                for (ImService.Account account : ImService.accounts.values()) {
                    account.conversations.remove(ConversationType.group + ":" + groupId);
                }
                status = ImService.OK;
            }
        }
        ImService.result(callback, status);
    }
}
