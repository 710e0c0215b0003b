/*
 * Abstract source of PayChapterInfo data: subclasses supply the item list, the two code checks and
 * the four-argument fetch, while getMessage, getCode and validate default to an empty string, zero
 * (00 is an octal zero literal) and true. The three-argument fetch is final and passes a null
 * listener, so implementations must accept null there.
 */
package com.norveza.parser;

import android.content.Context;

import com.norveza.book.data.PayChapterInfo;

import java.util.List;

public abstract class ResultProvider {
	public abstract List<PayChapterInfo>  getItems();
	public abstract boolean  isAvailable(int code);
	public abstract  boolean isAllowed(int code);
	public  String getMessage(int code) {
		return "";
	}
	public  int getCode(String versionName) {
		return 00;
	}
	public boolean validate(String baseUrl,String baseCode,String reqUrl,String reqCode) {
		return true;
	}
	public final PayChapterInfo fetch(Context context,PayChapterInfo payChapterInfo, boolean addBookShelf) { 
		return fetch(context,payChapterInfo,addBookShelf,null);
		}
	public abstract PayChapterInfo fetch(Context context,PayChapterInfo payChapterInfo, boolean addBookShelf,ResultListener resultListener) ;
	 
}
