/*
 * Shows a search bar plus four tabs of search tags (sHot, sTag, sAuthor, sBList), and opens the
 * matching result screen when a tag or the search button is tapped. fetchList reads a tab's list
 * from the local cache when it is under a day old, otherwise from the server, and caches any
 * non-empty server result. loadPage runs fetchList off the UI thread and hands the result to
 * activityInitData. setGroupTag shuffles the list, stores it as that tab's copy and clears
 * tagGroup, and onGetView builds one tag view per index. currentType, currentList and err are
 * shared by these steps and by the click handlers.
 */
package com.norveza.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.norveza.app.SearchApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.SearchInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.database.MainHelper;
import com.norveza.database.OtherDatabaseHelper;
import com.norveza.refactoring.http.MyTask;
import com.norveza.view.Groove2View;
import com.norveza.view.SearchPopupWindow;
import com.norveza.view.SearchTagTextView;
import com.norveza.view.SearchTagViewGroup;
import com.norveza.view.SearchTagViewGroup.TagCtrolInterface;
import com.sq.sdk.log.Log4an;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.xml.sax.SAXException;

public class Search extends ActivityBase implements OnClickListener,
		TagCtrolInterface {
	/**
	 * Per-tab lists, filled by setGroupTag when it shuffles; changeView reuses them so that going
	 * back to a tab needs no reload. currentList is the list whose indexes match the ids of the
	 * tag views on screen.
	 */
	private List<SearchInfo> hotSearchList, tagList, authorList, bookList,currentList;
	/**
	 * Key of the selected tab, one of sHot, sTag, sAuthor or sBList. It picks the URL and the
	 * cache rows used, and how tag taps are routed.
	 */
	public String currentType = "sHot";	
	private SearchTagViewGroup tagGroup;
	private Groove2View groove;
	private SearchPopupWindow searchPopupWindow;
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.layout_search);
		tagGroup = (SearchTagViewGroup) findViewById(R.id.search_vg_taggroup);
		tagGroup.setTagInterface(this);
		groove = (Groove2View) findViewById(R.id.search_in_groove);
		// Registers this activity as listener for the four groove tabs, whose clicks onClick maps
		// to the four tab keys.
		for(int i=1;i<=4;i++) groove.setOnClickListener(i, this);
		
		findViewById(R.id.btn_searchbar).setOnClickListener(this);
		findViewById(R.id.bt_clear_searchbar).setOnClickListener(this);
		findViewById(R.id.retry).setOnClickListener(this);
		searchPopupWindow = new SearchPopupWindow(Search.this);
		//@绑定edittext以及监听器
		final EditText editText = (EditText)findViewById(R.id.edit_searchbar);
		editText.clearFocus();
		editText.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is shown only while there is text to clear.
				if(TextUtils.isEmpty(s)){
					findViewById(R.id.bt_clear_searchbar).setVisibility(View.GONE);
				}else{
					findViewById(R.id.bt_clear_searchbar).setVisibility(View.VISIBLE);
				}
				// Every edit passes the new text, with the search field as anchor, to the popup.
				searchPopupWindow.showJudgePW(s.toString(),findViewById(R.id.edit_searchbar));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		editText.setOnEditorActionListener(new OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A null event comes from a soft keyboard action. With a hardware Enter only the
				// key-down starts the search, so one press does not search twice.
				if(event == null || event.getAction() == KeyEvent.ACTION_DOWN){
					findViewById(R.id.btn_searchbar).performClick();
					return true;
				}
				return false;
			}});
		// The first load may use the cache (isNetWork false); retries and the no-argument
		// loadPage() always go to the server.
		loadPage(false);
		PVCount.setPV(getApplicationContext(), 75);
	}
	
	@Override
	public void loadPage() {
		loadPage(true);
	}
	
	/**
	 * Fetches the list for the tab that is current at the time of the call on a background thread,
	 * then applies it on the UI thread.
	 */
	public void loadPage(final boolean isNetWork) {
			showLoading(true);
			// The tab key is captured now, so that a tab switch made before the result arrives can
			// be detected.
			final String type = currentType;
			MyTask.runInBackground(new Runnable() {
				@Override
				public void run() {
					final List<SearchInfo> list = fetchList(isNetWork, type);
					r = new Runnable() {
						
						@Override
						public void run() {
							// A result for a tab that is no longer shown is dropped.
							if (!type.equals(currentType)) return;
							currentList = list;
							activityInitData();
						}
					};
					// Nothing is posted once the activity is finishing.
					if (!isFinishing()) {
						runOnUiThread(r);
					}
				}
			}, true);

	}
	
	@Override
	public void activityLogicForward()
	{
		  
	}
	
	/**
	 * Blocking variant: it fetches the current tab's list on the calling thread and stores it
	 * directly in currentList.
	 */
	public void doTask(boolean isNetWork) {
		currentList = fetchList(isNetWork, currentType);
	}

	/**
	 * Returns null or an empty list when nothing could be loaded, and sets err for failures. Cache
	 * rows count only if saved after now minus 86,400,000 ms (1 × 24 × 3600 × 1000, one day). An
	 * empty or missing cache falls through to the server.
	 */
	private List<SearchInfo> fetchList(boolean isNetWork, String type) {
		//从缓存中读取或从服务器中读取
		List<SearchInfo> list = null;
		if(!isNetWork){
			list = MainHelper.getSearchTagInfo(this, type,System.currentTimeMillis()-1*24*3600*1000);
			if ( list != null && list.size() > 0) return list;
		}
		SearchApp searchApp = new SearchApp();
		try{
			
			// err is reset before each server request, so only this attempt's failure is reported.
			err = null;
			list = searchApp.getInfos(this,Urls.getSearchUrl(type), searchApp.getHandler());
			
		}catch(IOException ioe){
			list = null;
			err = getResources().getString(R.string.err_ioexception);
		}catch(SAXException se){
			list = null;
			err = ErrorInfo.getInstance(this).getError(604, se);
		}catch(IndexOutOfBoundsException ie){
			list = null;
			err = getResources().getString(R.string.err_empty_bookindex);
		}catch(Exception e){
			list = null;
			err = getResources().getString(R.string.err_other);
		}
		// Only non-empty server results are cached. They are stamped with the current time so the
		// one-day check in later reads can expire them.
		if(list != null && list.size() > 0){
			MainHelper.addSearchTag(this, list, type,System.currentTimeMillis());
		}
		return list;
	}

	/**
	 * Error text from the last failed fetch. It is shown once and then cleared, in
	 * activityInitData or onGetView.
	 */
	private	String err = null;
	
	@Override
	public void activityInitData() {
		if(currentList != null && currentList.size() > 0)
			setGroupTag(currentList, true,currentType);
		else{
			if( currentType.equals("sHot")) currentList = hotSearchList;
			else if( currentType.equals("sTag")) currentList = tagList;
			else if( currentType.equals("sAuthor")) currentList = authorList;
			else if( currentType.equals("sBList")) currentList = bookList;
			if( currentList == null || currentList.size() == 0)
				showErrorPage(true);
			if(!TextUtils.isEmpty(err)){
				showMsg(err);
				err = null;
			}
		}
		showLoading(false);
	}
	
	/**
	 * 取数据UI逻辑
	 * 后台从缓存中读取或从服务器中读取
	 * 前台读取
	 * @param type
	 */
	private void getData(final String type){
		// Reads the cache synchronously on the calling thread; only a cache miss starts a
		// background server load.
		currentList = null;
		currentList = MainHelper.getSearchTagInfo(this, type, System.currentTimeMillis()-1*24*3600*1000);
		if ( currentList != null && currentList.size() > 0) {
			setGroupTag(currentList, true, type);
		}else{
			loadPage(true);
		}
	}
	

	/**
	 * With isRandom the list is shuffled in place and saved as the tab's stored list. Without it,
	 * on a switch to a stored list, the order is kept. Either way the tag group is emptied and
	 * relaid out, so its tags are built again from currentList.
	 */
	private void setGroupTag(final List<SearchInfo> list, final boolean isRandom, final String type) {
		if(list == null || list.size() <= 0 || tagGroup == null)
		{
			Log4an.i("search_setGroupTag", "return...tagGroup or list error");
			return;
		}
		Log4an.i("search_setGroupTag", "list.size = "+list.size()+"_isRandom= "+ isRandom+
				"_type= "+type);
		
		if(isRandom){
				currentList = randomCurrentList(list);
				if( type.equals("sHot")) hotSearchList = currentList;
				else if( type.equals("sTag")) tagList = currentList;
				else if( type.equals("sAuthor")) authorList = currentList;
				else if( type.equals("sBList")) bookList = currentList;
		}else{
			currentList = list;
		}
		if(tagGroup.getChildCount()>0) tagGroup.removeAllViews();
		tagGroup.requestLayout();
		showErrorPage(false);
		showLoading(false);
	}
	
	/**
	 * Both helpers go through runOnUiThread, which runs at once on the UI thread and posts
	 * otherwise, so they can be called from either thread.
	 */
	private void showLoading(final boolean isshow){
		runOnUiThread(new Runnable() {
			public void run() {
				if(isshow)
					findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
				else{
					findViewById(R.id.include_loading).setVisibility(View.GONE);
				}
			}
			});
	}
	private void showErrorPage(final boolean isShow){
		runOnUiThread(new Runnable() {
		public void run() {
			if(isShow){
				findViewById(R.id.include_error).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.include_error).setVisibility(View.GONE);				
			}
		}
		});
	}
	

	/**
	 * Each branch also records a view count with its own number.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry:
			loadPage(true);
			PVCount.setPV(getApplicationContext(),68);
			break;
		case R.id.edit_searchbar:
			searchPopupWindow.showJudgePW(((EditText)findViewById(R.id.edit_searchbar)).getText().toString(),findViewById(R.id.edit_searchbar));
			PVCount.setPV(getApplicationContext(),69);
			break;
		case R.id.bt_clear_searchbar:
			((EditText)findViewById(R.id.edit_searchbar)).setText("");
			PVCount.setPV(getApplicationContext(),74);
			break;
		case R.id.btn_searchbar:
			String keyWord = ((EditText)findViewById(R.id.edit_searchbar)).getText().toString();
			// An empty keyword shows a prompt and stops before any navigation or history write.
			if(TextUtils.isEmpty(keyWord)){
				showMsg("请填搜索词..");
				return;
			}
			// Typed searches always go to book search (type 0) and are saved to the search history
			// cache.
			jumpSearchInto(keyWord,0);
			OtherDatabaseHelper.insertSearchCache(Search.this, keyWord);
			PVCount.setPV(getApplicationContext(),67);
			break;
		case R.id.groove_tv1:
			changeView("sHot",true);
			PVCount.setPV(getApplicationContext(),75);
			break;
		case R.id.groove_tv2:
			changeView("sTag",true);
			PVCount.setPV(getApplicationContext(),78);
			break;
		case R.id.groove_tv3:
			changeView("sAuthor",true);
			PVCount.setPV(getApplicationContext(),82);
			break;
		case R.id.groove_tv4:
			changeView("sBList",true);
			PVCount.setPV(getApplicationContext(),86);
			break;
		default:break;
		}
	}

	/**
	 * Each tag view's id is its index in currentList, and its tag is the tab key it was built for.
	 * So a tap opens the screen for that tab's kind of entry.
	 */
	private OnClickListener tagListener = new OnClickListener(){
		public void onClick(View v) {
			String type = (String) v.getTag();
			if(currentList == null || currentList.size() < 1)
			{
				Log4an.i("Search__tagonClick", "currentList = null  or size <1");
				return ;
			}
			if(type.equals("sHot")){
				// In the hot tab, an entry tagged author opens an author search; any other entry
				// opens a book search.
				if("author".equals(currentList.get(v.getId()).getTag()))
					jumpSearchInto(currentList.get(v.getId()).getName(),1);
				else 
					jumpSearchInto(currentList.get(v.getId()).getName(),0);
				PVCount.setPV(getApplicationContext(),77);
			}else if(type.equals("sTag")){
				jumpBooksByTag(currentList.get(v.getId()).getId(), currentList.get(v.getId()).getName());
				PVCount.setPV(getApplicationContext(),80);
			}else if(type.equals("sAuthor")){
				jumpAuthorWorksById(currentList.get(v.getId()).getId());	
				PVCount.setPV(getApplicationContext(),84);
			}else if(type.equals("sBList")){
				jumpBookListByTid(currentList.get(v.getId()).getId(), currentList.get(v.getId()).getName());
				PVCount.setPV(getApplicationContext(),88);
			}
		}
	};

	/**
	 * type 1 sends s_author as the search type; any other value sends s_book.
	 */
	public void jumpSearchInto(final String keyWord,final int type) {
		Intent it = new Intent(Search.this, SearchInto.class);
		if(type == 1) it.putExtra("type", "s_author");
		else it.putExtra("type", "s_book");
		it.putExtra("keyword", keyWord);
		startActivity(it);
	}
	/**
	 * 关键字->图书（类型）
	 * @param kid
	 * @param kwordName
	 */
	private void jumpBooksByTag(String kid, String kwordName) {
		Intent it = new Intent(this, BooksFromKeyWord.class);
		it.putExtra("keywordId", kid);
		it.putExtra("keywordName", kwordName);
		startActivity(it);
	}
	
	private void jumpBookListByTid(String tid, String tagName){
		Intent it = new Intent(this, BookListsFromTid.class);
		it.putExtra("tagId", tid);
		it.putExtra("tagName", tagName);
		it.putExtra("fromClassName", Search.class.getSimpleName());
		startActivity(it);
	}
	private void jumpAuthorWorksById(final String id) {
		Intent it = new Intent(Search.this, AuthorWorks.class);
		it.putExtra("authorId", id);
		it.putExtra("fromClassName", Search.class.getSimpleName());
		startActivity(it);
	}
	
	private void changeView(String type,boolean isAnim){
		// Tab keys are passed as literals. So when the same tab is tapped again it matches
		// currentType by reference, and this returns without reloading.
		if(currentType == type) return;
		currentType = type;
		// A tab with a stored non-empty list is redrawn from it unshuffled; otherwise getData
		// loads it from cache or server. Either way the groove indicator moves to the tab's
		// position, 0 to 3.
		if(currentType.equals("sHot")){
				if(hotSearchList!=null&&hotSearchList.size()>0) setGroupTag(hotSearchList, false, type);
				else getData(type);
				groove.moveAnim(0, isAnim);
		}else if(currentType.equals("sTag")){
				if(tagList!=null&&tagList.size()>0) setGroupTag(tagList, false, type);
				else getData(type);
				groove.moveAnim(1, isAnim);
		}else if(currentType.equals("sAuthor")){
				if(authorList!=null&&authorList.size()>0) setGroupTag(authorList, false, type);
				else getData(type);
				groove.moveAnim(2, isAnim);
		}else if(currentType.equals("sBList")){
				if(bookList!=null&&bookList.size()>0) setGroupTag(bookList, false, type);
				else getData(type);
				groove.moveAnim(3, isAnim);
		}
	}
	@Override
	protected void onResume() {
		((EditText)findViewById(R.id.edit_searchbar)).clearFocus();
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back first closes the popup if it is open. Menu, ignoring key repeats, asks the parent
		// activity group to show its menu, and a failing cast is only printed. Every other key
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && searchPopupWindow != null&& searchPopupWindow.isShowPW()) {
			searchPopupWindow.closePW();
			ret = true;
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU&& event.getRepeatCount()==0)
		{
			try{
				((MainActivityGroup)getParent()).showMenu();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			ret = true;
		}
		return ret;
	}
	
	
	@Override
	protected void onPause() {
		if(searchPopupWindow != null && searchPopupWindow.isShowPW())
		{
			searchPopupWindow.closePW();
		}
		Util.inputMethodControl(this, false);
		super.onPause();
	}


	@Override
	public View onGetView(int id) {
		if(currentList == null || currentList.size() <= id){
			if(!TextUtils.isEmpty(err)){
				showMsg(err);
				err = null;
			}
			return null;
		}
		TextView tv;
		if(id>=0){
			tv = new SearchTagTextView(this, true);
			tv.setText(currentList.get(id).getName());
			tv.setId(id);
			tv.setTag(currentType);
			tv.setOnClickListener(tagListener);
		}
		// 添加换一批按钮
		else{
			tv = new SearchTagTextView(this, false);
			tv.setText("换一批");
			tv.setId(999);
			// 换一批按钮的事件监听
			tv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Reshuffles the same list and rebuilds the tags, then counts the tap under
					// the current tab.
					setGroupTag(currentList, true, currentType);
					if( currentType.equals("sHot")) 
						PVCount.setPV(getApplicationContext(),76);
					else if( currentType.equals("sTag"))
						PVCount.setPV(getApplicationContext(),79);
					else if( currentType.equals("sAuthor"))
						PVCount.setPV(getApplicationContext(),83);
					else if( currentType.equals("sBList"))
						PVCount.setPV(getApplicationContext(),87);
					Log4an.i("Search_onGetView", "next button on click");
				}
			});
		}
		tagGroup.addView(tv);
		
		return tv;
	}
	
	/**
	 * 一批搜索词随机交换数组中的位置
	 * @param list
	 * @return
	 */
	private List<SearchInfo> randomCurrentList(List<SearchInfo> list){
		if(list == null || list.size() <= 0)
		{
			Log4an.e("Search__randomCurrentList", "list is null");
			list = null;
			return list;
		}
		Random random = new Random();
		int length = list.size();
		// Works on an array copy, then clears the list and refills it in the new order.
		SearchInfo[] tempArray = new SearchInfo[list.size()];
		list.toArray(tempArray);
		int position1, position2 ;
		SearchInfo ss;
		for (int i = 0; i < tempArray.length / 2; i++) {
			position1 = random.nextInt(list.size());
			position2 = random.nextInt(list.size());
			ss = tempArray[position1];
			tempArray[position1] = tempArray[position2];
			tempArray[position2] = ss;
		} 
		if (tempArray.length > 0) {
			list.clear();
			for (int i = 0; i < tempArray.length; i++) {
				list.add(tempArray[i]);
			}
		}
		return list;
	}
}
