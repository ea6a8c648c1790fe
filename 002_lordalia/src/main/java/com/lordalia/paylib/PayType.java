package com.lordalia.paylib;

public enum PayType {
    ypay("150"), tenpay("02"), alipay("03"), qqpay("102"), tenphpay("05"), aliphpay("06"), qqphpay("103"),
    hbfqpay("76"), huabeipay("75"), huabeiqrpay("77"), yinlian("201"), jd2dcodepay("78");

    private String code;

    PayType(String code) {
        this.code = code;
    }

    /**
     * Code string for this payment type; each pay button's tag carries its type's code so click
     * and focus listeners can tell which type was chosen.
     */
    public String getCode() {
        return code;
    }
}
