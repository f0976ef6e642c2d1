/*
 * Converts numbers to Chinese numeral text. convertInteger walks the decimal digits from the left.
 * It gives each nonzero digit its unit within a group of four, and adds the larger unit when a
 * group that has a value closes. convertDigits reads digits one by one with no units.
 * convertDecimal splits a double's string form at the dot and joins the unit-read integer part to
 * the digit-read fraction.
 */
package app.text;

import java.text.DecimalFormat;

public class NumberToChinese {

    /**
     * 中文數字位數單位
     */
    public static String[] chineseUnits = {"", "十", "百", "千", "万", "十万", "百万", "千万",
            "亿", "十亿", "百亿", "千亿", "万亿"};

    public static char[] chineseDigits = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * convert decimal amount to Chinese numerals,
     * integer part with units, fraction part digit by digit
     *
     * @param dValue decimal amount
     */
    public static String convertDecimal(double dValue) {
        String str = String.valueOf(dValue);
        int dotIndex = str.indexOf(".");
        // Requires String.valueOf to give plain notation whose integer part fits an int. For
        // example, 12.05 splits into 12 and 05.
        int iValue = Integer.valueOf(str.substring(0, dotIndex));
        String lessStr = str.substring(dotIndex + 1);
        int iLessValue = Integer.valueOf(lessStr);
        String lessDigits = convertDigits(iLessValue);
        // Integer parsing drops leading zeros, so they are restored here: 05 parses to 5, becomes
        // 五, then becomes 零五.
        while (lessDigits.length() < lessStr.length()) {
            lessDigits = chineseDigits[0] + lessDigits;
        }
        return convertInteger(iValue) + "." + lessDigits;
    }

    public static String convertDigits(int iValue) {
        char[] nums = String.valueOf(iValue).toCharArray();
        int length = nums.length;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int digitVal = Integer.valueOf("" + nums[i]);
            builder.append(chineseDigits[digitVal]);// 轉換成中文小寫數字
        }
        return builder.toString();

    }

    public static String formatDecimal(double dValue) {
        // Keeps up to five fraction digits and adds a trailing space as a literal suffix, so 1.5
        // becomes "1.5 ".
        return new DecimalFormat("#0.#####" + " ").format(dValue);
    }

    /**
     * convert integer amount to Chinese numerals
     *
     * @param iValue integer amount
     */
    public static String convertInteger(int iValue) {
        char[] nums = String.valueOf(iValue).toCharArray();
        int length = nums.length;
        StringBuilder builder = new StringBuilder();
        boolean sectionHasValue = false;
        for (int i = 0; i < length; i++) {
            int digitVal = Integer.valueOf("" + nums[i]);
            boolean isZero = (digitVal == 0);// 是0的時候
            // pos counts from the right. pos % 4 picks the unit within a group, and at pos 4 or 8
            // a group that holds a nonzero digit gets 万 or 亿.
            int pos = length - 1 - i;
            String unit = chineseUnits[pos % 4];
            if (isZero) {// 是0則不加位數；若後一個也是0或已是段末則略過

                // A zero is written only when the next digit is nonzero and, at a group boundary,
                // the group is still empty; a lone 0 gives 零. Example 1005: 一千, then the first
                // zero is skipped because the next digit is also 0, the second zero adds 零, and 五
                // follows, giving 一千零五.
                if (length == 1 || (pos > 0 && '0' != nums[i + 1] && (pos % 4 != 0 || !sectionHasValue))) {
                    builder.append(chineseDigits[digitVal]);// 轉換成中文小寫數字
                }
            } else {
                builder.append(chineseDigits[digitVal]);// 轉換成中文小寫數字
                builder.append(unit);  // 加上基數
                sectionHasValue = true;
            }
            // Closes a group. For example, 20000 appends 万 after 二 at pos 4, and the trailing
            // zeros add nothing, giving 二万.
            if (pos > 0 && pos % 4 == 0 && sectionHasValue) {
                builder.append(chineseUnits[pos]);
                sectionHasValue = false;
            }
        }
        return builder.toString();
    }


}
