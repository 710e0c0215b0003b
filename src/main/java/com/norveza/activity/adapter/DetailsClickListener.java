/*
 * Callback receiving a purchased book's id and its chapter total string.
 */
package com.norveza.activity.adapter;

public abstract interface DetailsClickListener {
	public abstract void onDetailsClick(String bookId, String chapterTotal);
}
