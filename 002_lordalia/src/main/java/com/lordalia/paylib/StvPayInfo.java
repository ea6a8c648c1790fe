package com.lordalia.paylib;

/**
 * 支付订单信息。游戏侧以 JSON 传入（orderId、goodsId、totalFee、notifyUrl、detail、body、attach），
 * 其余字段由插件在下单过程中填写；金额字段在小Y支付前换算为分
 */
public class StvPayInfo {
    /**
     * orderId, goodsId, goodsType and sign have no setters, so nothing in this class changes them
     * once filled.
     */
    private String orderId; // 游戏订单号
    private String goodsId; // 商品ID
    /**
     * A float amount cannot be safely truncated to fen. 0.29f is 0.28999999165…, and (int)(0.29f *
     * 100.0) gives 28, so round instead.
     */
    private float totalFee; // 总金额（游戏传元，下单前换算为分）
    private String notifyUrl; // 支付结果通知地址
    private String detail; // 商品描述
    private String body; // 商品名称
    private String attach; // 透传参数
    /**
     * An unset payType reads as 0, the first value in this list.
     */
    private int payType; // 0：小Y支付，1：三方支付，2：渠道支付
    private int goodsType; // 0：游戏商品，1：VIP，2：代金券
    private String tvOrPhone; // TV 或 Phone
    private float cashFee; // 实付金额
    private float discountFee; // 优惠金额
    private String corpId;
    private String appId;
    private String appChannel;
    private String outTradeNo;
    private String cpName; // 出品方
    private String sign;
    private String prePayInfo; // 预支付信息（支付宝订单串）
    private String mainType; // 优惠类型
    private String mainId; // 优惠ID
    private String couponPayType;
    /**
     * Defaults to false when not set.
     */
    private boolean rebate; // 是否折扣返现
    /**
     * This flag and rCoinFlag are strings, not booleans, so compare them as text.
     */
    private String yCoinFlag; // 是否可用y币
    private String rCoinFlag; // 是否可用三方支付
    private String serialNumber; // QQ钱包
    private String tokenId;
    private String pubAcc;
    private String nonce;
    private long timeStamp;
    private String bargainorId;
    private String sig;

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public float getTotalFee() {
        return totalFee;
    }

    /**
     * Narrows double to float, keeping about 7 significant digits. For example 123456.78 is stored
     * as 123456.78125. The same applies to cashFee and discountFee.
     */
    public void setTotalFee(double totalFee) {
        this.totalFee = (float) totalFee;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public String getTvOrPhone() {
        return tvOrPhone;
    }

    public void setTvOrPhone(String tvOrPhone) {
        this.tvOrPhone = tvOrPhone;
    }

    public float getCashFee() {
        return cashFee;
    }

    public void setCashFee(double cashFee) {
        this.cashFee = (float) cashFee;
    }

    public float getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = (float) discountFee;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getSign() {
        return sign;
    }

    public String getPrePayInfo() {
        return prePayInfo;
    }

    public void setPrePayInfo(String prePayInfo) {
        this.prePayInfo = prePayInfo;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getCouponPayType() {
        return couponPayType;
    }

    public void setCouponPayType(String couponPayType) {
        this.couponPayType = couponPayType;
    }

    public boolean isRebate() {
        return rebate;
    }

    public void setRebate(boolean rebate) {
        this.rebate = rebate;
    }

    /**
     * The lower-case y after "get" keeps the JavaBeans property name as yCoinFlag. getYCoinFlag
     * would make it YCoinFlag. getrCoinFlag follows the same pattern.
     */
    public String getyCoinFlag() {
        return yCoinFlag;
    }

    public void setyCoinFlag(String yCoinFlag) {
        this.yCoinFlag = yCoinFlag;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public void setrCoinFlag(String rCoinFlag) {
        this.rCoinFlag = rCoinFlag;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getPubAcc() {
        return pubAcc;
    }

    public void setPubAcc(String pubAcc) {
        this.pubAcc = pubAcc;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getBargainorId() {
        return bargainorId;
    }

    public void setBargainorId(String bargainorId) {
        this.bargainorId = bargainorId;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    @Override
    public String toString() {
        return "StvPayInfo{orderId=" + orderId
                + ", goodsId=" + goodsId
                + ", totalFee=" + totalFee
                + ", notifyUrl=" + notifyUrl
                + ", detail=" + detail
                + ", body=" + body
                + ", attach=" + attach
                + ", payType=" + payType
                + ", goodsType=" + goodsType
                + ", tvOrPhone=" + tvOrPhone
                + ", cashFee=" + cashFee
                + ", discountFee=" + discountFee
                + ", corpId=" + corpId
                + ", appId=" + appId
                + ", appChannel=" + appChannel
                + ", outTradeNo=" + outTradeNo
                + ", cpName=" + cpName
                + ", sign=" + sign
                + ", prePayInfo=" + prePayInfo
                + ", mainType=" + mainType
                + ", mainId=" + mainId
                + ", couponPayType=" + couponPayType
                + ", rebate=" + rebate
                + ", yCoinFlag=" + yCoinFlag
                + ", rCoinFlag=" + rCoinFlag
                + ", serialNumber=" + serialNumber
                + ", tokenId=" + tokenId
                + ", pubAcc=" + pubAcc
                + ", nonce=" + nonce
                + ", timeStamp=" + timeStamp
                + ", bargainorId=" + bargainorId
                + ", sig=" + sig + "}";
    }
}
