/*
 * Stand-in for the analytics SDK's game events: it sends nothing and prints each purchase event.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        System.out.println("GameReportHelper.onEventPurchase type=" + type + " name=" + name + " id=" + id
                + " num=" + num + " channel=" + channel + " currency=" + currency + " success=" + isSuccess
                + " amount=" + amount);
    }
}
