/*
 * Supplies the serif text size, the general text color and the settings' static default typeface,
 * which replaces the base class's default typeface.
 */
package com.norveza.bookcontent;

import android.graphics.Typeface;

import com.norveza.account.ReaderSettings;

public final class SerifStyle extends ReaderStyleBase {

	@Override
	public final int getTextSize() {
		return settings.getSerifTextSize();
	}

	@Override
	public final Typeface getTypeface() {
		return ReaderSettings.getDefaultTypeface();
	}

	@Override
	public final int getColor() {
		return settings.getTextColor();
	}

}
