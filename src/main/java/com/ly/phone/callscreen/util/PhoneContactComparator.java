/*
 * Orders PhoneDto entries by their sort letter: @ comes first, # comes last, and other letters
 * follow String.compareTo.
 */
package com.ly.phone.callscreen.util;

import com.ly.phone.callscreen.bean.PhoneDto;

import java.util.Comparator;

/**
 * 通讯录联系人名字排序
 */

public class PhoneContactComparator implements Comparator {

    public int compareByLetters(PhoneDto o1, PhoneDto o2) {
        //根据ABCDEFG...来排序
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            // Examples: @ against A gives -1, # against Z gives 1, and B against A is positive.
            // Equal letters are tested first, so two # entries give 0.
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

    @Override
    public int compare(Object o, Object t1) {
        return compareByLetters((PhoneDto) o, (PhoneDto) t1);
    }
}
