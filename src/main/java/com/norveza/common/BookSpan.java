/*
 * Clickable text span carrying a book name. When tapped, it opens the search screen with that name
 * as a book search, started through whichever of the app's activity types hosts the view.
 */
package com.norveza.common;

import android.content.Intent;
import android.os.Parcel;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norveza.base.ActivityBase;
import com.norveza.controller.Book;
import com.norveza.controller.BookContent;
import com.norveza.controller.BookListComment;
import com.norveza.controller.Main;
import com.norveza.controller.SearchInto;

public class BookSpan extends ClickableSpan {
	
	public static final int BOOK_SPAN = -999;
	
	private final String bookName;
	
	public BookSpan(String bookName) {
		this.bookName = bookName;
	}
	
	/**
	 * Reads the single string written by writeToParcel; the two must stay in matching order.
	 */
	public BookSpan(Parcel src) {
		bookName = src.readString();
	}
		

	public int getSpanTypeId() {
        return BOOK_SPAN;
    }
		
	public int describeContents() {
        return 0;
    }
	
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookName);
    }
	public String getBookName() {
		return bookName;
	}
  @Override
	public void onClick(View widget) {
		// Without a view there is no context to start from, so the click is ignored.
		if(widget != null){
			Intent intent = new Intent(widget.getContext(), SearchInto.class);
			intent.putExtra("keyword", bookName);
			intent.putExtra("type", "s_book");
			// The host activity decides how the intent is started and which page-view code is
			// counted. BookListComment counts none, and any other host is cast to ActivityBase.
			if(widget.getContext() instanceof Book){
				ActivityBase.startActivity(intent ,(Book)widget.getContext());
				PVCount.setPV(widget.getContext().getApplicationContext(), 209);
			}else if (widget.getContext() instanceof Main) {
				((Main )widget.getContext()).startActivity(intent,(Main )widget.getContext());
				PVCount.setPV(widget.getContext().getApplicationContext(), 20);
			}
			else if(widget.getContext() instanceof BookContent){
				((BookContent)widget.getContext()).startActivity(intent,(BookContent)widget.getContext());
				PVCount.setPV(widget.getContext().getApplicationContext(), 266);
			}
			else if(widget.getContext() instanceof BookListComment){
				ActivityBase.startActivity(intent ,(BookListComment)widget.getContext());
			}
			else {
				ActivityBase.startActivity(intent ,(ActivityBase)widget.getContext());
			}
			
		}
	}
}
