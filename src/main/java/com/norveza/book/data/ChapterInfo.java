/*
 * Describes a window of three chapters, previous, current and next, for one book and user. Each
 * per-chapter property (oid, cid, pay mode, paid flag, discount price, word count, name) lives in
 * its own three-slot array indexed by the PRE, CUR and NEXT constants, and each Pre/Cur/Next
 * accessor reads or writes one slot. Single-value fields such as vid, chapter title, message and
 * the current chapter's type and info sit beside the arrays. toString prints each array with
 * Arrays.toString, so unset slots show as null or 0.
 */
package com.norveza.book.data;

import java.util.Arrays;

public final class ChapterInfo {
    /**
     * Slot indices shared by every per-chapter array: 0 previous, 1 current, 2 next; an index of 3
     * or more would throw ArrayIndexOutOfBoundsException because the arrays have length 3.
     */
    private final int PRE_CHAPTER = 0;
    private final int CUR_CHAPTER = 1;
    private final int NEXT_CHAPTER = 2;
    
	private String bookId;
	private String uid;
    /**
     * These arrays run in parallel: slot i of each describes the same chapter, so setCurCid and
     * setCurName both fill index 1.
     */
    private int[] oids;
    private String[] cids;
    private String[] payModes;
    private String[] paids;
    //折扣价格
    private String[] discountPrices;
    private String[] wordCounts;
    private String[] names;

	private String vid;
	public final void setVid(final String s) {
		this.vid = s;
	}

	private String curChapterType;
	private String curChapterInfo;
	
	/**
	 * Allocates every array with exactly three slots so the fixed indices always stay in range;
	 * int slots start at 0 and string slots at null until a setter fills them.
	 */
	public ChapterInfo()
	{	
		oids = new int[3];
		cids = new String[3];
		payModes = new String[3];
		paids = new String[3];
		discountPrices = new String[3];
		wordCounts = new String[3];
		names = new String[3];
	}

	/**
	 * Writes oids[1]; together with setPreOid and setNextOid these three methods are the only
	 * writers of the oids array.
	 */
	public final void setCurOid(final int i) {
		this.oids[CUR_CHAPTER] = i;
	}

	private String chapterTitle;

	public final String getChapterTitle() {
		return chapterTitle;
	}
	
	public final void setChapterTitle(final String s) {
		this.chapterTitle = s;
	}

	private String msg;

	public final String getMsg() {
		return msg;
	}
	public final void setMsg(final String s) {
		this.msg = s;	
	}

	public final void setPreOid(final int i) {
		this.oids[PRE_CHAPTER] = i;
	}

	public final void setNextOid(final int i) {
		this.oids[NEXT_CHAPTER] = i;
	}

	public final String getCurCid() {
		return this.cids[CUR_CHAPTER];
	}

	public final String getPreCid() {
		return this.cids[PRE_CHAPTER];
	}

	public final String getNextCid() {
		return this.cids[NEXT_CHAPTER];
	}

	public final void setCurCid(final String s) {
		this.cids[CUR_CHAPTER] = s;
	}

	public final void setPreCid(final String s) {
		this.cids[PRE_CHAPTER] = s;
	}

	public final void setNextCid(final String s) {
		this.cids[NEXT_CHAPTER] = s;
	}
	
	/**
	 * 当前章节的支付模式
	 */
	public final String getCurPayMode() {
		return this.payModes[CUR_CHAPTER];
	}
	
	/**
	 * 下一章节的支付模式
	 */
	public final String getNextPayMode() {
		return this.payModes[NEXT_CHAPTER];
	}
	
	/**
	 * 上一章节的支付模式
	 */
	public final String getPrePayMode() {
		return this.payModes[PRE_CHAPTER];
	}

	/**
	 * Pay modes are plain strings; reading one that was never set, for example getNextPayMode on a
	 * new object, returns null.
	 */
	public final void setCurPayMode(final String s) {
		this.payModes[CUR_CHAPTER] = s;
	}

	public final void setPrePayMode(final String s) {
		this.payModes[PRE_CHAPTER] = s;
	}

	public final void setNextPayMode(final String s) {
		this.payModes[NEXT_CHAPTER] = s;
	}

	/**
	 * Only the current slot of paids has a getter; the previous and next values are visible from
	 * outside only through toString.
	 */
	public final void setCurPaid(final String s) {
		this.paids[CUR_CHAPTER] = s;
	}

	public final void setPrePaid(final String s) {
		this.paids[PRE_CHAPTER] = s;
	}

	public final void setNextPaid(final String s) {
		this.paids[NEXT_CHAPTER] = s;
	}
	
	public final String getCurPaid() {
		return this.paids[CUR_CHAPTER];
	}
	
	/**
	 * 当前章节的折扣价格
	 */
	public final String getCurDiscountPrice() {
		return this.discountPrices[CUR_CHAPTER];
	}
	/**
	 * Stores the current chapter's discount price as a string in slot 1, next to but separate from
	 * its pay mode in the payModes array.
	 */
	public final void setCurDiscountPrice(final String s) {
		this.discountPrices[CUR_CHAPTER] = s;
	}

	/**
	 * 上一章节的折扣价格
	 */
	public final String getPreDiscountPrice() {
		return this.discountPrices[PRE_CHAPTER];
	}
	public final void setPreDiscountPrice(final String s) {
		this.discountPrices[PRE_CHAPTER] = s;
	}

	/**
	 * 下一章节的折扣价格
	 */
	public final String getNextDiscountPrice() {
		return this.discountPrices[NEXT_CHAPTER];
	}
	public final void setNextDiscountPrice(final String s) {
		this.discountPrices[NEXT_CHAPTER] = s;
	}

	public final String getBookId() {
		return bookId;
	}

	public final String getUid() {
		return uid;
	}

	public final void setCurName(final String s) {
		this.names[CUR_CHAPTER] = s;
	}

	public final String getCurName() {
		return this.names[CUR_CHAPTER];
	}

	public final String getPreName() {
		return this.names[PRE_CHAPTER];
	}

	public final void setCurWordCount(final String s) {
		this.wordCounts[CUR_CHAPTER] = s;
	}

	public final void setPreWordCount(final String s) {
		this.wordCounts[PRE_CHAPTER] = s;
	}

	public final void setNextWordCount(final String s) {
		this.wordCounts[NEXT_CHAPTER] = s;
	}

	public final String getNextName() {
		return this.names[NEXT_CHAPTER];
	}

	public final void setPreName(final String s) {
		this.names[PRE_CHAPTER] = s;
	}

	public final void setNextName(final String s) {
		this.names[NEXT_CHAPTER] = s;
	}

	public final String getCurChapterType() {
		return curChapterType;
	}

	public final String getCurChapterInfo() {
		return curChapterInfo;
	}

	public final void setBookId(final String s) {
		this.bookId = s;
	}

	public final void setUid(final String s) {
		this.uid = s;
	}

	/**
	 * Current-chapter type and info are single fields, not array slots, so they have no previous
	 * or next counterpart.
	 */
	public final void setCurChapterType(String curChapterType) {
		this.curChapterType = curChapterType;
	}

	public final void setCurChapterInfo(final String s) {
		this.curChapterInfo = s;
	}

	@Override
	public final String toString() {
		return "ChapterInfo [PRE_CHAPTER=" + PRE_CHAPTER + ", CUR_CHAPTER="
				+ CUR_CHAPTER + ", NEXT_CHAPTER=" + NEXT_CHAPTER + ", bookId="
				+ bookId + ", uid=" + uid + ", oids=" + Arrays.toString(oids)
				+ ", cids=" + Arrays.toString(cids) + ", payModes="
				+ Arrays.toString(payModes) + ", paids="
				+ Arrays.toString(paids) + ", discountPrice="
				+ Arrays.toString(discountPrices) + ", wordCounts="
				+ Arrays.toString(wordCounts) + ", name="
				+ Arrays.toString(names) + ", vid=" + vid
				+ ", curChapterType=" + curChapterType + ", curChapterInfo="
				+ curChapterInfo + ", msg=" + msg + "]";
	}
}
