/*
 * Shows, inside the host Book activity, a paged grid of downloadable packages for one book and
 * lets the user queue selected packages as downloads within a package limit. onCreateView reads
 * bookId from the arguments and prepares DownloadUtil, and onPageSelected starts the first load
 * when the host is on position 2. doTask fetches page one into list and err, and initPage builds
 * the adapter from them. Scrolling to the end calls addList for later pages, and fixList marks
 * catalog entries that match an existing download. onClick checks storage, selection and free
 * slots before downloadBag creates the tasks; delBookBags removes tasks and re-marks the list.
 */
package com.norveza.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveza.adapter.DownloadCatalogAdapter;
import com.norveza.app.DownloadCatalogApp;
import com.norveza.base.ActivityBase;
import com.norveza.base.FragmentBase;
import com.norveza.beans.BookBagInfo;
import com.norveza.beans.DownloadCatalogInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.Config;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.ScanLocalFolderTools;
import com.norveza.common.UcTools;
import com.norveza.common.Urls;
import com.norveza.download.MyDownloadFunc;
import com.norveza.view.DelBookBagDialog;
import com.sq.sdk.download.DownloadUtil;
import com.sq.sdk.download.TaskHandler;
import com.sq.sdk.log.Log4an;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * @ClassName: BookDown
 * @Description: 缓存管理相关类
 */
public class BookDown extends FragmentBase implements View.OnClickListener {
	/**
	 * Dialog id passed to showMyDialog when no free package slot is left and no task is running.
	 */
	private static final int BOOKBAG_DOWNLOAD_FULL = 2;
	private GridView lv;
	private LinearLayout lineview;
	private DownloadCatalogAdapter myAdapter;
	private Book book;
	private boolean isLoadingNext;// 是否正在读取下一页
	private List<DownloadCatalogInfo> list = new ArrayList<DownloadCatalogInfo>();
	private View refrashView;// 加载下一页时显示的底部视图
	private List<BookBagInfo> bookBagList;
	private static final String TAG = "zyc.DownloadCatalog";
	private String bookId;
	private String err;
	private TextView bagSize;
	private int bagsize = 0;
	/**
	 * Number of pages already shown: 0 before the first load, set to 1 by initPage and raised by
	 * addList; every request asks for page currentPageIndex + 1.
	 */
	private int currentPageIndex = 0;
	/**
	 * Page count derived in initPage from the total item count at 30 items per page; the scroll
	 * listener compares the adapter's item count against it.
	 */
	private int mCount = 0;
	private View layout;
	/**
	 * Set when the SD card cannot be used; onClick then refuses to download.
	 */
	private boolean notAllowed = false;
	BookBagInfo deleteInfo = null;
	
	/**
	 * Guards onPageSelected so the catalog loads once per fragment instance.
	 */
	private boolean isInited = false;

	public Book getBook() {
		return book;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Without a parent container no view is built and null is returned.
		if (container == null) {
			return null;
		}
		if (inflater == null)
			inflater = LayoutInflater.from(book);
		// On a fresh creation the arguments are used instead, so dealBundle reads bookId from
		// them.
		if (savedInstanceState == null)
			savedInstanceState = getArguments();

		if (!ScanLocalFolderTools.isCanUseSdCard()) {
			notAllowed = true;
		}
		// DownloadUtil is initialized the first time; later creations call checkInfos on the
		// existing infos instead.
		if (DownloadUtil.getDownloadInfos() == null) {
			DownloadUtil.initDownload(new MyDownloadFunc(book.getApplicationContext()));
		} else {
			DownloadUtil.checkInfos();
		}
		TaskHandler.clear();
		dealBundle(savedInstanceState, true);
		layout = inflater.inflate(R.layout.layout_bookdown, container, false);
		lv = (GridView) layout.findViewById(R.id.grid_download_manage_multi);
		refrashView = layout.findViewById(R.id.linear_download_manage_multi_footer);
		lineview = (LinearLayout) layout.findViewById(R.id.bookdown_line);
		lineview.setOnClickListener(this);
		layout.findViewById(R.id.bookdown_activate).setOnClickListener(this);
		bagSize = (TextView) layout.findViewById(R.id.bookdown_bagsize);
		layout.findViewById(R.id.include_loading).setVisibility(View.VISIBLE);

		return layout;
	}

	/**
	 * Loads the first catalog page for bookId into list, or sets err when the result is empty or
	 * the request fails. Only the loading/error view changes are posted through runOnUiThread; the
	 * fetch itself runs in the calling thread.
	 */
	public void doTask() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				layout.findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.include_error).setVisibility(View.GONE);
			}
		};
		book.runOnUiThread(r);

		// Current downloads, which fixList matches against catalog entries.
		bookBagList = (List<BookBagInfo>) DownloadUtil.getDownloadInfos();
		DownloadCatalogApp app = new DownloadCatalogApp();
		try {

			list = app.getInfos(book, Urls.getDownloadCatalogURL(bookId, currentPageIndex + 1), app.getHandler());
			if (list != null && list.size() > 0) {
			} else {
				err = getResources().getString(R.string.err_empty_downloadcatalog);
			}
		} catch (IOException e1) {
			// list becomes null on failure so initPage takes its error branch and shows err.
			list = null;
			err = getResources().getString(R.string.err_ioexception);
		} catch (SAXException e1) {
			list = null;
			err = ErrorInfo.getInstance(book).getError(604, e1);
		}
	}

	/**
	 * If the last load ended in the error view, returning to the fragment retries by clicking the
	 * retry button, whose listener initPage installed.
	 */
	public void onResume() {
		onPageSelected();
		refrashHeader();
		if (layout.findViewById(R.id.include_error).getVisibility() == View.VISIBLE) {
			layout.findViewById(R.id.retry).performClick();
		}

		super.onResume();
	}

	public void initPage() {
		try {
			if (list != null && list.size() > 0) {
				// A hidden book ends the host activity with a message; a closed one is opened
				// through UcTools instead. Both return before any grid setup.
				if ("Y".equals(list.get(0).getIsHide())) {
					book.showMsg(book.getString(R.string.c_bc_hide_tip));
					book.finish();
					return;
				}
				if ("0".equals(list.get(0).getIsOpen())) {
					UcTools.jumpToUc(book, Urls.getWebBook(bookId, "160", book), true);
					book.finish();
					return;
				}
				// Pages hold 30 items: a total of 65 gives 65 / 30 = 2, and since 65 > 60 one more
				// page is added, so mCount is 3.
				int totalc = Integer.valueOf(list.get(0).getTotalcount());
				mCount = totalc / 30;
				if (totalc > mCount * 30) {
					mCount++;
				}
				fixList(0, list, bookBagList);
				myAdapter = new DownloadCatalogAdapter(this, list);
				lv.setAdapter(myAdapter);
				// 添加滚动监听器
				lv.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

						// Runs only when the last row is visible and no page request is pending,
						// so repeated scroll callbacks do not start duplicate requests.
						if ((firstVisibleItem + visibleItemCount) == totalItemCount && !isLoadingNext) {
							// Once the adapter count reaches mCount the footer is hidden and no
							// more pages are fetched; below it the footer is shown and addList
							// fetches the next page.
							if (myAdapter.getCount() >= mCount && refrashView.getVisibility() == View.VISIBLE) {
								refrashView.setVisibility(View.GONE);

								Log4an.d("mycatalog", "stop loading total = "+myAdapter.getCount()+";mCount="+mCount);
								try {
									lv.requestFocusFromTouch();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (myAdapter.getCount() < mCount) {
								Log4an.d("mycatalog", "start loading total = "+myAdapter.getCount()+";mCount="+mCount);
								refrashView.setVisibility(View.VISIBLE);
								isLoadingNext = true;
								addList();
							}
						}
					}
				});
				// 添加事件监听器
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (list != null) {
							list.size();
						}
					}

				});
				// The first page is now shown, so addList will request page 2.
				currentPageIndex = 1;
			} else {
				book.showMsg(err);
				lv.setVisibility(View.GONE);
				// An empty catalog is reported only by message; other errors show the error view
				// with a retry that reloads the page.
				if (!getResources().getString(R.string.err_empty_downloadcatalog).equals(err)) {
					layout.findViewById(R.id.include_error).setVisibility(View.VISIBLE);
					layout.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							lv.setVisibility(View.VISIBLE);
							loadPage(book);
						}
					});
				} else {
					layout.findViewById(R.id.include_error).setVisibility(View.INVISIBLE);
				}
			}
			layout.findViewById(R.id.include_loading).setVisibility(View.GONE);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches page currentPageIndex + 1 on a new thread and appends it on the UI thread. A failed
	 * fetch is swallowed and leaves list_add null: nothing is appended and the page index stays,
	 * but the footer is hidden and isLoadingNext cleared, so the next scroll to the end asks for
	 * the same page again.
	 */
	private boolean addList() {
		new Thread() {
			public void run() {
				DownloadCatalogApp app = new DownloadCatalogApp();
				List<DownloadCatalogInfo> list_add_t = null;
				try {
					list_add_t = app.getInfos(book, Urls.getDownloadCatalogURL(bookId, currentPageIndex + 1), app.getHandler());
				} catch (Exception e) {

				}
				final List<DownloadCatalogInfo> list_add = list_add_t;
				// New entries are marked against existing downloads before they join the shown
				// list.
				if (list_add != null && list_add.size() > 0 && bookBagList != null) {
					 fixList(0, list_add, bookBagList);
				}
				Runnable r = new Runnable() {
					public void run() {

						if (list_add != null && list != null) {
							list.addAll(list_add);
							myAdapter.notifyDataSetChanged();
							// The page index advances only after a successful append.
							currentPageIndex += 1;

						}
						refrashView.setVisibility(View.GONE);
						isLoadingNext = false;
					}
				};

				book.runOnUiThread(r);
			}
		}.start();
		return true;
	}

	/**
	 * Starting at index i, copies onto each catalog entry the status and package info of a
	 * download with the same book id and package id. Only statuses 0 to 3 are copied; other
	 * statuses leave the entry unchanged. Null lists or an empty catalog return after logging.
	 */
	private void fixList(int i, List<DownloadCatalogInfo> list, List<BookBagInfo> bookBags) {

		if (list == null || bookBags == null || list.size() == 0) {
			Log4an.e(TAG, "fixList args is null");
			return;
		}
		while (i < list.size()) {
			DownloadCatalogInfo info = list.get(i);
			for (int t = 0; t < bookBags.size(); t++) {

				try {
					// A null id on a download throws here; the exception is caught per pair so the
					// scan continues.
					if (bookBags.get(t).getBookId().equals(info.getBookid()) && bookBags.get(t).getPackageId().equals(info.getPid())) {

						int s = bookBags.get(t).getStatus();
						switch (s) {
						case 0:
						case 1:
						case 2:
						case 3:
							info.setStatus(bookBags.get(t).getStatus());
							info.setBookbaginfo(bookBags.get(t));

							break;
						}

					}

				} catch (Exception e) {

					e.printStackTrace();
				}

			}
			i++;
		}
		if (bookBags.size() == 0) {
		} else {
		}

	}

	

	/**
	 * For BOOKBAG_DOWNLOAD_FULL shows a dialog whose confirm button opens DelBookBagDialog so the
	 * user can free slots; other ids show nothing.
	 */
	private void showMyDialog(int id) {
		switch (id) {
		case BOOKBAG_DOWNLOAD_FULL: {
			AlertDialog.Builder builder2 = new AlertDialog.Builder(book);
			builder2.setTitle("温馨提示");
			builder2.setMessage(getString(R.string.c_bd_down_tip));
			builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new DelBookBagDialog(book, BookDown.this).show();
				}
			});

			builder2.setNegativeButton("取消", null);
			builder2.create().show();

		}
		default:
			break;
		}
	}

	/**
	 * Refreshes the header: the activate button label through chackSize, the visibility of the
	 * activate button and member line, and the text 书包: used/limit, where the limit depends on
	 * isRealVIP.
	 */
	private void refrashHeader() {
		
		chackSize();
		
		if (!UserInfo.getInstance(book).isRealVIP()) 
			
		{
			layout.findViewById(R.id.bookdown_activate).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.member_line).setVisibility(View.VISIBLE);
			bagSize.setText("书包: " + DownloadUtil.getDownloadInfos().size() + "/" + Config.DOWNLOAD_BOOKS_COUNT_LOGOUT);
			// Users for whom isNotVIP is true get no activate button.
			if(UserInfo.getInstance(book).isNotVIP())
		    {
				layout.findViewById(R.id.bookdown_activate).setVisibility(View.GONE);
				layout.findViewById(R.id.member_line).setVisibility(View.GONE);
		    }
				
		}else
		{
			layout.findViewById(R.id.bookdown_activate).setVisibility(View.GONE);
			layout.findViewById(R.id.member_line).setVisibility(View.GONE);
			bagSize.setText("书包: "+DownloadUtil.getDownloadInfos().size()+"/" + Config.DOWNLOAD_BOOKS_COUNT_LOGIN);
		}
	    
		
	}

	
	/**
	 * Labels the activate button by comparing the running task count with the package limit for
	 * the current user: above the limit it reads 登录会员, otherwise 绑定会员加书包. onClick dispatches on
	 * that exact text.
	 */
	public void chackSize(){
		
		int num;
		if(UserInfo.getInstance(book).isRealVIP())
		{
			num =Config.DOWNLOAD_BOOKS_COUNT_LOGIN;       
		 }else
		{
			 
			 num = Config.DOWNLOAD_BOOKS_COUNT_LOGOUT;
		}
		
			if(num < DownloadUtil.getCurrentTaskCount())
				((TextView)layout.findViewById(R.id.bookdown_activate)).setText("登录会员");
			else
				((TextView)layout.findViewById(R.id.bookdown_activate)).setText("绑定会员加书包");			
			
	  }

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bookdown_line:   //点击缓存书包
		case R.id.bookdown_down:
			PVCount.setPV(book.getApplicationContext(),201);
			// Without a usable SD card nothing is downloaded.
			if(notAllowed)
			{
				book.showMsg(book.getString(R.string.c_bd_sd_check_tip));
				break;
			}
			if (myAdapter != null) {
				// Free slots are the limit minus current downloads; a limit of 10 with 7 downloads
				// leaves 3.
				if (UserInfo.getInstance(book).isRealVIP()) {
					bagsize = Config.DOWNLOAD_BOOKS_COUNT_LOGIN
							- DownloadUtil.getDownloadInfos().size();

				} else {
					bagsize = Config.DOWNLOAD_BOOKS_COUNT_LOGOUT
							- DownloadUtil.getDownloadInfos().size();
				}

				if (myAdapter.getSelectBags().size() <= 0) {
					book.showMsg("您未选中书包");

					break;
				}
				// 不开放阅读时跳转到UC中打开
				if(list!=null && list.size()>0 && "0".equals(list.get(0).getIsOpenRead()))
				{
					UcTools.jumpToUc(book, Urls.getWebBook(bookId, "160",book), true);
					break;
				}

				// No free slots: a running task only gets a notice; otherwise the full-bag dialog
				// offers deleting packages.
				if (bagsize <= 0) {
					if (!DownloadUtil.checkAllFinishedOrFailed()) { // 判断是否有任务正在进行
						book.showMsg(getResources().getString(R.string.c_bc_downing_tip));
					} else {
						// 没有任务
						showMyDialog(BOOKBAG_DOWNLOAD_FULL);
					}
					break;
				}

				// More packages selected than free slots: with 3 free and 5 selected the dialog
				// offers to continue with the first 3, which downloadBag enforces through its
				// bagsize bound, or to free space when any download exists.
				if (bagsize < myAdapter.getSelectBags().size()) {
					if (!DownloadUtil.checkAllFinishedOrFailed()) { // 判断是否有任务正在进行
						book.showMsg(getResources().getString(R.string.c_bc_downing_tip));
					} else {
						AlertDialog.Builder builder1 = new AlertDialog.Builder(book);
						builder1.setTitle("温馨提示");
						builder1.setMessage("书包空间不足,您可缓存最先选取的" + bagsize + "个包，是否继续？");
						if (DownloadUtil.getDownloadInfos().size() != 0) {
							builder1.setPositiveButton("释放空间", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									new DelBookBagDialog(book, BookDown.this).show();
									PVCount.setPV(book.getApplicationContext(),203);
								}
							});
						}
						builder1.setNeutralButton("继续", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								downloadBag(myAdapter.getSelectBags(), bagsize);
								PVCount.setPV(book.getApplicationContext(),199);

							}
						});
						builder1.setNegativeButton("取消", null);
						builder1.create().show();
					}
					break;
				}
				downloadBag(myAdapter.getSelectBags(), bagsize);
				PVCount.setPV(book.getApplicationContext(),199);
			}

			break;
			// Opens account binding or login according to the label chackSize set; does nothing
			// for isNotVIP users.
			case R.id.bookdown_activate:
				
				String tText =((TextView) layout.findViewById(R.id.bookdown_activate)).getText().toString();
				if(!UserInfo.getInstance(book).isNotVIP()){
				if("绑定会员加书包".equals(tText))
					ActivityBase.startActivity(new Intent(book, ZoneAccountManage.class), book);
				else if("登录会员".equals(tText))
					ActivityBase.startActivity(new Intent(book, Login.class), book);
				PVCount.setPV(book.getApplicationContext(),202);
				}		
				break;

		}
	}

	/**
	 * Copies bookId between the fragment and a bundle: reads when read is true, writes otherwise;
	 * a null bundle is ignored.
	 */
	private void dealBundle(Bundle arg0, boolean read) {
		if (arg0 != null) {
			if (read) {
				bookId = arg0.getString("bookId");
			} else {
				arg0.putString("bookId", bookId);

			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		dealBundle(outState, false);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		// Keeps the first attached activity; it must be a Book, or the cast fails.
		if (book == null) {
			book = (Book) activity;
		}
		super.onAttach(activity);
	}

	@Override
	public void onPageSelected() {
		// Loads once, and only when the host shows position 2.
		if (!isInited && 2 == book.getCurPosition()) {
			isInited = true;
			loadPage(book);
		}
	}

	/**
	 * On a background thread queues a download task for at most bagsize entries of list, in list
	 * order, then on the UI thread closes the progress dialog, re-marks the entries, clears the
	 * selection and refreshes the header.
	 */
	private void downloadBag(final List<DownloadCatalogInfo> list, final int bagsize) {
		book.showDialog(0);
		new Thread() {
			public void run() {
				for (int i = 0; i < list.size() && i < bagsize; i++) {
					final DownloadCatalogInfo info = list.get(i);
					String start = getStartChapter(info.getDescription());
					// Each package is requested as 30 chapters from its start chapter.
					String num = "30";
					final BookBagInfo newInfo = new BookBagInfo();
					newInfo.setBookName(info.getBookname());
					newInfo.setBagName(info.getDescription());
					// File name is bookid_start_30.sqb, e.g. 123_31_30.sqb when the description
					// starts at chapter 31.
					newInfo.setFileName(info.getBookid() + "_" + start + "_" + num + ".sqb");
					newInfo.setBookId(info.getBookid());
					newInfo.setAuthor("");
					// The catalog's own download URL is used when present, otherwise one is built
					// from book id, start chapter and count.
					newInfo.setUrl(TextUtils.isEmpty(info.getDownUrl()) ? Urls.getBookBagFileDownloadURL(new String[] { info.getBookid(), start, num }) : info.getDownUrl());
					newInfo.setStatus(0);
					newInfo.setPackageId(info.getPid());
					newInfo.setFilePath(Config.BOOKBAG_PATH);

					DownloadUtil.startNewTask(newInfo);
				}

				book.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							// Any exception from dismissal is ignored so the rest of the update
							// still runs.
							book.dismissDialog(0);
						} catch (Exception e) {
						}
						fixList(0, list, bookBagList);
						myAdapter.clearSelectBags();
						book.showMsg(getString(R.string.c_bd_sd_dc_tip));
						refrashHeader();

					}
				});

			};
		}.start();
	}

	/**
	 * Returns the text between 第 and —, e.g. 31 for 第31—60章. When — is missing the substring call
	 * throws and an empty string is returned; a missing 第 makes indexOf return -1, so the text
	 * starts at index 0.
	 */
	public String getStartChapter(String chaptername) {
		String name = "";
		try {
			name = chaptername.substring(chaptername.indexOf("第") + 1, chaptername.indexOf("—"));
		} catch (Exception e) {

		}
		return name;
	}

	/**
	 * Deletes the given download tasks on a background thread, counting failures, then resets
	 * every catalog entry to status -1 and re-runs fixList so only entries still matched in
	 * bookBagList stay marked. The UI thread refreshes grid and header and reports full success,
	 * full failure or partial failure.
	 */
	public void delBookBags(final List<BookBagInfo> selectBags) {

		book.showDialog(0);

		new Thread() {
			@Override
			public void run() {
				int errCount = 0;
				for (int i = 0; i < selectBags.size(); i++) {
					if (!DownloadUtil.deleteTask(selectBags.get(i), book)) {
						errCount++;
					}
				}
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setStatus(-1);
					list.get(i).setBookbaginfo(null);
				}
				fixList(0, list, bookBagList);
				final int fErr = errCount;
				book.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							myAdapter.notifyDataSetChanged();
							refrashHeader();
							if (fErr == 0) {
								book.showMsg(getString(R.string.c_bd_sd_rc_tip));
							} else if (fErr == selectBags.size()) {
								book.showMsg(getString(R.string.c_bd_sd_re_tip));
							} else {
								book.showMsg(getString(R.string.c_bd_sd_un_tip));
							}
							book.dismissDialog(0);
						} catch (Exception e) {
						}
					}
				});
			};
		}.start();
	}

}
