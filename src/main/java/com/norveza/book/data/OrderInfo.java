package com.norveza.book.data;

/**
* 订单信息
*/
public final class OrderInfo {

	/**
	 * An int, so an order that was never given a pay mode reports 0.
	 */
	private int payMode;
	
	private String bookId;
	
	private String userId;
	
	private String bookName;
	
	private String chapterId;
	
	private String orderDetail;
	
	/**
	 * Kept as text, with no number format or currency rule applied here.
	 */
	private String price;

	/**
	 * @return the payMode
	 */
	public final int getPayMode() {
		return payMode;
	}

	/**
	 * @param bookId the bookId to set
	 */
	public final void setBookId(String bookId) {
		this.bookId = bookId;
	}

	/**
	 * @param payMode the payMode to set
	 */
	public final void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	/**
	 * @return the bookId
	 */
	public final String getBookId() {
		return bookId;
	}

	/**
	 * @param bookName the bookName to set
	 */
	public final void setBookName(String bookName) {
		this.bookName = bookName;
	}

	/**
	 * @return the bookName
	 */
	public final String getBookName() {
		return bookName;
	}

	/**
	 * @param chapterId the chapterId to set
	 */
	public final void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	/**
	 * @return the chapterId
	 */
	public final String getChapterId() {
		return chapterId;
	}

	/**
	 * @param orderDetail the orderDetail to set
	 */
	public final void setOrderDetail(String orderDetail) {
		this.orderDetail = orderDetail;
	}

	/**
	 * @return the orderDetail
	 */
	public final String getOrderDetail() {
		return orderDetail;
	}

	/**
	 * @param price the price to set
	 */
	public final void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @return the price
	 */
	public final String getPrice() {
		return price;
	}
	
	@Override
	public final String toString() {
		// Includes every field, so a logged order shows its ids, detail and price. Unset fields
		// print as null.
		return "OrderInfo [payMode=" + payMode + ", userId=" + userId
				+ ", bookId=" + bookId + ", bookName=" + bookName
				+ ", chapterId=" + chapterId + ", orderDetail=" + orderDetail
				+ ", price=" + price + "]";
	}
}
