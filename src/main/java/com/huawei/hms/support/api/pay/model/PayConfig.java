/*
 * Groups payment configuration into public fields, each annotated @Packed, with no methods: app
 * and merchant IDs, region, currency, pay method and channel, client credentials, access token,
 * timestamp, sign, names and trade type. Fields are read and written directly. When left unset,
 * the two ints, payVersion and payType, default to 0 and the strings to null.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class PayConfig implements IMessageEntity {
    /**
     * 应用ID
     */
    @Packed
    public String appId;

    /**
     * 商户ID
     */
    @Packed
    public String merchantId;

    /**
     * 支付环境
     */
    @Packed
    public String region;

    /**
     * 货币类型
     */
    @Packed
    public String currency;

    /**
     * 支付版本号
     */
    @Packed
    public int payVersion;

    @Packed
    public String payMethod;

    /**
     * 密钥
     */
    @Packed
    public String secretKey;

    @Packed
    public String clientId;

    @Packed
    public String clientSecret;

    @Packed
    public String accessToken;

    /**
     * 时间戳
     */
    @Packed
    public String timestamp;

    /**
     * 签名
     */
    @Packed
    public String sign;

    /**
     * 商户名称
     */
    @Packed
    public String merchantName;

    /**
     * 商品名称
     */
    @Packed
    public String productName;

    /**
     * 渠道号
     */
    @Packed
    public String payChannel;

    /**
     * 支付类型
     */
    @Packed
    public int payType;

    /**
     * 交易类型
     */
    @Packed
    public String tradeType;
}
