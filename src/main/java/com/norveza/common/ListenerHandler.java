/*
 * Android Handler base class that keeps an optional DomainTag given at construction and, for each
 * message, branches on a fixed set of negative what codes before passing every message, matched or
 * not, to the base Handler's own handleMessage.
 */
package com.norveza.common;

import android.os.Handler;
import android.os.Message;

import com.norveza.domain.params.DomainTag;

public abstract class ListenerHandler extends Handler {

    /**
     * Stays null unless the constructor receives a non-null value, and each branch of
     * handleMessage checks it first.
     */
    private DomainTag listener = null;

    public ListenerHandler(DomainTag _listener) {
        this.listener = _listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -300:
                if (listener != null) {
                }
                break;
            case -200:
                if (listener != null) {
                }
                break;
            case -104:
                if (listener != null) {
                }
                break;
            case -103:
                if (listener != null) {
                }
                break;
            case -102:
                if (listener != null) {
                }
                break;
            case -100:
                if (listener != null) {
                }
                break;
            default:
        }
        super.handleMessage(msg);
    }

}
