/*
 * Backs the local file scan list, where each row is a map holding "path", an optional "type" and
 * an optional Boolean "checked". getView shows a parent-directory row, a folder, or a file with
 * its size and a checkbox. Ticking the box writes the map and reports the new count to the
 * ShelfScan host through showBottom. setChecked, getCheckedBooks, cancelBooks and importBooks all
 * read or change the same "checked" flags. importBooks saves each flagged file as a type "4"
 * bookmark, clears its flag and refreshes the list.
 */
package com.norveza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.cont3.R;
import com.norveza.database.BookMarkHelper;
import com.norveza.fragment.ShelfScan;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 扫描本地文件的列表：上级目录、文件夹和书籍文件；书籍文件可勾选后导入书架
 * 勾选状态存在条目的"checked"中，列表刷新后随条目一起清除
 */
public class ShelfScanAdapter extends BaseAdapter {
	private ShelfScan context;
	private LayoutInflater inflater;
	private List<Map<String, Object>> list;

	public ShelfScanAdapter(ShelfScan context, List<Map<String, Object>> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 点击一个书籍文件：已在书架上的返回true(直接打开)，否则切换勾选状态并返回false
	 */
	public boolean setChecked(int position) {
		Map<String, Object> item = list.get(position);
		String path = item.get("path").toString();
		// A file is already on the shelf when a bookmark exists for its path with type "4" under
		// the current user's ID; its flag is then left as it was.
		if (BookMarkHelper.getBookMarkByArgs(context, path, "4", UserInfo.getInstance(context).getUid()) != null) {
			return true;
		}
		// A missing flag counts as unchecked, so the first tap sets it true.
		item.put("checked", !isChecked(item));
		return false;
	}

	/** 已勾选的书籍数量 */
	public int getCheckedBooks() {
		int count = 0;
		if (list != null) {
			for (Map<String, Object> item : list) {
				// Only Boolean.TRUE counts; rows without the key or with false are skipped.
				if (isChecked(item)) {
					count++;
				}
			}
		}
		return count;
	}

	/** 取消全部勾选 */
	public void cancelBooks() {
		if (list != null) {
			for (Map<String, Object> item : list) {
				// The key is removed rather than set to false, which isChecked also reads as
				// unchecked; no refresh is triggered here.
				item.remove("checked");
			}
		}
	}

	/** 把勾选的书籍加入书架(本地书签) */
	public void importBooks() {
		int count = 0;
		if (list != null) {
			for (Map<String, Object> item : list) {
				if (isChecked(item)) {
					File file = new File(item.get("path").toString());
					BookMarkInfo info = new BookMarkInfo();
					info.setType("4");
					info.setFileName(file.getPath());
					String name = file.getName();
					int index = name.lastIndexOf(".");
					// e.g. "novel.txt" gives "novel", while "README" and ".hidden" (dot at index
					// 0) keep the whole name.
					info.setMarkTitle(index > 0 ? name.substring(0, index) : name);
					info.setPercent("0");
					// 与Move2ContentTools新建本地书签时的初始位置一致
					if (name.toLowerCase().endsWith(".epub")) {
						info.setParam1("0");
						info.setParam2("1");
					} else {
						info.setParam2("0");
					}
					BookMarkHelper.autoSaveMark(context, info);
					// Clearing the flag makes a later importBooks call skip this file.
					item.remove("checked");
					count++;
				}
			}
		}
		notifyDataSetChanged();
		// count is the number of files saved as bookmarks in this call.
		context.showMsg("已导入" + count + "本书到书架");
	}

	private boolean isChecked(Map<String, Object> item) {
		return Boolean.TRUE.equals(item.get("checked"));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shelf_scan, parent, false);
		}
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.item_shelf_scan_name);
			holder.info = (TextView) convertView.findViewById(R.id.item_shelf_scan_info);
			holder.check = (CheckBox) convertView.findViewById(R.id.item_shelf_scan_check);
			// 不抢焦点，行本身仍可点击
			holder.check.setFocusable(false);
			convertView.setTag(holder);
		}
		final Map<String, Object> item = list.get(position);
		File file = new File(item.get("path").toString());
		// A "type" of "0" marks the parent-directory row; other rows are told apart by asking the
		// file system.
		if (item.get("type") != null && "0".equals(item.get("type").toString())) {
			// 第一条为返回上级目录
			holder.name.setText("返回上一级");
			holder.info.setText(file.getPath());
			holder.check.setVisibility(View.GONE);
		} else if (file.isDirectory()) {
			holder.name.setText(file.getName());
			holder.info.setText("文件夹");
			holder.check.setVisibility(View.GONE);
		} else {
			holder.name.setText(file.getName());
			// Size in megabytes with two decimals; e.g. 1572864 bytes shows "1.50M".
			holder.info.setText(String.format("%.2fM", file.length() / 1024f / 1024f));
			holder.check.setVisibility(View.VISIBLE);
			holder.check.setChecked(isChecked(item));
			holder.check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The box's new state goes straight into the map, so it survives row recycling
					// and is what the counting methods read.
					item.put("checked", ((CheckBox) v).isChecked());
					context.showBottom(getCheckedBooks(), position);
				}
			});
		}
		return convertView;
	}

	private static class Holder {
		public TextView name;
		public TextView info;
		public CheckBox check;
	}
}
