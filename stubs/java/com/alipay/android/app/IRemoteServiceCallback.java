package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for com.alipay.android.app.IRemoteServiceCallback (Alipay payment service callback,
 * AIDL style): the stand-in IAlixPay never calls it.
 */
public interface IRemoteServiceCallback extends IInterface {

	public static abstract class Stub extends Binder implements IRemoteServiceCallback {
		private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
