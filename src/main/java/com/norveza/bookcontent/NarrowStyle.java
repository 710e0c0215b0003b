/*
 * Supplies the narrow text size and the narrow text color, both read from the shared reader
 * settings.
 */
package com.norveza.bookcontent;

public final class NarrowStyle extends ReaderStyleBase {

	@Override
	public final int getTextSize() {
		return settings.getNarrowTextSize();
	}

	@Override
	public final int getColor() {
		return settings.getNarrowTextColor();
	}

}
