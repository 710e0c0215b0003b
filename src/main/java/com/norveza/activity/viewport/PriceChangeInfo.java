/*
 * Supplies the old and new price strings for PriceChangeDialog.
 */
package com.norveza.activity.viewport;

public interface PriceChangeInfo {
	
	String getOldPrice();
	String getNewPrice();
}
