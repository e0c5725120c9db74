/*
 * Orders UserBean entries by their letters field, and getInstance lazily creates one comparator
 * that is shared.
 */
package com.lanveren.prevention.pinyin;

import com.lanveren.prevention.bean.UserBean;

import java.util.Comparator;

/**
 *  按拼音首字母排序的比较器
 *
 */
public class PinyinComparator implements Comparator<UserBean> {

    public static PinyinComparator instance;

    public static PinyinComparator getInstance() {
        if (instance == null) {
            instance = new PinyinComparator();
        }
        return instance;
    }

    @Override
    public int compare(UserBean o1, UserBean o2) {
        // "@" sorts before every other value and "#" after every other value, so "@" < "A" < "#".
        // Other pairs use plain String compareTo, and equal letters give 0.
        if (o1.letters.equals(o2.letters)) {
            return 0;
        } else if (o1.letters.equals("@")
                || o2.letters.equals("#")) {
            return -1;
        } else if (o1.letters.equals("#")
                || o2.letters.equals("@")) {
            return 1;
        } else {
            return o1.letters.compareTo(o2.letters);
        }
    }

}
