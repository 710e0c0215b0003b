/*
 * Lists a book's chapter ranges, each with a status icon and a text colour taken from its
 * DownloadCatalogInfo status. Status 0 shows wait, 3 downloading, 1 finished, 2 failed, and any
 * negative value marks a selectable row. Tapping a selectable row flips its select field and its
 * membership in selectBags; tapping a finished row opens Book on the downloaded file. For rows
 * with status >= 0, getView may call addListener. Its download callbacks run on the UI thread,
 * update the item's status, and repaint only if the status ImageView is still tagged with that
 * item.
 */
package com.norveza.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.base.ActivityBase;
import com.norveza.beans.BookBagInfo;
import com.norveza.beans.DownloadCatalogInfo;
import com.norveza.common.PVCount;
import com.norveza.cont3.R;
import com.norveza.controller.Book;
import com.norveza.controller.BookDown;
import com.sq.sdk.download.DownloadTaskInfo;
import com.sq.sdk.download.OnDownloadListener;
import com.sq.sdk.download.TaskHandler;

import java.util.ArrayList;
import java.util.List;

public class DownloadCatalogAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DownloadCatalogInfo> list;
	/**
	 * Kept in step with each item's select field, where 1 means selected and 0 means not selected.
	 */
	private List<DownloadCatalogInfo> selectBags;
	private BookDown from;

	/**
	 * Does not call notifyDataSetChanged and leaves selectBags untouched; the caller must refresh
	 * the list.
	 */
	public void setList(List<DownloadCatalogInfo> list) {
		this.list = list;
	}

	public DownloadCatalogAdapter(BookDown bookDown, List<DownloadCatalogInfo> list) {
		super();
		this.inflater = LayoutInflater.from(bookDown.getBook());
		this.list = list;
		this.from = bookDown;
		selectBags = new ArrayList<DownloadCatalogInfo>();
	}

	public List<DownloadCatalogInfo> getSelectBags() {
		return selectBags;
	}

	/**
	 * Each item's select flag is reset to 0 before the list is emptied, so the rows repaint as
	 * unselected after the notify.
	 */
	public void clearSelectBags() {
		for (int i = 0; i < selectBags.size(); i++) {
			selectBags.get(i).setSelect(0);
		}
		selectBags.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list == null ? null : list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		View convertView;
		if (view != null) {
			convertView = view;
		} else {
			convertView = inflater.inflate(R.layout.downloadcatalog_item, viewgroup, false);
		}
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.tv = (TextView) convertView.findViewById(R.id.downloadcategory_item_info);
			holder.iv = (ImageView) convertView.findViewById(R.id.downloadcategory_item_status);
			convertView.setTag(holder);
		}
		final Holder dBaseHolder = holder;
		// This tag ties the status icon to the item it now shows. The download callbacks compare
		// it before repainting, so a recycled view is not painted with another chapter's state.
		holder.iv.setTag(list.get(position));
		// The fail icon is looked up on every bind rather than cached in the holder. It is hidden
		// by default and shown again only for status 2.
		final ImageView iv_f = (ImageView) convertView.findViewById(R.id.icon_fail);
		iv_f.setVisibility(View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The book id and name come from the first list item, while the start chapter
				// comes from this row's description. For example, id 123 with getStartChapter
				// returning 31 gives "123_31_30.sqb".
				if (list.get(position).getStatus() == 1) {
					dBaseHolder.iv.setBackgroundResource(R.drawable.bg_bd_downover_press);
					Intent intent = new Intent(from.getBook(), Book.class);
					intent.putExtra("type", Book.TYPE_BAG);
					intent.putExtra("action", Book.ACT_COVER);
					intent.putExtra("bookId", list.get(0).getBookid());
					intent.putExtra("bookName", list.get(0).getBookname());
					intent.putExtra("fileName",
							list.get(0).getBookid()
									+ "_"
									+ from.getStartChapter(list.get(position)
											.getDescription()) + "_30" + ".sqb"); // 开始章节
					ActivityBase.startActivity(intent, from.getBook());
					PVCount.setPV(inflater.getContext().getApplicationContext(), 206);
				}
				// Only status -1 rows toggle here. A select value of 0 becomes 1 and the item is
				// added to selectBags; any other value becomes 0 and the item is removed.
				if (list.get(position).getStatus() == -1) {
					switch (list.get(position).getSelect()) {
					case 0:
						list.get(position).setSelect(1);
						dBaseHolder.tv.setTextColor(0xff555555);
						dBaseHolder.iv.setBackgroundResource(R.drawable.bg_bd_select);
						selectBags.add(list.get(position));
						PVCount.setPV(inflater.getContext().getApplicationContext(), 200);
						break;
					default:
						list.get(position).setSelect(0);
						dBaseHolder.tv.setTextColor(0xff797979);
						dBaseHolder.iv.setBackgroundResource(R.drawable.bg_bd_press);
						selectBags.remove(list.get(position));
						break;
					}
				}
			}
		});
		String str = list.get(position).getDescription();
		//去除“第”、“章”字样
		holder.tv.setText(str.replaceAll("第", "").replaceAll("章", ""));
		holder.tv.setTextColor(0xff6ba10d);
		holder.iv.setVisibility(View.VISIBLE);

		if (list.get(position).getStatus() >= 0) {
			
			/**
			 * 在AdapterView.setAdapter(adapter)中顺序执行getCount()、getItem()、getItemId()、getView()。
			 * 如果position不为0，添加下载监听，其目的是为了在监听中修改列表的更新状态。
			 */
			synchronized (OnDownloadListener.class) {
				// Because && binds tighter than ||, this adds the listener when position != 0. At
				// position 0 it adds one only if viewgroup is non-null and has no children yet;
				// for example, position 0 with 5 children is skipped.
				if (viewgroup != null && viewgroup.getChildCount() == position || position != 0)
					addListener(list.get(position), holder.iv, holder.tv, iv_f);

				// Every branch below sets the text colour, so the green set above is always
				// replaced. Non-negative codes other than 0 to 3 fall to default, which paints the
				// whole row from its select flag.
				switch (list.get(position).getStatus()) {
				case 2:
					holder.iv.setBackgroundResource(R.drawable.bg_bd_fail);
					iv_f.setVisibility(View.VISIBLE);
					holder.tv.setTextColor(0xff555555);
					break;
				case 1:
					holder.iv.setBackgroundResource(R.drawable.bg_bd_downover);
					holder.tv.setTextColor(0xffffffff);
					break;
				case 0:
					holder.iv.setBackgroundResource(R.drawable.bg_bd_wait);
					holder.tv.setTextColor(0xff555555);
					break;
				case 3:
					holder.iv.setBackgroundResource(R.drawable.bg_bd_downing);
					holder.tv.setTextColor(0xffffffff);
					break;

				default:
					switch (list.get(position).getSelect()) {
					case 1:
						holder.tv.setTextColor(0xff555555);
						convertView.setBackgroundResource(R.drawable.bg_bd_select);
						break;
					default:
						holder.tv.setTextColor(0xff797979);
						convertView.setBackgroundColor(0xfff3f3f3);
						break;
					}
					holder.iv.setVisibility(View.VISIBLE);
					break;
				}
			}
		} else {
			// Negative status means a selectable row, so the icon shows only the select state.
			switch (list.get(position).getSelect()) {
			case 1:
				holder.tv.setTextColor(0xff555555);
				holder.iv.setBackgroundResource(R.drawable.bg_bd_select);
				break;
			default:
				holder.tv.setTextColor(0xff797979);
				holder.iv.setBackgroundResource(R.drawable.bg_bd_press);
				break;
			}
			holder.iv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class Holder {
		public TextView tv;
		public ImageView iv;
	}

	/**
	 * Returns without registering for items that are already finished (1) or failed (2), or that
	 * have no BookBagInfo. Otherwise it sets a listener under the "catalog" key on the bag. It
	 * also creates a TaskHandler keyed by iv's hash code, the same key that isMine checks in each
	 * callback.
	 */
	private void addListener(final DownloadCatalogInfo downloadCatalogInfo, final ImageView iv, final TextView tv,
			final ImageView iv_f) {
		if (downloadCatalogInfo.getStatus() == 1
				|| downloadCatalogInfo.getStatus() == 2) {
			return;
		}
		final BookBagInfo info = downloadCatalogInfo.getBookbaginfo();
		if (info == null)
			return;
		OnDownloadListener downloadListener = new OnDownloadListener() {

			@Override
			public void onStart(final DownloadTaskInfo downloadTaskInfo) {
				// View changes are posted to the UI thread. They apply only when
				// TaskHandler.isMine matches the task against the same iv hash key used to
				// register it, and iv is still bound to this chapter.
				from.getBook().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (TaskHandler.isMine(downloadTaskInfo, iv.hashCode() + "")) {
							// The new state is read from the bag's status, not from the task;
							// values other than 3 or 0 leave the item unchanged. The item's status
							// is set before the tag check, so the data stays current even when the
							// view now shows another row.
							if (info.getStatus() == 3) {
								downloadCatalogInfo.setStatus(3);
								if (iv.getTag() != downloadCatalogInfo) return;
								iv.setBackgroundResource(R.drawable.bg_bd_downing);
								tv.setTextColor(0xffffffff);
							} else if (info.getStatus() == 0) {
								downloadCatalogInfo.setStatus(0);
								if (iv.getTag() != downloadCatalogInfo) return;
								iv.setBackgroundResource(R.drawable.bg_bd_wait);
								tv.setTextColor(0xff555555);
							}
						}
					}
				});

			}

			// Pause and progress events change nothing on screen.
			@Override
			public void onPause(DownloadTaskInfo downloadTaskInfo) {
			}

			@Override
			public void onFailed(final DownloadTaskInfo downloadTaskInfo) {
				from.getBook().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (TaskHandler.isMine(downloadTaskInfo, iv.hashCode() + "")) {
							// A failure sets status 2, the same state getView paints for status 2,
							// with the fail icon shown.
							downloadCatalogInfo.setStatus(2);
							if (iv.getTag() != downloadCatalogInfo) return;
							iv.setBackgroundResource(R.drawable.bg_bd_fail);
							iv_f.setVisibility(View.VISIBLE);
							tv.setTextColor(0xff555555);
						}
					}
				});

			}

			@Override
			public void onFinish(final DownloadTaskInfo downloadTaskInfo) {
				from.getBook().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (TaskHandler.isMine(downloadTaskInfo, iv.hashCode() + "")) {
							// A finished task sets status 1, which later makes a tap on this row
							// open Book.
							downloadCatalogInfo.setStatus(1);
							if (iv.getTag() != downloadCatalogInfo) return;
							iv.setBackgroundResource(R.drawable.bg_bd_downover);
							tv.setTextColor(0xffffffff);
						}
					}
				});

			}

			@Override
			public void onChange(DownloadTaskInfo downloadTaskInfo, int totalProgress, int progress) {
			}
		};
		info.setOnDownloadListener("catalog", downloadListener);
		TaskHandler th = new TaskHandler(info, iv.hashCode() + "");
		th.addSelf();
	}
}
