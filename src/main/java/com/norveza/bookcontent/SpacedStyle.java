/*
 * Supplies the secondary text size and the spaced text color, both read from the shared reader
 * settings.
 */
package com.norveza.bookcontent;

public final class SpacedStyle extends ReaderStyleBase {

	@Override
	public final int getTextSize() {
		return settings.getSecondaryTextSize();
	}

	@Override
	public final int getColor() {
		return settings.getSpacedTextColor();
	}

}
