package com.evrora.utils;

import java.util.Comparator;

import cn.jpush.im.android.api.model.Conversation;

/**
 * Orders pinned conversations. A pinned conversation's extra holds the time it was pinned (see
 * ConversationAdapter.setConversationTop); the latest pinned comes first.
 */
public class ConversationExtraComparator implements Comparator<Conversation> {
    @Override
    public int compare(Conversation o1, Conversation o2) {
        long t1 = pinTime(o1);
        long t2 = pinTime(o2);
        return t1 < t2 ? 1 : (t1 == t2 ? 0 : -1);
    }

    private static long pinTime(Conversation conversation) {
        try {
            return Long.parseLong(conversation.getExtra());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
