/*
 * Looks up the open state of one book over the network while a blocking progress dialog is shown,
 * then hands the result to a caller-supplied listener. onPreExecute creates the dialog,
 * doInBackground fills info and err and dismisses the dialog, and onPostExecute passes both fields
 * to OnFinishListener.
 */
package com.norveza.common;

import android.app.ProgressDialog;

import com.norveza.app.BookUpdateApp;
import com.norveza.beans.BookMarkInfo;
import com.norveza.cont3.R;
import com.norveza.controller.BookContent;
import com.norveza.refactoring.http.MyTask;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

public class BookContentCheckOpenTask extends MyTask {
	private BookContent context;
	private String bookid;
	private String err;
	private BookMarkInfo info;
	private ProgressDialog pdialog;

	public interface OnFinishListener {
		public void onFinish(BookMarkInfo info, String err);

	}

	private OnFinishListener listener;

	public BookContentCheckOpenTask(BookContent context, String bookid,
			OnFinishListener listener) {
		this.context = context;
		this.bookid = bookid;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		// Back and outside touches cannot cancel the dialog; only the dismiss call in
		// doInBackground closes it.
		pdialog = new ProgressDialog(context);
		pdialog.setMessage(context.getString(R.string.c_bcct_checkOpenState));
		pdialog.show();
		pdialog.setCancelable(false);
		pdialog.setCanceledOnTouchOutside(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doInBackground() {
		BookUpdateApp buapp = new BookUpdateApp();
		try {
			List<BookMarkInfo> binfos = buapp.getInfos(context,
					Urls.getBookOpenStateURL(bookid), buapp.getHandler());
			// Only the first parsed entry is kept; a null or empty list leaves info null.
			if (binfos != null && binfos.size() > 0 && binfos.get(0) != null) {
				info = binfos.get(0);
			}

		} catch (IOException e) {
			e.printStackTrace();
			err = context.getResources().getString(R.string.err_ioexception);
		} catch (SAXException e) {
			e.printStackTrace();
			err = context.getResources()
					.getString(R.string.err_saxexception_604);
		} catch (Exception e) {
			// Other exceptions set no err, so the listener can receive null for both values.
			e.printStackTrace();
		}
		try {
			pdialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute() {
		listener.onFinish(info, err);
	}
}
