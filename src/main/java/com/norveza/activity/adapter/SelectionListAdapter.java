/*
 * List adapter for a chapter selection list built from PayChapterInfo entries, with one row
 * highlighted. refreshTheme reads the current page theme and picks the normal text colour plus the
 * highlight colour and drawable. The constructor runs it once, so a later theme change needs
 * another call. getView colours each row by comparing its position with the selected index.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.application.NorvezaApplication;
import com.norveza.book.data.PayChapterInfo;
import com.norveza.cont3.R;
import com.norveza.common.ThemeResources;
import com.norveza.common.ThemeUtils;
import com.norveza.common.util.Logger;

import java.util.List;

public final class SelectionListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private int selectedBackgroundRes;
    /**
     * Defaults to 0, so the first row is highlighted until setSelection is called.
     */
    private int selectedIndex = 0;
    private int selectedTextColor;
    private int normalTextColor;

    public List<PayChapterInfo> items;


    public SelectionListAdapter(Context context, List<PayChapterInfo> chapters)
    {
        super();
        
        this.inflater = LayoutInflater.from(context);
        this.items = chapters;
        
        refreshTheme();
    }

    public final void refreshTheme()
    {
        int themeIndex = ThemeUtils.getPageTheme(NorvezaApplication.getAppContext());
        this.normalTextColor = ThemeResources.hintColors[themeIndex];

        // Theme index 4 gets its own highlight colour and the first bookmark drawable; every other
        // theme shares the second drawable and the other colour.
        if (4 == themeIndex)
        {
            selectedTextColor = 0xFF0C6B47;
            selectedBackgroundRes = ThemeResources.bookmarkDrawables[0];
        }
        else
        {
            selectedTextColor = 0xFF14BE7D;
            selectedBackgroundRes = ThemeResources.bookmarkDrawables[1];
        }
    }

    public final void setSelection(int index)
    {
        // Logs the index being replaced, not the new one, and does not redraw; the list must be
        // refreshed for the highlight to move.
        Logger.e("dev", "local,mSelection:" + this.selectedIndex);
        selectedIndex = index;
    }

    public final void setItems(List<PayChapterInfo> chapters)
    {
        this.items = chapters;
    }

    public final int getCount()
    {
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position)
    {
        // Returns the PayChapterInfo at the position, and the position doubles as its id.
        return items == null ? null : items.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;

        if (view == null)
        {
            view = inflater.inflate(R.layout.list_item, parent, false);
        }

        // The holder is looked up on every row, including just-inflated ones, and is built only
        // when the tag is empty.
        ListItemHolder holder = (ListItemHolder) view.getTag();
        if (holder == null)
        {
            holder = new ListItemHolder();
            holder.textView = (TextView) view.findViewById(R.id.textView1);
            holder.imageView = (ImageView) view
                    .findViewById(R.id.imgView_itemlayout_listview3);
            view.setTag(holder);
        }

        holder.textView.setText(items.get(position).getCurChapterName());

        // Both branches set the image visibility and the text colour, since a recycled row may
        // have been the highlighted one.
        if (position == selectedIndex)
        {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setBackgroundResource(selectedBackgroundRes);
            holder.textView.setTextColor(selectedTextColor);
        }
        else
        {
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setTextColor(normalTextColor);
        }

        return view;
    }
}
