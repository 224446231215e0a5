package com.calbenex.missio.stubs.server;

import java.lang.reflect.Field;

/**
 * Stand-in for the card payment service behind the app's API server (a billing service is not
 * rebuilt here): MissioServer hands it every card charge, and it answers unpaid (declined) unless
 * a test's own call to setAccepting(true) has told it to accept. Nothing else sets it.
 */
public final class BillingStandIn {
    private static volatile boolean accepting;

    private BillingStandIn() {
    }

    /**
     * For tests only: true makes later charges go through, false declines them again. The server
     * runs in the JVM's own class loader (see MissioServer.start), so its copy is the one set.
     */
    public static void setAccepting(boolean accept) {
        try {
            Field field = Class.forName(BillingStandIn.class.getName(), true, ClassLoader.getSystemClassLoader())
                    .getDeclaredField("accepting");
            field.setAccessible(true);
            field.setBoolean(null, accept);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the charge went through. */
    static boolean charge(String cardNumber, double amount) {
        return accepting && cardNumber != null && amount > 0;
    }
}
