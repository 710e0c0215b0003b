/*
 * Shows a drop-down of search suggestions under an anchor view. Empty input lists the locally
 * cached searches with clear and close controls, and other input fetches online suggestions on a
 * worker thread through SearchAssociateApp. showJudgePW is the entry point: getOnLineData lets
 * only one lookup run at a time, using isEnd and searchContentOld, and showOnLineList fills the
 * list on the UI thread. isSearchContentNull keeps the latest text, so a result that arrives after
 * the field was emptied closes the popup instead of showing it.
 */
package com.norveza.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norveza.adapter.SearchPopupWindowAdapter;
import com.norveza.app.SearchAssociateApp;
import com.norveza.beans.SearchCacheInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.cont3.R;
import com.norveza.database.OtherDatabaseHelper;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * 搜索联想自定义PopupWindow
 */
public class SearchPopupWindow implements View.OnClickListener {	
	private View pwView;
	private ListView listView;
	private PopupWindow mPop;
	private List<SearchCacheInfo> onLineList = null;
	private List<SearchCacheInfo> localList;//local
	private SearchPopupWindowAdapter adapter;
	private Activity activity;	
	/**
	 * Text of the last or pending lookup; setting it to null forces the next call to fetch again.
	 */
	private String searchContentOld = null;
	private String isSearchContentNull = null;
	/**
	 * False while a lookup thread runs. getOnLineData records the text of calls made during that
	 * time, and the running thread fetches it afterwards.
	 */
	private boolean isEnd = true;
	private boolean isCloseLocal = false;

	public SearchPopupWindow(Activity activity) {
		this.activity = activity;
		pwView = LayoutInflater.from(activity).inflate(R.layout.item_search_popupwindow, null);
		// The initial 250dp width is replaced by the anchor's width each time showPW displays the
		// popup.
		mPop = new PopupWindow(pwView,Util.dip2px(activity, 250f), ViewGroup.LayoutParams.WRAP_CONTENT);
		mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPop.setBackgroundDrawable(new ColorDrawable());
		mPop.setOutsideTouchable(true);
		listView = (ListView) pwView.findViewById(R.id.search_pw_lv);
	}

	public void showJudgePW(String content, View view){	
		this.isSearchContentNull = content;
		if (TextUtils.isEmpty(content)){	
			// The cache is read again on every empty-text call, on the calling thread.
			localList = OtherDatabaseHelper.getAllSearchCache(activity);		
			if (isCloseLocal() || (localList == null || localList.size() <= 0)){
				closePW();
			}else	{
				// The clear and close row is shown only for the local list; showOnLineList hides
				// it again.
				pwView.findViewById(R.id.search_pw_clear).setOnClickListener(this);
				pwView.findViewById(R.id.search_pw_close).setOnClickListener(this);	
				pwView.findViewById(R.id.search_pw_ll2).setVisibility(View.VISIBLE);
				pwView.findViewById(R.id.search_pw_view).setVisibility(View.VISIBLE);
				adapter = new SearchPopupWindowAdapter(activity, localList, false);
				listView.setAdapter(adapter);
				showPW(view);
			}			
		}else{
			getOnLineData(content, view);
		}
	}

	public void getOnLineData(String content, View view){
		// While a fetch runs, this call only records the newest text, and the running thread
		// fetches it when it finishes.
		if (!isEnd){
			this.searchContentOld = content;
			return;
		}
		// A repeat of the text from the finished lookup reuses onLineList without a new request;
		// for example, "ab" fetched and then "ab" sent again shows the earlier result.
		if (!TextUtils.isEmpty(searchContentOld) && searchContentOld.equals(content)){
			showOnLineList(view);
		}else{			
			this.searchContentOld = content;
			Thread searchAssociateThread = new Thread(new Runnable() {
				@Override
				public void run() {
					isEnd = false;
					SearchAssociateApp searchAssociateApp = new SearchAssociateApp();
					try {
						// On any exception onLineList keeps its previous value.
						onLineList = searchAssociateApp.getInfos(activity, Urls.getSearchAssociateURL(searchContentOld), searchAssociateApp.getHandler());
					} catch (IOException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					isEnd = true;
					// If another call changed the requested text meanwhile, fetch again for the
					// latest text.
					if (!searchContentOld.equals(content)){
						// searchContentOld is cleared so the nested call cannot take the
						// cached-result branch and starts a new thread for the pending text.
						String pending = searchContentOld;
						searchContentOld = null;
						getOnLineData(pending, view);
					}else{
						Runnable showOnLine = new Runnable(){	
							@Override
							public void run() {
								showOnLineList(view);
							}				    	
						};
						activity.runOnUiThread(showOnLine);
					}
				}
			});
			searchAssociateThread.start();
		}
	}

	private void showOnLineList(View view) {
		// Closes when there are no results or when the latest text is empty.
		if (onLineList == null || onLineList.size() <= 0 ||
				TextUtils.isEmpty(isSearchContentNull)){
			closePW();
		}else{
			adapter = new SearchPopupWindowAdapter(activity, onLineList, true);
			listView.setAdapter(adapter);	
			if(pwView.findViewById(R.id.search_pw_ll2).getVisibility() == View.VISIBLE){
				pwView.findViewById(R.id.search_pw_ll2).setVisibility(View.GONE);
				pwView.findViewById(R.id.search_pw_view).setVisibility(View.GONE);
			}		
			showPW(view);
		}
	}

	public void showPW(View view){
		// Shows only when the popup is hidden and the anchor is on screen; a popup that is already
		// showing keeps its position while its list adapter changes.
		if (activity != null && mPop!= null && !mPop.isShowing() && view.isShown()){
			try{
				mPop.setWidth(view.getWidth());
				mPop.showAsDropDown(view, 0, 0);
			}catch(Exception e){
				e.printStackTrace();
			}
		}		
	}

	public void closePW(){
		if (mPop != null && mPop.isShowing()){
			try{
				mPop.dismiss();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public boolean isShowPW(){
		return mPop.isShowing();	
	}
	
	public boolean isCloseLocal(){
		return isCloseLocal;
	}
	
	public void setCloseLocal(boolean isClose){
		this.isCloseLocal = isClose;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.search_pw_clear:
			// Clear deletes the whole search cache, while close only sets isCloseLocal for this
			// instance.
			OtherDatabaseHelper.deleteAllSearchCache(activity);
			closePW();
			PVCount.setPV(activity.getApplicationContext(), 72);
			break;
		case R.id.search_pw_close:
			setCloseLocal(true);
			closePW();
			PVCount.setPV(activity.getApplicationContext(), 73);
			break;
		}		
	}	
}
