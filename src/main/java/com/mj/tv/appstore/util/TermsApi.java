package com.mj.tv.appstore.util;

import com.mj.sdk.api.ApiClient;

/**
 * 词语解释服务：返回 TermsBean 的 JSON 文本，失败时返回 ""。
 */
public class TermsApi {
    public static String queryTerms(String word) {
        return ApiClient.queryTerms(word);
    }
}
