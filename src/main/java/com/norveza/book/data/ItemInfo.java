/*
 * Holds one account item as strings: date, type, amount, code, status and remark, each with a
 * plain setter and, except for type, a getter. Nothing is validated, so a field never set reads as
 * null.
 */
package com.norveza.book.data;

public final class ItemInfo {
	private String date;

	public final String getDate() {
		return date;
	}

	public final void setDate(final String s) {
		this.date = s;
	}

	public final String getAmount() {
		return amount;
	}

	public final void setType(final String s) {
		this.type = s;
	}

	public final String getCode() {
		return code;
	}

	public final void setAmount(final String s) {
		this.amount = s;
	}

	public final String getStatus() {
		return status;
	}

	public final void setCode(final String s) {
		this.code = s;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setStatus(final String s) {
		this.status = s;
	}

	public final void setRemark(final String s) {
		this.remark = s;
	}

	private String type;
	/**
	 * Amount is text, so a value like "12.50" must be parsed by the caller before it can be summed
	 * or compared numerically.
	 */
	private String amount;
	private String code;
	private String status;
	private String remark;

	@Override
	public final String toString() {
		return "itemInfo [date=" + date + ", type=" + type + ", amount="
				+ amount + ", code=" + code + ", status=" + status + "]";
	}
}
