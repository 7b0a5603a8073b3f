/* Plain stand-in for the video platform's client (not served by any registry). It uses no network:
 * open reports Connected, close DisConnected, and login answers GotMsg, a moment later from the
 * client's own thread as a network reply would come, with a LoginRespMsg whose success says whether
 * the credentials match the one account a run sets. With no account set the platform never answers. */
package com.androidapi.client;

import android.content.Context;

import SuperSight.Phone.Common.LoginRespMsg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleAndroidClient {
    /** How long the platform takes to answer a login. */
    private static final long ANSWER_MILLIS = 300;
    private static String accountUser;
    private static String accountPassword;
    private final List<IClientStatusListener> listeners = new CopyOnWriteArrayList<>();
    private boolean open;

    public SimpleAndroidClient(Context context) {
    }

    /** The platform's one account; null for a platform that does not answer. */
    public static void setAccount(String user, String password) {
        accountUser = user;
        accountPassword = password;
    }

    public void addStatusListener(IClientStatusListener listener) {
        listeners.add(listener);
    }

    private void report(StatusTypez type, Object param) {
        for (IClientStatusListener listener : listeners) {
            listener.StateChange(type, param);
        }
    }

    public boolean open(String host, int port) {
        open = true;
        report(StatusTypez.Connected, null);
        return true;
    }

    public void close() {
        if (open) {
            open = false;
            report(StatusTypez.DisConnected, null);
        }
    }

    public boolean login(String user, String password, boolean encrypted) {
        if (!open) {
            return false;
        }
        if (accountUser != null) {
            final LoginRespMsg answer = new LoginRespMsg(accountUser.equals(user) && accountPassword.equals(password));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(ANSWER_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    report(StatusTypez.GotMsg, answer);
                }
            }, "SimpleAndroidClient").start();
        }
        return true;
    }
}
