package com.norveza.book.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
* 此类用于展示支付类型列表信息
*/
public final class PayTypeInfo implements Serializable{
	
	private String typeId;
	
	private String cardName;
	
	/**
	 * Both lists start empty and can only be filled through their getters, which return the
	 * backing lists. This class never leaves them null.
	 */
	private List<PayItemInfo> payItemInfos = new ArrayList<PayItemInfo>();
	
	private List<String> hintsList = new ArrayList<String>();

	/**
	 * @return the typeId
	 */
	public final String getTypeId() {
		return typeId;
	}

	/**
	 * @param typeId the typeId to set
	 */
	public final void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * @return the cardName
	 */
	public final String getCardName() {
		return cardName;
	}

	/**
	 * @param cardName the cardName to set
	 */
	public final void setCardName(String cardName) {
		this.cardName = cardName;
	}

	/**
	 * @return the payItemInfos
	 */
	public final List<PayItemInfo> getPayItemInfos() {
		return payItemInfos;
	}

	/**
	 * @return the hintsList
	 */
	public final List<String> getHintsList() {
		return hintsList;
	}

	@Override
	public final String toString() {
		return "PayTypeInfo [typeId=" + typeId + ", cardName=" + cardName
				+ ", payItemInfos=" + payItemInfos + ", hintsList=" + hintsList
				+ "]";
	}
}
