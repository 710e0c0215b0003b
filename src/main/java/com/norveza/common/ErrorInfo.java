/*
 * Maps request error codes to user-facing strings from the app's resources and logs the failure on
 * the way. A single instance holds the application context. For an ErrSAXException it also sends
 * the failing content and URL through NetErrorHandle before the lookup.
 */
package com.norveza.common;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.cont3.R;
import com.norveza.exception.ErrSAXException;
import com.sq.sdk.log.Log4an;

import org.xml.sax.SAXException;

/**
 * Turns a failed request's error code into the message shown to the user, and records the
 * failing answer of an ErrSAXException (logged, and handed to NetErrorHandle.sendXML).
 */
public class ErrorInfo {
	private static ErrorInfo instance;
	private Context context;

	private ErrorInfo(Context context) {
		// The application context is kept instead of the caller's, so the static instance does not
		// hold on to an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized ErrorInfo getInstance(Context context) {
		if (instance == null) {
			instance = new ErrorInfo(context);
		}
		return instance;
	}

	/**
	 * A code set on the exception where the error was found (606: not XML) wins over the caller's.
	 * 611 is an error that is neither a parse nor an IO error, and e is then null.
	 */
	public String getError(int code, SAXException e) {
		if (e instanceof ErrSAXException) {
			ErrSAXException err = (ErrSAXException) e;
			if (!TextUtils.isEmpty(err.getCode())) {
				try {
					// A code that is not a number is ignored, and the caller's code stays. For
					// example, "606" replaces 601, while "abc" leaves 601.
					code = Integer.parseInt(err.getCode());
				} catch (NumberFormatException nfe) {
				}
			}
			Log4an.e("ErrorInfo", "code=" + code + ", url=" + err.getErrUrl() + ", content=" + err.getContent());
			// Null content is sent as an empty string, and the code sent is the one after any
			// override.
			NetErrorHandle.sendXML(context, err.getContent() == null ? "" : err.getContent(), err.getErrUrl(),
					"saxxmlcount", String.valueOf(code));
		} else if (e != null) {
			Log4an.e("ErrorInfo", "code=" + code + ", " + e.getMessage());
		}
		int resId;
		switch (code) {
		case 601:
			resId = R.string.err_saxexception_601;
			break;
		case 602:
			resId = R.string.err_saxexception_602;
			break;
		case 603:
			resId = R.string.err_saxexception_603;
			break;
		case 604:
			resId = R.string.err_saxexception_604;
			break;
		case 605:
			resId = R.string.err_saxexception_605;
			break;
		case 606:
			resId = R.string.err_saxexception_606;
			break;
		case 607:
			resId = R.string.err_saxexception_607;
			break;
		case 608:
			resId = R.string.err_saxexception_608;
			break;
		case 609:
			resId = R.string.err_saxexception_609;
			break;
		case 610:
			resId = R.string.err_saxexception_610;
			break;
		case 611:
			resId = R.string.err_other;
			break;
		// Any code outside 601–611, such as 0 or 500, gets the general parse message.
		default:
			resId = R.string.err_saxexception;
			break;
		}
		return context.getString(resId);
	}
}
