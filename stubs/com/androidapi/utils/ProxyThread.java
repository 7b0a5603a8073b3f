/* Plain stand-in for the video platform's client (not served by any registry): runs work off the
 * main thread. */
package com.androidapi.utils;

public class ProxyThread {
    public void start(Runnable runnable) {
        new Thread(runnable, "ProxyThread").start();
    }
}
