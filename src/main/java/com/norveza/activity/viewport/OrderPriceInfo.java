/*
 * Feeds a price-change dialog the order's old price and the discounted price returned with the
 * chapter purchase result.
 */
package com.norveza.activity.viewport;

final class OrderPriceInfo implements PriceChangeInfo {
	final OrderHandler handler;

	OrderPriceInfo(OrderHandler handler2) {
		handler = handler2;
	}

	@Override
	public final String getOldPrice() {
		return handler.dialog.orderInfo.getPrice();
	}

	@Override
	public final String getNewPrice() {
		return handler.dialog.chapterInfo.getCurDiscountPrice();
	}
}
