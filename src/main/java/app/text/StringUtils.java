/*
 * Groups string helpers. These append URL query parameters, truncate text, run regex checks for
 * phone numbers, emails and Latin letters, and compute a display length. Others set TextView text
 * or hide the view, and convert between String arrays and ArrayLists. The list and array
 * converters return null, not an empty result, for null or empty input.
 */
package app.text;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 為URL 帶入變數。
     */
    public static String appendUrlParam(String url, String key, String value) {
        // Key and value are appended as given, with no URL encoding. A ? anywhere in the URL
        // selects & as the separator.
        if (url.contains("?")) {
            url += "&" + key + "=" + value;
        } else {
            url += "?" + key + "=" + value;
        }
        return url;
    }

    /**
     * 回傳截尾的字串
     *
     * @param origin 原始長文字
     * @return 回傳截尾字串
     */
    public static String truncateWithEllipsis(String origin) {
        if (!TextUtils.isEmpty(origin)) {
            int length = origin.length();
            // An ellipsis is added even when nothing is cut, so abc gives abc.... Text over 100
            // characters keeps its first 100.
            if (length > 100) {
                return origin.substring(0, 100) + "...";
            }
            return origin + "...";
        }
        return "";
    }

    /**
     * 判斷文字是否為手機號碼
     */
    public static boolean isPhoneNumber(String str) {
        // The whole string must be eleven digits starting with 1; the second character class
        // accepts any digit.
        Pattern p = Pattern.compile("[1][1234567890]\\d{9}");
        Matcher m = p.matcher(str);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 判斷文字是否為Email
     */
    public static boolean isEmail(String str) {
        // The whole string must match: a local part of letters and digits with optional single -,
        // _, | or . separators, ending in a letter or digit. Then come dot-separated domain labels
        // and a final label of two or more letters.
        Pattern p = Pattern.compile("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher m = p.matcher(str);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 確認字串內含有英文字
     */
    public static boolean containsLetter(String str) {
        // True when at least one ASCII letter appears anywhere in the string.
        Pattern p = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher m = p.matcher(str);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 獲取文字的顯示長度。<br>
     * 中文字算1，其他字元算0.5，無條件進位後乘2
     *
     * @param val 要計算長度的文字
     * @return 回傳計算後的長度
     */
    public static int getDisplayLength(String val) {
        if (val == null || val.isEmpty()) {
            return 0;
        }
        double valueLength = 0;
        for (int i = 0; i < val.length(); i++) {
            String temp = val.substring(i, i + 1);
            /*
             * 中文字長度為1，其他字元長度為0.5
             */
            valueLength += temp.matches("[\u4E00-\u9FA5]") ? 1 : 0.5;
        }
        return (int) (2 * Math.ceil(valueLength));
    }

    /**
     * 設定字串為null 或是字串長度為0 就隱藏。
     *
     * @param view TextView 或 EditText
     * @param str  要判斷的字串
     */
    public static void setTextOrHide(TextView view, String str) {
        // The text is trimmed before display, and a null view is skipped in both branches.
        if (!TextUtils.isEmpty(str)) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.setText(str.toString().trim());
            }
        } else {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 設定字串；字串為null 或是字串長度為0 時，依 isGone 隱藏或保持顯示。
     *
     * @param view View by TextView or EditText
     * @param str  要判斷的字串
     */
    public static void setTextOrHideWithFlag(TextView view, String str, boolean isGone) {
        // Unlike setTextOrHide, view must be non-null. With empty text and isGone false, the view
        // is shown but keeps its previous text.
        if (!TextUtils.isEmpty(str)) {
            view.setVisibility(View.VISIBLE);
            view.setText(str.toString().trim());
        } else {
            if (isGone) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * toList
     *
     * @return ArrayList<String>，陣列為null 或空時回傳null
     */
    public static ArrayList<String> toList(String[] array) {
        if (array == null || array.length == 0) return null;

        // Copies the elements in order, nulls included.
        ArrayList<String> lst = new ArrayList<String>(0);
        for (int i = 0; i < array.length; i++)
            lst.add(array[i]);

        return lst;
    }

    /**
     * toArray
     *
     * @return String[]，列表為null 或空時回傳null
     */
    public static String[] toArray(ArrayList<String> strList) {
        if (strList == null || strList.size() == 0) return null;

        String[] array = new String[strList.size()];
        // Fills the presized array in list order.
        strList.toArray(array);

        return array;
    }

}
