/*
 * Worker body for one AlipayPayment.pay call. It waits on the owner's lock until a binder is
 * stored, registers the owner's callback, and makes the blocking Pay call. It then clears busy,
 * unregisters, unbinds, and posts the result with what 1. An exception is posted to the handler as
 * e.toString() with the same what, so results and errors share one message type.
 */
package com.norveza.common.util;

import android.os.Handler;
import android.os.Message;

final class PayRunnable implements Runnable
{
	private final String payInfo;
	private final int what;
	final AlipayPayment owner;
	private final Handler handler;

	PayRunnable(AlipayPayment payment, String payInfo, Handler handler)
	{
        this.owner = payment;
        this.payInfo = payInfo;
        this.what = 1;
        this.handler = handler;
    }

	@Override
	public final void run()
	{
		try
		{
			synchronized (this.owner.lock)
			{
				// Checking under the lock covers a binder that arrived before this thread started,
				// in which case no notify would come.
				if (this.owner.payService == null)
					this.owner.lock.wait();
            }
            this.owner.payService.registerCallback(this.owner.serviceCallback);
            String result = this.owner.payService.Pay(this.payInfo);

            this.owner.busy = false;
            this.owner.payService.unregisterCallback(this.owner.serviceCallback);
            this.owner.activity.getApplicationContext().unbindService(this.owner.serviceConnection);

            Message messageTemp = new Message();
            messageTemp.what = what;
            messageTemp.obj = result;
            handler.sendMessage(messageTemp);
		}
		catch (Exception e) 
        {
			e.printStackTrace();
			Message errorMessage = new Message();
			errorMessage.what = this.what;
			errorMessage.obj = e.toString();
			this.handler.sendMessage(errorMessage);
	    }
    }
}
