package com.evrora.utils.pinyin;

import com.evrora.entry.im.FriendEntry;

import java.util.Comparator;

/**
 * Orders friends by their index letter, A to Z, with "#" (names not starting with a letter) last.
 * Friends under the same letter keep their order.
 */
public class PinyinComparator implements Comparator<FriendEntry> {
    @Override
    public int compare(FriendEntry o1, FriendEntry o2) {
        boolean other1 = "#".equals(o1.letter);
        boolean other2 = "#".equals(o2.letter);
        if (other1 || other2) {
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return o1.letter.compareTo(o2.letter);
    }
}
