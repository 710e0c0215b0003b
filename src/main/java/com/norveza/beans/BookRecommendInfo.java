package com.norveza.beans;

/**
 * One recommended book.
 */
public class BookRecommendInfo {

	/**
	 * bookid and bookname use lowercase id and name, as in BookIndexInfo.
	 */
	private String bookid;
	private String bookname;
	private String copyright;
	private String dimension;
	private String dimensionname;
	private String imgurl;
	private String result;
	/**
	 * total_point is a string, so any sum or ranking must parse it first. Empty or non-numeric
	 * text will fail to parse.
	 */
	private String total_point;

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public String getDimensionname() {
		return dimensionname;
	}

	public void setDimensionname(String dimensionname) {
		this.dimensionname = dimensionname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getTotal_point() {
		return total_point;
	}

	public void setTotal_point(String total_point) {
		this.total_point = total_point;
	}
}
