/*
 * Collects the string keys used for payment parameters, such as application ID, merchant ID, sign,
 * amount and currency. It also holds nested constants for a success flag and a coin type.
 */
package com.huawei.hms.support.api.pay.model;

public class PayParams {
    /**
     * Each value is the literal key text, and several differ in case or spelling from the constant
     * name, as applicationID, userID, urlver and reservedInfor do. Referring to the constants
     * keeps callers matching the exact keys.
     */
    public static final String APPLICATION_ID = "applicationID"; // 应用标识

    public static final String MERCHANT_ID = "merchantId"; // 商户号

    public static final String SIGN = "sign"; // 签名串

    public static final String URL = "url";


    public static final String REQUEST_ID = "requestId"; // 请求ID

    public static final String SIGN_TYPE = "signType"; // 签名类型

    public static final String PRODUCT_NAME = "productName"; // 商品名称

    public static final String COUNTRY = "country"; // 国家

    public static final String SITE_ID = "siteId"; // 站点

    public static final String MERCHANT_NAME = "merchantName"; // 商户名称

    public static final String IN_SIGN = "inSign";

    public static final String PRODUCT_DESC = "productDesc"; // 商品描述

    public static final String CURRENCY = "currency"; // 币种

    public static final String AMOUNT = "amount"; // 支付金额

    public static final String VALID_TIME = "validTime"; // 有效时长

    public static final String SDK_CHANNEL = "sdkChannel"; // SDK渠道号

    public static final String TRADE_TYPE = "tradeType"; // 交易类型

    public static final String URL_VER = "urlver";

    public static final String GFT_AMT = "gftAmt";

    public static final String INGFT_AMT = "ingftAmt";

    public static final String PRODUCT_NO = "productNo"; // 商品编号

    public static final String EXT_RESERVED = "extReserved";

    public static final String USER_NAME = "userName"; // 用户名


    public static final String USER_ID = "userID";

    public static final String NOTIFY_URL = "notifyUrl"; // 通知URL

    public static final String PARTNER_IDS = "partnerIDs";

    public static final String SERVICE_CATALOG = "serviceCatalog";

    public static final String RESERVED_INFO = "reservedInfor"; // 预留信息

    public static final String EXPIRE_TIME = "expireTime"; // 过期时间


    /**
     * ResultFlag.SUCCESS holds 0, the same number as PayErrorCode.SUCCESS.
     */
    public static class ResultFlag {
        public static final int SUCCESS = 0; // 成功
    }

    /**
     * CoinType keeps the currency code for coins as a string constant.
     */
    public static class CoinType { // 货币类型
        public static final String COIN = "hcoin";
    }
}
