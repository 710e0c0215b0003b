/*
 * Shows one of three book rankings, chosen by position 1, 2 or 3, in a list with a paging footer.
 * The list starts from the rows that the shared MainViewPagerData holds for that position. The
 * footer's reload fetches page 1 again and replaces both the local list and the stored rows, while
 * loadNext fetches the page after the current index and appends it. Fetches run on a plain thread
 * and post back to the activity's UI thread, where the page index and footer state are updated. A
 * tap opens the book's cover and records the click.
 */
package com.norveza.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norveza.adapter.MainAdapter;
import com.norveza.app.MainApp;
import com.norveza.beans.MainInfo;
import com.norveza.beans.MainViewPagerData;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.cont3.R;
import com.norveza.controller.Book;
import com.norveza.controller.Main;
import com.norveza.controller.MainActivityGroup;
import com.norveza.database.OtherDatabaseHelper;
import com.norveza.view.MainListView;
import com.norveza.view.MyFooter;
import com.sq.sdk.log.Log4an;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class MainFragment extends Fragment implements AdapterView.OnItemClickListener {

	private MainListView lv;
	private int position; //现在存储页面是 1,2,3
	private MainViewPagerData data;// 如果为空。就不显示了
	private MyFooter footView;
	private MainAdapter adapter;
	/**
	 * Page number, ranking query pair and page size 20. refrash or addList builds them before
	 * getInfoFromNet's thread reads them.
	 */
	private String[] params;
	/**
	 * The adapter's own backing list, kept apart from the rows stored in data.
	 */
	private List<MainInfo> list_main;

	public MainFragment() {
	}

	public void setInfo(int position, MainViewPagerData data) {
		this.data = data;
		this.position = position;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only position is saved; on restore, data is taken again from the Main activity.
		outState.putInt("position", position);
		super.onSaveInstanceState(outState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
			data = ((Main) container.getContext()).getData();
		}
		View view = inflater.inflate(R.layout.itemlayout_viewpager, container,false);
	
		
		if(data == null) {
			Log4an.e("zyc.MainFragment", "data is null,current page is " + position);
		}else {
			lv = (MainListView) view.findViewById(R.id.lv_itemlayout_viewpager);
			footView = new MyFooter(lv);
			footView.setMyFooterListener(new MyFooter.MyFooterListener() {
				@Override
				public void reload() {
					refrash();
					
				}
				@Override
				public void loadNext() {
					addList();
					// Records a different PV code for each ranking; any other position records
					// nothing.
					switch (position) {
					case 1:
						PVCount.setPV(footView.getContext().getApplicationContext(), 12);
						break;
					case 2:
						PVCount.setPV(footView.getContext().getApplicationContext(), 14);
						break;
					case 3:
						PVCount.setPV(footView.getContext().getApplicationContext(), 16);
						break;

					default:
						break;
					}
					
				}
				@Override
				public boolean hasNext() {
					Log4an.v("zyc.MainFragment", "total page=" + data.getTotalPage(position) + ";current page=" + data.getCurrentPageIndex(position) );
					// More pages exist while the current index is below the total; for example,
					// total 5 and current 3 gives true.
					return data.getTotalPage(position) > data.getCurrentPageIndex(position);
				}
			});
			footView.setBackground((byte) 5);
			initPage(container.getContext());
		}
		return view;
	}

	private void initPage(final Context context) {
		// Rows are shown only when data is present; otherwise the fragment shows an empty view.
		if(list_main == null) {
			list_main = new ArrayList<MainInfo>();
		}
		// The footer is added only when this ranking already has rows.
		if (data.getList(position).size() > 0) {
			lv.addFooterView(footView);
		}
		try {
		// The local list is refilled from data only when it is empty, or when it is no longer than
		// data's list and both first entries share a hash code. Otherwise it keeps its own rows,
		// and any exception from the check is ignored.
		if(list_main.size() == 0  || (list_main.size() <= data.getList(position).size() && list_main.get(0).hashCode() == data.getList(position).get(0).hashCode())) {
			list_main.clear();
			list_main.addAll(data.getList(position));
		}
		}catch(Exception e) {
			
		}
		adapter = new MainAdapter(context, list_main, data.isShowListImgs());
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		lv.setOnCloseAndOpenListener(new MainListView.OnCloseAndOpenListener() {

			@Override
			public boolean open() {
				return ((Main) context).isShowWorkspace() ? false
						: ((Main) context).changeWorkspace();
			}

			@Override
			public boolean close() {
				return ((Main) context).isShowWorkspace() ? ((Main) context)
						.changeWorkspace() : false;
			}
		});
		// The footer type depends on the data source: net gives 2, db with a net error gives 3, db
		// gives 4, and anything else gives 2.
		if ("net".equals(data.getFrom())) {
			footView.setType(2);
		} else if ("db".equals(data.getFrom()) 
				&& data.isNetError(position)){
			footView.setType(3);
		}else if("db".equals(data.getFrom())){
			footView.setType(4);
		}else {
			footView.setType(2);
		}
	}
	/**
	 * Shows the activity's loading overlay and requests page 1 with 20 per page, storing the
	 * result in data. Any position other than 1 to 3 sends an empty type.
	 */
	private void refrash() {
		((Activity) lv.getContext()).findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
		footView.setLoading(true);
		String type="";
		switch (position) {
		case 1:
			type = "newbook=newbook";
			break;
		case 2:
			type = "clickrank=clickrank";
			break;
		case 3:
			type = "newupdate=newupdate";
			break;
		}
		params = new String[] { "1", type, "20" };
		getInfoFromNet(true);
	}

	private void addList() {
		footView.setType(1);
		footView.setLoading(true);
		switch (position) {
		case 1:
			// Requests the page after the current index; current index 2 asks for page "3".
			params = new String[] { String.valueOf(data.getCurrentPageIndex(position) + 1), "newbook=newbook", "20" };
			break;
		case 2:
			params = new String[] { String.valueOf(data.getCurrentPageIndex(position) + 1), "clickrank=clickrank", "20" };
			break;
		case 3:
			params = new String[] { String.valueOf(data.getCurrentPageIndex(position) + 1), "newupdate=newupdate", "20" };
			break;
		}
		getInfoFromNet(false);
	}

	/**
	 * When isSaveToData is true, page 1 replaces the list and data's rows; when it is false, the
	 * page is appended.
	 */
	private void getInfoFromNet(final boolean isSaveToData) {
		new Thread() {
			public void run() {
				MainApp app = new MainApp();
				List<MainInfo> list_main_add_temp = null;
				try {
					list_main_add_temp = app.getInfos(lv.getContext(),Urls.getMainUrl(params),app.getHandler());
				} catch (final Exception e2) {
					e2.printStackTrace();
					try {
						((Activity) lv.getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!((Activity) lv.getContext()).isFinishing()) {
									android.widget.Toast.makeText(lv.getContext(),e2 instanceof SAXException ? ErrorInfo
																	.getInstance(lv.getContext())
																	.getError(604,(SAXException) e2)
																	: e2 instanceof IOException ? getResources().getString(R.string.err_ioexception) : ErrorInfo
																			.getInstance(lv.getContext())
																			.getError(611,
																					null),
																		Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
					}catch(Exception ep) {
						Log4an.e("norveza_error_zyc", "Rank activity 被回收，位置：rankfragment");
						
					}
				}
				// A final copy is needed so the UI runnable can capture the result.
				final List<MainInfo> list_main_add = list_main_add_temp;
				if (list_main_add != null && list_main_add.size() > 0) {
					((Activity) lv.getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!((Activity) lv.getContext()).isFinishing()) {
									// A reload clears the local list and stores the new page in
									// data before adding it back.
									if (isSaveToData) {
										list_main.clear();
										data.putOneList(position,list_main_add);
									}
									list_main.addAll(list_main_add);
									adapter.notifyDataSetChanged();
									if(isSaveToData) {
										((Activity) lv.getContext())
										.findViewById(R.id.include_loading)
										.setVisibility(View.GONE);
										if(footView.getType() == 4) {
											try {
											lv.setSelection(0);
											}catch (Exception e) {
											}
										}
										// A reload resets the index to 1, while an append advances
										// it by one, so addList's next request follows the last
										// page received.
										data.setCurrentPageIndex(position,1);
									}else {
										data.setCurrentPageIndex(position,
												data.getCurrentPageIndex(position) + 1);
									}
									footView.setLoading(false);
									footView.setType(2);
							}
						}
					});
				} else {
					// An empty or failed result clears the footer's loading flag on the worker
					// thread. It then shows type 3 after a reload or type 2 after an append.
					footView.setLoading(false);
					((Activity) lv.getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!((Activity) lv.getContext()).isFinishing()) {
									if(isSaveToData) {
									((Activity) lv.getContext())
										.findViewById(R.id.include_loading)
										.setVisibility(View.GONE);
									}
									if (isSaveToData) {
										footView.setType(3);
									} else {
										footView.setType(2);
									}
							}
						}
					});
				}
			}
		}.start();
	}

	public void scrollToTop() {
		if (list_main != null && lv != null) {
			if (list_main.size() > 0 && lv.getFirstVisiblePosition() > 1)
				lv.setSelection(0);
		}
	}

	public void notifyDataSetChanged()
	{
		if(adapter != null && data != null) {
		// The image setting is read again from data before redrawing.
		adapter.setShowListImgs(data.isShowListImgs());
			adapter.notifyDataSetChanged();
		
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The bound check ignores taps on the footer row, whose position equals the list size.
		if (list_main != null && position < list_main.size()) {
			Intent intent = new Intent(view.getContext(), Book.class);
			intent.putExtra("action", Book.ACT_COVER);
			intent.putExtra("bookId", list_main.get(position).getId());
			intent.putExtra("bookName", list_main.get(position).getName());
			if ("0".equals(list_main.get(position).getCopyright())) {
				intent.putExtra("type", Book.TYPE_UNCR);
			}else if("1".equals(list_main.get(position).getCopyright())) {
				intent.putExtra("type", Book.TYPE_NET);
			}
			// The click is recorded in the local cache before Book is opened.
			OtherDatabaseHelper.insertClickCache(getActivity(), list_main.get(position).getId());
			startActivity(intent);
			PVCount.setPV(footView.getContext().getApplicationContext(), 9);
			((MainActivityGroup) ((Activity) view.getContext())
					.getParent())
					.clearOtherActs(Main.class);
		}
	}
}
