/*
 * Mutable slot that BuyBookRequest fills with its success or error result.
 */
package com.norveza.chapter;

import com.norveza.book.data.ColumnInfo;

final class BuyBookHolder {
	public ColumnInfo buyBookResult;
	BuyBookHolder(){}
}
