/*
 * Lists book bags, one row per MyBook inflated from item_mybookbag, showing the book name and a
 * line combining its bag count and chapter count. The list is fixed at construction; getCount
 * treats null as empty, and getItemId returns the position itself.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.activity.MyBook;
import com.norveza.cont3.R;

import java.util.List;

public final class MyBookbagAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;
	private List<MyBook> bookbags;
	
	public MyBookbagAdapter(final Context context, final List<MyBook> bookbags) 
	{		
		super();
		
		this.inflater = LayoutInflater.from(context);
		this.bookbags = bookbags;
	}

	@Override
	public int getCount() 
	{
		return bookbags == null ? 0 : bookbags.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The holder is read from the tag of a recycled view, or built and tagged when a new row
		// is inflated.
		MyBookbagHolder holder = null;
		if (convertView != null) {
			holder = (MyBookbagHolder) convertView.getTag();
		} else {
            convertView = this.inflater.inflate(R.layout.item_mybookbag, parent, false);
			
			holder = (MyBookbagHolder) convertView.getTag();
			if(holder == null) {
				holder = new MyBookbagHolder();
				holder.name = (TextView) convertView.findViewById(R.id.mybookbag_bookname);
				holder.description = (TextView) convertView.findViewById(R.id.mybookbag_des);
				convertView.setTag(holder);
				
			}
		}
		final MyBook bag = this.bookbags.get(position);
		holder.name.setText(bag.getBookName());
		// Joins getNumBag and getNumChapter into one line, e.g. 2 bags and 15 chapters gives
		// "2个书包,15章".
		holder.description.setText(bag.getNumBag()+"个书包,"+bag.getNumChapter()+"章");
		return convertView;
	}
}
