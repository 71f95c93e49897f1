// Stand-in for the JMessage IM SDK (cn.jpush.im), which no registry serves: part of a small
// in-process replacement (see cn.jpush.im.android.api.ImService) with the members the app calls.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

/** One user's conversation with another user or a group; its messages oldest first. */
public class Conversation {
    private final String owner;
    private final ConversationType type;
    private final String targetId;
    private final String targetAppKey;
    /**
     * Messages and their extras live only in this object's memory, unlike the SDK, which keeps
     * conversations in a local database on the device.
     */
    private final List<Message> messages = new ArrayList<>();
    private final java.util.Map<Integer, java.util.Map<String, Object>> messageExtras = new java.util.HashMap<>();
    private String extra = "";

    public Conversation(String owner, ConversationType type, String targetId, String targetAppKey) {
        this.owner = owner;
        this.type = type;
        this.targetId = targetId;
        this.targetAppKey = targetAppKey;
    }

    public static Conversation createSingleConversation(String userName, String appKey) {
        return ImService.conversationOfCurrent(ConversationType.single, userName, appKey, true);
    }

    public static Conversation createGroupConversation(long groupId) {
        return ImService.conversationOfCurrent(ConversationType.group, String.valueOf(groupId), null, true);
    }

    public String getOwner() {
        return owner;
    }

    public ConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    /** The UserInfo of the other user, or the GroupInfo of the group. */
    public Object getTargetInfo() {
        return type == ConversationType.group ? ImService.group(Long.parseLong(targetId)) : ImService.user(targetId);
    }

    public String getTitle() {
        Object target = getTargetInfo();
        if (target instanceof UserInfo) return ((UserInfo) target).getDisplayName();
        GroupInfo group = (GroupInfo) target;
        if (group == null) return targetId;
        if (group.getGroupName() != null && !group.getGroupName().isEmpty()) return group.getGroupName();
        StringBuilder names = new StringBuilder();
        for (GroupMemberInfo member : group.getGroupMemberInfos()) {
            if (names.length() > 0) names.append(", ");
            names.append(member.getDisplayName());
        }
        return names.toString();
    }

    public String getExtra() {
        return extra;
    }

    public void updateConversationExtra(String extra) {
        this.extra = extra;
    }

    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnReadMsgCnt() {
        int count = 0;
        for (Message message : messages) if (!message.haveRead()) count++;
        return count;
    }

    public Message getMessage(int id) {
        for (Message message : messages) if (message.getId() == id) return message;
        return null;
    }

    /** Up to limit messages, newest first, skipping the offset newest ones. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> page = new ArrayList<>();
        for (int i = messages.size() - 1 - offset; i >= 0 && page.size() < limit; i--) page.add(messages.get(i));
        return page;
    }

    /** A new outgoing message in this conversation, not sent until JMessageClient.sendMessage. */
    public Message createSendMessage(MessageContent content) {
        Message message = new Message(ImService.nextMessageId(), ImService.nextServerMessageId(), this, content,
                ImService.user(owner), getTargetInfo(), MessageDirect.send, MessageStatus.created, System.currentTimeMillis());
        messages.add(message);
        return message;
    }

    public boolean updateMessageExtra(Message message, String key, Boolean value) {
        if (!messages.contains(message)) return false;
        java.util.Map<String, Object> extras = messageExtras.get(message.getId());
        if (extras == null) messageExtras.put(message.getId(), extras = new java.util.HashMap<>());
        extras.put(key, value);
        return true;
    }

    public boolean deleteAllMessage() {
        messages.clear();
        messageExtras.clear();
        return true;
    }

    public void add(Message message) {
        messages.add(message);
    }
}
