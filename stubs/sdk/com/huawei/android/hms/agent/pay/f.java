// Stand-in for the HMS agent: only the members HuaweiPaymentActivity calls. No payment service is
// reached; every payment answers unpaid.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.pay.model.j;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class f {
    // the request's set public fields, by field name
    public static Map<String, String> a(j request) {
        Map<String, String> params = new HashMap<>();
        for (Field field : j.class.getFields()) {
            try {
                Object value = field.get(request);
                if (value != null) {
                    params.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return params;
    }
}
