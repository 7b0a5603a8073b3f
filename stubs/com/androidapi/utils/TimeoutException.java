/* Plain stand-in for the video platform's client (not served by any registry). */
package com.androidapi.utils;

public class TimeoutException extends RuntimeException {
    public TimeoutException(String message) {
        super(message);
    }
}
