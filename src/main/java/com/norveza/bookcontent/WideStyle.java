/*
 * Supplies the wide text size and the wide text color, both read from the shared reader settings.
 */
package com.norveza.bookcontent;

public final class WideStyle extends ReaderStyleBase {

	@Override
	public final int getTextSize() {
		return settings.getWideTextSize();
	}

	@Override
	public final int getColor() {
		return settings.getWideTextColor();
	}

}
