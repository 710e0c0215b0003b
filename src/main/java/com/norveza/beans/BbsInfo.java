/*
 * A serializable holder for one entry of a book's reader comment list, keeping list-level flags
 * (open switch, hide flag, copy permission, total count) next to the comment's id, author, text
 * and time, all as Strings. The only logic is setHtmlContent. It takes styled text that is already
 * parsed and replaces each URL link span with a BookSpan over the same range. The result goes into
 * a transient field, so it is not serialized and is null after deserialization.
 */
package com.norveza.beans;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.norveza.common.BookSpan;

import java.io.Serializable;

/**
 * 书友评论列表
 */
public class BbsInfo implements Serializable{

	/**
	 * A fixed serial version lets serialized instances keep loading as long as the String fields
	 * keep their names and types.
	 */
	private static final long serialVersionUID = 1L;

	//评论开关 1:开启，0:关闭
	private String isOpen;

	//评论隐藏 N:显示，Y:隐藏
	private String isHide;
	
	//能否拷贝
	private String copyright;
	
	private String totalCount;
	
	//评论的id
	private String bbsId;
	
	// 呢称
	private String userName;
	
	private String userId;
	
	// 书友评论的文字
	private String userContent;
	
	// 评论时间
	private String   userTime;

	//书友评论的文字
	private transient Spanned htmlContent;

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getIsHide() {
		return isHide;
	}

	public void setIsHide(String isHide) {
		this.isHide = isHide;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getBbsId() {
		return bbsId;
	}

	public void setBbsId(String bbsId) {
		this.bbsId = bbsId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserContent() {
		return userContent;
	}

	public void setUserContent(String userContent) {
		this.userContent = userContent;
	}

	public String getUserTime() {
		return userTime;
	}

	public void setUserTime(String userTime) {
		this.userTime = userTime;
	}

	public Spanned getHtmlContent() {
		return htmlContent;
	}

	/**
	 * The argument must also implement Spannable, because it is cast before use: a Spanned that is
	 * not Spannable throws ClassCastException, and null fails at in.length().
	 */
	public void setHtmlContent(Spanned in) {
		Spannable sp = (Spannable) in;
		// URL spans are collected from the original before the copy is made, so their positions
		// can still be read from sp after the copy's spans are cleared.
		URLSpan[] urls = sp.getSpans(0, in.length(), URLSpan.class);
		SpannableStringBuilder style = new SpannableStringBuilder(in);
		// clearSpans removes every span copied from in, including non-link styling, so only the
		// BookSpans added below remain; without it the old URLSpans would stay active under the
		// new ones.
		style.clearSpans(); //should clear old spans
		for (URLSpan url : urls) {
			BookSpan mSpan = new BookSpan(url.getURL());
			// Each BookSpan covers the same start and end as the URLSpan it replaces; for example,
			// a link over characters 4 to 9 becomes a BookSpan over 4 to 9 with the same URL.
			// EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the link.
			style.setSpan(mSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		htmlContent = style;
	}
}
