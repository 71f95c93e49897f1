package com.evrora.utils;

import java.util.Comparator;

import cn.jpush.im.android.api.model.Conversation;

/** Newest first: by the time of each conversation's last message, latest at the top. */
public class ConversationComparator implements Comparator<Conversation> {
    @Override
    public int compare(Conversation o1, Conversation o2) {
        long t1 = o1.getLastMsgDate();
        long t2 = o2.getLastMsgDate();
        return t1 < t2 ? 1 : (t1 == t2 ? 0 : -1);
    }
}
