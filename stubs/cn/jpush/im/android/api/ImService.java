// Stand-in for the JMessage IM SDK (cn.jpush.im), which no registry serves: part of a small
// in-process replacement (see cn.jpush.im.android.api.ImService) with the members the app calls.
package cn.jpush.im.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.event.GroupMemNicknameChangedEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.api.BasicCallback;

/**
 * The replacement's IM service, in this process and in memory: accounts, friends, groups and
 * each user's conversations. One user is logged in at a time; what happens to another user
 * (a message, a friend request, a group approval) waits in its account and is delivered to the
 * registered receivers when it logs in. Callbacks and events come on the main thread, as the
 * SDK's do.
 */
public final class ImService {
    public static final int OK = 0;
    public static final int NOT_LOGGED_IN = 871300;
    public static final int USER_EXISTS = 898001;
    public static final int USER_NOT_EXIST = 801003;
    public static final int WRONG_PASSWORD = 801004;
    public static final int NO_SUCH_GROUP = 810003;
    public static final int NO_PERMISSION = 810005;
    public static final int NO_INVITATION = 805002;
    public static final int FILE_NOT_FOUND = 871310;

    static final class Account {
        final String password;
        final UserInfo info;
        final Set<String> friends = new HashSet<>();
        final Set<String> invitedBy = new HashSet<>();
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final List<Object> pendingEvents = new ArrayList<>();

        Account(String password, UserInfo info) {
            this.password = password;
            this.info = info;
        }
    }

    static String appKey = "evrora";
    static final Map<String, Account> accounts = new HashMap<>();
    static final Map<Long, GroupInfo> groups = new LinkedHashMap<>();
    static final Map<Long, Message> sentByServerId = new HashMap<>();
    static final List<Object> receivers = new ArrayList<>();
    static Account current;
    private static int lastMessageId;
    private static long lastServerMessageId;
    private static long lastGroupId = 10000;

    private ImService() {
    }

    /**
     * The app key becomes the package name. The JMessage SDK reads the app's key from the
     * JPUSH_APPKEY manifest entry instead.
     */
    static void init(Context context) {
        appKey = context.getPackageName();
    }

    /** Forgets every account, group and receiver (a fresh service, as after a reinstall). */
    public static synchronized void reset() {
        accounts.clear();
        groups.clear();
        sentByServerId.clear();
        receivers.clear();
        current = null;
    }

    public static synchronized int nextMessageId() {
        return ++lastMessageId;
    }

    public static synchronized long nextServerMessageId() {
        return ++lastServerMessageId;
    }

    static synchronized long nextGroupId() {
        return ++lastGroupId;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void result(final BasicCallback callback, final int status) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(status, status == OK ? "Success" : "error " + status);
            }
        });
    }

    public static UserInfo user(String userName) {
        Account account = userName == null ? null : accounts.get(userName);
        return account == null ? null : account.info;
    }

    public static GroupInfo group(long groupId) {
        return groups.get(groupId);
    }

    static String currentName() {
        return current == null ? null : current.info.getUserName();
    }

    public static boolean isFriendOfCurrent(String userName) {
        return current != null && current.friends.contains(userName);
    }

    public static void userInfo(final String userName, final GetUserInfoCallback callback) {
        final UserInfo info = user(userName);
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(info == null ? USER_NOT_EXIST : OK, info == null ? "user not exist" : "Success", info);
            }
        });
    }

    public static void userInfoList(List<String> userNames, final GetUserInfoListCallback callback) {
        final List<UserInfo> infos = new ArrayList<>();
        for (String name : userNames) {
            UserInfo info = user(name);
            if (info != null) infos.add(info);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(OK, "Success", infos);
            }
        });
    }

    public static void loadBitmap(final String path, final GetAvatarBitmapCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
                callback.gotResult(bitmap == null ? FILE_NOT_FOUND : OK, bitmap == null ? "no avatar" : "Success", bitmap);
            }
        });
    }

    /** The logged-in user's conversation with a user or group, made when asked and missing. */
    public static synchronized Conversation conversationOfCurrent(ConversationType type, String targetId, String targetAppKey, boolean create) {
        if (current == null) return null;
        return conversation(current, type, targetId, targetAppKey, create);
    }

    static Conversation conversation(Account owner, ConversationType type, String targetId, String targetAppKey, boolean create) {
        if (targetId == null) return null;
        if (type == ConversationType.single ? !accounts.containsKey(targetId) : !groups.containsKey(Long.parseLong(targetId))) {
            return null;
        }
        String key = type + ":" + targetId;
        Conversation conversation = owner.conversations.get(key);
        if (conversation == null && create) {
            conversation = new Conversation(owner.info.getUserName(), type, targetId, targetAppKey == null ? appKey : targetAppKey);
            owner.conversations.put(key, conversation);
        }
        return conversation;
    }

    /** Hands the event to the user's receivers now when it is logged in, else when it next logs in. */
    static void deliver(Account to, Object event) {
        if (to == current) {
            dispatch(event);
        } else {
            to.pendingEvents.add(event);
        }
    }

    static void dispatch(final Object event) {
        for (final Object receiver : new ArrayList<>(receivers)) {
            // Both onEvent and onEventMainThread are posted to the main thread. The JMessage SDK
            // calls onEvent on a background thread and only onEventMainThread on the main one.
            for (final Method method : receiver.getClass().getMethods()) {
                if ((method.getName().equals("onEvent") || method.getName().equals("onEventMainThread"))
                        && method.getParameterTypes().length == 1 && method.getParameterTypes()[0].isInstance(event)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!receivers.contains(receiver)) return;
                            try {
                                method.invoke(receiver, event);
                            } catch (Exception e) {
                                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                            }
                        }
                    });
                }
            }
        }
    }

    static void flushPending() {
        List<Object> events = new ArrayList<>(current.pendingEvents);
        current.pendingEvents.clear();
        for (Object event : events) dispatch(event);
    }

    /** Sends the message: each receiver's conversation gets its copy and a MessageEvent. */
    static synchronized int send(Message message) {
        if (current == null || message.getConversation() == null) return NOT_LOGGED_IN;
        Conversation conversation = message.getConversation();
        List<String> receiverNames = new ArrayList<>();
        if (conversation.getType() == ConversationType.single) {
            receiverNames.add(conversation.getTargetId());
        } else {
            GroupInfo group = groups.get(Long.parseLong(conversation.getTargetId()));
            if (group == null || group.getGroupMember(currentName(), null) == null) return NO_PERMISSION;
            for (UserInfo member : group.getGroupMembers()) {
                if (!member.getUserName().equals(currentName())) receiverNames.add(member.getUserName());
            }
        }
        for (String name : receiverNames) {
            Account to = accounts.get(name);
            if (to == null) continue;
            boolean single = conversation.getType() == ConversationType.single;
            Conversation theirs = conversation(to, conversation.getType(), single ? currentName() : conversation.getTargetId(),
                    current.info.getAppKey(), true);
            Message copy = new Message(nextMessageId(), message.getServerMessageId(), theirs, message.getContent(),
                    message.getFromUser(), single ? message.getFromUser() : theirs.getTargetInfo(), MessageDirect.receive,
                    MessageStatus.receive_success, message.getCreateTime());
            theirs.add(copy);
            deliver(to, new MessageEvent(copy));
        }
        message.setUnreceiptCnt(receiverNames.size());
        message.setStatus(MessageStatus.send_success);
        sentByServerId.put(message.getServerMessageId(), message);
        return OK;
    }

    public static synchronized void receiptFor(Message received) {
        Message sent = sentByServerId.get(received.getServerMessageId());
        if (sent != null && sent.getUnreceiptCnt() > 0) sent.setUnreceiptCnt(sent.getUnreceiptCnt() - 1);
        if (current != null) dispatch(new ConversationRefreshEvent(received.getConversation(), ConversationRefreshEvent.Reason.UNREAD_CNT_UPDATED));
    }

    public static synchronized int removeFriend(String userName) {
        if (current == null) return NOT_LOGGED_IN;
        Account other = accounts.get(userName);
        if (other == null || !current.friends.remove(userName)) return USER_NOT_EXIST;
        other.friends.remove(currentName());
        deliver(other, new cn.jpush.im.android.api.event.ContactNotifyEvent(
                cn.jpush.im.android.api.event.ContactNotifyEvent.Type.contact_deleted, "", currentName(), appKey));
        return OK;
    }

    /** Puts a group event into the group's conversation of each member, with its MessageEvent. */
    static void groupEvent(GroupInfo group, EventNotificationContent.EventNotificationType type, String operator, List<String> userNames) {
        EventNotificationContent content = new EventNotificationContent(type, operator, userNames);
        long serverId = nextServerMessageId();
        Set<String> to = new HashSet<>();
        for (UserInfo member : group.getGroupMembers()) to.add(member.getUserName());
        if (type != EventNotificationContent.EventNotificationType.group_info_updated) to.addAll(userNames);
        for (String name : to) {
            Account account = accounts.get(name);
            if (account == null) continue;
            systemMessage(account, group, content, serverId);
        }
    }

    static void systemMessage(Account account, GroupInfo group, MessageContent content, long serverId) {
        Conversation conversation = conversation(account, ConversationType.group, String.valueOf(group.getGroupID()), appKey, true);
        Message message = new Message(nextMessageId(), serverId, conversation, content, user(group.getGroupOwner()), group,
                MessageDirect.receive, MessageStatus.receive_success, System.currentTimeMillis());
        conversation.add(message);
        deliver(account, new MessageEvent(message));
    }

    public static synchronized void groupInfoUpdated(GroupInfo group) {
        groupEvent(group, EventNotificationContent.EventNotificationType.group_info_updated, currentName(),
                java.util.Collections.singletonList(currentName()));
    }

    public static synchronized void groupMemberNicknameChanged(GroupInfo group) {
        for (UserInfo member : group.getGroupMembers()) {
            Account account = accounts.get(member.getUserName());
            if (account != null) deliver(account, new GroupMemNicknameChangedEvent(group.getGroupID()));
        }
    }

    /** Adds the users to the group now, with the group event. */
    static int addMembers(GroupInfo group, List<String> userNames) {
        List<String> added = new ArrayList<>();
        for (String name : userNames) {
            UserInfo info = user(name);
            if (info == null) return USER_NOT_EXIST;
            if (group.getGroupMember(name, null) == null) added.add(name);
        }
        for (String name : added) group.addMember(user(name), GroupMemberInfo.Type.group_member);
        if (!added.isEmpty()) groupEvent(group, EventNotificationContent.EventNotificationType.group_member_added, currentName(), added);
        return OK;
    }

    /** Asks the group's owner to let the users in; the owner's answer comes as an event. */
    static int requestApproval(GroupInfo group, GroupApprovalEvent.Type type, List<String> userNames, String reason) {
        Account owner = accounts.get(group.getGroupOwner());
        if (owner == null) return NO_SUCH_GROUP;
        deliver(owner, new GroupApprovalEvent(type, group.getGroupID(), currentName(), userNames, reason));
        return OK;
    }

    public static void approve(GroupApprovalEvent event, String userName, boolean accept, String reason, BasicCallback callback) {
        result(callback, approveNow(event, userName, accept, reason));
    }

    /** The owner's answer for one of the users in the event. */
    public static synchronized int approveNow(GroupApprovalEvent event, String userName, boolean accept, String reason) {
        GroupInfo group = groups.get(event.getGid());
        if (group == null) return NO_SUCH_GROUP;
        if (current == null || !currentName().equals(group.getGroupOwner())) return NO_PERMISSION;
        if (!event.getApprovalUserNames().contains(userName)) return USER_NOT_EXIST;
        Account from = accounts.get(event.getFromUsername());
        if (accept) {
            int status = addMembers(group, Arrays.asList(userName));
            if (status == OK && from != null) {
                deliver(from, new GroupApprovedNotificationEvent(group.getGroupID(), null, true));
            }
            return status;
        }
        if (from != null) deliver(from, new GroupApprovalRefuseEvent(group.getGroupID(), currentName(), reason));
        return OK;
    }
}
