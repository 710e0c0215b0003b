/*
 * Fills a grid of offer-wall items with a title and icon each, and hides the horizontal divider
 * under cells past a threshold computed from the item's column and total counts. Item data comes
 * from setItems, and getCount treats a null list as empty. Both counts are stored as strings on
 * each item and parsed on every bind.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.common.util.ImageLoader;
import com.norveza.cont3.R;
import com.norveza.book.data.BookDetailInfo;

import java.util.List;

public final class OfferWallGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BookDetailInfo> items;
	
	public OfferWallGridAdapter(final Context context) 
	{
		super();
		
		this.inflater = LayoutInflater.from( context );
	}
	
	public void setItems( final List<BookDetailInfo> items ) {
		this.items = items;
	}
	
	public int getCount()
	{   
		return ( items == null ? 0 : items.size() );
	}


	public Object getItem(int position) 
	{   
		return( items == null ? null : items.get( position ) );
	}


	public long getItemId(int position) 
	{   
		return( position );
	}


	public View getView(int position, View convertView, ViewGroup parent)
	{
		if ( convertView == null)
			convertView = this.inflater.inflate( R.layout.itemlayout_offerwall_grid, parent, false );
		
		// Checked for every view, fresh or recycled, so any view lacking a holder gets one.
		OfferWallGridHolder holder = (OfferWallGridHolder) convertView.getTag();
		if(holder == null)
		{
			holder = new OfferWallGridHolder();
			holder.icon = (ImageView)convertView.findViewById( R.id.itemlayout_offerwall_grid_iv);
			holder.title = (TextView)convertView.findViewById( R.id.itemlayout_offerwall_grid_tv);
			holder.divider = convertView.findViewById( R.id.itemlayout_offerwall_grid_hline );
			
			convertView.setTag( holder );
		}
		holder.title.setText( this.items.get(position).getTitle() );
		
		// Stays 0 if the column count fails to parse, which skips the divider logic below.
		int positionColume = 0;
		int positionRow;
		try
		{
			positionColume = Integer.parseInt(items.get( position ).getColumnCount() );
			positionRow = Integer.parseInt(items.get( position ).getTotalCount() );
		}
		catch(Exception e)
		{
			// If only the total count fails to parse, the columns keep their parsed value and the
			// total falls to 0, so the threshold is 0 and every position after the first hides its
			// divider.
			positionRow = 0;
		}
		// The check also keeps a zero column count from reaching the modulo. With 11 items in 3
		// columns the threshold is 11 - 11 % 3 = 9, so only position 10 hides its divider; when
		// the check fails, a recycled view keeps its earlier divider state.
		if(positionColume > 0)
		{
			// no divider below the items of the last row
			if(position > (positionRow - positionRow % positionColume))
				holder.divider.setVisibility( View.GONE );
			else
				holder.divider.setVisibility( View.VISIBLE );
		}
		final String iconUrl = this.items.get( position ).getIconUrl();
        ImageLoader.getInstance().displayImage( iconUrl, holder.icon, "default");
		
		return(convertView);
	}
}
