package com.huawei.hms.support.api.pay.model.base;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * Fields shared by the payment requests; OrderRequest and TradeRequest copy them from their source.
 */
public class BaseParams implements IMessageEntity {
    /**
     * 商户号
     */
    @Packed
    public String merchantId;

    /**
     * 密钥
     */
    @Packed
    public String secretKey;

    /**
     * 订单号
     */
    @Packed
    public String orderNo;

    /**
     * 签名串
     */
    @Packed
    public String sign;

    /**
     * 回调URL
     */
    @Packed
    public String url;

    /**
     * 币种
     */
    @Packed
    public String currency;

    /**
     * 商户保留信息
     */
    @Packed
    public String extReserved;

    /**
     * 支付版本号
     */
    @Packed
    public int payVersion;

    /**
     * 区域
     */
    @Packed
    public String region;

    /**
     * 预留信息
     */
    @Packed
    public String reservedInfo;

    /**
     * 扩展信息
     */
    @Packed
    public String extraInfo;
}
