// Stand-in for the JMessage IM SDK (cn.jpush.im), which no registry serves: part of a small
// in-process replacement (see cn.jpush.im.android.api.ImService) with the members the app calls.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

/** One message as one user's conversation holds it: the sender's copy and each receiver's copy. */
public class Message {
    private final int id;
    private final long serverMessageId;
    private final MessageContent content;
    private final UserInfo fromUser;
    private final Object targetInfo;
    private final MessageDirect direct;
    private final long createTime;
    private final Conversation conversation;
    private MessageStatus status;
    private boolean haveRead;
    private boolean atMe;
    private boolean atAll;
    private int unreceiptCnt;
    private BasicCallback sendCompleteCallback;
    private ProgressUpdateCallback uploadProgressCallback;

    public Message(int id, long serverMessageId, Conversation conversation, MessageContent content, UserInfo fromUser,
                   Object targetInfo, MessageDirect direct, MessageStatus status, long createTime) {
        this.id = id;
        this.serverMessageId = serverMessageId;
        this.conversation = conversation;
        this.content = content;
        this.fromUser = fromUser;
        this.targetInfo = targetInfo;
        this.direct = direct;
        this.status = status;
        this.createTime = createTime;
        this.haveRead = direct == MessageDirect.send;
    }

    public int getId() {
        return id;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public Long getServerMessageId() {
        return serverMessageId;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /** The conversation's target: a UserInfo in a single chat, a GroupInfo in a group. */
    public Object getTargetInfo() {
        return targetInfo;
    }

    public ConversationType getTargetType() {
        return targetInfo instanceof GroupInfo ? ConversationType.group : ConversationType.single;
    }

    public String getTargetAppKey() {
        return targetInfo instanceof UserInfo ? ((UserInfo) targetInfo).getAppKey() : fromUser.getAppKey();
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean haveRead() {
        return haveRead;
    }

    /** Marks a received message read; its sender's copy counts one receipt less. */
    public void setHaveRead(BasicCallback callback) {
        if (!haveRead) {
            haveRead = true;
            cn.jpush.im.android.api.ImService.receiptFor(this);
        }
        cn.jpush.im.android.api.ImService.result(callback, 0);
    }

    /** How many receivers have not read the message yet. */
    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public void setUnreceiptCnt(int unreceiptCnt) {
        this.unreceiptCnt = unreceiptCnt;
    }

    public int getUnreceiptCnt() {
        return unreceiptCnt;
    }

    /**
     * Nothing in this stub sets atMe, so this always returns false, whereas the SDK reports true
     * for a received group message that mentions the logged-in user.
     */
    public boolean isAtMe() {
        return atMe;
    }

    /**
     * Likewise, atAll is never set here, so a message that mentions the whole group still gives
     * false, unlike the SDK.
     */
    public boolean isAtAll() {
        return atAll;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.sendCompleteCallback = callback;
    }

    public boolean isSendCompleteCallbackExists() {
        return sendCompleteCallback != null;
    }

    public BasicCallback getSendCompleteCallback() {
        return sendCompleteCallback;
    }

    public void setOnContentUploadProgressCallback(ProgressUpdateCallback callback) {
        this.uploadProgressCallback = callback;
    }

    public boolean isContentUploadProgressCallbackExists() {
        return uploadProgressCallback != null;
    }

    public ProgressUpdateCallback getUploadProgressCallback() {
        return uploadProgressCallback;
    }
}
