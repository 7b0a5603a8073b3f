/* Plain stand-in for the video platform's client (not served by any registry): a thread that throws
 * its exception, to its uncaught-exception handler, when nobody cancels it in time. */
package com.androidapi.utils;

public class TimeoutChecker extends Thread {
    private final long millis;
    private final RuntimeException timeout;
    private volatile boolean canceled;

    public TimeoutChecker(long millis, RuntimeException timeout) {
        this.millis = millis;
        this.timeout = timeout;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + millis;
        while (!canceled && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (!canceled) {
            throw timeout;
        }
    }
}
