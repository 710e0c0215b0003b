/*
 * Shows the signed-in user's collection list by combining records cached in the local database
 * (BookMarkHelper) with a server sync. onResume decides between reading the database and
 * re-rendering the adapter's current list, and both paths end in initColPage. For data from the
 * database, initColPage starts bgUpdate when the list has rows. It calls loadPage when the list is
 * empty and the uid is neither empty nor "8000000". Both requests post the local collections as
 * XML. loadPage's result arrives in action() and goes through INIT_SUCCESS to activityInitData,
 * which saves it and renders it as network data. bgUpdate saves the response and re-reads the
 * database. The static isUpdate, checked under a lock on MyColInfo.class, keeps a second sync from
 * starting until a callback clears it.
 */
package com.norveza.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.adapter.ZoneMyCollectionAdapter;
import com.norveza.app.ZoneCollectionApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.ColInfo;
import com.norveza.beans.MyColInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.database.BookMarkHelper;
import com.norveza.fragment.ShelfCollection;
import com.norveza.refactoring.ControlHandler;
import com.norveza.refactoring.http.HttpRequest;
import com.norveza.refactoring.http.MyTask;
import com.norveza.refactoring.http.listener.HttpRequestListener;
import com.sq.sdk.log.Log4an;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ZoneMyCollection extends ActivityBase implements
		View.OnClickListener, AdapterView.OnItemClickListener, HttpRequestListener {

	/** 是否需要重新加载页面 */
	public static boolean isMustLoadPage;
	/** 是否在更新 */
	private static boolean isUpdate;
	private String tag = "ZoneMyCollection_yhw";
	/** 内容列表*/
	private List<ColInfo> myColInfos;
	/** 错误提示信息 */
	private String err;
	/** 登陆用户 */
	private String uid;
	
	private ListView listView;
	private ZoneMyCollectionAdapter adapter;
	
	// Handler的标识
	private final int INIT = 0;
	/**
	 * INIT comes from the retry button; action() posts INIT_SUCCESS for every outcome, errors
	 * included.
	 */
	private final int INIT_SUCCESS = 1;
	
	private ControlHandler handler = new ControlHandler(null) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT:
				findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
				findViewById(R.id.include_error).setVisibility(View.GONE);
				activityLogicForward();
				break;
			case INIT_SUCCESS:
				Log4an.i(tag, "handler.INIT_SUCCESS");
				activityInitData();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_layout_mycollection);
		// Nothing is loaded here; onResume, which runs after onCreate, does the first load because
		// uid is still null.
		findviewAndSetClicklistener();
	}
	
	private void findviewAndSetClicklistener () {
		findViewById(R.id.navtop_left).setOnClickListener(this);
		findViewById(R.id.retry).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_account_mycollection);
		// myColInfos is still null here, so the adapter starts with a null list until initColPage
		// calls setList.
		adapter = new ZoneMyCollectionAdapter(this, myColInfos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * 请求结果回调
	 */
	@Override
	public void action(int actionCode, Object object) {
		switch (actionCode) {
		case -1: //success
			// On success the list is replaced; the error branches null it, so activityInitData
			// saves null and initColPage shows err.
			myColInfos = (List<ColInfo>)object;
			break;
		case -200:
			err = getResources().getString(R.string.err_saxexception);
			myColInfos = null;
			break;
		default:
			err = getResources().getString(R.string.err_ioexception);
			myColInfos = null;
			break;
		}
		// Sent for every code; initColPage tells the outcomes apart by whether the list is empty
		// and whether err is set.
		handler.sendEmptyMessage(INIT_SUCCESS);
		// Also clears the flag that bgUpdate checks, so a later cache render can start a sync.
		isUpdate = false;
		showLoading(false);
	}

	/**
	 * 上传本地收藏记录
	 */
	@Override
	public List<BasicNameValuePair> setParams() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The current account's local collections, serialized as XML, are sent as the "colbooks"
		// form field.
		String colsXML = BookMarkHelper.getColsXMLByAccount(this, UserInfo.getInstance(this).getUid());
		Log4an.d("lxs.XMLHelper", "post colXML=" + colsXML);
		params.add(new BasicNameValuePair("colbooks", colsXML));
		return params;
	}

	/**
	 * 去后台取需要数据的URL
	 */
	@Override
	public String getRequestUrl() {
		
		// Keyed by the currently signed-in uid, not by the uid field that onResume caches.
		return Urls.getZoneMyColsUrl(UserInfo.getInstance(this).getUid());
	}

	/**
	 * 请求数据
	 */
	@Override
	public void activityLogicForward() {
		err = null;
		// 后台请求数据
		HttpRequest httpRequest = new HttpRequest(this, 1,
				getRequestUrl(), setParams(), this);
		httpRequest.setDataParseAdapter(new ZoneCollectionApp());
		// 线程池
		MyTask.runInBackground(httpRequest, true);
	}

	
	/**
	 * 保存网络数据并刷新页面
	 */
	public void activityInitData () {
		// Saves the response for the current uid (null after an error), then renders with isNet
		// true so that no further sync is started.
		BookMarkHelper.saveMyColsToDB(this, myColInfos, UserInfo.getInstance(this).getUid());
		initColPage(myColInfos, true);
	}
	
	/**
	 * 页面重新加载
	 */
	public void loadPage() {
		findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
		findViewById(R.id.lv_account_mycollection).setVisibility(View.GONE);
		// The result reaches action() on this activity, not the bgUpdate listener.
		activityLogicForward();
	}
	
	
	
	/**
	 * 恢复
	 */
	@Override
	public void onResume() {
		// Reloads from the database on the first resume (uid null), after an account change, or
		// when ShelfCollection.isMustLoadPage is set.
		if (uid == null || (!uid.equals(UserInfo.getInstance(this).getUid())) || ShelfCollection.isMustLoadPage) {
			Log4an.e(tag, "onResume..loadDB()");
			uid = UserInfo.getInstance(this).getUid();
			loadDB();
		}else{
			Log4an.e(tag, "onResume..initColPage()");
			// isNet is true, so an empty list shows the empty or error view and starts no request.
			initColPage(adapter!= null?adapter.getList():null, true);
		}
		super.onResume();
	}
	
	
	/**
	 * 加载数据库的书籍记录
	 */
	public void loadDB() {
		List<ColInfo> list = BookMarkHelper.getColsByAccount(
				this, uid);
		// isNet false: a non-empty list starts bgUpdate, and an empty one may fall through to
		// loadPage.
		initColPage(list, false);
	}
	
	
	
	/**
	 * 后台启动网络加载
	 */
	private void bgUpdate() {
		// Because both the lock and isUpdate are static, only one sync starts across instances
		// until a callback clears the flag.
		synchronized (MyColInfo.class) {
			if (!isUpdate) {
				Log4an.i(tag, "bgUpdate");
				isUpdate = true;
				// This listener's setParams and getRequestUrl return null; the request uses the
				// URL and params computed here from the activity.
				HttpRequest httpRequest = new HttpRequest(this, 1,
				getRequestUrl(), setParams(), new HttpRequestListener(){

					@Override
					public void action(int actionCode, Object object) {
						switch (actionCode) {
						case -1: //success
							List<ColInfo> myColInfos = (List<ColInfo>)object;
							// Only code -1 saves anything; other codes just clear isUpdate and
							// leave the cached list on screen.
							BookMarkHelper.saveMyColsToDB(ZoneMyCollection.this, myColInfos, UserInfo.getInstance(ZoneMyCollection.this).getUid());
							// Re-reads the database so the view shows what was stored; if the read
							// throws, the parsed response list is shown instead.
							try {
								//重新从数据库获取书籍记录
								myColInfos = BookMarkHelper.getColsByAccount(ZoneMyCollection.this, UserInfo.getInstance(ZoneMyCollection.this).getUid());
							} catch (Exception e){
								e.printStackTrace();
							}
							// Skips rendering when the activity is finishing, and otherwise hands
							// initColPage to the UI thread because it changes views.
							if (!ZoneMyCollection.this.isFinishing() && myColInfos != null) {
								final List<ColInfo> myColInfosf = myColInfos;
								runOnUiThread(new Runnable(){

									@Override
									public void run() {
										initColPage(myColInfosf, true);
									}});
							}
							break;
						}
						// Cleared for every result code so a later cache render can sync again.
						isUpdate = false;
						
					}

					@Override
					public List<BasicNameValuePair> setParams() {
						return null;
					}

					@Override
					public String getRequestUrl() {
						return null;
					}});
		        httpRequest.setDataParseAdapter(new ZoneCollectionApp());
				MyTask.runInBackground(httpRequest, true);
			}
		}
	}
	
	/**
	 * 根据数据列表初始化页面
	 * @param list
	 * @param isNet 是否从网络获取到数据
	 */
	public void initColPage(List<ColInfo> list, boolean isNet) {
		Log4an.e("cc", "initColPage() list= "
				+ (list == null ? "null" : ("not null ..size= " + list.size()))
				+ ".isNet= " + isNet);
		//列表不为空时显示
		if (list != null && list.size() != 0) {
			//网络请求获取到的情况不需要再次请求网络
			if (!isNet) {
				// Only data read from the cache triggers a background sync; network data has just
				// been fetched.
				bgUpdate();
			}
			findViewById(R.id.lv_account_mycollection).setVisibility(View.VISIBLE);
			findViewById(R.id.zone_mycollection_none).setVisibility(View.GONE);
			findViewById(R.id.include_error).setVisibility(View.GONE);
			// The adapter already exists from findviewAndSetClicklistener, so normally only its
			// list is swapped.
			if (adapter == null) {
				adapter = new ZoneMyCollectionAdapter(this,
						list);
				listView.setAdapter(adapter);
			} else {
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
		} else {//列表为空的情况
			//网络获取的操作
			if (isNet) {
				// A set err means the request failed, so the error view wins over the empty view.
				if (!TextUtils.isEmpty(err)) {
					findViewById(R.id.include_error).setVisibility(View.VISIBLE);
					findViewById(R.id.zone_mycollection_none).setVisibility(View.GONE);
					findViewById(R.id.lv_account_mycollection).setVisibility(View.GONE);
					showMsg(err);
				} else {
					findViewById(R.id.zone_mycollection_none).setVisibility(View.VISIBLE);
					findViewById(R.id.include_error).setVisibility(View.GONE);
					findViewById(R.id.lv_account_mycollection).setVisibility(View.GONE);
				}
			} else {//缓存获取的操作
				//根据登陆状态显示不同内部显示
				if (UserInfo.getInstance(this).isNotVIP()) {
					((TextView)(findViewById(R.id.zone_mycollection_nullhint))).setText("暂不可收藏,请绑定账号再试..");
				} else {
					((TextView)(findViewById(R.id.zone_mycollection_nullhint))).setText("您还没有收藏过..");
				}
				findViewById(R.id.include_error).setVisibility(View.GONE);
				// The list view stays visible here, together with the empty view when that view is
				// shown.
				findViewById(R.id.lv_account_mycollection).setVisibility(View.VISIBLE);
				//未绑定或是未登陆的界面显示为空的样式
				if (TextUtils.isEmpty(uid) || "8000000".equals(uid)){
					findViewById(R.id.zone_mycollection_none).setVisibility(View.VISIBLE);
				} else {
					// Any other uid with an empty cache fetches from the server; that result comes
					// back with isNet true, so this branch does not repeat.
					findViewById(R.id.zone_mycollection_none).setVisibility(View.GONE);
					loadPage();
				}
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry:
			handler.sendEmptyMessage(INIT);
			break;
		case R.id.navtop_left:
			this.finish();
			break;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// dealBundle has an empty body, so no extra state is written to outState.
		dealBundle(outState, false);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * 处理状态Bundle
	 * @param bundle
	 * @param isRead true 读取bundle状态，false 写入bundle状态
	 */
	private void dealBundle (Bundle bundle, boolean isRead) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position < adapter.getList().size()) {
			Intent intent = new Intent(this, Book.class);
			intent.putExtra("bookId", adapter.getList().get(position).getBookId());
			intent.putExtra("bookName",	adapter.getList().get(position).getBookName());
			if ("1".equals(adapter.getList().get(position).getCopyright())) {
				intent.putExtra("type", Book.TYPE_NET);
			} else {
				intent.putExtra("type", Book.TYPE_UNCR);
			}
			intent.putExtra("action", Book.ACT_COVER);
			startActivity(intent);
			// Records page-view code 303.
			PVCount.setPV(getApplicationContext(), 303);
		}
	}
	
	/**
	 * 正在加载中...
	 */
	private void showLoading (final boolean isShowLoading) {
		runOnUiThread(new Runnable() {
			@Override
			public void run () {
				if (isShowLoading) {
					findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
					findViewById(R.id.include_error).setVisibility(View.GONE);
				} else {
					findViewById(R.id.include_loading).setVisibility(View.GONE);
				}
			}
		});
		
	}
	
}
