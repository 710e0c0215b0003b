/*
 * Fragment that lists downloaded book bags from DownloadUtil in a ListView, with a header showing
 * the count against a limit that depends on VIP state and a button whose label decides which
 * screen it opens. onAttach stores the Shelf2 host. onCreateView resets the download state and
 * inflates the layout, and onResume refreshes the header, the empty hint and the list. doTask is
 * the only place that assigns list, which setContent and the row handlers read. Row taps store the
 * row in rowIndex, and the delete and re-download dialogs act on it later.
 */
package com.norveza.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.adapter.ShelfBookBagAdapter;
import com.norveza.base.FragmentBase;
import com.norveza.beans.BookBagInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.Config;
import com.norveza.common.PVCount;
import com.norveza.common.ScanLocalFolderTools;
import com.norveza.cont3.R;
import com.norveza.controller.Book;
import com.norveza.controller.Login;
import com.norveza.controller.Shelf2;
import com.norveza.controller.ZoneAccountManage;
import com.norveza.download.MyDownloadFunc;
import com.sq.sdk.download.DownloadUtil;
import com.sq.sdk.download.TaskHandler;
import com.sq.sdk.log.Log4an;

import java.io.File;
import java.util.List;

public class ShelfBookBag extends FragmentBase implements View.OnClickListener{
	public static final String TAG = "zyc_BookBag";
	private ListView lv;
	private View layout;
	/**
	 * Host activity, set in onAttach; used as the context for intents, dialogs, messages and
	 * UserInfo.
	 */
	private Shelf2 shelf2;
	private ShelfBookBagAdapter adapter;
	/**
	 * Assigned only in doTask from DownloadUtil.getDownloadInfos().
	 */
	private List<BookBagInfo> list;
	
	/**
	 * Both dialogs are built on first show and then reused; their buttons read rowIndex when
	 * clicked, not when the dialog is built.
	 */
	private AlertDialog dialogDelBookBag;
	private AlertDialog dialogRedownloadBookBag;
	
	public final int DELETE_BOOKBAG = 2;
	public final int REDOWNLOAD_BOOKBAG = 3;
	
	/**
	 * Position of the last row tapped or long-pressed; initParams resets it to 0.
	 */
	public int rowIndex;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// With no parent container no view is built, and the method returns null.
		if(container == null) {
			return null;
		}
		if(inflater == null) {
			inflater = LayoutInflater.from(shelf2);
		}
		
		Bundle args = savedInstanceState;
		if(args == null) {
			args = getArguments();
		}
		
		// Runs on every view creation, before inflation, so the adapter is dropped and setContent
		// later binds a new one to the freshly inflated ListView.
		initParams();
		
		layout = inflater.inflate(R.layout.layout_shelf_bookbag, container,false);
		lv = (ListView)layout.findViewById(R.id.bb_lv);
		return layout;
	}
	@Override
	public void onClick(View v) {
		doAction(v.getId());
	}
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves the key event unconsumed.
		if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			doAction(v.getId());
		}
		return false;
	}
	public void doAction(int id) {
		switch (id) {
			case R.id.bookbag_activate:
				// The action depends on the label text that chackSize set; a non-VIP user gets no
				// action.
				String noEditOrSub =  ((TextView)layout.findViewById(R.id.bookbag_activatetxt)).getText().toString();
				if (UserInfo.getInstance(shelf2).isNotVIP()){
					
				}
				else if ("绑定会员加书包".equals(noEditOrSub)){
					Intent intent = new Intent(shelf2, ZoneAccountManage.class);
					startActivity(intent);
					
					PVCount.setPV(shelf2.getApplicationContext(),121);
				}
				else if ("登录会员".equals(noEditOrSub)){
					Intent intent = new Intent(shelf2, Login.class);
					startActivity(intent);
					
					PVCount.setPV(shelf2.getApplicationContext(),122);
				}
				
				break;
		}
	}
	public void deleteBookBag(final BookBagInfo info) {
		// Without a usable SD card the hint is shown and nothing is deleted.
		if(!ScanLocalFolderTools.isCanUseSdCard()){
			layout.findViewById(R.id.hint_nosdcard).setVisibility(View.VISIBLE);
			return;
		}
		boolean isSuc = DownloadUtil.deleteTask(info,shelf2);
		if(isSuc) {
			// On success the host's bookmark page is reloaded; in both cases the list, header,
			// empty hint and button label are then refreshed.
			shelf2.loadBookMarkPage();
			shelf2.showMsg("删除成功");
		} else {
			shelf2.showMsg("删除失败,存储卡故障");
		}
		adapter.notifyDataSetChanged();
		setTopPoint();
		checkEmpty();
		chackSize();
	}
	
	private void initParams() {
		// The download list is initialised on first use and otherwise checked again.
		TaskHandler.clear();
		if(DownloadUtil.getDownloadInfos()==null){
			DownloadUtil.initDownload(new MyDownloadFunc(shelf2.getApplicationContext()));
		}else{
			DownloadUtil.checkInfos();
		}
		rowIndex = 0;
		adapter = null;
	}
	@Override
	public void onResume() {
		super.onResume();
		loadPage(shelf2);
		setTopPoint();
		// Without an SD card only the hint is shown, and the list and empty hint are left
		// unchanged.
		if(!ScanLocalFolderTools.isCanUseSdCard()){
			layout.findViewById(R.id.hint_nosdcard).setVisibility(View.VISIBLE);
		}else{
			layout.findViewById(R.id.hint_nosdcard).setVisibility(View.GONE);
			checkEmpty();
			chackSize();
			setContent();
		}
	}
	private void checkEmpty(){
		if(DownloadUtil.getDownloadInfos().size()==0)layout.findViewById(R.id.shelf_bookbag_ll_nobag).setVisibility(View.VISIBLE);
		else layout.findViewById(R.id.shelf_bookbag_ll_nobag).setVisibility(View.GONE);
	}
	@Override
	public void doTask() {
		list = (List<BookBagInfo>) DownloadUtil.getDownloadInfos();
		Log4an.d("download", "list total size = "+list.size());
	}
	@Override
	public void initPage() {
		chackSize();
		setContent();
	}
	private void setTopPoint(){
		layout.findViewById(R.id.bookbag_activate).setOnClickListener(this);
		// A real VIP gets the LOGIN limit and a hidden button. Other users get the LOGOUT limit,
		// and the button is shown unless isNotVIP holds; for example, 3 bags show "3/" followed by
		// DOWNLOAD_BOOKS_COUNT_LOGOUT.
		if (UserInfo.getInstance(shelf2).isRealVIP()) {//绑定
				layout.findViewById(R.id.bookbag_activate).setVisibility(View.GONE);
				((TextView)layout.findViewById(R.id.bookbag_upper)).setText("书包空间 : " + DownloadUtil.getDownloadInfos().size() + "/" + Config.DOWNLOAD_BOOKS_COUNT_LOGIN);
		}
		else{
			layout.findViewById(R.id.bookbag_activate).setVisibility(View.VISIBLE);
			((TextView)layout.findViewById(R.id.bookbag_upper)).setText("书包空间 : " + DownloadUtil.getDownloadInfos().size() + "/" + Config.DOWNLOAD_BOOKS_COUNT_LOGOUT);
			if (UserInfo.getInstance(shelf2).isNotVIP()){
				layout.findViewById(R.id.bookbag_activate).setVisibility(View.GONE);
			}
		}
	}
	private void setContent() {
		if(adapter == null) {
			adapter = new ShelfBookBagAdapter(shelf2,this, list);
		} else {
			adapter.setList(list);
		}
		lv.setAdapter(adapter);
		// A long press with an SD card and an in-range row stores the row and opens the delete
		// dialog; returning true consumes the press.
		lv.setOnItemLongClickListener (new AdapterView.OnItemLongClickListener() {		// lv长按事件
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if(!ScanLocalFolderTools.isCanUseSdCard()){
					layout.findViewById(R.id.hint_nosdcard).setVisibility(View.VISIBLE);// 现在没到sd卡了，不让删除
					return false;
				}
				// Rejects positions past the end; with 5 bags, position 5 fails because 5 > 4.
				if (position > list.size()-1) {
					Log4an.e(TAG, "要删除的书包越界，不存在");
					return false;
				}
				rowIndex = position;
				showDialog(DELETE_BOOKBAG);
				return true;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!ScanLocalFolderTools.isCanUseSdCard()){
					layout.findViewById(R.id.hint_nosdcard).setVisibility(View.VISIBLE);
					return ;
				}
				
				if (position > list.size()-1) {
					Log4an.e(TAG, "要打开的书包越界，不存在");
					return;
				}
				BookBagInfo info = list.get(position);
				if (info == null) {
					Log4an.e(TAG, "list.get(positon) is null" + position);
					return;
				}
				rowIndex = position;
				int status = info.getStatus();
				
				// Status 0 or 3 gives a message, status 2 offers re-download or delete, and status
				// 1 opens the book if its file exists under BOOKBAG_PATH and otherwise offers
				// re-download; any other status does nothing.
				if(status == 0 || status == 3){
					shelf2.showMsg("书包缓存未完成");
				}else if(status == 2){
					showDialog(REDOWNLOAD_BOOKBAG);
				}else if (status == 1) {
					File file = new File(Config.BOOKBAG_PATH+"/"+info.getFileName());
					if(!file.exists()) {
						showDialog(REDOWNLOAD_BOOKBAG);
					} else {
						moveToBookIndexLocal(list.get(position));
					}
				}
			}
		});
	}
	public void chackSize(){
		if(list!=null){
			Log4an.i(TAG, "list not null currentBagCount:"+DownloadUtil.getCurrentTaskCount());
			// With a limit of 10, an 11th task selects the label that doAction maps to Login,
			// while exactly 10 keeps the label mapped to ZoneAccountManage.
			int bag_count = Config.DOWNLOAD_BOOKS_COUNT_LOGOUT;
			if(UserInfo.getInstance(shelf2).isRealVIP()){
				bag_count = Config.DOWNLOAD_BOOKS_COUNT_LOGIN;
			}
			if(bag_count<DownloadUtil.getCurrentTaskCount()){
				((TextView)layout.findViewById(R.id.bookbag_activatetxt)).setText("登录会员");
			}else{
				((TextView)layout.findViewById(R.id.bookbag_activatetxt)).setText("绑定会员加书包");
			}
		}
	}
	private void moveToBookIndexLocal(BookBagInfo info) {			// 跳转到本地书籍
		// Opens the Book screen in bag mode at the cover with the bag's id, file name and title,
		// then records page view 119.
		Intent it=new Intent(shelf2, Book.class);
		it.putExtra("bookId", info.getBookId());
		it.putExtra("fileName", info.getFileName());
		it.putExtra("type", Book.TYPE_BAG);
		it.putExtra("action", Book.ACT_COVER);
		it.putExtra("bookName", info.getBookName());
		
		startActivity(it);
		PVCount.setPV(shelf2.getApplicationContext(), 119);
	}
	public void delBookBags(final List<BookBagInfo> selectBags) {
		if(!ScanLocalFolderTools.isCanUseSdCard()){
			layout.findViewById(R.id.hint_nosdcard).setVisibility(View.VISIBLE);// 现在没到sd卡了，不让删除
			return;
		}
		// Deletions run on a background thread while the host shows its dialog 0; the UI refresh
		// and the dismissal are posted back with runOnUiThread, because views must be touched on
		// the UI thread.
		shelf2.showDialog(0);
		new Thread() {
			@Override
			public void run() {
				for(int i=0;i<selectBags.size();i++)DownloadUtil.deleteTask(selectBags.get(i),shelf2);
				shelf2.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							adapter.notifyDataSetChanged();
							setTopPoint();
							// The success message appears only when at least one bag was selected.
							if(selectBags.size() != 0)
								shelf2.showMsg("释放空间成功");
							shelf2.dismissDialog(0);
							
							checkEmpty();
							chackSize();
						} catch (Exception e) {
							
						}
					}
				});
			};
		}.start();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		dealBundle(outState, false);
		super.onSaveInstanceState(outState);
		
	}
	@Override
	public void onAttach(Activity activity) {
		// Requires the host activity to be a Shelf2, or the cast throws; the first attached host
		// is kept.
		if(shelf2 == null) {
			shelf2 = (Shelf2) activity;
		}
		super.onAttach(activity);
	}
	private void dealBundle(Bundle bundle,boolean isRead) {
		
	}
	
	public void showDialog(int id) {
		switch (id) {
			case DELETE_BOOKBAG:
				if(dialogDelBookBag == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(shelf2);
					builder.setTitle("温馨提示");
					builder.setMessage("您确定要删除本书包吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log4an.d(TAG, "点击索引" + rowIndex);
							// Deletes only when rowIndex is inside the list and otherwise reports
							// the index; page view 120 is recorded in both cases.
							if (rowIndex >= 0 && rowIndex < list.size()){
								deleteBookBag(list.get(rowIndex));
							}
							else {
								shelf2.showMsg("删除的书包不存在" + rowIndex);
							}
							
							PVCount.setPV(shelf2.getApplicationContext(),120);
						}
					});
					builder.setNegativeButton("取消", null);
					dialogDelBookBag = builder.create();
				}
				dialogDelBookBag.show();
				break;
			case REDOWNLOAD_BOOKBAG:
				if(dialogRedownloadBookBag == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(shelf2);
					builder.setTitle("温馨提示");
					builder.setMessage("书包不存在或者缓存失败,您想要？");
					builder.setPositiveButton("删除书包", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// "Delete" removes the bag at rowIndex; the other button marks it with
							// status 2 and hands it to DownloadUtil.resetTask.
							deleteBookBag(list.get(rowIndex));
						}
					});
					builder.setNegativeButton("重新缓存", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							BookBagInfo info = list.get(rowIndex);
							info.setStatus(2);
							DownloadUtil.resetTask(info);
						}
					});
					dialogRedownloadBookBag = builder.create();
				}
				dialogRedownloadBookBag.show();
				break;
		}
	}
	/**
	 * Closes only dialogs that have already been built.
	 */
	public void dismissDialog(int id) {
		switch (id) {
			case DELETE_BOOKBAG:{
				if(dialogDelBookBag != null)
					dialogDelBookBag.dismiss();
				}break;
			case REDOWNLOAD_BOOKBAG:{
				if(dialogRedownloadBookBag != null)
					dialogRedownloadBookBag.dismiss();
				}break;
		}
	}
}
