/*
 * Binds bookmark records to the rows of the shelf list and turns a tap on a row into a dialog or a
 * screen launch. getView reuses recycled rows through a tag holder, then reads the record's string
 * type code ("1", "3", "4", "5", "7", "8", "9") to choose the progress text, the source badge and
 * what a tap does. Types 5, 7, 8 and 9 go straight to a delete confirmation; the rest open a
 * ShelfDialog whose callbacks start the Book screen, share a link, call Util.modifyShortCut or
 * open comments, most of them recording a PVCount counter.
 */
package com.norveza.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.beans.BookMarkInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Util;
import com.norveza.cont3.R;
import com.norveza.controller.Book;
import com.norveza.controller.Shelf2;
import com.norveza.view.DeleteConfirmDialog;
import com.norveza.view.ShelfDialog;
import com.sq.sdk.version.ConfigVersion;

import java.util.List;

/**
 * 描述：书架book 页 listview 的adapter
 */
public class ShelfBookMarkAdapter extends BaseAdapter {

	/**
	 * Hosting activity, used as the context for inflating rows, building dialogs and starting
	 * activities.
	 */
	private Shelf2 shelf2;
	/**
	 * Public and replaceable; when null, getCount reports zero rows.
	 */
	public List<BookMarkInfo> data;
	private LayoutInflater inflater;

	public ShelfBookMarkAdapter(Shelf2 shelf2, List<BookMarkInfo> data) {
		this.shelf2 = shelf2;
		this.data = data;
		inflater = LayoutInflater.from(shelf2);
	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so the list keeps showing the
	 * old rows until the caller notifies.
	 */
	public void setList(List<BookMarkInfo> datas) {
		data = datas;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No bounds or null check; relies on the list view asking only for positions below
		// getCount.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an id belongs to a slot rather than to a bookmark once
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_shelfbookmark, parent, false);
		} else {
			view = convertView;
		}
		// Caching the holder in the view tag means findViewById runs once per inflated row, not on
		// every bind.
		MyHolder mh = (MyHolder) view.getTag();
		if (mh == null) {
			mh = new MyHolder();
			mh.tv1 = (TextView) view.findViewById(R.id.item_shelflist_tv1);
			mh.tv2 = (TextView) view.findViewById(R.id.item_shelflist_tv2);
			mh.tv3 = (TextView) view.findViewById(R.id.item_shelflist_tv3);
			mh.updated = view.findViewById(R.id.item_shelfbookmark_hasupdated);
			mh.view = view.findViewById(R.id.item_shelflist_view);
			view.setTag(mh);
		}
		// Final so the click listeners below capture this row's record.
		final BookMarkInfo b = (BookMarkInfo) getItem(position);
		mh.tv1.setText(b.getMarkTitle());
		// The update marker appears only for online (1) and bag (3) bookmarks whose flag is "1";
		// it is hidden otherwise so a recycled row drops a stale marker.
		if (("1".equals(b.getType()) || "3".equals(b.getType()))
				&& "1".equals(b.getIsUpdated())) {
			mh.updated.setVisibility(View.VISIBLE);
		} else {
			mh.updated.setVisibility(View.GONE);
		}
		// For type 1, percent 42 with content "第3章" shows "读到 : 42%,第3章", and empty content shows
		// "读到 : 42%". A type with no branch here keeps the text left over from the recycled row.
		if ("1".equals(b.getType())) {
			mh.tv2.setText("读到 : " + b.getPercent()
					+ "%"
					+ (TextUtils.isEmpty(b.getMarkContent()) ? "" : "," + b.getMarkContent()));
		} else if ("3".equals(b.getType())) {
			mh.tv2.setText("读到 : " + b.getMarkContent());
		} else if ("4".equals(b.getType())) {
			// Only null content falls back to the default label; an empty string is appended as
			// is, giving "读到 : 42%,".
			mh.tv2.setText("读到 : "
					+ b.getPercent()
					+ "%,"
					+ (b.getMarkContent() == null ? "本地书签" : b.getMarkContent()));
		} else if ("5".equals(b.getType())) {
			mh.tv2.setText("海纳小说帮助");
		} else if("7".equals(b.getType())){
			mh.tv2.setText("读到 : "+b.getMarkContent());
		} else if("9".equals(b.getType())) {
			mh.tv2.setText("来源 : baidu");
		} else if("8".equals(b.getType())){
			mh.tv2.setText("来源 : soso");
		}
		// Badge mapping: 1 online, 3 bag, 7/8/9 web, and every other code, including 4 and 5,
		// local.
		if ("1".equals(b.getType())) {
			mh.tv3.setText("在线");
			mh.tv3.setBackgroundResource(R.drawable.bg_bookmarktype_online);
		} else if ("3".equals(b.getType())) {
			mh.tv3.setText("书包");
			mh.tv3.setBackgroundResource(R.drawable.bg_bookmarktype_bag);
		} else if("7".equals(b.getType()) || "9".equals(b.getType()) 
				|| "8".equals(b.getType())){
			mh.tv3.setText("网页");
			mh.tv3.setBackgroundResource(R.drawable.bg_bookmarktype_web);
		} else {
			mh.tv3.setText("本地");
			mh.tv3.setBackgroundResource(R.drawable.bg_bookmarktype_local);
		}
		// The listener is replaced on every bind so a recycled row never acts on the record it
		// showed before.
		mh.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These types get only the delete confirmation, never the menu dialog.
				if ("5".equals(b.getType())||"7".equals(b.getType()) || "9".equals(b.getType())
						|| "8".equals(b.getType())) {
					new DeleteConfirmDialog(shelf2, b).show();
				} else {
					new ShelfDialog(shelf2, b)
							.setOnMyClickListener(new ShelfDialog.OnMyClickListener() {

								@Override
								public void onRemove() {
									new DeleteConfirmDialog(shelf2, b).show();
								}

								@Override
								public void onTop() {
									// Type 1 with file name "0" opens as TYPE_UNCR with no
									// counter; other type 1 opens as TYPE_NET; type 3 opens as
									// TYPE_BAG with its file name. Any other type returns before
									// an activity is started.
									Intent intent = new Intent(shelf2,
											Book.class);
									if ("1".equals(b.getType())
											&& "0".equals(b.getFileName())) {
										intent.putExtra("type", Book.TYPE_UNCR);
									} else if ("1".equals(b.getType())) {
										intent.putExtra("type", Book.TYPE_NET); // 在线
										PVCount.setPV(shelf2.getApplicationContext(), 110);
									} else if ("3".equals(b.getType())) {
										intent.putExtra("type", Book.TYPE_BAG); // 书包
										intent.putExtra("fileName",
												b.getFileName());
										PVCount.setPV(shelf2.getApplicationContext(), 112);
									} else {
										return;
									}
									intent.putExtra("action", 0);
									intent.putExtra("bookId", b.getBookId());
									intent.putExtra("bookName",
											b.getMarkTitle());
									shelf2.startActivity(intent);
								}

								@Override
								public void onShare() {
									// Failures building or starting the chooser are only printed,
									// and the share counter below is recorded even when the
									// chooser did not open.
									try {
										Intent shareIntent = new Intent(
												Intent.ACTION_SEND);
										shareIntent.setType("text/plain");
										shareIntent
												.putExtra(
														Intent.EXTRA_TEXT,
														"#海纳小说#我正在用海纳小说看一本好书，我很喜欢，与大家分享一下。http://api.bookshelf.example/bc_book_cover.php?v=2&bid="
																+b.getBookId()+"&sn="+ConfigVersion.SN);
										shelf2.startActivity(Intent.createChooser(
														shareIntent,
														shelf2
																.getTitle()));
									} catch (Exception e) {
										e.printStackTrace();
									}
									PVCount.setPV(shelf2.getApplicationContext(), 117);
								}

								@Override
								public void onCreateShortCut() {
									Util.modifyShortCut(shelf2, b, 1);
									PVCount.setPV(shelf2.getApplicationContext(), 114);
								}

								@Override
								public void onComment() {
									// Unlike onTop, a type other than 1 or 3 does not return here,
									// so Book is still started with no "type" extra.
									Intent intent = new Intent(shelf2,
											Book.class);
									if ("1".equals(b.getType())
											&& "0".equals(b.getFileName())) {
										intent.putExtra("type", Book.TYPE_UNCR);
									} else if ("1".equals(b.getType())) {
										intent.putExtra("type", Book.TYPE_NET); // 在线
									} else if ("3".equals(b.getType())) {
										intent.putExtra("type", Book.TYPE_BAG); // 书包
										intent.putExtra("fileName",
												b.getFileName());
									}
									intent.putExtra("action", Book.ACT_COMMENT); // 评论
									intent.putExtra("bookId", b.getBookId());
									intent.putExtra("bookName",
											b.getMarkTitle());
									shelf2.startActivity(intent);
									PVCount.setPV(shelf2.getApplicationContext(), 116);
								}
							}).show();
				}
			}
		});
		return view;
	}
	
	/**
	 * Holds one row's child views, filled once when the row is first bound.
	 */
	private static class MyHolder {
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public View updated;
		public View view;
	}
}
