/*
 * Defines integer result codes for payment calls: 0 for success, -1 for an unknown error, and
 * specific failures in the 30000 and 40000 bands.
 */
package com.huawei.hms.support.api.pay.model;

public class PayErrorCode {
    /**
     * 成功
     */
    public static final int SUCCESS = 0;

    /**
     * 通用错误
     */
    public static final int ERROR_UNKNOWN = -1;

    /**
     * 错误码范围开始
     */
    public static final int ERROR_RANGE_START = 30000;

    /**
     * ERROR_RANGE_START and ERROR_RANGE_END span 30000 to 30099 inclusive. The codes from 30001 to
     * 30013 fall inside it, but 30101, 30102 and 40001 to 40004 lie outside, so a check against
     * this range alone does not match them.
     */
    public static final int ERROR_RANGE_END = 30099;

    /**
     * 未登录
     */
    public static final int ERROR_NOT_LOGIN = 30001;

    /**
     * 用户取消支付
     */
    public static final int ERROR_CANCELED = 30002;

    /**
     * 网络不可用
     */
    public static final int ERROR_NETWORK = 30005;

    /**
     * 网络连接超时
     */
    public static final int ERROR_TIMEOUT = 30006;

    /**
     * 不支持该请求
     */
    public static final int ERROR_NOT_SUPPORTED = 30011;

    /**
     * 失败，请求参数错误
     */
    public static final int ERROR_PARAM_INVALID = 30012;

    /**
     * 失败，服务正忙
     */
    public static final int ERROR_SERVICE_BUSY = 30013;

    /**
     * 账号问题
     */
    public static final int ERROR_ACCOUNT = 30101;

    /**
     * 账号被冻结
     */
    public static final int ERROR_ACCOUNT_FROZEN = 30102;

    public static final int ERROR_PARAM_EMPTY = 40001;

    public static final int ERROR_SIGN = 40002;

    public static final int ERROR_ORDER = 40003;

    public static final int ERROR_PAYMENT = 40004;
}
