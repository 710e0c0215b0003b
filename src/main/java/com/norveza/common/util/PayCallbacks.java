/*
 * Starts a payment step for an order by checking connectivity and then posting message 1 to one of
 * two handlers, each built around this object. It keeps the activity, a loading toast, the order
 * id and a progress dialog, which dismissProgressDialog closes and clears.
 */
package com.norveza.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.norveza.activity.viewport.LoadingToast;

public final class PayCallbacks {
  LoadingToast loadingToast;
  Activity activity;
  /**
   * Field initializers run before the constructor body, so this handler and the ones below are
   * given this while activity is still null.
   */
  private Handler noNetworkHandler = new NoNetworkHandler(this);

  public PayCallbacks(Activity activity) {
    this.activity = activity;
    loadingToast = new LoadingToast(activity);
  }

  private static boolean isNetworkAvailable(Context context) {
    boolean available = false;
    try {
      // Any failure here, such as a missing service, is swallowed and reported as no network.
      NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
      if ((networkInfo != null) && (networkInfo.isConnected())) {
        available = true;
      }
    } catch (Exception e) {
    }
    return available;
  }

  final void dismissProgressDialog() {
    try {
      if (this.progressDialog != null) {
        this.progressDialog.dismiss();
        this.progressDialog = null;
      }
      return;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private ProgressDialog progressDialog = null;

  private Handler networkHandler = new NetworkHandler(this);

  Handler resultHandler = new ResultHandler(this);
  String orderId;

  public final void process(String orderId) {
    this.orderId = orderId;
    if (!isNetworkAvailable(this.activity)) {
      this.noNetworkHandler.sendEmptyMessage(1);
    } else {
      Message message = new Message();
      message.what = 1;
      this.networkHandler.sendMessage(message);
    }
  }
}
