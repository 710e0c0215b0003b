/*
 * Base for text styles. It gets the reader settings through the application context when built and
 * returns the default typeface unless a subclass overrides it.
 */
package com.norveza.bookcontent;

import android.graphics.Typeface;

import com.norveza.application.NorvezaApplication;
import com.norveza.account.ReaderSettings;

abstract class ReaderStyleBase implements TextStyle {

	protected ReaderSettings settings =
			ReaderSettings.getInstance(NorvezaApplication.getInstance().getApplicationContext());

	@Override
	public Typeface getTypeface() {
		return Typeface.DEFAULT;
	}

}
