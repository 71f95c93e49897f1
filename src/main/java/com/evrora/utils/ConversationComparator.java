package com.evrora.utils;

import java.util.Comparator;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * Newest first: by the time of each conversation's last message, latest at the top; conversations
 * without messages go last.
 */
public class ConversationComparator implements Comparator<Conversation> {
    @Override
    public int compare(Conversation o1, Conversation o2) {
        long t1 = lastMessageTime(o1);
        long t2 = lastMessageTime(o2);
        return t1 < t2 ? 1 : (t1 == t2 ? 0 : -1);
    }

    private static long lastMessageTime(Conversation conversation) {
        Message latest = conversation.getLatestMessage();
        return latest == null ? 0 : latest.getCreateTime();
    }
}
