package com.norveza.book.data;

/**
* 此类用于存放可用的支付方式类型ID信息
*/
public final class PayModelInfo {

	/**
	 * Holds one pay mode as strings. PayInfo keeps these in its payModelInfos list and prints them
	 * through toString.
	 */
	private String modeId;
	
	private String type;
	
	private String privilege;
	
	/**
	 * @return the modeId
	 */
	public final String getModeId() {
		return modeId;
	}
	
	/**
	 * @param modeId the modeId to set
	 */
	public final void setModeId(String modeId) {
		this.modeId = modeId;
	}
	
	/**
	 * @return the type
	 */
	public final String getType() {
		return type;
	}
	
	/**
	 * @param type the type to set
	 */
	public final void setType(String type) {
		this.type = type;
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
	
	@Override
	public final String toString() {
		return "PayModelInfo [modeId=" + modeId + ", type=" + type
				+ ", privilege=" + privilege + "]";
	}
}
