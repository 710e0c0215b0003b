/*
 * Supplies the secondary text size and the compact text color, both read from the shared reader
 * settings.
 */
package com.norveza.bookcontent;

public final class CompactStyle extends ReaderStyleBase {

	@Override
	public final int getTextSize() {
		return settings.getSecondaryTextSize();
	}

	@Override
	public final int getColor() {
		return settings.getCompactTextColor();
	}

}
