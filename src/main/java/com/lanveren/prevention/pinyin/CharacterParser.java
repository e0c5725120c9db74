/*
 * Lazily created singleton that converts Chinese text to pinyin through pinyin4j, using a
 * lowercase, toneless output format that writes ü as v. getSpelling walks the trimmed string one
 * character at a time and consults SURNAMES for the first character only.
 */
package com.lanveren.prevention.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音：每个汉字取其第一个读音（小写、无声调），其他字符原样保留；
 * 首字按姓氏读音（如 曾 zeng、单 shan），以便通讯录按姓排序
 */
public class CharacterParser {

    private static CharacterParser instance;

    /**
     * Filled once by the static block from strings whose first character is the key and the rest
     * its reading, e.g. "曾zeng" maps 曾 to zeng.
     */
    private static final Map<Character, String> SURNAMES = new HashMap<>();

    static {
        String[] pairs = {"曾zeng", "单shan", "仇qiu", "解xie", "朴piao", "区ou", "查zha", "覃qin",
                "盖ge", "缪miao", "召shao", "种chong", "重chong", "那na", "翟zhai", "秘bi", "繁po"};
        for (String p : pairs) {
            SURNAMES.put(p.charAt(0), p.substring(1));
        }
    }

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, e.g. 绿 becomes lv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * synchronized keeps two threads from each creating their own instance.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSpelling(String chinese) {
        if (chinese == null) {
            // null input gives an empty string instead of an exception.
            return "";
        }
        String text = chinese.trim();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (i == 0 && SURNAMES.containsKey(c)) {
                sb.append(SURNAMES.get(c));
                continue;
            }
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            // Characters pinyin4j cannot read give null and are copied as they are, e.g. "A1"
            // stays "A1"; readings are joined with no separator, so 张三 becomes zhangsan.
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
