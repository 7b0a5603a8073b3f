/* Plain stand-in for the video platform's client (not served by any registry): connection events. */
package com.androidapi.client;

public enum StatusTypez {
    Timeout, ReConnectSuccess, ReConnectFailed, Connected, DisConnected, GotMsg
}
