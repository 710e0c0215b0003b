package com.norveza.book.data;

/**
* 默认结果信息
*/
public final class ResultInfo {

	/**
	 * All three fields stay null until set. Values are stored as received, with no parsing or
	 * checking.
	 */
	private String code;
	
	private String message;

	private String detail;

	/**
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * @param code the code to set
	 */
	public final void setCode(String code) {
		this.code = code;
	}
	
	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param detail the detail to set
	 */
	public final void setDetail(String detail) {
		this.detail = detail;
	}
}
