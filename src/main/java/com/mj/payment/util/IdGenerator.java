/*
 * Hands out increasing ids starting one past the load-time millisecond count; a start of 1000
 * gives 1001, then 1002.
 */
package com.mj.payment.util;

import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator {
    // 从当前毫秒数开始递增，同一进程内不重复
    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

    public static long nextId() {
        return lastId.incrementAndGet();
    }
}
