/*
 * Top level of the price list reply: its result array of SetPriceApk entries.
 */
package com.mj.payment.pojo;

import java.util.List;

public class SetPriceRes {
    private List<SetPriceApk> result;

    public List<SetPriceApk> getResult() { return result; }
}
