/*
 * Holds the name and description views of a book-bag row for reuse by MyBookbagAdapter.
 */
package com.norveza.activity.adapter;

import android.widget.TextView;

final class MyBookbagHolder 
{
	public TextView name;
	public TextView description;
}
