/*
 * Receives the bind result for AlipayPayment. On connect it wraps the binder as IAlixPay while
 * holding the owner's lock, then wakes the PayRunnable waiting there. On disconnect it clears
 * payService, so the next pay call binds again.
 */
package com.norveza.common.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

final class AlipayServiceConnection implements ServiceConnection
{
	final AlipayPayment owner;

	AlipayServiceConnection(AlipayPayment payment)
	{
        super();
        this.owner = payment;
    }

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder)
	{
		synchronized (this.owner.lock)
		{
            this.owner.payService = IAlixPay.Stub.asInterface(binder);
			this.owner.lock.notify();
        }
    }
	
	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
            this.owner.payService = null;
    }
}
