/* Plain stand-in for the video platform's client (not served by any registry): event listener. */
package com.androidapi.client;

public interface IClientStatusListener {
    void StateChange(StatusTypez statusType, Object param);
}
