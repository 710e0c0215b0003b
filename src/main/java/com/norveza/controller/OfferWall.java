/*
 * Shows two switchable offer lists, tab 0 and tab 1, each kept in its own OfferWallData.DataItem
 * so that a tab's list, page counters and scroll position survive switching away and back.
 * showOfferWall saves the current tab's scroll position, highlights the chosen button and calls
 * loadPage. loadPage either redraws a cached list or starts doTask on a background thread. doTask
 * fetches a page, moves the first topSize entries into a grid header and hands the result back to
 * the UI thread for initPage. The footer asks addList for further pages, and a tap on an entry
 * opens OfferWallItem with its id and package name.
 */
package com.norveza.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norveza.adapter.OfferWallGridAdapter;
import com.norveza.adapter.OfferWallListAdapter;
import com.norveza.app.OfferWallApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.OfferWallData;
import com.norveza.beans.OfferWallInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.refactoring.http.MyTask;
import com.norveza.view.MyFooter;
import com.sq.sdk.log.Log4an;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class OfferWall extends ActivityBase implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Holds the last error text, written by the background doTask and read and cleared by initPage
	 * on the UI thread.
	 */
	private OfferWallApp app;
	private OfferWallData data;

	private OfferWallGridAdapter topAdapter;
	private OfferWallListAdapter myAdapter;
	private String err;

	private ListView lv;
	private MyFooter footView;
	private View loading;
	private View error404;

	private View header;
	private Animation imgAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_offerwall);

		beforeLoadPage();
		showOfferWall(0, false, true);
	}

	private void beforeLoadPage() {
		app = new OfferWallApp();
		data = new OfferWallData();
		topAdapter = new OfferWallGridAdapter(this);
		myAdapter = new OfferWallListAdapter(this);
		lv = (ListView) findViewById(R.id.lv_offerwall);
		loading = findViewById(R.id.include_loading);
		footView = new MyFooter(lv);
		footView.setMyFooterListener(new MyFooter.MyFooterListener() {

			@Override
			public void reload() {
				loadPage(false);
			}

			@Override
			public void loadNext() {
				addList();

			}

			// More pages exist while the page index is below totalPage, which showList parses from
			// the first list entry.
			@Override
			public boolean hasNext() {
				OfferWallData.DataItem item = data.getCurItem();
				if (item.currentPageIndex < item.totalPage) {
					return true;
				}
				return false;
			}
		});
		lv.addFooterView(footView);
		// Footer background is set again after every showList.
		footView.setBackground((byte) 5);
		error404 = findViewById(R.id.include_error);
		error404.findViewById(R.id.retry).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadPage(true);

					}
				});

		findViewById(R.id.bt_offerwall_game).setOnClickListener(this);
		findViewById(R.id.bt_offerwall_app).setOnClickListener(this);

		imgAnimation = AnimationUtils.loadAnimation(this, R.anim.imageview_alpha);
	}

	public void showOfferWall(int item, boolean isAnim, boolean force) {
		// Only a real tab change does anything unless force is set, which onCreate uses for the
		// first load of tab 0.
		if (data.curItem != item || force) {

			try {
				data.getCurItem().firstPosition = lv.getFirstVisiblePosition();
				// When the list has no rows, getChildAt(0) is null and the exception falls back to
				// the top of the list.
				data.getCurItem().top = lv.getChildAt(0).getTop();
			} catch (Exception e) {
				data.getCurItem().firstPosition = 0;
				data.getCurItem().top = 0;
			}

			changeView(item, isAnim);
			data.curItem = item;
			loadPage(false);
		}
	}

	private void changeView(int type, boolean isAnim) {
		// Tab 1 highlights the game button, and every other value highlights the app button.
		if (type == 1) {
			findViewById(R.id.bt_offerwall_game).setBackgroundResource(
					R.drawable.btnbg_searchinto_type_on);
			findViewById(R.id.bt_offerwall_app).setBackgroundResource(
					R.drawable.btnbg_searchinto_type_off);
		} else {
			findViewById(R.id.bt_offerwall_app).setBackgroundResource(
					R.drawable.btnbg_searchinto_type_on);
			findViewById(R.id.bt_offerwall_game).setBackgroundResource(
					R.drawable.btnbg_searchinto_type_off);
		}
		loading.setVisibility(View.GONE);
	}

	public void loadPage(boolean forceDoTask) {

		final OfferWallData.DataItem item = data.getCurItem();
		error404.setVisibility(View.GONE);
		// A fetch is already running for this tab, so only the loading state is shown: footer type
		// 1 when more than one page is known, otherwise type 3.
		if (item.isLoading) {
			footView.setLoading(true);
			loading.setVisibility(View.VISIBLE);
			if (item.totalPage > 1) {
				footView.setType(1);
			} else {
				footView.setType(3);
			}

		} else {
			if (item.list != null && item.list.size() > 0) {
				showList(item);
			} else {
				// Nothing is cached for this tab, so a fetch is forced even when the caller did
				// not ask for one.
				forceDoTask = true;
			}
		}
		// The retry button passes true, so a fetch starts here even if isLoading is already set.
		if (forceDoTask) {
			loading.setVisibility(View.VISIBLE);
			item.isLoading = true;
			MyTask.runInBackground(new Runnable() {
				public void run() {
					doTask(item);
				}
			}, true);
		}

	}

	/**
	 * Runs off the UI thread and fetches page currentPageIndex for the current tab. Network or
	 * parse failures set err but still reach the UI-thread block, so isLoading is always cleared.
	 */
	public void doTask(final OfferWallData.DataItem item) {
		List<OfferWallInfo> list = null;
		List<OfferWallInfo> list_top = null;
		try {
			list = app.getInfos(this, Urls.getOfferWallUrl(String
					.valueOf(item.currentPageIndex), data.getCurItemName()),
					app.getHandler());
			if (list == null || list.size() <= 0)
				err = getResources()
						.getString(R.string.err_empty_offerwallitem);
		} catch (IOException e) {
			err = getResources().getString(R.string.err_ioexception);
		} catch (SAXException e) {
			err = ErrorInfo.getInstance(this).getError(604, e);
		}
		
		if (list != null && list.size() > 0) {
			if (list.get(0) != null) {
				try {
					// Grid layout values come from the first entry. If they don't parse, the page
					// falls back to one column and no grid.
					item.lineSize = Integer.parseInt(list.get(0).getLineSize());
					item.topSize = Integer.parseInt(list.get(0).getTopSize());
				} catch (Exception e) {
					item.lineSize = 1;
					item.topSize = 0;
				}
				// The grid is split off only when the list is strictly longer than topSize. For
				// example, 10 entries with topSize 4 give 4 grid and 6 list entries, while 3
				// entries with topSize 4 stay entirely in the list.
				if (list.size() > item.topSize) {
					list_top = new ArrayList<OfferWallInfo>();
					for (int i = 0; i < item.topSize; i++)
						list_top.add(list.remove(0));
				}
			}
		}

		final List<OfferWallInfo> list2 = list;
		final List<OfferWallInfo> list_top2 = list_top;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Results are stored even if the user has switched tabs, so returning later shows
				// them from cache.
				item.list = list2;
				item.list_top = list_top2;
				item.isLoading = false;

				if (item == data.getCurItem() && !isFinishing())
					initPage(item);
				else
					err = null;

			}
		});
	}

	public void initPage(OfferWallData.DataItem item) {
		if (err != null) {
			showMsg(err);
			if (getResources().getString(R.string.err_empty_offerwallitem)
					.equals(err)) {
				// An empty result hides the retry view but keeps its space, and other errors show
				// it so the user can retry.
				error404.setVisibility(View.INVISIBLE);
			} else {
				error404.setVisibility(View.VISIBLE);
			}
			err = null;
		} else {
			if (item.list != null && item.list.size() > 0) {
				showList(item);
			}
		}

		footView.setLoading(false);
		loading.setVisibility(View.GONE);

	}
	
	private void showList(OfferWallData.DataItem item){
		// The header is inflated once and reused for both tabs.
		if (header == null)
			header = LayoutInflater.from(this).inflate(
					R.layout.header_offerwall, null);

		if (lv.getHeaderViewsCount() == 0) {
			lv.addHeaderView(header, null, false);
		}

		if (item.list_top != null && item.list_top.size() > 0) {

			try {
				((LinearLayout) header).getChildAt(0).setVisibility(
						View.VISIBLE);
			} catch (Exception e) {
			}
			GridView gv = (GridView) header.findViewById(R.id.gv_offerwall);
			gv.setNumColumns(item.lineSize);
			topAdapter.setList(item.list_top);
			gv.setAdapter(topAdapter);
			gv.setOnItemClickListener(this);
			// Grid height: one fixed-height row per lineSize items
			int row = (int) Math.ceil(item.list_top.size() * 1.0
					/ item.lineSize);
			ViewGroup.LayoutParams params = gv.getLayoutParams();
			params.height = Util.dip2px(this, 87) * row;
			gv.setLayoutParams(params);

		} else {

			try {
				((LinearLayout) header).getChildAt(0).setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}

		try {
			item.totalPage = Integer.parseInt(item.list.get(0).getPageCount());
		} catch (Exception e) {
			item.totalPage = 1;
		}

		myAdapter.setList(item.list, data.getCurItemName());
		lv.setAdapter(myAdapter);
		lv.setOnItemClickListener(this);
		footView.setBackground((byte) 5);
		footView.setType(2);
		// Restores the scroll position that showOfferWall saved for this tab.
		lv.setSelectionFromTop(item.firstPosition, item.top);
	}

	/**
	 * Fetches the page after currentPageIndex on a plain thread. The index only advances when
	 * entries actually arrive, so a failed or empty fetch leaves it unchanged and the next request
	 * asks for the same page.
	 */
	private void addList() {
		final OfferWallData.DataItem item = data.getCurItem();
		footView.setType(1);
		footView.setLoading(true);
		new Thread() {

			public void run() {
				List<OfferWallInfo> list_add_t = null;
				try {
					list_add_t = app.getInfos(OfferWall.this, Urls
							.getOfferWallUrl(
									String.valueOf(item.currentPageIndex + 1),
									data.getCurItemName()), app.getHandler());
				} catch (Exception e) {
				}
				
				final List<OfferWallInfo> list_add = list_add_t;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (item.list != null && list_add != null
								&& list_add.size() > 0) {
							item.list.addAll(list_add);
							myAdapter.notifyDataSetChanged();
							item.currentPageIndex++;
						}
						footView.setLoading(false);
						footView.setType(2);
					}
				});
			}

		}.start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final OfferWallData.DataItem item = data.getCurItem();
		// The adapter id, not the position, is used as the index into list_top or list, so adapter
		// ids must match list indices.
		Log4an.d("dev.debug.OfferWall", "position:" + id);

		Intent intent = new Intent(this, OfferWallItem.class);
		intent.putExtra("from", data.getCurItemName());

		switch (parent.getId()) {

		case R.id.gv_offerwall:
			ImageView img = (ImageView) view
					.findViewById(R.id.itemlayout_offerwall_grid_iv);
			img.startAnimation(imgAnimation);
			
			intent.putExtra("itemid", item.list_top.get((int) id)
					.getItemId());
			intent.putExtra("packagename", item.list_top.get((int) id)
					.getPackageName());
			break;

		case R.id.lv_offerwall:
			intent.putExtra("itemid", item.list.get((int) id).getItemId());
			intent.putExtra("packagename", item.list.get((int) id)
					.getPackageName());
			break;

		}
		startActivity(intent);
	}

	@Override
	public void activityLogicForward() {
	}

	@Override
	public void activityInitData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_offerwall_app:
			showOfferWall(0, true, false);
			break;
		case R.id.bt_offerwall_game:
			showOfferWall(1, true, false);
			break;
		}
	}
}
