/*
 * Gives a HandlerBase2 whose parsed data is always null.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase2;

public class ZoneBaseDataHandler extends HandlerBase2 {

	@Override
	public Object getParsedData() {
		return null;
	}
}
