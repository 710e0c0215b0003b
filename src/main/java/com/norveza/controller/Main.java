/*
 * Builds the home screen from a MainViewPagerData holding four lists. On creation it fills data
 * from the local cache, renders it, and loads from the network only when Config.isFirstLoadMain is
 * set or the cache is empty. doTask fetches the server list, trims it, hands it to data on the UI
 * thread and writes it back to the cache on a separate thread. initPage turns the lists into a
 * header Gallery and a ViewPager of fragments. A Timer auto-advances the Gallery while the
 * activity is resumed, and back and menu keys are routed through the parent MainActivityGroup.
 */
package com.norveza.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.norveza.adapter.MainTopAdapter;
import com.norveza.app.MainApp;
import com.norveza.base.FragmentActivityBase;
import com.norveza.beans.MainInfo;
import com.norveza.beans.MainViewPagerData;
import com.norveza.common.Config;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.database.MainHelper;
import com.norveza.download.MyDownloadFunc;
import com.norveza.fragment.HotCmtFragment;
import com.norveza.fragment.MainFragment;
import com.norveza.fragment.MainFragmentAdapter;
import com.norveza.refactoring.http.MyTask;
import com.norveza.view.Groove2View;
import com.sq.sdk.data.DataUtil;
import com.sq.sdk.data.OfferWallAppInfo;
import com.sq.sdk.download.DownloadUtil;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.offerwallswitch.OfferSwitch;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xml.sax.SAXException;

public class Main extends FragmentActivityBase {

	/**
	 * Set when the network fetch returned nothing; initPage shows the error panel only when this
	 * is true and every list is empty.
	 */
	private boolean connNetErr = false;
	private ViewPager mPager;
	private Groove2View mIndicator;

	/**
	 * Lock for changeWorkspace, so a call made while the header animation thread runs is rejected.
	 */
	private boolean isRunningAnim = false;
	/**
	 * True while the header is expanded; the animation thread flips it only after it finishes.
	 */
	private boolean isShowWorkspace = true;
	private MainFragmentAdapter mAdapter;
	private Gallery gallery;
	private MainTopAdapter adapter;

	private MainViewPagerData data;
	private Timer timer;
	/**
	 * Query parameters passed to Urls.getMainUrl by doTask; they are assigned in onCreate before
	 * loadPage is first called there.
	 */
	private String[] params;
	private View loading;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main); // 加载基本页面
		// Must run before the check below, because it creates data and fills it from the cache;
		// data.isEmpty would otherwise hit a null field.
		beforeLoadPage();
		Log4an.v("zyc.Main", "main oncreate");
		/* 判断是否从缓存加载 */
		params = new String[] { "1",
				"booklist=booklist&clickrank=clickrank&newupdate=newupdate&newbook=newbook",
				"20" };

		// Config.isFirstLoadMain is a static flag, so a recreated Main that already has cached
		// content skips the network fetch.
		if (Config.isFirstLoadMain || data.isEmpty()) {
			Log4an.v("zyc.Main", "loadPage");
			loadPage();
			Config.isFirstLoadMain = false;
		}
		PVCount.setPV(getApplicationContext(), 11);
	}

	/**
	 * 初始化逻辑
	 */
	private void beforeLoadPage() {
		// Sets up downloads the first time; on later creations only rechecks the existing entries.
		if (DownloadUtil.getDownloadInfos() == null) {
			DownloadUtil.initDownload(new MyDownloadFunc(
					getApplicationContext()));
		} else {
			DownloadUtil.checkInfos();
		}

		data = new MainViewPagerData();
		
		// Shown at once and hidden later by initPage or initHeaderWorkSpace once there is content
		// to show.
		loading = findViewById(R.id.include_loading);
		loading.setVisibility(View.VISIBLE);
		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
		// onResume compares this flag with the stored preference to decide whether to re-render.
		data.setShowListImgs(sp.getBoolean("isshowlistimgs", false));	
		connNetErr = false;
		
		// Reads cached entries under key 0, the same key addMainInfos writes, so the last network
		// result is shown first.
		data.putData(MainHelper.getMainInfo(this, 0));

		data.setFrom("db");
		// If the cache is empty, initPage returns early and the loading view stays until a network
		// result arrives.
		initPage();
		findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loading.setVisibility(View.VISIBLE);
				loadPage();
				PVCount.setPV(getApplicationContext(), 10);
			}
		});
	}
	
	@Override
	protected void onStart() {
		// A new Timer on each start; onStop cancels it, so the gallery only auto-scrolls between
		// onStart and onStop.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							/* 当Gallery中有内容且处于前台时自动滚动 */
							if (null != gallery && gallery.getCount() > 0
									&& isResume) {
								// moveNext is looked up among Gallery's declared methods, made
								// accessible and invoked by reflection; any failure is swallowed
								// and that tick is skipped.
								Method mdnext = gallery.getClass()
										.getDeclaredMethod("moveNext");
								mdnext.setAccessible(true);
								mdnext.invoke(gallery);
							}
						} catch (Exception e) {
						}
					}
				});
			}
		};
		// First tick after 5 s, then every 5 s; ticks while paused do nothing because isResume is
		// false.
		timer.schedule(task, 5000, 5000); // 设定Gallery自动滚动的时长
		super.onStart();
	}
	@Override
	public void doTask() {
		// 从服务端获取首页数据
		MainApp app = new MainApp();
		List<MainInfo> list_cache_temp = null;
		try {
			// Any exception leaves list_cache_temp null, so after the message is shown the code
			// below takes the network-error branch.
			list_cache_temp = app.getInfos(this, Urls.getMainUrl(params),
					app.getHandler());

		} catch (final Exception e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// SAX parse errors map to code 604, IOException to a string resource, and
					// anything else to code 611.
					String s = "";
					if (e instanceof SAXException)
						s = ErrorInfo.getInstance(Main.this).getError(604,
								(SAXException) e);
					else if (e instanceof IOException)
						s = getResources().getString(R.string.err_ioexception);
					else
						s = ErrorInfo.getInstance(Main.this).getError(611,
								null);
					showMsg(s);
				}
			});
		}

		// Final copy so the Runnable below can capture it.
		final List<MainInfo> list_cache = list_cache_temp;
		if (list_cache != null && list_cache.size() > 0) {
			// 从服务端更新
			int time = 0;
			// Removes at most the first three entries typed "推荐书单". i is decremented after each
			// removal so the element shifted into slot i is still checked. After the third removal
			// the next iteration breaks, so later entries of that type stay.
			for (int i = 0; i < list_cache.size(); i++) {
				if (time < 3) {
					if ("推荐书单".equals(list_cache.get(i).getType())) {
						list_cache.remove(i);
						i--;
						time++;
					}
				}else{
					break;
				}
			}
			runOnUiThread(new Runnable() {
				public void run() {
					data.putData(list_cache);
					data.setFrom("net");
					data.setNetError(0);
				}
			});
			// 将服务端数据保存至缓存
			addMainInfos(list_cache);
		} else {
			// An empty or failed result flags the error, so initPage can show the error panel if
			// nothing was cached.
			connNetErr = true;
			data.setNetError(7);
		}

	}

	@Override
	public void initPage() {
		if (isFinishing()) {
			Log4an.w("zyc.Main", "Main activity has been destroyed");
			return;
		}

		// With all four lists empty, the error panel appears only if the fetch failed. Without a
		// failure the method returns and leaves the loading view visible.
		if (data.getList(0).size() + data.getList(1).size()
				+ data.getList(2).size() + data.getList(3).size() == 0
				&& connNetErr) {
			loading.setVisibility(View.GONE);
			findViewById(R.id.include_error).setVisibility(View.VISIBLE);
			findViewById(R.id.main_body).setVisibility(View.GONE);
		} else {
			if (data.getList(0).size() + data.getList(1).size()
					+ data.getList(2).size() + data.getList(3).size() == 0)
				return;
			loading.setVisibility(View.GONE);
			findViewById(R.id.include_error).setVisibility(View.GONE);
			findViewById(R.id.main_body).setVisibility(View.VISIBLE);
			initHeaderWorkSpace();
			// The first render builds the adapter, pager and indicator; later renders reuse them.
			if (mPager == null) {
				mAdapter = new MainFragmentAdapter(getSupportFragmentManager(),
						data);
				mPager = (ViewPager) findViewById(R.id.pager_rank_new);
				mPager.setAdapter(mAdapter);
				mIndicator = (Groove2View) findViewById(R.id.groove_rank_new);
				mIndicator.setViewPager(mPager);
				mPager.setCurrentItem(0, false);
			} else {
				try {
					// Keeps the user's page: the index is read before setAdapter, restored without
					// animation, and the indicator is moved to it. Exceptions here are ignored,
					// leaving the old pages.
					int curr = mPager.getCurrentItem();
					mAdapter.setData(this.data);
					mPager.setAdapter(mAdapter);
					mPager.setCurrentItem(curr, false);
					mIndicator.moveAnim(curr, false);					
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {}
			}
		}
	}
	
	private void addMainInfos(final List<MainInfo> lst) {
		// Writes the cache on its own thread under key 0, the key beforeLoadPage reads.
		new Thread() {
			public void run() {
				MainHelper.addMainInfo(Main.this, lst, 0);
			};
		}.start();
	}

	/**
	 * 设置头部滚动区
	 */
	private void initHeaderWorkSpace() {
		// List 0 feeds the header gallery; with no entries the header is left as it is.
		if (data.getList(0) == null || data.getList(0).size() == 0) {
			return;
		}
		loading.setVisibility(View.GONE);
		int space = 0;
		int galeryWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		// Items are two-thirds of the screen width at a 330:105 ratio: a 720-pixel screen gives
		// 480 wide and 480*105/330 = 152 high after integer division.
		int itemWidth = (int) ((galeryWidth + space) / 1.5);
		int itemHeigth = (itemWidth * 105) / 330;
		
		if (gallery == null) {// 如果gallery未做初始化配置
			gallery = (Gallery) findViewById(R.id.main_booklists);
			gallery.setSpacing(space);
			adapter = new MainTopAdapter(Main.this, data.getList(0), itemWidth, itemHeigth);
			gallery.setAdapter(adapter);		
			// Starts far from position 0. The click handler reduces positions modulo the list
			// size, so with 5 entries position 51 maps to entry 1.
			gallery.setSelection(data.getList(0).size() * 10 + 1);
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						Intent intent_bl;
						// Entries typed "精品" are the offers inserted below and open OfferWallItem,
						// with the package name carried in the description field; all others open
						// a book list.
						if ("精品".equals(data.getList(0).get(position % data.getList(0).size()).getType())) {// 点击位为软件精品
							intent_bl = new Intent(Main.this,OfferWallItem.class);
							intent_bl.putExtra("itemid", data.getList(0).get(position % data.getList(0).size()).getId());
							intent_bl.putExtra("packagename", data.getList(0).get(position % data.getList(0).size()).getDescription());
							intent_bl.putExtra("from", "main");
						} else {
							intent_bl = new Intent(Main.this, BookListItem.class);
							intent_bl.putExtra("booklistId", data.getList(0).get(position % data.getList(0).size()).getId());
							intent_bl.putExtra("bookName", data.getList(0).get(position % data.getList(0).size()).getName());
						}
						// After starting, the parent MainActivityGroup is asked to clear its other
						// activities; the surrounding try catches any failure.
						startActivity(intent_bl);
						((MainActivityGroup) getParent()).clearOtherActs(Main.class);
						PVCount.setPV(getApplicationContext(), 6);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
			gallery.setOnTouchListener(new View.OnTouchListener() {	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only touch-down counts a page view; returning false lets the Gallery still
					// handle scrolling and clicks.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						PVCount.setPV(getApplicationContext(), 5);
						break;
					}
					return false;
				}
			});
		}else{
			if(adapter!=null){
				adapter.setList(data.getList(0));
				adapter.notifyDataSetChanged();
			}
		}
		// The offer check runs once per data object; the flag is set before the background task is
		// queued, so a later call queues no second one.
		if(!data.isAddedAds()){
			data.setAddedAds(true);
			MyTask.runInBackground(new Runnable() {				
				@Override
				public void run() {	
					new OfferSwitch(new OfferSwitch.Listener() {
						@Override
						public void onCallback(boolean isOpen) {
							if (isOpen) {
								if (adapter != null) {
									List<OfferWallAppInfo> list = DataUtil.getOfferWallAppList();										
									// Offers go in at indexes 0, 2, 4…, so they alternate with
									// existing entries: [A,B,C] plus offers X,Y,Z becomes
									// [X,A,Y,B,Z,C]. Once index passes the end, offers are
									// appended.
									int index = 0;
									if (list != null && list.size() > 0) {
										for (OfferWallAppInfo appInfo : list) {
											MainInfo info = new MainInfo();
											info.setImgUrl(appInfo.getImgurl());
											info.setId(appInfo.getId());
											info.setDescription(appInfo.getPackagename());
											info.setType("精品");
											if (index < data.getList(0).size()) {
												data.getList(0).add(index, info);
											} else {
												data.getList(0).add(info);
											}
											index = index + 2;
										}
									}
									adapter.setList(data.getList(0));
									// After the list grows, the selection moves to size*20+1, far
									// from position 0 like the initial size*10+1.
									gallery.setSelection(data.getList(0).size() * 20 + 1);
									adapter.notifyDataSetChanged();
								}
							}
						}
					}).checkOWSwitch(Main.this, DataUtil.getOWSwitchInfo());
				}
			}, true);
		}		
	}

	/**
	 * Read by the timer task, so auto-scroll happens only while the activity is in the foreground.
	 */
	private boolean isResume = false;

	protected void onPause() {
		isResume = false;
		super.onPause();
	};

	protected void onResume() {
		isResume = true;
		super.onResume();
		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
		boolean newIsShowListImgs = sp.getBoolean("isshowlistimgs", false);
		// A changed list-image setting needs a full re-render; otherwise only the pager adapter is
		// notified.
		if (data.isShowListImgs() != newIsShowListImgs) {
			data.setShowListImgs(newIsShowListImgs);
			initPage();
		}else if(mAdapter!=null)
			mAdapter.notifyDataSetChanged();
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Back first closes an open menu. Otherwise the first press shows a hint and sets
			// Config.firstBack; a press while it is set starts Loading with killprogress and
			// CLEAR_TOP.
			if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截返回键
				if (((MainActivityGroup) getParent()).isMenuOpened()) {
					((MainActivityGroup) getParent()).showMenu();
					return true;
				} else {
					if (Config.firstBack) {
						Intent intent = new Intent(this, Loading.class);
						intent.putExtra("showloading", false);
						intent.putExtra("killprogress",true);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						return true;
					} else {
						showMsg("再按一次退出海纳小说");
						Config.firstBack = true;
						Util.quitCountDown();
						return true;
					}
				}
			} else {
				// All other keys are consumed; only a non-repeated menu-key event calls showMenu.
				if (keyCode == KeyEvent.KEYCODE_MENU
						&& event.getRepeatCount() == 0) {
					((MainActivityGroup) getParent()).showMenu();
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Util.showOutOfMemoryErrorTip(this);
		}
		return true;
	}

	public boolean isShowWorkspace() {
		return isShowWorkspace;
	}

	public boolean changeWorkspace() {
		// 针对事件加锁
		if (isRunningAnim)
			return false;
		isRunningAnim = true;
		// 要移动的视图对象
		final View view = findViewById(R.id.main_header);
		final int height = view.getHeight();
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// 建立一个线程，移动Layout
		new Thread() {
			public void run() {
				// 滑动的开始
				int mStartY = 0;
				// 滑动的结束
				int mEndY = 80;
				// 81 steps from 0 to 80, about 6 ms apart. Collapsing moves topMargin from 0 to
				// -height (height 160 at step 40 gives -80); expanding runs the same values in
				// reverse.
				for (int i = mStartY; i <= mEndY; i++) {
					if (isShowWorkspace) {
						params.topMargin = i * -1 * height / mEndY;
					} else {
						params.topMargin = (mEndY - i) * -1 * height / mEndY;
					}
					// Layout changes are applied on the UI thread; each step posts the same params
					// object.
					runOnUiThread(new Runnable() {
						public void run() {
							view.setLayoutParams(params);
						}

					});
					// 线程的睡眠时间
					int sleepTime = 6;
					try {
						sleep(sleepTime);
					} catch (Exception e) {
					}
				}
				// 画布调整完毕后的处理
				try {
					// The lock is released only after this pause, so calls during it are still
					// rejected.
					sleep(500);
				} catch (Exception e) {
				}
				isShowWorkspace = !isShowWorkspace;
				isRunningAnim = false;
			}
		}.start();

		return true;
	}

	public void scrollToTop() {
		if (mAdapter != null && mPager != null) {
			// Forwards scroll-to-top to the current page's fragment, whichever of the two fragment
			// types it is.
			Fragment mFragment = mAdapter.getItem(mPager.getCurrentItem());
			if (mFragment != null && mFragment instanceof MainFragment) {
				((MainFragment) mFragment).scrollToTop();
			}else if (mFragment != null && mFragment instanceof HotCmtFragment) {
				((HotCmtFragment) mFragment).scrollToTop();
			}
		} else {
			Log4an.w("zyc.Main", "滚动到列表顶部操作失败,mAdapter is null ="
					+ (mAdapter == null) + "mPager is null = "
					+ (mPager == null));
		}
	}

	@Override
	protected void onStop() {
		// Stops auto-scroll; onStart creates a fresh timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		super.onStop();
	}
	
	public MainViewPagerData getData(){
		return data;
	}
	
	public void refresh(){
		// Page 3 is refreshed by its HotCmtFragment alone; any other page triggers a full reload
		// with the loading view shown.
		if(mPager!=null&&mPager.getCurrentItem()!=3){
			loading.setVisibility(View.VISIBLE);
			loadPage();
		}else if(mPager!=null){
			((HotCmtFragment)mAdapter.getItem(3)).refresh();
		}
	}
}
