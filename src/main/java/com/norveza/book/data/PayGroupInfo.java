package com.norveza.book.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
* 此类用于展示支付类型的公司(分组)列表信息
*/
public final class PayGroupInfo implements Serializable{

	private String groupName;
	
	private String groupIcon;
	
	/**
	 * Starts empty and has no setter. The getter returns this list itself, so entries that callers
	 * add belong to this group.
	 */
	private List<PayTypeInfo> payTypes = new ArrayList<PayTypeInfo>();

	/**
	 * @return the groupName
	 */
	public final String getGroupName() {
		return groupName;
	}

	/**
	 * @param groupName the groupName to set
	 */
	public final void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * @return the groupIcon
	 */
	public final String getGroupIcon() {
		return groupIcon;
	}

	/**
	 * @param groupIcon the groupIcon to set
	 */
	public final void setGroupIcon(String groupIcon) {
		this.groupIcon = groupIcon;
	}

	/**
	 * @return the payTypes
	 */
	public final List<PayTypeInfo> getPayTypes() {
		return payTypes;
	}
}
