package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for com.alipay.android.app.IAlixPay (Alipay payment service, AIDL style): no payment
 * service is reached; every payment is answered as failed, never as paid.
 */
public interface IAlixPay extends IInterface {

	String Pay(String orderInfo) throws RemoteException;

	void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

	void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

	public static abstract class Stub extends Binder implements IAlixPay {
		private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A binder of this process that holds an IAlixPay gives that one; any other gives an
		 * answer that the payment failed.
		 */
		public static IAlixPay asInterface(IBinder obj) {
			if (obj != null) {
				IInterface local = obj.queryLocalInterface(DESCRIPTOR);
				if (local instanceof IAlixPay) {
					return (IAlixPay) local;
				}
			}
			return new Unpaid(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static final class Unpaid implements IAlixPay {
			private final IBinder remote;

			Unpaid(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public String Pay(String orderInfo) {
				return "resultStatus={4000};memo={};result={}";
			}

			@Override
			public void registerCallback(IRemoteServiceCallback callback) {
			}

			@Override
			public void unregisterCallback(IRemoteServiceCallback callback) {
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}
		}
	}
}
