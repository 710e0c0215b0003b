package com.norveza.book.data;

import java.io.Serializable;

/**
* 此类用于存放可用的指定支付方式的ItemID信息
*/
public final class PayItemInfo implements Serializable{

	/**
	 * Price, ppDou and the other values are kept as strings exactly as set. No numeric check or
	 * conversion happens here.
	 */
	private String itemId;
	
	private String price;
	
	private String ppDou;
	
	private String ppName;
	
	private String privilege;

	/**
	 * @return the itemId
	 */
	public final String getItemId() {
		return itemId;
	}

	/**
	 * @param itemId the itemId to set
	 */
	public final void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the privilege
	 */
	public final String getPrivilege() {
		return privilege;
	}

	/**
	 * @param privilege the privilege to set
	 */
	public final void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	/**
	 * @return the price
	 */
	public final String getPrice() {
		return price;
	}

	/**
	 * @param price the price to set
	 */
	public final void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @return the ppDou
	 */
	public final String getPpDou() {
		return ppDou;
	}

	/**
	 * @param ppDou the ppDou to set
	 */
	public final void setPpDou(String ppDou) {
		this.ppDou = ppDou;
	}

	/**
	 * @return the ppName
	 */
	public final String getPpName() {
		return ppName;
	}

	/**
	 * @param ppName the ppName to set
	 */
	public final void setPpName(String ppName) {
		this.ppName = ppName;
	}

	@Override
	public final String toString(){
		// Lists each field, and unset ones print as null. PayTypeInfo's toString shows its items
		// this way.
		return "PayItemInfo [itemId=" + itemId + ", price=" + price
				+ ", ppDou=" + ppDou + ", ppName=" + ppName + ", privilege="
				+ privilege + "]";
	}
}
