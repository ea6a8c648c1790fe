package com.lordalia.stvgamesdk.plugin.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 账号密码校验与金额显示
 */
public class Util {
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9]{6,20}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /**
     * 账号：6-20位数字或字母
     */
    public static boolean isAccountLegal(String account) {
        // Null is rejected, and matches() needs the whole string, so "abc12" (5 characters) fails.
        return account != null && ACCOUNT.matcher(account).matches();
    }

    /**
     * 密码：6-16位数字或字母
     */
    public static boolean isPWDLegal(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }

    public static String md5(String text) {
        return Encrypt.encryptToMD5(text);
    }

    /**
     * 两位小数（6 -> "6.00"）
     */
    public static String formatMoney(double money) {
        // Going through String.valueOf keeps the double's short decimal form, so 2.675 rounds
        // HALF_UP to "2.68" instead of carrying binary error.
        return new BigDecimal(String.valueOf(money)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 整数金额不带小数（6.0 -> "6"），否则最多两位小数（6.5 -> "6.5"）
     */
    public static String formatIntMoney(double money) {
        return MoneyFormat.formatMoney(money);
    }
}
