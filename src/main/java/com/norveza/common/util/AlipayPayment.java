/*
 * Runs one payment at a time through a bound remote pay service. pay sets busy, binds the service
 * if no binder is held yet, and starts a PayRunnable on a new thread. AlipayServiceConnection
 * stores the binder in payService and notifies on lock. The worker waits on lock, makes the call,
 * clears busy, unbinds, and posts the result to the caller's Handler.
 */
package com.norveza.common.util;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public final class AlipayPayment {
    final PayCallbacks host;
    Activity activity;

    Integer lock;    // pay service access lock
    IAlixPay payService;    // pay service
    boolean busy;    // true while a payment is in progress

    ServiceConnection serviceConnection;    // service connection
    IRemoteServiceCallback serviceCallback;    // service callback function

    // constructor
    public AlipayPayment(PayCallbacks callbacks){
        super();

        this.host = callbacks;
        this.lock = Integer.valueOf(0);
        this.payService = null;
        this.busy = false;
        this.activity = null;

        // service connection implementation
        this.serviceConnection = new AlipayServiceConnection(this);

        // service callback implementations
        this.serviceCallback = new PayServiceCallback(this);
    }

    // send payment request
    public final boolean pay(String reqData, Handler handler, Activity activity) {
        // A call made while a payment is running returns false and starts nothing; only
        // PayRunnable sets busy back to false.
        if (this.busy)
            return false;
        this.busy = true;
        this.activity = activity;
        if (this.payService == null)
            this.activity.getApplicationContext().bindService(new Intent(IAlixPay.class.getName()), this.serviceConnection, 1);
        new Thread(new PayRunnable(this, reqData, handler)).start();
        return true;
    }
}
