/*
 * Reads a version string from another app's content provider, returning the first row's "ver"
 * value, or null when the provider is absent, gives no columns, or any step throws.
 */
package com.norveza.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class GetUCData {
	public static String getUCVer(Context context) {
		Uri url = Uri.parse("content://com.UCMobile.main.UCContentProvider/getversion");
		String result = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(url, new String[] {"ver"}, null, null, null);
			if (cursor != null && cursor.getColumnCount() > 0) {
				cursor.moveToFirst();

				result = cursor.getString(cursor.getColumnIndexOrThrow("ver"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return result;
	}
}
