/*
 * Feeds a price-change dialog the order's old price and, as the new price, the remark of the
 * whole-book purchase response.
 */
package com.norveza.activity.viewport;

final class AutoBuyPriceInfo implements PriceChangeInfo {
	final OrderHandler handler;

	AutoBuyPriceInfo(OrderHandler handler2) {
		handler = handler2;
	}

	@Override
	public final String getOldPrice() {
		return handler.dialog.orderInfo.getPrice();
	}

	@Override
	public final String getNewPrice() {
		return handler.dialog.columnInfo.getRemark();
	}
}
