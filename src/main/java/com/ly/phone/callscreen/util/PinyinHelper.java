package com.ly.phone.callscreen.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns contact names into pinyin for the letter index. Each Chinese character becomes its first
 * reading, lower case and without tone; every other character is kept as it is.
 */
public class PinyinHelper {

    private static PinyinHelper instance;
    /**
     * Set once in the constructor and only read afterwards, so all calls share one configuration.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    /**
     * Synchronized so two threads calling first at the same time still get one instance.
     */
    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as "v", so "lü" comes out as "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public String toPinyin(String text) {
        // A null text throws at toCharArray; an empty text gives "".
        StringBuilder sb = new StringBuilder();
        // Walks UTF-16 units, so a character outside the basic plane is copied as its two halves
        // unchanged.
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // null for a character that is not Chinese
                readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a format error the character itself is appended instead.
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
