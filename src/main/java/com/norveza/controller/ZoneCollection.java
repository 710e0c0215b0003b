/*
 * Loads and lists the collection records of the user whose id arrives in the launching intent as
 * "ownerId". onCreate reads that id and posts INIT. The handler then shows the loading view and
 * starts a background HTTP request whose response ZoneCollectionApp parses. The result comes back
 * through action(), which stores the list or an error string and posts INIT_SUCCESS, INIT_EMPTY or
 * INIT_NETERROR. The handler then builds the adapter or shows the empty or error view. The retry
 * button posts INIT again, and tapping a row opens Book.
 */
package com.norveza.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norveza.adapter.ZoneCollectionAdapter;
import com.norveza.app.ZoneCollectionApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.ColInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.refactoring.ControlHandler;
import com.norveza.refactoring.http.HttpRequest;
import com.norveza.refactoring.http.MyTask;
import com.norveza.refactoring.http.listener.HttpRequestListener;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ZoneCollection extends ActivityBase implements
		View.OnClickListener, AdapterView.OnItemClickListener, HttpRequestListener {

	// Handler的标识
	private final int INIT = 0;
	/**
	 * Result codes that action() posts; each one picks the view that replaces the loading view,
	 * while INIT (0) starts a request.
	 */
	private final int INIT_SUCCESS = 1;
	private final int INIT_NETERROR = 2;
	private final int INIT_EMPTY = 3;
	
	/**
	 * Drives the load cycle one message code at a time; action() only stores results and posts one
	 * of these codes.
	 */
	private ControlHandler handler = new ControlHandler(null) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT:
				showLoading(true);
				activityLogicForward();
				break;
			case INIT_SUCCESS:
				activityInitData();
				break;
			case INIT_NETERROR:
				showError(true);
				// action() sets err before posting INIT_NETERROR; the check only skips showMsg
				// when err is empty.
				if (!TextUtils.isEmpty(err)) {
					showMsg(err);
				}
				break;
			case INIT_EMPTY:
				showListNone(true);
				break;
			}
		}
	};
	
	/** 列表数据 */
	private List<ColInfo> list;
	
	/** 错误提示信息 */
	private String err;
	
	private ListView listView;
	
	/** 收藏列表所属用户的ID */
	private String ownerId;
	
	private ZoneCollectionAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_layout_collection);
		findviewAndSetClicklistener();
		// Must run before INIT is posted, because getRequestUrl() reads ownerId.
		initParams();
		// 刷新界面 请求数据
		handler.sendEmptyMessage(INIT);
	}
	
	private void initParams () {
		Intent intent = getIntent();
		// Stays null when the extra is absent, and is passed unchanged to Urls.getZoneMyColsUrl.
		ownerId = intent.getStringExtra("ownerId");
	}
	
	private void findviewAndSetClicklistener () {
		findViewById(R.id.navtop_left).setOnClickListener(this);
		findViewById(R.id.retry).setOnClickListener(this);
	}
	
	
	/**
	 * 请求结果回调
	 */
	@Override
	public void action(int actionCode, Object object) {
		// -1 is success, -200 maps to the SAX error text, and every other code maps to the IO
		// error text.
		switch (actionCode) {
		case -1: //success
			// A null or empty list, e.g. size 0, goes to INIT_EMPTY rather than INIT_SUCCESS.
			list = (List<ColInfo>) object;
			if (list != null && list.size() > 0) {
				handler.sendEmptyMessage(INIT_SUCCESS);
			}else {
				handler.sendEmptyMessage(INIT_EMPTY);
			}
			
			break;
		case -200:
			err = getResources().getString(R.string.err_saxexception);
			handler.sendEmptyMessage(INIT_NETERROR);
			break;
		default:
			err = getResources().getString(R.string.err_ioexception);
			handler.sendEmptyMessage(INIT_NETERROR);
			break;
		}
		
		// Hides the loading view for every outcome; showLoading posts the change through
		// runOnUiThread.
		showLoading(false);
	}

	@Override
	public List<BasicNameValuePair> setParams() {
		// The request carries no form parameters.
		return null;
	}

	/**
	 * 去后台取需要数据的URL
	 */
	@Override
	public String getRequestUrl() {
		return Urls.getZoneMyColsUrl(ownerId);
	}

	/**
	 * 请求数据
	 */
	@Override
	public void activityLogicForward() {
		// Clears the previous error so that a retry whose request succeeds does not show a stale
		// message.
		err = null;
		// 后台请求数据
		HttpRequest httpRequest = new HttpRequest(this, 1,
				getRequestUrl(), setParams(), this);
		// The parser produces the List<ColInfo> that action() receives as object.
		httpRequest.setDataParseAdapter(new ZoneCollectionApp());
		// 线程池
		MyTask.runInBackground(httpRequest, true);
	}
	
	/**
	 * 显示获取到的列表数据
	 */
	@Override
	public void activityInitData () {
		// list is replaced by each response, so a fresh adapter is built on every successful load.
		if (list != null && list.size() > 0) {
			listView = (ListView) findViewById(R.id.lv_account_collection);
			listView.setVisibility(View.VISIBLE);
			adapter = new ZoneCollectionAdapter(this, list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		} else {
			showListNone(true);
		}
	}
	
	/**
	 * 点击条目进入书籍详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Guards the tapped position against the adapter's current list size.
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
			// Records page-view code 305.
			PVCount.setPV(getApplicationContext(), 305);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry:
			// Retry repeats the whole cycle: loading view, then a new request.
			handler.sendEmptyMessage(INIT);
			break;
		case R.id.navtop_left:
			finish();
			break;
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
					// Showing the loading view also hides the error view and the list, so old
					// content is not shown during a reload.
					findViewById(R.id.lv_account_collection).setVisibility(View.GONE);
				} else {
					findViewById(R.id.include_loading).setVisibility(View.GONE);
				}
			}
		});
		
	}
	
	/**
	 * 网络出错
	 * @param isError
	 */
	private void showError (final boolean isError) {
		runOnUiThread(new Runnable() {
			@Override
			public void run () {
				if (isError) {
					findViewById(R.id.include_error).setVisibility(View.VISIBLE);
					findViewById(R.id.lv_account_collection).setVisibility(View.GONE);
				} else {
					findViewById(R.id.include_error).setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * 记录为空
	 * @param is
	 */
	private void showListNone (final boolean is) {
		runOnUiThread(new Runnable() {
			@Override
			public void run () {
				if (is) {
					findViewById(R.id.zone_collection_none).setVisibility(View.VISIBLE);
					findViewById(R.id.lv_account_collection).setVisibility(View.GONE);
				} else {
					findViewById(R.id.zone_collection_none).setVisibility(View.GONE);
				}
			}
		});
		
	}
	
	
}
