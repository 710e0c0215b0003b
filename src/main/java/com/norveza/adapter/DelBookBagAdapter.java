/*
 * Backs a checkbox list of downloaded book bags and tracks which rows the user has selected. The
 * constructor loads the rows once from DownloadUtil.getDownloadInfos() and starts an empty
 * selectBags list. Each row click adds or removes that row's item in selectBags, then repaints the
 * row checkbox and the shared "all" ImageView the caller passed in. clickAllCheck switches between
 * no rows and every row selected. Callers read the chosen items through getSelectBags.
 */
package com.norveza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.beans.BookBagInfo;
import com.norveza.cont3.R;
import com.sq.sdk.download.DownloadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地下载删除书包
 */
public class DelBookBagAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BookBagInfo> bookBags;
    /**
     * Holds the same BookBagInfo objects that bookBags holds, so contains and remove depend on
     * BookBagInfo equality. getSelectBags returns this list itself, not a copy.
     */
    private List<BookBagInfo> selectBags;
	private ImageView allcheck;

	public DelBookBagAdapter(Context context, ImageView allcheck) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.allcheck = allcheck;
        // getCount and getItem guard against a null result here; getView indexes bookBags
        // directly, which is only reached when getCount is above zero.
        bookBags = (List<BookBagInfo>) DownloadUtil.getDownloadInfos();
        selectBags=new ArrayList<BookBagInfo>();
	}

	@Override
	public int getCount() {
        return bookBags == null ? 0 : bookBags.size();
	}

	@Override
	public Object getItem(int i) {
        return bookBags == null ? null : bookBags.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

    public List<BookBagInfo> getSelectBags() {
        return selectBags;
    }

    @Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		View convertView;
		if (view != null) {
			convertView = view;
		} else {
			convertView = inflater.inflate(R.layout.delbookbag_list_item, viewGroup, false);
		}
        // The holder is cached in the view tag, so findViewById runs only once per inflated row.
        Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.delbookbag_bookname);
			holder.tv2 = (TextView) convertView.findViewById(R.id.delbookbag_chapter);
			holder.iv = (ImageView) convertView.findViewById(R.id.delbookbag_check);
			convertView.setTag(holder);
		}
        final Holder dBaseHolder = holder;
        final BookBagInfo info= bookBags.get(i);
        // A new listener is set on every bind, so a recycled row toggles the item it now shows
        // rather than the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                if (selectBags.contains(info)) {
                    selectBags.remove(info);
					dBaseHolder.iv.setImageResource(R.drawable.checkbox_item_n);
                    if (selectBags.size() == bookBags.size()) {
						allcheck.setImageResource(R.drawable.checkbox_item_f);
					} else {
						allcheck.setImageResource(R.drawable.checkbox_item_n);
					}
				} else {
                    selectBags.add(info);
					dBaseHolder.iv.setImageResource(R.drawable.checkbox_item_f);

                    // The "all" box is checked only when every row is selected. For example, with
                    // 3 rows and 2 selected, adding the third makes 3 == 3.
                    if (selectBags.size() == bookBags.size()) {
						allcheck.setImageResource(R.drawable.checkbox_item_f);
					} else {
						allcheck.setImageResource(R.drawable.checkbox_item_n);
					}
				}
			}
		});
        holder.tv1.setText("《" + info.getBookName() + "》 ");
        holder.tv2.setText(info.getBagName());
        // The checkbox is repainted from selectBags because a recycled view still shows its
        // previous row's state.
        if (selectBags.contains(info)) {
			holder.iv.setImageResource(R.drawable.checkbox_item_f);
		} else {
			holder.iv.setImageResource(R.drawable.checkbox_item_n);
		}
		return convertView;
	}
	
	private static class Holder {
		public TextView tv1;
		public ImageView iv;
		public TextView tv2;
	}
	
	/**
	 * Clears the selection when every row is already selected, or when bookBags is null (an empty
	 * list also gives 0 == 0). Otherwise it selects all rows, so 2 of 5 selected becomes 5 of 5.
	 * notifyDataSetChanged makes getView repaint each row checkbox.
	 */
	public void clickAllCheck(){
        if (bookBags == null || selectBags.size() == bookBags.size()) {
            selectBags.clear();
            allcheck.setImageResource(R.drawable.checkbox_item_n);
        } else {
            selectBags.clear();
            selectBags.addAll(bookBags);
            allcheck.setImageResource(R.drawable.checkbox_item_f);
        }
        notifyDataSetChanged();
	}
}
