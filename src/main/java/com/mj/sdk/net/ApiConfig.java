/*
 * Holds the backend base address, read from the system property once when the class loads, and the
 * shared payment request code.
 */
package com.mj.sdk.net;

public class ApiConfig {
    // 后台地址，以 "/" 结尾；系统属性 mj.api.base 可改，启动器和测试把它指向本机的替身后台
    public static String BASE_URL = System.getProperty("mj.api.base", "http://localhost:8080/");
    public static final int PAYMENT_REQUEST_CODE = 1001;
}
