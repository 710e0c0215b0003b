/*
 * Shows a list of downloadable books and keeps each visible row in step with its download task.
 * getView binds a row from the FromUCInfo list, registers the shared downloadListener on the item,
 * and sets the widgets from the item's status. It then records the row's widgets in four
 * view-keyed maps under the key url + "_" + time. Each listener callback builds the same key from
 * the task it receives, scans those maps, and changes only the matching widgets inside a Runnable
 * passed to the screen's runOnUiThread. Taps on a row's state label are passed, with the item, to
 * an OnItemButtonListener.
 */
package com.norveza.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.beans.FromUCInfo;
import com.norveza.cont3.R;
import com.norveza.controller.Shelf2;
import com.norveza.view.CircleProgress;
import com.sq.sdk.download.DownloadTaskInfo;
import com.sq.sdk.download.OnDownloadListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ShelfScanListAdapter extends BaseAdapter implements View.OnClickListener {
	private List<FromUCInfo> list;
	private LayoutInflater inflater;
	private Shelf2 context;
	private OnItemButtonListener onItemButtonListener;

	/**
	 * The four maps tie a row widget to the key of the item that row currently shows. Keys are
	 * view instances, so a recycled view is re-put with its new item's key and stops answering to
	 * the old item. The maps grow with the number of distinct row views, not with the number of
	 * rows.
	 */
	private HashMap<TextView, String> bookLoadTexts = new HashMap<TextView, String>();
	private HashMap<TextView, String> bookSizes = new HashMap<TextView, String>();
	private HashMap<TextView, String> bookLoadStates = new HashMap<TextView, String>();
	private HashMap<CircleProgress, String> bookPros = new HashMap<CircleProgress, String>();

	/**
	 * One listener instance serves every item and finds its rows only through the url + "_" + time
	 * key, so two items with equal url and time would update the same widgets.
	 */
	OnDownloadListener downloadListener = new OnDownloadListener() {

		// On start, status 0 shows the waiting label in the state widget and any other status
		// hides it. Status 3 also shows the percentage text and the circular bar.
		@Override
		public void onStart(final DownloadTaskInfo info) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Iterator<TextView> iter1 = bookLoadStates.keySet()
							.iterator();
					while (iter1.hasNext()) {
						TextView key = iter1.next();
						if (bookLoadStates
								.get(key)
								.equals(((FromUCInfo) info).getUrl() + "_"
										+ ((FromUCInfo) info).getTime())) {
							if (info.getStatus() == 0) {
								key.setVisibility(View.VISIBLE);
								key.setText("等待中");
								key.setTextColor(context.getResources()
										.getColor(R.color.tv_bookload_waitting));
							} else {
								key.setVisibility(View.GONE); // 除等待下载外，都不显示
							}
						}
					}

					Iterator<TextView> iter = bookLoadTexts.keySet().iterator();
					while (iter.hasNext()) {
						TextView key = iter.next();
						if (bookLoadTexts
								.get(key)
								.equals(((FromUCInfo) info).getUrl() + "_"
										+ ((FromUCInfo) info).getTime())) {
							if (info.getStatus() == 3) {
								key.setVisibility(View.VISIBLE);
								// A zero total size would mean dividing by zero, so the label
								// falls back to 0%. Example: 512 of 2048 bytes gives 0.25 * 100 =
								// 25, shown as 25%.
								if (info.getTotalSize() != 0) {
									key.setText((int) (info.getDownloadedSize()
											* 1.0f / info.getTotalSize() * 100)
											+ "%");
								} else {
									key.setText("0%");
								}
							}
						}
					}

					// 自定义的ProgressBar
					Iterator<CircleProgress> iter2 = bookPros.keySet()
							.iterator();
					while (iter2.hasNext()) {
						CircleProgress key = iter2.next();
						if (bookPros.get(key).equals(
								((FromUCInfo) info).getUrl() + "_"
										+ ((FromUCInfo) info).getTime())) {
							if (info.getStatus() == 3) {
								key.setVisibility(View.VISIBLE);
								if (info.getTotalSize() != 0) {
									key.setMainProgress((int) (info
											.getDownloadedSize() * 1.0f / info
											.getTotalSize() * 100));
								} else {
									key.setMainProgress(0);
								}
							}
						}
					}

				}
			});
		}

		// On failure a message is shown, the percentage and bar are hidden, and the state label
		// switches to the two-line interrupted text in the waiting colour.
		@Override
		public void onFailed(final DownloadTaskInfo downloadTaskInfo) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					context.showMsg("请连网...");
					Iterator<TextView> iter = bookLoadTexts.keySet().iterator();
					while (iter.hasNext()) {
						TextView key = iter.next();
						if (bookLoadTexts.get(key).equals(
								((FromUCInfo) downloadTaskInfo).getUrl() + "_"
										+ ((FromUCInfo) downloadTaskInfo)
												.getTime())) {
							key.setVisibility(View.GONE);
						}
					}

					Iterator<CircleProgress> iter2 = bookPros.keySet()
							.iterator();
					while (iter2.hasNext()) {
						CircleProgress key = iter2.next();
						if (bookPros.get(key).equals(
								((FromUCInfo) downloadTaskInfo).getUrl() + "_"
										+ ((FromUCInfo) downloadTaskInfo)
												.getTime())) {
							key.setVisibility(View.GONE);
						}
					}

					Iterator<TextView> iter3 = bookLoadStates.keySet()
							.iterator();
					while (iter3.hasNext()) {
						TextView key = iter3.next();
						if (bookLoadStates.get(key)
								.equals(((FromUCInfo) downloadTaskInfo)
										.getUrl()
										+ "_"
										+ ((FromUCInfo) downloadTaskInfo)
												.getTime())) {
							key.setVisibility(View.VISIBLE);
							key.setText("已中断\n继续下载");
							key.setTextColor(context.getResources().getColor(
									R.color.tv_bookload_waitting));
						}
					}
				}
			});
		}

		// Pausing changes no widget, so rows keep whatever the last callback set.
		@Override
		public void onPause(DownloadTaskInfo downloadTaskInfo) {
		}

		// On finish the percentage and bar are hidden, and the state label shows the finished text
		// in the finish colour.
		@Override
		public void onFinish(final DownloadTaskInfo downloadTaskInfo) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Iterator<TextView> iter = bookLoadTexts.keySet().iterator();
					while (iter.hasNext()) {
						TextView key = iter.next();
						if (bookLoadTexts.get(key).equals(
								((FromUCInfo) downloadTaskInfo).getUrl() + "_"
										+ ((FromUCInfo) downloadTaskInfo)
												.getTime())) {
							key.setVisibility(View.GONE);
						}
					}

					Iterator<CircleProgress> iter2 = bookPros.keySet()
							.iterator();
					while (iter2.hasNext()) {
						CircleProgress key = iter2.next();
						if (bookPros.get(key).equals(
								((FromUCInfo) downloadTaskInfo).getUrl() + "_"
										+ ((FromUCInfo) downloadTaskInfo)
												.getTime())) {
							key.setVisibility(View.GONE);
						}
					}

					Iterator<TextView> iter3 = bookLoadStates.keySet()
							.iterator();
					while (iter3.hasNext()) {
						TextView key = iter3.next();
						if (bookLoadStates.get(key).equals(
								((FromUCInfo) downloadTaskInfo).getUrl() + "_"
										+ ((FromUCInfo) downloadTaskInfo)
												.getTime())) {
							key.setVisibility(View.VISIBLE);
							key.setText("已完成");
							key.setTextColor(context.getResources().getColor(
									R.color.tv_bookLoad_finish));
						}
					}
				}
			});
		}

		// Progress is recomputed from the task, and sumSize and nowSize go unused. At 100 or more
		// the percentage and bar are hidden and the state label is made visible without new text.
		// Below 100 the state label is hidden.
		@Override
		public void onChange(final DownloadTaskInfo info, int sumSize, int nowSize) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The value is truncated to an int, so 999 of 1000 bytes gives 99, and only a
					// complete download reaches 100.
					int progress = (int) (info.getDownloadedSize() * 1.0f
							/ info.getTotalSize() * 100);
					Iterator<TextView> iter = bookLoadTexts.keySet().iterator();
					while (iter.hasNext()) {
						TextView key = iter.next();
						if (bookLoadTexts.get(key).equals(
								((FromUCInfo) info).getUrl() + "_"
										+ ((FromUCInfo) info).getTime())) {
							key.setVisibility(View.VISIBLE);
							if (progress >= 100) {
								key.setVisibility(View.GONE);
							} else {
								key.setText(progress + "%");
							}
						}
					}

					Iterator<TextView> iter4 = bookSizes.keySet().iterator();
					while (iter4.hasNext()) {
						TextView key = iter4.next();
						if (bookSizes.get(key).equals(
								((FromUCInfo) info).getUrl() + "_"
										+ ((FromUCInfo) info).getTime())) {
							// The size label is refreshed on each change with the same megabyte
							// rounding and zero-hiding rule that getView uses.
							String size = longFormat(((double) info
									.getTotalSize()) / 1024 / 1024);
							if (Double.parseDouble(size) == 0) {
								key.setVisibility(View.INVISIBLE);
							} else {
								key.setVisibility(View.VISIBLE);
								key.setText(size + "M");
							}
						}
					}

					// 自定义的ProgressBar
					Iterator<CircleProgress> iter2 = bookPros.keySet()
							.iterator();
					while (iter2.hasNext()) {
						CircleProgress key = iter2.next();
						if (bookPros.get(key).equals(
								((FromUCInfo) info).getUrl() + "_"
										+ ((FromUCInfo) info).getTime())) {
							key.setVisibility(View.VISIBLE);
							if (progress >= 100) {
								key.setVisibility(View.GONE);
							} else {
								key.setMainProgress(progress);
							}
						}
					}

					Iterator<TextView> iter3 = bookLoadStates.keySet()
							.iterator();
					while (iter3.hasNext()) {
						TextView key = iter3.next();
						if (bookLoadStates.get(key).equals(
								((FromUCInfo) info).getUrl() + "_"
										+ ((FromUCInfo) info).getTime())) {
							if (progress >= 100) {
								key.setVisibility(View.VISIBLE);
							} else {
								key.setVisibility(View.GONE);
							}
						}
					}
				}
			});
		}

	};

	/**
	 * The context inflates rows here, and in the callbacks it supplies runOnUiThread, colours and
	 * showMsg.
	 */
	public ShelfScanListAdapter(Shelf2 context, List<FromUCInfo> list) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * 描 述：未完成的progress更新使用
	 */
	public synchronized void setInitLoadMap(TextView loadState, TextView size,
			TextView pro, CircleProgress bar, String bl) {
		// Each put replaces any earlier key stored for the same widget. This is how a recycled row
		// stops receiving the previous item's updates.
		bookLoadTexts.put(pro, bl);
		bookPros.put(bar, bl);
		bookSizes.put(size, bl);
		bookLoadStates.put(loadState, bl);
	}

	/**
	 * This only swaps the reference. The list view redraws only after notifyDataSetChanged is
	 * called.
	 */
	public void setList(List<FromUCInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}

	@Override
	public FromUCInfo getItem(int position) {
		// This throws if list is null or position is out of range, unlike getCount, which treats a
		// null list as empty.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Holder holder = null;
		if (v == null) {
			v = inflater.inflate(R.layout.item_shelf_scan_load, parent, false);
		}
		// The holder is read from the tag even for a freshly inflated view, where it is null, so
		// one branch builds holders in both cases.
		holder = (Holder) v.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.bookName = (TextView) v.findViewById(R.id.book_name);
			holder.progress = (TextView) v.findViewById(R.id.progress);
			holder.time = (TextView) v.findViewById(R.id.time);
			holder.bookSize = (TextView) v.findViewById(R.id.book_size);
			holder.bar = (CircleProgress) v.findViewById(R.id.roundBar);
			holder.loadState = (TextView) v.findViewById(R.id.loadstate);
			v.setTag(holder);
		}

		FromUCInfo info = list.get(position);
		holder.bookName.setText(info.getBookName());
		holder.time.setText(times(info.getTime()));

		String size = longFormat(((double) info.getTotalSize()) / 1024 / 1024);
		if (Double.parseDouble(size) == 0) {
			holder.bookSize.setVisibility(View.INVISIBLE);
		} else {
			holder.bookSize.setVisibility(View.VISIBLE);
			holder.bookSize.setText(size + "M");
		}

		// The tag carries the row position for onClick. It is set again on every bind because the
		// view may be reused for another position.
		holder.loadState.setOnClickListener(this);
		holder.loadState.setTag(position);

		// 根据状态对控件显示进行控制
		synchronized (OnDownloadListener.class) {
			// Each bind registers the one shared listener on the item under the fixed name
			// "download".
			info.setOnDownloadListener("download", downloadListener);
			// Status 0 shows the waiting label, 2 the interrupted label and 1 the finished label.
			// Status 3 shows the percentage and bar and hides the state label. Any other value
			// leaves the widgets as the reused view had them.
			switch (info.getStatus()) {
			case 0:
				holder.progress.setVisibility(View.GONE);
				holder.bar.setVisibility(View.GONE);
				holder.loadState.setVisibility(View.VISIBLE);
				holder.loadState.setText("等待中");
				holder.loadState.setTextColor(context.getResources().getColor(
						R.color.tv_bookload_waitting));
				break;
			case 2:
				holder.progress.setVisibility(View.GONE);
				holder.bar.setVisibility(View.GONE);
				holder.loadState.setVisibility(View.VISIBLE);
				holder.loadState.setText("已中断\n继续下载");
				holder.loadState.setTextColor(context.getResources().getColor(
						R.color.tv_bookload_waitting));
				break;
			case 3:
				holder.progress.setVisibility(View.VISIBLE);
				holder.bar.setVisibility(View.VISIBLE);
				holder.loadState.setVisibility(View.GONE);
				if (info.getTotalSize() != 0) {
					holder.progress.setText((int) (info.getDownloadedSize() * 1.0f
							/ info.getTotalSize() * 100)
							+ "%");
					holder.bar.setMainProgress((int) (info.getDownloadedSize() * 1.0f
							/ info.getTotalSize() * 100));
				} else {
					holder.progress.setText("0%");
					holder.bar.setMainProgress(0);
				}
				break;
			case 1:
				holder.progress.setVisibility(View.GONE);
				holder.bar.setVisibility(View.GONE);
				holder.loadState.setVisibility(View.VISIBLE);
				holder.loadState.setText("已完成");
				holder.loadState.setTextColor(context.getResources().getColor(
						R.color.tv_bookLoad_finish));
				break;
			default:
				break;
			}
		}

		// This runs after the status switch so that later callbacks for this item's key reach
		// exactly these widgets.
		setInitLoadMap(holder.loadState, holder.bookSize, holder.progress,
				holder.bar, info.getUrl() + "_" + info.getTime());
		return v;
	}

	@SuppressLint("SimpleDateFormat")
	private String times(String timestamp) {
		// timestamp is epoch milliseconds as a decimal string, and a non-numeric value makes
		// Long.valueOf throw NumberFormatException. The date is formatted in the device's default
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");// 初始化Formatter的转换格式。
		Date d1 = new Date(Long.valueOf(timestamp));
		return sdf.format(d1);
	}

	public OnItemButtonListener getOnItemButtonListener() {
		return onItemButtonListener;
	}

	public void setOnItemButtonListener(OnItemButtonListener onItemButtonListener) {
		this.onItemButtonListener = onItemButtonListener;
	}

	@Override
	public void onClick(View v) {
		// getView set the tag to the Integer position, and toString with parseInt recovers it. A
		// click needs setOnItemButtonListener to have been called first.
		int index = Integer.parseInt(v.getTag().toString());
		FromUCInfo info = list.get(index);
		onItemButtonListener.onItemButtonClick(v.getId(), info);
	}

	public interface OnItemButtonListener {
		void onItemButtonClick(int id, FromUCInfo info);
	}

	public String longFormat(double number) {
		// Rounds to at most two decimals and drops trailing zeros. US symbols keep the decimal
		// point a dot that Double.parseDouble accepts. Example: 1,572,864 bytes / 1024 / 1024 =
		// 1.5 gives "1.5". 3,000 bytes gives about 0.0029, formatted as "0", which callers hide.
		DecimalFormat decimalFormat = new DecimalFormat("#.##",
				new DecimalFormatSymbols(Locale.US));
		return decimalFormat.format(number);
	}

	private static class Holder {
		TextView bookName;
		TextView progress;
		TextView time;
		TextView bookSize;
		TextView loadState;
		CircleProgress bar;
	}
}
