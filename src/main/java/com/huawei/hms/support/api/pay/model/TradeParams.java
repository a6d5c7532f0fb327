/*
 * Extends BaseParams with the trade fields pay ID, pay type and trade type, which are public and
 * read through getters. TradeRequest copies them along with the inherited fields.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.annotation.Packed;
import com.huawei.hms.support.api.pay.model.base.BaseParams;

public class TradeParams extends BaseParams {
    /**
     * 支付Id
     */
    @Packed
    public String payId;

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

    public String getPayId() {
        return payId;
    }

    public int getPayType() {
        return payType;
    }

    public String getTradeType() {
        return tradeType;
    }
}
