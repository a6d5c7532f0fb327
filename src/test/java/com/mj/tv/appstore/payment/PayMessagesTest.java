/*
 * Checks that the payment request messages copy every public field of the model they are built
 * from, with only the named fields kept at their defaults, and that ResolutionResult wraps an
 * intent in a PendingIntent. filled stamps each public field of a fresh model with a value tied to
 * that field. The request constructor copies the model, and assertCopied then reads the same
 * fields on both objects. For left-out fields the copy check compares against a no-argument
 * instance, so each source class needs an accessible no-argument constructor.
 */
package com.mj.tv.appstore.payment;

import android.content.Intent;

import com.huawei.hms.support.api.pay.model.OrderRequest;
import com.huawei.hms.support.api.pay.model.PayInfo;
import com.huawei.hms.support.api.pay.model.ResolutionResult;
import com.huawei.hms.support.api.pay.model.SubscriptionBase;
import com.huawei.hms.support.api.pay.model.SubscriptionRequest;
import com.huawei.hms.support.api.pay.model.TradeParams;
import com.huawei.hms.support.api.pay.model.TradeRequest;
import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The payment message classes. */
public class PayMessagesTest extends AppTestBase {

    /** Gives every public field of the source its own value. */
    private static <T> T filled(T source) throws Exception {
        // n starts at 2 and grows before each field, so the first public field gets 3, the second
        // 4, and so on. With fields a (int), b (String) and c (long) in that order, a is 3, b is
        // "b-value" and c is 5. Every field advances n, so no two numeric fields share a value and
        // a copy into the wrong field fails. Fields of any other type keep what the constructor
        // gave them.
        int n = 2;
        for (Field field : source.getClass().getFields()) {
            n++;
            if (field.getType() == String.class) {
                field.set(source, field.getName() + "-value");
            } else if (field.getType() == int.class) {
                field.setInt(source, n);
            } else if (field.getType() == long.class) {
                field.setLong(source, n);
            }
        }
        return source;
    }

    /** Each field of the source's class holds the source's value in the request; those left out keep their default. */
    private static void assertCopied(Object source, Object request, String... leftOut) throws Exception {
        List<String> skipped = Arrays.asList(leftOut);
        // A fresh instance gives the default that each left-out field must still hold in the
        // request; newInstance throws if the class has no accessible no-argument constructor.
        Object unset = source.getClass().getDeclaredConstructor().newInstance();
        for (Field field : source.getClass().getFields()) {
            // The Field comes from the source's class but is read on the request, so the request
            // must be an instance of each field's declaring class or Field.get throws
            // IllegalArgumentException. Ints and longs come back boxed, so assertEquals compares
            // them by value.
            Object expected = field.get(skipped.contains(field.getName()) ? unset : source);
            assertEquals(field.getName(), expected, field.get(request));
        }
    }

    @Test
    public void requestsCopyTheirSourceAndResultMakesPendingIntent() throws Exception {
        PayInfo payInfo = filled(new PayInfo());
        // The order ID is not a field of the source, so it is checked on its own after the copy.
        OrderRequest order = new OrderRequest(payInfo, "order-1");
        assertCopied(payInfo, order);
        assertEquals("order-1", order.getOrderId());
        // The SDK version is set by the request class rather than copied from the source, and the
        // subscription request must report the same string.
        assertEquals("2.7.1.302", order.getSdkVersion());

        TradeParams trade = filled(new TradeParams());
        TradeRequest tradeRequest = new TradeRequest(trade, "order-2");
        // TradeRequest lists every field but extraInfo
        assertCopied(trade, tradeRequest, "extraInfo");
        assertEquals("order-2", tradeRequest.getOrderId());

        SubscriptionBase subscription = filled(new SubscriptionBase());
        SubscriptionRequest subscriptionRequest = new SubscriptionRequest(subscription);
        assertCopied(subscription, subscriptionRequest);
        assertEquals("2.7.1.302", subscriptionRequest.getSdkVersion());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        ResolutionResult result = new ResolutionResult();
        // createPendingIntent must store the PendingIntent on the result; the Robolectric shadow
        // then exposes the wrapped intent, whose component must still name MainActivity.
        result.createPendingIntent(RuntimeEnvironment.getApplication(), intent);
        assertNotNull(result.getPendingIntent());
        assertEquals(intent.getComponent(), shadowOf(result.getPendingIntent()).getSavedIntent().getComponent());
    }
}
