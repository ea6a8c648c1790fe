package com.lordalia.stvgamesdk.plugin.utils;

import java.util.regex.Pattern;

/**
 * 实名认证的输入校验
 */
public class RegexValidateUtil {
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,15}$");
    private static final Pattern ID_CARD = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 2-15个汉字（可含间隔号·）
     */
    public static boolean checkChinese(String name) {
        return name != null && CHINESE_NAME.matcher(name).matches();
    }

    /**
     * 18位身份证号：格式与末位校验码
     */
    public static boolean checkIdCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        // The regex guarantees the first 17 characters are digits, which this sum relies on.
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 134 gives 134 % 11 = 2, so the last character must be X or x.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
