/*
 * Describes one laid-out line of chapter text: its string, the first and end index it covers,
 * whether it is the foot line, and an xys array of floats that getXys creates on demand.
 */
package com.norveza.beans;

public class BookContentLineInfo {
	private boolean isFoot;// 判断是否是底部
	private int firstIndex;
	private int endIndex;
	private String contentStr;
	private float[] xys;

	public boolean isFoot() {
		return isFoot;
	}

	public void setFoot(boolean isFoot) {
		this.isFoot = isFoot;
	}

	public BookContentLineInfo(int firstIndex, int endIndex, String contentStr) {
		this.firstIndex = firstIndex;
		this.endIndex = endIndex;
		this.contentStr = contentStr;
	}

	public BookContentLineInfo(int firstIndex, int endIndex, String contentStr,
			float[] xys) {
		this.firstIndex = firstIndex;
		this.endIndex = endIndex;
		this.contentStr = contentStr;
		this.xys = xys;
	}

	/**
	 * Without a supplied array, the first call allocates two floats per character of contentStr,
	 * all zero ("abc" gives length 6), or length 0 when contentStr is null; later calls return
	 * that same array, which setContentStr does not resize.
	 */
	public float[] getXys() {
		if (xys == null) {
			if (null == contentStr) {
				xys = new float[0];
			} else {
				xys = new float[contentStr.length() * 2];
			}
		}
		return xys;
	}

	public void setXys(float[] xys) {
		this.xys = xys;
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	public void setFirstIndex(int firstIndex) {
		this.firstIndex = firstIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public String getContentStr() {
		return contentStr;
	}

	public void setContentStr(String contentStr) {
		this.contentStr = contentStr;
	}

}
