package com.evvenix.module.sns.tim.message;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese characters to pinyin.
 */
public class PinyinUtils {

    public static final int TONE_NUMBER = 1;

    public static final int WITHOUT_TONE = 2;

    /**
     * Each Chinese character becomes its first reading in lower case, with the tone as a digit
     * (TONE_NUMBER) or without it (WITHOUT_TONE); other characters stay as they are. "张a" gives
     * "zhanga" without tones.
     */
    public static String toPinyin(String text, int toneType) throws BadHanyuPinyinOutputFormatCombination {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(toneType == WITHOUT_TONE ? HanyuPinyinToneType.WITHOUT_TONE : HanyuPinyinToneType.WITH_TONE_NUMBER);
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            pinyin.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return pinyin.toString();
    }
}
