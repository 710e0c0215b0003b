/*
 * Runs a four-page shelf screen: a ViewPager of fragments from Shelf2FragmentPagerAdapter, paired
 * with a Groove2View tab strip whose tabs 1 to 4 map to pages 0 to 3. onCreate picks the starting
 * page from saved state or intent extras, then sets up downloads, an optional update check and an
 * ad view. A pop-up GridView menu is built on the first showMenu call and toggled by the menu key,
 * the back key or a tap on its background. A Handler hides that background once the slide-out
 * animation has had time to play. The back key is handled first by the menu, then by the current
 * fragment, then by a two-press exit.
 */
package com.norveza.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.norveza.adapter.MainMenuAdapter;
import com.norveza.base.FragmentActivityBase;
import com.norveza.base.FragmentBase;
import com.norveza.common.Config;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.common.ZoneMsgCountNotify;
import com.norveza.download.MyDownloadFunc;
import com.norveza.fragment.Shelf2FragmentPagerAdapter;
import com.norveza.fragment.ShelfBookMark;
import com.norveza.fragment.ShelfScanNew;
import com.norveza.refactoring.http.MyTask;
import com.norveza.view.Groove2View;
import com.sq.sdk.ad.ADView;
import com.sq.sdk.data.DataUtil;
import com.sq.sdk.download.DownloadUtil;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.offerwallswitch.OfferSwitch;
import com.sq.sdk.update.UpdateUtil;
import com.sq.sdk.version.ConfigVersion;

import java.util.Arrays;
import java.util.List;

public class Shelf2 extends FragmentActivityBase implements View.OnClickListener{
	private Groove2View grooveView;
	private ViewPager viewPager;
	private Shelf2FragmentPagerAdapter adapter;
	private UpdateUtil util;
	private Handler handler;
	private ADView myADView;

	/**
	 * Page indices of the ViewPager; the groove strip numbers its sites from 1, so switchTo passes
	 * index+1.
	 */
	public final int SHELF_BOOKMARK = 0;
	public final int SHELF_BOOKBAG = 1;
	public final int SHELF_SCAN = 2;
	public final int SHELF_COLLECTION = 3;
	/**
	 * Set from the "downloadFromUC" extra; when that extra is present onCreate also opens page 2
	 * (SHELF_SCAN).
	 */
	public String fromUCUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log4an.i("lxs.Shelf2", "onCreate:进入书架页!");
		final int curIndex;
		// Restores the page shown before the activity was recreated, as written by
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			curIndex = savedInstanceState.getInt("curIndex", SHELF_BOOKMARK);
		} else {
			curIndex = SHELF_BOOKMARK;
		}
		
		// The download engine is initialised only when it has no infos yet; otherwise its existing
		// infos are rechecked.
		if (DownloadUtil.getDownloadInfos()==null) {
			DownloadUtil.initDownload(new MyDownloadFunc(getApplicationContext()));
		} else {
			DownloadUtil.checkInfos();
		}
		setContentView(R.layout.layout_shelf2);
		grooveView = (Groove2View)findViewById(R.id.shelf2_groove);
		viewPager = (ViewPager)findViewById(R.id.shelf2_viewpager);
		// A limit of 3 keeps up to three pages on each side of the current one alive, which covers
		// every index from 0 to 3.
		viewPager.setOffscreenPageLimit(3);
		view_menu_bg = (RelativeLayout)findViewById(R.id.shelf2_menu_bg);
		view_menu_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
		// Any message hides the menu background; showMenu posts message 0 with a 200 ms delay so
		// the slide-out animation plays before the view disappears.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (view_menu_bg != null) {
					view_menu_bg.setVisibility(View.GONE);
				}
			};
		};
		adapter = new Shelf2FragmentPagerAdapter(getSupportFragmentManager(), this);
		viewPager.setAdapter(adapter);
		grooveView.setViewPager(viewPager);
		// A saved index wins unless it is SHELF_BOOKMARK, in which case the "action" extra
		// decides; e.g. saved 2 gives 2, saved 0 with action 3 gives 3.
		int index =curIndex == SHELF_BOOKMARK?getIntent().getIntExtra("action", SHELF_BOOKMARK):curIndex;
		// Tabs 1 to 4 all report to onClick, which maps their view ids to pages.
		for (int i=1;i<5;i++) {
			grooveView.setOnClickListener(i, this);
		}
		switchTo(index, false);
		if (getIntent() != null && getIntent().getBooleanExtra("checkupdate", false)) {
			checkUpdate();
			Util.showAddShortCut(this);
		}
		
		// This extra overrides the page chosen above and forces the scan page.
		if (getIntent() != null && getIntent().getStringExtra("downloadFromUC") != null) {
			fromUCUrl = getIntent().getStringExtra("downloadFromUC");
			switchTo(2, false);
		}
		// If the WebView looks corrupt or has no database, onCreate returns here, so the ad view
		// and the page-view count below are skipped; an exception is swallowed and setup
		// continues.
		try{
			if(Util.isWebViewProbablyCorrupt(this)){
				return;
			}
			if(WebViewDatabase.getInstance(this)==null){
				WebView web = new WebView(this);
				web.clearCache(true);
				return;
			}
		} catch (Exception e) {}
		myADView = new ADView(this, 0, R.id.ads, 3, Urls.getAdvertisingURL(new String[]{""}), ConfigVersion.getVersion(), -1);
		myADView.initADIDAdapter();
		myADView.checkIsAdShown();
		PVCount.setPV(getApplicationContext(),99);
	}

	@Override
	public boolean onKeyDown(int k, KeyEvent e) {
		// Back always returns true and is consumed here; other keys fall through to the
		// superclass.
		boolean bool = false;
		switch (k) {
		case KeyEvent.KEYCODE_BACK:
			// An open menu is closed by showMenu, which toggles it.
			if(view_menu_bg != null && view_menu_bg.isShown()) {
				showMenu();
			} else {
				if(!dealChildOnKeyDown(k, e)) {
					// The first unhandled back press only shows a toast and sets Config.firstBack;
					// a press while it is still set starts Loading with CLEAR_TOP and
					// "killprogress" to leave the app.
					if (Config.firstBack) {
						Intent intent = new Intent(this , Loading.class);
						intent.putExtra("showloading", false);
						intent.putExtra("killprogress", true);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
						startActivity(intent);
					} else {
						showMsg("再按一次退出海纳小说");
						Config.firstBack = true;
						Util.quitCountDown();
					}
				}
			}
			return true;
		default:
			// The repeat-count check stops a held menu key from toggling the menu over and over.
			if (k == KeyEvent.KEYCODE_MENU && e.getRepeatCount() == 0) {
				showMenu();
			}
			bool = super.onKeyDown(k, e);
		}
		return bool;
	}
	
	/**
	 * Returns false when there is no adapter, so back handling falls through to the exit logic.
	 */
	private boolean dealChildOnKeyDown(int k, KeyEvent e) {
		boolean bool = false;
		if (adapter != null) {
			FragmentBase child = (FragmentBase) adapter.getItem(viewPager.getCurrentItem());
			bool = child.onKeyDown(k, e);
		}
		return bool;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.groove_tv1:
			switchTo(SHELF_BOOKMARK, true);
			break;
		case R.id.groove_tv2:
			switchTo(SHELF_BOOKBAG, true);
			break;
		case R.id.groove_tv3:
			switchTo(SHELF_SCAN, true);
			break;
		case R.id.groove_tv4:
			switchTo(SHELF_COLLECTION, true);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		if (myADView != null) {
			myADView.onDestroy();
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		ZoneMsgCountNotify.getInstance().setView(findViewById(R.id.navtop_hasurdmsg_right));
		super.onResume();
	}
	/**
	 * Only non-animated switches set the groove site here; tab clicks, which animate, skip
	 * setSite.
	 */
	public void switchTo(int index, boolean isAnim) {
		viewPager.setCurrentItem(index, isAnim);
		if (!isAnim) {
			grooveView.setSite(index+1);
		}
	}
	
	private GridView view_menu;
	private RelativeLayout view_menu_bg;
	/**
	 * The menu and its click handling are built once, on the first call; later calls only toggle
	 * visibility.
	 */
	public void showMenu() {
		if (view_menu == null) {
			view_menu = (GridView) findViewById(R.id.shelf2_menu);
			// Names and icons are paired by index, and that index is also the position handled by
			// the click switch below.
			final String[] menu_name = new String[] { "反 馈", "登 录", "刷 新", "分 享", "帮 助",
			"更 新", "设 置", "退 出" };
			final Integer[] menu_drawable = new Integer[] { R.drawable.main_menu_fankui,
			R.drawable.main_menu_vip1, R.drawable.main_menu_share, R.drawable.icon_menu_share, R.drawable.main_menu_help,
			R.drawable.main_menu_update, R.drawable.main_menu_setting, R.drawable.main_menu_exit };

			List<String> lst_name = Arrays.asList(menu_name);
			List<Integer> lst_drawable = Arrays.asList(menu_drawable);
			final MainMenuAdapter mma = new MainMenuAdapter(this, lst_name,
					lst_drawable);
			view_menu.setAdapter(mma);
			// Arrays.asList lists are backed by these arrays, so when the offer switch is on,
			// writing slot 3 replaces share with the offer wall in the adapter's data; a failure
			// to refresh the grid is ignored.
			MyTask.runInBackground(new Runnable() {
				
				@Override
				public void run() {
					new OfferSwitch(new OfferSwitch.Listener() {
						
						@Override
						public void onCallback(boolean isSwitchOn) {
							if (isSwitchOn) {
								menu_name[3] = "精 品";
								menu_drawable[3] = R.drawable.icon_menu_offerwall;
								try {
									mma.notifyDataSetChanged();
								} catch (Exception e) {
								}
							}
						}
					}).checkOWSwitch(Shelf2.this, DataUtil.getOWSwitchInfo());
				}
			}, true);
			// After any item is handled, the menu background is hidden straight away without the
			// slide-out animation.
			view_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					switch (position) {
					case 0:
						try {
							startActivityForResult(new Intent(Shelf2.this, FeedBack.class), 0);
							PVCount.setPV(getApplicationContext(),268);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						try {
							startActivityForResult(new Intent(Shelf2.this, Login.class), 1);
							PVCount.setPV(getApplicationContext(),269);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// Refresh only records a page view here.
					case 2:
						try {
							PVCount.setPV(getApplicationContext(),270);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 3:
						try {
							// The current icon in slot 3 tells which entry is shown: any icon
							// other than the share icon opens the offer wall and breaks out of the
							// switch, otherwise the share chooser below runs.
							if((int)menu_drawable[3] != R.drawable.icon_menu_share) {
								startActivity(new Intent(Shelf2.this, OfferWall.class));
								PVCount.setPV(getApplicationContext(),271);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
						try {
							Intent intent = new Intent(Intent.ACTION_SEND);   
					        intent.setType("text/plain");   
					        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");  
					        intent.putExtra(Intent.EXTRA_TEXT,  
					               "我正用海纳小说看书感觉很不错，几万本书全免费的，推荐你也试试！打开连接即可下载http://share.example/plugins/callboard/bc_callboard.php?cid=506");  
					        startActivity(Intent.createChooser(intent, Shelf2.this.getTitle()));
					        PVCount.setPV(getApplicationContext(),275);
						} catch (Exception e1) {
							
						}
						break;
					case 4:
						try {
							startActivity(new Intent(Shelf2.this, Help.class));
							PVCount.setPV(getApplicationContext(),272);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 5:
						try {
							getUpdateUtil().checkUpdate();
							PVCount.setPV(getApplicationContext(),273);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 6:
						try {
							startActivityForResult(new Intent(Shelf2.this, Settings.class),0);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						break;
					case 7:
						try {
							Intent intent = new Intent(Shelf2.this , Loading.class);
							intent.putExtra("showloading", false);
							intent.putExtra("killprogress", true);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							PVCount.setPV(getApplicationContext(),274);
						} catch (Exception me) {
							me.printStackTrace();
						}
						break;
					}
					if (view_menu_bg != null && view_menu_bg.getVisibility() == View.VISIBLE) {
						view_menu_bg.setVisibility(View.GONE);
					}
				}
			});
		}
		// Cancels a pending hide so that reopening within 200 ms of a close is not hidden by the
		// earlier delayed message.
		handler.removeMessages(0);
		if (view_menu_bg.isShown()) {
			view_menu.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.menu_push_up_out));
			handler.sendEmptyMessageDelayed(0, 200);
		} else {
			view_menu_bg.setVisibility(View.VISIBLE);
			view_menu.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.menu_push_up_in));
			PVCount.setPV(getApplicationContext(),267);
		}
	}
	
	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		// Configures util on the calling thread before the background task reads the field.
		getUpdateUtil();
		MyTask.runInBackground(new Runnable() {

			@Override
			public void run() {
				util.checkUpdate(false, DataUtil.getAppUpdateInfo(), true);
			}
		}, true);
	}

	/**
	 * 获取或新建更新引擎
	 */
	private synchronized UpdateUtil getUpdateUtil() {
		// Synchronized because both the menu and checkUpdate can call it; the target URL and
		// download path are set again on every call.
		if (util == null) {
			util = UpdateUtil.getInstance();
		}
		util.setUpdateUtilValue(this, Urls.getAppUpdateUrl(), "131112",
				Config.DEFAULT_APPDOWNLOAD_PATH);
		return util;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under "curIndex", which onCreate reads back on recreation.
		int curIndex=viewPager!=null?viewPager.getCurrentItem():SHELF_BOOKMARK;
		outState.putInt("curIndex", curIndex);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Reloads the fragment at page 0 if it is a ShelfBookMark.
	 */
	public void loadBookMarkPage(){
		if(adapter!=null){
			Fragment f1=adapter.getItem(0);
			if(f1!=null&&f1 instanceof ShelfBookMark){
				((ShelfBookMark)f1).loadPage(this);
			}
		}
		
	}
	/**
	 * Refreshes the fragment at page 2 if it is a ShelfScanNew.
	 */
	public void loadShelfScanNew(){
		if(adapter!=null){
			Fragment f1=adapter.getItem(2);
			if(f1!=null&&f1 instanceof ShelfScanNew){
				((ShelfScanNew)f1).refresh();
			}
		}
		
	}

}
