/*
 * A bottom navigation bar with four tabs that runs in one of two modes, chosen by the first
 * attribute of the navbottom styleable. In main-group mode it swaps the content of a
 * MainActivityGroup by embedding child activities through its LocalActivityManager. In the other
 * mode each tab restarts Loading with an "action" extra, or opens the fourth tab's class. The
 * classes array maps tabs 0 to 2 to Main, Category and Search, and its last slot starts as Zone
 * but is replaced by OfferWall when a background OfferSwitch check reports on. currentPage is
 * shared by the click listener, doNavBottom, setTopBtn and initHasPlcBtnHint, and playAnim uses
 * its old and new values to move the highlight.
 */
package com.norveza.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveza.common.PVCount;
import com.norveza.common.Util;
import com.norveza.common.ZoneMsgCountNotify;
import com.norveza.cont3.R;
import com.norveza.controller.Category;
import com.norveza.controller.Loading;
import com.norveza.controller.Main;
import com.norveza.controller.MainActivityGroup;
import com.norveza.controller.OfferWall;
import com.norveza.controller.Search;
import com.norveza.controller.Zone;
import com.norveza.refactoring.http.MyTask;
import com.sq.sdk.data.DataUtil;
import com.sq.sdk.offerwallswitch.OfferSwitch;

/**
 * 通用navbottom
 */
public class NavBottom extends FrameLayout {
	/**
	 * Matched against the styleable value, and also used as its default, so a NavBottom with no
	 * attribute set runs in main-group mode.
	 */
	public final int LOCATION_MAINGROUP = 0;
	public final int LOCATION_OTHER = 1;
	private Activity activity;
	private LinearLayout contentLayout;
	/**
	 * Index of the selected embedded tab; clicks only ever store 0 to 2, because the fourth tab
	 * returns before this is updated, while doNavBottom can store 3.
	 */
	private int currentPage;
	/**
	 * Maps a tab index to the activity class it opens; only the last slot changes after
	 * construction.
	 */
	private Class<?>[] classes = {Main.class, Category.class, Search.class, Zone.class};

	/** MainActivityGroup跳转链接 */
	public Class<?>[] getClasses() {
		return classes;
	}


	public NavBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated without attaching and then added explicitly, so the layout's root becomes the
		// only child of this FrameLayout.
		View view = LayoutInflater.from(context).inflate(R.layout.navbottom, this, false);
		addView(view);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, com.norveza.controller.R.styleable.navbottom);
		int location = typedArray.getInt(0, LOCATION_MAINGROUP);
		if (location==LOCATION_MAINGROUP) {
			try {
				// If the context is not a MainActivityGroup the cast fails, and this is rethrown
				// as a RuntimeException naming the attribute setting.
				this.activity = (MainActivityGroup) context;
			} catch (Exception e) {
				throw new RuntimeException("请检查当前navbottom属性location设置是否是maingroup，或者是否正确使用本方法");
			}

			if (contentLayout==null) {
				// main_content is looked up in the activity, not in this view, and may not exist
				// yet while the layout is inflating, so both listeners and doNavBottom repeat this
				// lookup lazily.
				contentLayout = (LinearLayout) activity.findViewById(R.id.main_content);
			}
			// Wires the main-group listeners and resets currentPage to 0 without drawing any
			// highlight; playAnim runs only after a click or doNavBottom.
			initMain();
		} else {
			try {
				this.activity = (Activity) context;
			} catch (Exception e) {
				throw new RuntimeException("请检查当前navbottom属性location设置是否是other，或者是否正确使用本方法");
			}

			LinearLayout lin = ((LinearLayout) findViewById(R.id.main_navbottom_func));
			// Outside the main group, the function row's top and bottom margins are set to zero.
			LayoutParams params = (LayoutParams) lin.getLayoutParams();
			params.topMargin = 0;
			params.bottomMargin = 0;
			lin.setLayoutParams(params);
			bindOtherListeners();
		}
		// Runs in both modes, so either listener can end up opening OfferWall for the fourth tab.
		checkOWSwitch();
	}
	/** 判断下OWSwitch */
	private void checkOWSwitch() {
		MyTask.runInBackground(new Runnable() {
			@Override
			public void run() {
				final OfferSwitch offerSwitch = new OfferSwitch(new OfferSwitch.Listener() {
					@Override
					public void onCallback(boolean isON) {
						if (isON) {
							// Only an "on" answer changes anything; afterwards the fourth tab's
							// label and icon switch, and every later fourth-tab click targets
							// OfferWall instead of Zone.
							classes[classes.length-1] = OfferWall.class;
							((TextView) findViewById(R.id.main_navbottom_tv4)).setText("精品");
							((TextView) findViewById(R.id.main_navbottom_tv4)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.navbottom_offerwall_n, 0, 0);
						} 
					}

				});
				// The answer arrives through the Listener above rather than as a return value.
				offerSwitch.checkOWSwitch(activity, DataUtil.getOWSwitchInfo());
			}
		}, true);
	}

	private void initMain(){
		currentPage = 0;
		findViewById(R.id.main_navbottom_layout1).setOnClickListener(mainGroupClicks);
		findViewById(R.id.main_navbottom_layout2).setOnClickListener(mainGroupClicks);
		findViewById(R.id.main_navbottom_layout3).setOnClickListener(mainGroupClicks);
		findViewById(R.id.main_navbottom_layout4).setOnClickListener(mainGroupClicks);
	}

	private void bindOtherListeners(){
		findViewById(R.id.main_navbottom_layout1).setOnClickListener(otherPageNavBottomClicks);
		findViewById(R.id.main_navbottom_layout2).setOnClickListener(otherPageNavBottomClicks);
		findViewById(R.id.main_navbottom_layout3).setOnClickListener(otherPageNavBottomClicks);
		findViewById(R.id.main_navbottom_layout4).setOnClickListener(otherPageNavBottomClicks);
	}

	/**
	 * 非maingroup界面的navbottom监听事件
	 * 跳转到相应的main界面(activitygroup的tab)
	 */
	private OnClickListener otherPageNavBottomClicks = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tabs 0 to 2 all restart Loading with the same extras and FLAG_ACTIVITY_CLEAR_TOP,
			// and only the "action" value (0, 1 or 2) tells it which tab to open.
			Intent intent = new Intent(activity, Loading.class);
			intent.putExtra("showloading", false);
			intent.putExtra("open", 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			switch (v.getId()) {
			case R.id.main_navbottom_layout1:
				intent.putExtra("action", 0);
				activity.startActivity(intent);
				break;
			case R.id.main_navbottom_layout2:
				intent.putExtra("action", 1);
				activity.startActivity(intent);
				break;
			case R.id.main_navbottom_layout3:
				intent.putExtra("action", 2);
				activity.startActivity(intent);
				break;
			case R.id.main_navbottom_layout4:
				// The fourth tab reuses the prepared intent but retargets it to the last classes
				// entry, so it carries showloading and open but no action extra.
				intent.setClass(activity, classes[classes.length-1]);
				activity.startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	/** 点击MainActivityGroup时的navbottom监听器 */
	private OnClickListener mainGroupClicks = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (contentLayout==null) {
				contentLayout = (LinearLayout) activity.findViewById(R.id.main_content);
			}
			// Stays 0 for an id not handled below, so an unknown view behaves like the first tab
			// without a title or count update.
			int page = 0;
			switch (v.getId()) {
			case R.id.main_navbottom_layout1:
				page = 0;
				((TextView) activity.findViewById(R.id.navtop_title)).setText("海纳小说");
				PVCount.setPV(activity.getApplicationContext(), 2);
				break;
			case R.id.main_navbottom_layout2:
				page = 1;
				((TextView) activity.findViewById(R.id.navtop_title)).setText("全部分类");
				PVCount.setPV(activity.getApplicationContext(), 22);
				break;
			case R.id.main_navbottom_layout3:
				page = 2;
				((TextView) activity.findViewById(R.id.navtop_title)).setText("一搜小说");
				PVCount.setPV(activity.getApplicationContext(), 64);
				break;
			case R.id.main_navbottom_layout4:
				// The fourth tab is started as a separate activity instead of being embedded, and
				// the return below leaves currentPage, the top bar and the highlight unchanged;
				// the count code is 98 for Zone and 97 otherwise.
				activity.startActivity(new Intent(activity, classes[classes.length-1]));	
				if (classes[classes.length-1]==Zone.class) {
					PVCount.setPV(activity.getApplicationContext(), 98);
				} else {
					PVCount.setPV(activity.getApplicationContext(), 97);
				}
				return;
			}
			((MainActivityGroup) activity).setCurrentTab(page);
			Intent intent = new Intent(activity, classes[page]);
			View subActivity = null;
			try{
				// The ids "subActivity0" to "subActivity2" key each tab's embedded activity in the
				// LocalActivityManager, and its decor view becomes the only child of main_content.
				subActivity = ((MainActivityGroup) activity).getLocalActivityManager().startActivity(
						"subActivity" + page, intent).getDecorView();
				View v1 = contentLayout.getChildAt(0);
				if (v1 != null) {
					// Focus is cleared on the outgoing page before it is detached.
					v1.clearFocus();
				}
				contentLayout.removeAllViews();
				contentLayout.removeView(subActivity);
				contentLayout.addView(subActivity, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}catch(Exception e){
				e.printStackTrace();
				((MainActivityGroup) activity).getLocalActivityManager().removeAllActivities();
				Intent mIntent = new Intent(activity, classes[page]);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				subActivity = ((MainActivityGroup) activity).getLocalActivityManager().startActivity("subActivity" + page, mIntent).getDecorView();
				contentLayout.removeAllViews();
				contentLayout.addView(subActivity, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			// The previous page is kept so playAnim can unhighlight it; for example, going from
			// tab 0 to tab 2 calls playAnim(0, 2), which resets tab 1's style and highlights tab
			// 3's.
			int temp = currentPage;
			currentPage = page;
			setTopBtn(currentPage);
			playAnim(temp, currentPage);
		}
	};

	/**
	 * MainActivityGroup跳转至其它的activitygroup页面 
	 * @param currentActivity 当前的activitygroup当中的currentPage
	 */
	public void doNavBottom(int currentActivity) {
		if (contentLayout==null) {
			contentLayout = (LinearLayout) activity.findViewById(R.id.main_content);
		}
		// A value outside 0..3 is ignored and the previous currentPage is used.
		if (currentActivity>=0&&currentActivity<classes.length) {
			currentPage = currentActivity;
		}
		((MainActivityGroup) activity).setCurrentTab(currentPage);	
		Intent intent = new Intent(activity, classes[currentPage]);
		// The category tab receives three category extras copied from the group's own launch
		// intent; any that are missing pass on as null.
		if (currentPage==1) {
			intent.putExtra("cgyType", activity.getIntent().getStringExtra("cgyType"));//第二级分类类型
			intent.putExtra("cgyTypeName", activity.getIntent().getStringExtra("cgyTypeName"));//第二级分类名称
			intent.putExtra("cgyTitle", activity.getIntent().getStringExtra("cgyTitle"));//第一级分类标题
		}
		View subActivity = null;
		// Unlike the click path, this embedding has no recovery when starting the activity fails.
		subActivity = ((MainActivityGroup) activity).getLocalActivityManager().startActivity(		"subActivity" + currentPage, intent).getDecorView();
		contentLayout.removeAllViews();
		contentLayout.addView(subActivity, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setTopBtn(currentPage);
		// An original page of -1 matches no case in playAnim, so only the destination tab is
		// restyled.
		playAnim(-1, currentPage);
	}


	/**
	 * 初始化navTop专栏消息的消息提示
	 */
	public void initHasPlcBtnHint(){
		View hasPlcMsg = activity.findViewById(R.id.navtop_hasurdmsg_left);
		// On page 2 the hint view is passed to clearView, and on any other page to setView.
		if (currentPage==2) {
			ZoneMsgCountNotify.getInstance().clearView(hasPlcMsg);
		} else {
			ZoneMsgCountNotify.getInstance().setView(hasPlcMsg);
		}
	}

	/**
	 * The parameter shadows the field of the same name; both callers pass the field's value.
	 */
	private void setTopBtn(int currentPage) {
		// setLeft receives 9 for page 2 and 6 for every other page.
		if (currentPage==2) {
			((NavTop)activity.findViewById(R.id.activitygroup_navtop)).setLeft(activity, 9);
		}else {
			((NavTop)activity.findViewById(R.id.activitygroup_navtop)).setLeft(activity, 6);
		}
		initHasPlcBtnHint();
		// Page 0 gets 11.3dp horizontal padding and a button background, page 1 the category
		// background, and other pages no background.
		if (currentPage == 0) {
			((TextView) activity.findViewById(R.id.navtop_title)).setPadding(Util.dip2px(activity, 11.3f), 0, Util.dip2px(activity, 11.3f), 0);
			((TextView) activity.findViewById(R.id.navtop_title)).setBackgroundResource(R.drawable.btn_navtop_title);
		} else if (currentPage == 1) {//1显示这种背景
			((TextView) activity.findViewById(R.id.navtop_title)).setBackgroundResource(R.drawable.bg_category_title);
		} else {
			((TextView) activity.findViewById(R.id.navtop_title)).setBackgroundDrawable(null);
		}
	}

	/** 分类界面设置navtop标题的专用方法 */
	public void setCategoryTitle(String str) {
		// Outside main-group mode this call does nothing.
		if (activity instanceof MainActivityGroup) {
			((TextView) activity.findViewById(R.id.navtop_title)).setText(str);	
		}
	}

	/** 切换底部导航的选中样式 */
	private void playAnim(int originalPage, int destPage) {
		// The first switch restores the old tab to grey text and its _n icon, and the second gives
		// the new tab white text, its _f icon and the highlight background; values outside 0 to 2
		// leave tabs unchanged.
		switch (originalPage) {
		case 0:
			findViewById(R.id.main_navbottom_layout1).setBackgroundResource(android.R.color.transparent);
			((TextView) findViewById(R.id.main_navbottom_tv1)).setTextColor(0xFFA7A7A7);
			((TextView) findViewById(R.id.main_navbottom_tv1)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.navbottom_main_n, 0, 0);
			break;
		case 1:
			findViewById(R.id.main_navbottom_layout2).setBackgroundResource(android.R.color.transparent);
			((TextView) findViewById(R.id.main_navbottom_tv2)).setTextColor(0xFFA7A7A7);
			((TextView) findViewById(R.id.main_navbottom_tv2)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.navbottom_rank_n, 0, 0);
			break;
		case 2:
			findViewById(R.id.main_navbottom_layout3).setBackgroundResource(android.R.color.transparent);
			((TextView) findViewById(R.id.main_navbottom_tv3)).setTextColor(0xFFA7A7A7);
			((TextView) findViewById(R.id.main_navbottom_tv3)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.navbottom_search_n, 0, 0);
			break;

		default:
			break;
		}
		switch (destPage) {
		case 0:
			findViewById(R.id.main_navbottom_layout1).setBackgroundResource(R.color.bg_navbottom_item_f);
			((TextView) findViewById(R.id.main_navbottom_tv1)).setTextColor(0xFFFFFFFF);
			((TextView) findViewById(R.id.main_navbottom_tv1)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.navbottom_main_f, 0, 0);
			break;
		case 1:
			findViewById(R.id.main_navbottom_layout2).setBackgroundResource(R.color.bg_navbottom_item_f);
			((TextView) findViewById(R.id.main_navbottom_tv2)).setTextColor(0xFFFFFFFF);
			((TextView) findViewById(R.id.main_navbottom_tv2)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.navbottom_rank_f, 0, 0);
			break;
		case 2:
			findViewById(R.id.main_navbottom_layout3).setBackgroundResource(R.color.bg_navbottom_item_f);
			((TextView) findViewById(R.id.main_navbottom_tv3)).setTextColor(0xFFFFFFFF);
			((TextView) findViewById(R.id.main_navbottom_tv3)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.navbottom_search_f, 0, 0);
			break;

		default:
			break;
		}
	}

	/** 点击navbottom */
	public void clickNavBottom(int i){
		View v = null;
		// Looks the tab up through the activity rather than through this view; indexes outside 0
		// to 3 leave v null and do nothing.
		switch (i) {
		case 0:
			v = activity.findViewById(R.id.main_navbottom_layout1);
			break;
		case 1:
			v = activity.findViewById(R.id.main_navbottom_layout2);
			break;
		case 2:
			v = activity.findViewById(R.id.main_navbottom_layout3);
			break;
		case 3:
			v = activity.findViewById(R.id.main_navbottom_layout4);
			break;
		default:
			break;
		}
		if (v!=null) {
			// The click goes to whichever listener the constructor attached, so the result depends
			// on this bar's mode.
			v.performClick();
		}
	}
}
