/*
 * Supplies the relaxed text size and the general text color, both read from the shared reader
 * settings.
 */
package com.norveza.bookcontent;

public final class RelaxedStyle extends ReaderStyleBase {

	@Override
	public final int getTextSize() {
		return settings.getRelaxedTextSize();
	}

	@Override
	public final int getColor() {
		return settings.getTextColor();
	}

}
