package com.lordalia.stvgamesdk.plugin.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额显示：最多两位小数，去掉末尾的0（12 -> "12"，12.5 -> "12.5"）
 */
public class MoneyFormat {

    public static String formatMoney(double money) {
        // String.valueOf rounds the printed decimal, so 1.005 gives "1.01" and 12.345 gives
        // "12.35".
        BigDecimal value = new BigDecimal(String.valueOf(money)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // Zero is returned directly, whatever scale it carries.
        if (value.signum() == 0) {
            return "0";
        }
        return value.toPlainString();
    }
}
