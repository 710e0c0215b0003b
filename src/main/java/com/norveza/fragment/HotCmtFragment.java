/*
 * Keeps a hot-comment list that is filled first from the local database, then from paged network
 * fetches, and adds cached entries one at a time to the top of the list. onStart starts a Timer
 * and a background database load. Each timer tick, every 2.5 s after a 1 s delay, scrolls the list
 * up one row, moves the head of the cache onto the list, or toggles the loading header, and then
 * calls loadPage. loadPage fetches a page in the background when the cache is low or an error is
 * set, at most once per 90 s. initAnim finishes each fetch on the UI thread. The parts share
 * data.hotComments, data.hotCommentCache, isLoading, err and the startTime cursor, and onStop
 * cancels the timer.
 */
package com.norveza.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norveza.app.HotCmtApp;
import com.norveza.beans.BbsInfo;
import com.norveza.beans.MainViewPagerData;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.cont3.R;
import com.norveza.controller.Book;
import com.norveza.controller.Main;
import com.norveza.controller.MainActivityGroup;
import com.norveza.database.MainHelper;
import com.norveza.refactoring.http.MyTask;
import com.norveza.view.MainListView;
import com.sq.sdk.log.Log4an;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xml.sax.SAXException;

public class HotCmtFragment extends Fragment implements AdapterView.OnItemClickListener {

	private MainListView lv;
	private MainViewPagerData data;
	private HotCmtApp app;
	/**
	 * Number of entries requested per network page through Urls.getHotCmtUrl.
	 */
	private final int PAGESIZE = 100;
	private final int MIN_COUNT = 20;					//缓存的最小阀值
	private final int MIN_LIST_SHOW = 10;			//初始至少展示的信息条数
	private final int MIN_INTERVAL_TIME = 90000;	//1.5分钟的网络轮询频率
	private final long ANIM_INTERVAL_TIME = 2500;		//友言最低请求广播的时间
	/**
	 * Before each new entry goes to the head of the list, tail entries are removed until fewer
	 * than this many remain, so the list holds at most 300.
	 */
	private final int MAX_TOTAL_SIZE = 300;			//最大展示缓存
	/**
	 * Paging cursor passed to the hot-comment URL. It is seeded from the first stored entry's user
	 * time and moved to the last entry of each fetched page, and refresh resets it to 0.
	 */
	private long startTime = 0;
	/**
	 * Start time of the last network request; 0 makes the next loadPage eligible to fetch at once.
	 */
	private long lastTime = 0;
	private View errpage;
	/**
	 * Message from the last failed or empty fetch. While it is non-empty, loadPage fetches
	 * whatever the cache size, and initAnim shows it once.
	 */
	private String err;
	private View loading;
	private View header;
	private boolean isShow = false;
	private boolean isSelected = false;
	private boolean showOnce = true;
	/**
	 * True from the start of a request until initAnim runs for it; loadPage and refresh do nothing
	 * while it is set.
	 */
	private boolean isLoading = false;
	private Timer timer;
	private Main act;
	private HotCmtAdapter adapter;

	public HotCmtFragment(){}
	public void setInfo(MainViewPagerData data) {
		this.data = data;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// After a restore the data passed through setInfo is gone, so it is fetched again from the
		// hosting Main activity.
		if (savedInstanceState != null) {
			data = ((Main) container.getContext()).getData();
		}
		act = (Main) getActivity();
		View view = inflater.inflate(R.layout.fragment_hotcmt, container,false);
	
		lv = (MainListView) view.findViewById(R.id.hotcmt_list);
		lv.setOnItemClickListener(this);
		// Each callback toggles the workspace only from the opposite state and returns
		// changeWorkspace's result, otherwise false.
		lv.setOnCloseAndOpenListener(new MainListView.OnCloseAndOpenListener() {
			@Override
			public boolean open() {
				return act.isShowWorkspace() ? false: act.changeWorkspace();
			}
			@Override
			public boolean close() {
				return act.isShowWorkspace() ?act.changeWorkspace():false;
			}
		});
		lv.setHotCmt(true);
		header = view.findViewById(R.id.hotcmt_loading);
		errpage = view.findViewById(R.id.include_error);
		loading = view.findViewById(R.id.include_loading);
		view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The error page is hidden first because loadPage returns early while it is
				// visible.
				errpage.setVisibility(View.GONE);
				refresh();
				PVCount.setPV(act.getApplicationContext(), 21);
				
			}
		});
		if(data == null) {
			Log4an.e("zyc.MainFragment", "data is null,current page is HotComment");
		}
		return view;
	}
	/**
	 * The TimerTask runs on the timer's own thread, so every view change is posted through
	 * runOnUiThread.
	 */
	private void init() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				final int position = lv.getFirstVisiblePosition();
				if(act !=null && isSelected && isShow && lv != null && lv.isShowHotCmt() && adapter != null) {
					// With the workspace open, a tick only closes it and returns, skipping
					// loadPage too.
					if (act != null && act.isShowWorkspace()) {
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								act.changeWorkspace();
							}
						});
						return;
					}
					// When scrolled down, each tick moves up one row: position 5 scrolls to 4,
					// position 1 to 0. smoothScrollToPosition is called by reflection, with
					// setSelection used if that call throws.
					if (position > 0) {
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
									lv.setFastScrollEnabled(false);
									try {
										lv.getClass()
												.getMethod("smoothScrollToPosition",
														int.class)
												.invoke(lv,
														(position - 1) > 0 ? (position - 1)
																: 0);
									} catch (Exception e) {
										lv.setSelection((position - 1) > 0 ? (position - 1)
												: 0);
									}
								}
						});

					} else {
						// At the top, one entry is taken from the cache head and saved to the
						// database on the timer thread, then inserted into the list on the UI
						// thread.
						if(data.hotCommentCache != null && data.hotCommentCache.size() > 0) {
							final BbsInfo info = data.hotCommentCache.remove();
							MainHelper.addHotCmtInfo(act, info);
							
							act.runOnUiThread(new Runnable() {
								@Override
								public void run() {
										while(data.hotComments.size() >= MAX_TOTAL_SIZE) {
											data.hotComments.removeLast();
										}
										// Remembers the first child's pixel offset so the view
										// does not jump when the entry is inserted; it stays 0
										// when there is no child.
										int topMargin = 0 ;
										try {
											topMargin = lv.getChildAt(0).getTop();
										}catch(Exception e) {

										}
										lv.setFastScrollEnabled(false);
										data.hotComments.addFirst(info);
										adapter.notifyDataSetChanged();
										try {
											Method setSelectionFromTop = lv
													.getClass()
													.getMethod(
															"smoothScrollToPosition",
															int.class);
											// Selects row 1, the old top, at the saved offset,
											// then smooth-scrolls to row 0 so the new entry slides
											// into view.
											lv.setSelectionFromTop(1, topMargin);
											setSelectionFromTop.invoke(lv, 0);
										} catch (Exception e) {

										}
									}
							});
						}
					}
				}
				// The header row shows while a fetch runs with an empty cache, a non-empty list
				// and no error page, and hides once no fetch is running.
				if (isLoading && lv != null && act != null&& data.hotCommentCache.size() == 0 && adapter != null && header != null && errpage.getVisibility() != View.VISIBLE&& data.hotComments.size() != 0) {
					act.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							lv.setHeaderDividersEnabled(true);
							header.setVisibility(View.VISIBLE);
						}
					});
			}else	if (!isLoading && lv != null && act != null && adapter != null && header != null ){
					act.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							lv.setHeaderDividersEnabled(false);
							header.setVisibility(View.GONE);
						}
					});
				}
				loadPage();
			}
		},1000, ANIM_INTERVAL_TIME);
	}
	/**
	 * Fills hotComments from the database only when it is empty and seeds startTime from its first
	 * entry, using 0 if that time does not parse. It then continues on the UI thread only if the
	 * activity is alive and the fragment is shown.
	 */
	private void loadDatabase() {
		if(data == null || data.hotComments.size() <=0) {
			loading.setVisibility(View.VISIBLE);
		}
		MyTask.runInBackground(new Runnable() {
			@Override
			public void run() {
				if(data.hotComments.size() <= 0) {
					MainHelper.getHotCmtInfos(act, data.hotComments);
					if(data.hotComments.size() > 0) {
						try {
							startTime = Long.parseLong(data.hotComments.get(0).getUserTime());
						}catch (Exception e) {
							startTime = 0;
						}
					}
				}
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!act.isFinishing() && isShow) {
							loadPage();
							initPage();
						}
					}
				});
			}
		},false);		
	}
	private void loadPage() {
		if(isLoading || errpage.getVisibility() ==  View.VISIBLE) {//	刷新已经开始了 或者错误页面显示，则不在请求了
			return ;
		}
		// Example: a cache of 15 with the last request 100 s ago fetches, while a cache of 15 with
		// the last request 60 s ago does nothing.
		if((!TextUtils.isEmpty(err) || data.hotCommentCache == null || data.hotCommentCache.size() <= MIN_COUNT) //出错或者缓存不足，并且在至少间隔时间后
				&& lastTime + MIN_INTERVAL_TIME <= System.currentTimeMillis()) {
			isLoading = true;
			// lastTime is stamped before the request, so the 90 s window counts from its start.
			lastTime = System.currentTimeMillis();
			MyTask.runInBackground(new Runnable() {
				@Override
				public void run() {
					doTask();
					PVCount.setPV(act.getApplicationContext(), 18);
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(!act.isFinishing() && isShow) {
								initAnim();
							}
						}
					});
				}
			},true);
		}
	}
	/**
	 * Shows a pending error once, then moves entries from the cache head until ten are listed. For
	 * example, 4 listed and 30 cached moves 6, each added with addFirst, so they appear in reverse
	 * cache order.
	 */
	private void initAnim(){
		if(!TextUtils.isEmpty(err) && showOnce  && isShow && isSelected) {
			showOnce = false;
			act.showMsg(err);
			err = null;
		}
		loading.setVisibility(View.GONE);
		int count = data.hotComments.size();
		while(data.hotCommentCache.size() > 0 && data.hotComments.size() < MIN_LIST_SHOW) {
			data.hotComments.addFirst(data.hotCommentCache.remove());
		}
		if(data.hotComments.size() <= 0 && !TextUtils.isEmpty(err)) {
			errpage.setVisibility(View.VISIBLE);
		}else if(data.hotComments.size() > 0) {
			lv.setVisibility(View.VISIBLE);
		}
		if(count != data.hotComments.size() && adapter != null) {
			// The background save works on a copy, so later UI-thread changes to hotComments do
			// not reach it.
			final LinkedList<BbsInfo> snapshot = new LinkedList<BbsInfo>(data.hotComments);
			MyTask.runInBackground(new Runnable() {
				@Override
				public void run() {
					MainHelper.addHotCmtInfos(act, snapshot);
				}
			}, false);
			adapter.notifyDataSetChanged();
		}
		isLoading = false;
	}
	/**
	 * Runs on the worker thread. It appends a fetched page to the cache and advances startTime to
	 * that page's last user time. If both the list and the page are empty and no error is set, err
	 * becomes the empty message.
	 */
	private void doTask() {
		if(app == null) {
			app = new HotCmtApp();
		}
		List<BbsInfo> list = loadCache(startTime);
		if(data.hotComments != null && data.hotComments.size() > 0 ||  (list != null && list.size() > 0)) {
			if(list != null && list.size() > 0) {
				try {
					startTime = Long.parseLong(list.get(list.size() - 1).getUserTime());
				}catch(Exception e) {} 
				data.hotCommentCache.addAll(list);
			}
		}else if(TextUtils.isEmpty(err)) {
			err = act.getResources().getString(R.string.err_empty);
		}
	}
	/**
	 * A successful call clears err. IOException and SAXException (code 604) set it and leave the
	 * result null.
	 */
	private List<BbsInfo> loadCache(long startTime) {
		List<BbsInfo> list = null;
		try {
			list = app.getInfos(act, Urls.getHotCmtUrl(startTime, PAGESIZE), app.getHandler());
			err = null;
		} catch (IOException e1) {
			err = act.getResources().getString(R.string.err_ioexception);
		} catch (SAXException e) {
			err = ErrorInfo.getInstance(act).getError(604, e);
		}
		return list;
	}
	/**
	 * The adapter is created once over data.hotComments, so later list changes only need
	 * notifyDataSetChanged.
	 */
	private void initPage() {
		if(data.hotComments.size() > 0) {
			loading.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}
		if(adapter == null) {
			adapter = new HotCmtAdapter(act, data.hotComments);
		}
		lv.setAdapter(adapter);
	}
	@Override
	public void onResume() {
		isShow = true;
		super.onResume();
	}
	@Override
	public void onPause() {
		isShow = false;
		super.onPause();
	}
	@Override
	public void onStart() {
		// init runs before loadDatabase. The first tick comes 1 s later.
		init();
		loadDatabase();
		super.onStart();
	}
	@Override
	public void onStop() {
		// Cancelling and clearing lets the next onStart schedule on a new Timer, since a cancelled
		// Timer cannot be reused.
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	public void scrollToTop() {
		if (data.hotComments != null && lv != null) {
			// Jumps to the top only when the first visible row is past 1.
			if (data.hotComments.size() > 0 && lv.getFirstVisiblePosition() > 1)
				lv.setSelection(0);
		}
	}

	public void notifyDataSetChanged(){
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The size check keeps header or out-of-range rows from indexing the list. A valid tap
		// opens Book in comment mode, then asks the parent group to clear its other activities.
		if (data != null && data.hotComments != null && data.hotComments.size() > position) {
			Intent intent = new Intent(view.getContext(), Book.class);
			intent.putExtra("action", Book.ACT_COMMENT);
			intent.putExtra("bookId", data.hotComments.get(position).getBbsId());
			intent.putExtra("bookName", data.hotComments.get(position).getTotalCount());
			startActivity(intent);
			((MainActivityGroup) ((Activity) view.getContext())
					.getParent())
					.clearOtherActs(Main.class);
		}
	}
	public void setShow(boolean isSelected) {
		this.isSelected = isSelected;
	}
	/**
	 * Ignored while a fetch runs. Resetting startTime and lastTime and emptying both list and
	 * cache make loadPage fetch the first page at once.
	 */
	public void refresh() {
		if(!isLoading) {
			loading.setVisibility(View.VISIBLE);
			startTime = 0;
			lastTime = 0;
			if(data != null ) {
				if(data.hotComments != null) {
					data.hotComments.clear();
				}
				if(data.hotCommentCache !=null) {
					data.hotCommentCache.clear();
				}
				if(adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			loadPage();
		}
	}
	
}
