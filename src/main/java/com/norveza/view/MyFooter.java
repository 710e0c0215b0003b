/*
 * A list footer that shows one of four panels (load error, refresh, load more, loading) or hides
 * itself, and drives paging through a MyFooterListener. The constructor replaces the list's scroll
 * listener with one that asks for the next page when auto-load is on and the end of the list is
 * visible. setType maps load states to panels, and refrash re-derives the state from isLoading
 * unless the error or refresh panel is showing. The scroll trigger and setType(TYPE_LOADINGREADY)
 * call the listener without a null check, so it must be set first.
 */
package com.norveza.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norveza.cont3.R;

@SuppressLint("ViewConstructor")
public class MyFooter extends LinearLayout implements View.OnClickListener{

	/**
	 * Load states accepted by setType; each maps to one SHOW_ panel choice.
	 */
	public static final int TYPE_LOADINGSTART = 1 ;
	public static final int TYPE_LOADINGREADY = 2;
	public static final int TYPE_LOADINGERROR = 3;
	public static final int TYPE_LOADINGREFRESH = 4;
	public static final int SHOW_NULL = 0;// 显示空白
	public static final int SHOW_RELOAD = 1; // 显示载入失败
	public static final int SHOW_LOADNEXT = 2; // 显示继续载入
	public static final int SHOW_LOADING = 3; // 显示正在载入
	public static final int SHOW_REFRESH = 4; //显示刷新界面
	/**
	 * Style codes for setBackground(byte); any other value leaves the footer unchanged.
	 */
	public static final byte BG_BOOKCOVER = 2; // 书籍封面封面，有分割线
	public static final byte BG_BOOKCOMMENT = 3; // 书籍评论，没有分割线，有底区，灰色
	public static final byte BG_BOOKCONTENTCOMMENT = 4; // 阅读界面评论
	public static final byte BG_OFFERWALL = 5; // 新任务页面背景
	public static final byte BG_ZONE = 6; // 书籍书友圈
	private MyFooterListener listener;// 回调接口
	private int type; // 状态
	private ListView lv;
	private boolean isAutoLoad = true;

	/**
	 * Only setLoading changes this flag. The scroll trigger shows the loading panel without
	 * setting it, so callers set it while a page loads; otherwise later scroll callbacks at the
	 * end can call loadNext again.
	 */
	private boolean isLoading;

	public boolean isLoading() {
		return isLoading;
	}
	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
	
	public MyFooter(ListView lv) {
		super(lv.getContext());
		this.lv = lv;
		LayoutInflater inflater = LayoutInflater.from(lv.getContext());
		View view = inflater.inflate(R.layout.footer_common_loadmore, this, false);
		addView(view);
		bindListeners();
	}
	
	public void setAutoLoad(boolean isAutoLoad){
		this.isAutoLoad = isAutoLoad;
	}

	// 绑定事件
	private void bindListeners(){
		// newfooter also gets this listener, but onClick has no case for its id, so taps on it do
		// nothing.
		this.findViewById(R.id.myfooter_layout_loaderror).setOnClickListener(this);
		this.findViewById(R.id.myfooter_layout_refresh).setOnClickListener(this);
		this.findViewById(R.id.myfooter_layout_loadmore).setOnClickListener(this);
		this.findViewById(R.id.newfooter).setOnClickListener(this);
		
		
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// totalItemCount counts the footer row too, so this fires once the last row is
				// visible: first 10 plus visible 5 equals total 15. Requiring visibleItemCount > 0
				// skips callbacks where no rows are laid out.
				if(isAutoLoad() && visibleItemCount>0 && (firstVisibleItem+visibleItemCount == totalItemCount) && !isLoading()){
					//只有当原来的状态不是正在加载的时候才进行加载
					if(listener.hasNext()){
						showView(SHOW_LOADING);
						listener.loadNext();
					}else{
						// 没得加载了
						showView(SHOW_NULL);
					}
				}
			}
		});
		
	}
	/**
	 * 外部设置的回调接口
	 * @param listener
	 */
	public void setMyFooterListener(MyFooterListener listener){
		this.listener = listener;
	}
	public MyFooterListener getMyFooterListener(){
		return listener;
	}
	
	@Override
	public void onClick(View v) {
		// The error and refresh panels both call reload; the load-more panel calls loadNext.
		// Clicks are ignored while no listener is set.
		switch (v.getId()) {
		case R.id.myfooter_layout_loaderror:
			if(listener!=null){
				listener.reload();
			}
			break;
			
		case R.id.myfooter_layout_loadmore:
			if(listener!=null){
				listener.loadNext();
			}
			break;
			
		case R.id.myfooter_layout_refresh:
			if(listener!=null){
				listener.reload();
			}
			break;
		}
	}
	
	/**
	 * 设置视图的style, 注意，一定要在设置状态之前先设置背景
	 * @param bg
	 */
	public void setBackground(byte bg){
		// Overloads View.setBackground with a byte style code. BG_BOOKCOVER shows the divider,
		// BG_OFFERWALL and BG_ZONE hide it, and the other codes leave it as it was.
		switch (bg) {
		case BG_BOOKCOVER:
			findViewById(R.id.footer_divider).setVisibility(View.VISIBLE);
			findViewById(R.id.newfooter).setBackgroundResource(R.drawable.itembg_bbs);
			break;
		case BG_BOOKCOMMENT:
			findViewById(R.id.myfooter_layout_loadmore).setBackgroundResource(R.drawable.bg_item_common1);
			break;
		case BG_BOOKCONTENTCOMMENT:
			findViewById(R.id.myfooter_layout_loadmore).setBackgroundResource(R.drawable.bg_bookcontent_selector);
			break;
		case BG_OFFERWALL:
			findViewById(R.id.myfooter_layout_loadmore).setBackgroundResource(R.drawable.bg_item_common2);
			findViewById(R.id.footer_divider).setVisibility(View.GONE);
			break;
		case BG_ZONE:
			findViewById(R.id.myfooter_layout_loadmore).setBackgroundResource(R.drawable.bg_item_zone_msg);
			findViewById(R.id.footer_divider).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * @param type
	 */
	public void setType(int type){
		// Stores any value, but an unknown type leaves the panels as they were. For
		// TYPE_LOADINGREADY with a next page, auto-load shows the spinner (the scroll trigger will
		// fetch), otherwise the load-more button; with no next page, the footer hides.
		this.type = type;
		switch (type) {
		case TYPE_LOADINGSTART:
			// 等待开始状态，需要显示正在加载
			showView(SHOW_LOADING);
			break;
		case TYPE_LOADINGREADY:
			// 准备好状态
			if(listener.hasNext()){
				if(isAutoLoad()){
					showView(SHOW_LOADING);
				}else{
					showView(SHOW_LOADNEXT);
				}
			}else{
				// 不准备读取next
				showView(SHOW_NULL);
			}
			break;
		case TYPE_LOADINGERROR:
			showView(SHOW_RELOAD);
			break;
		case TYPE_LOADINGREFRESH:
			showView(SHOW_REFRESH);
			break;
		}
	}
	
	public int getType(){
		return type;
	}
	
	/**
	 * 没有显示载入失败或刷新界面时，按加载状态重新设置状态
	 */
	public void refrash(){
		// Leaves a visible error or refresh panel alone so a failure is not replaced. Otherwise
		// isLoading chooses between the start and ready states.
		if( findViewById(R.id.myfooter_layout_loaderror).getVisibility() == View.VISIBLE ||
				findViewById(R.id.myfooter_layout_refresh).getVisibility() == View.VISIBLE){
			
		}else{
			if(isLoading()){
				setType(TYPE_LOADINGSTART);
			}else{
				setType(TYPE_LOADINGREADY);
			}
		}
	}
	
	/**
	 * 给定topic显示
	 * @param visi
	 */
	@SuppressWarnings("deprecation")
	private void showView(int visi){
		// 都先隐藏
		findViewById(R.id.myfooter_layout_loaderror).setVisibility(View.GONE);
		// Hides every panel and shows the container, then reveals the chosen panel. SHOW_NULL and
		// unknown values hide the container and turn off footer dividers. SHOW_LOADNEXT checks
		// hasNext again, so with no next page the container stays visible but empty.
		findViewById(R.id.myfooter_layout_loadmore).setVisibility(View.GONE);
		findViewById(R.id.myfooter_layout_loading).setVisibility(View.GONE);
		findViewById(R.id.myfooter_layout_refresh).setVisibility(View.GONE);
		findViewById(R.id.newfooter).setVisibility(View.VISIBLE);
		
		switch (visi) {
		case SHOW_NULL: 
		default:
			findViewById(R.id.newfooter).setVisibility(View.GONE);
			lv.setFooterDividersEnabled(false);
			break;
		case SHOW_RELOAD:
			findViewById(R.id.myfooter_layout_loaderror).setVisibility(View.VISIBLE);
			lv.setFooterDividersEnabled(true);
			break;
		case SHOW_REFRESH:
			findViewById(R.id.myfooter_layout_refresh).setVisibility(View.VISIBLE);
			lv.setFooterDividersEnabled(true);
			break;
		case SHOW_LOADNEXT:
			if(listener.hasNext()){
				findViewById(R.id.myfooter_layout_loadmore).setVisibility(View.VISIBLE);
			}
			lv.setFooterDividersEnabled(true);
			break;
		case SHOW_LOADING:
			findViewById(R.id.myfooter_layout_loading).setVisibility(View.VISIBLE);
			lv.setFooterDividersEnabled(true);
			break;
		}
	}
	
	/**
	 * 是否显示了，需要设置分割线
	 * @return
	 */
	public boolean isShowing(){
		return findViewById(R.id.newfooter).getVisibility() == View.VISIBLE;
	}
	
	private boolean isAutoLoad(){
		SharedPreferences sp = lv.getContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Both the "isautoload" preference in "setting" (default false) and the instance flag must
		// be true. The preference is read on each call, so a change takes effect on the next
		// scroll.
		return sp.getBoolean("isautoload", false) && isAutoLoad;
	}
	
	/**
	 * 回调接口，用于继续加载更多
	 */
	public interface MyFooterListener {
		public void loadNext();// 用于继续加载更多
		public void reload();	// 重新载入
		public boolean hasNext();// 是否有下一页
	}

}
