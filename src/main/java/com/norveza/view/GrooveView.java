/*
 * A tab strip of up to five text tabs with a sliding highlight, the "groove", drawn behind the
 * selected tab. The constructor takes the tab texts from the first attribute of the groove
 * styleable. setViewPager makes this view the pager's page-change listener: onPageScrolled then
 * moves the highlight and reports settled pages to an OnSelectedListener, while tab clicks move
 * the pager. Without a pager, setSite and moveAnim place the highlight directly. The highlight
 * View is created lazily by onPageScrolled or moveAnim; until then, setSite paints the selected
 * tab's own background instead, and initPosition carries the zero-based selected index into the
 * first moveAnim.
 */
package com.norveza.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveza.common.PageIndicator;
import com.norveza.cont3.R;
import com.norveza.fragment.MainFragmentAdapter;

/**
 * description: 凹槽的自定义view
 *    除了基本功能，可以绑定ViewPager，此时ViewPager不再需要监听OnPageChangeListener
 */
public class GrooveView extends LinearLayout implements View.OnClickListener,PageIndicator{
	private View view;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private OnSelectedListener listener;
	private View animation;//具有凹槽特点的选择背景
	/**
	 * Zero-based tab index where moveAnim places a newly created highlight; setSite stores site-1
	 * here and moveAnim stores its target.
	 */
	private int initPosition; //另一个位置的index，0，1，2， 可以在moveAnim中修改
	
	public interface OnSelectedListener {
		public void onSelected(int site);
	}
	
	/**
	 * Inflates the layout without attaching it, routes all five tabs to onClick, applies the
	 * attribute text, then adds the inflated tree. setTexts needs a non-null string, so the layout
	 * must supply the attribute.
	 */
	public GrooveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.viewlayout_groove, this, false);
		
		tv1 = (TextView) view.findViewById(R.id.groove_tv1);
		tv2 = (TextView) view.findViewById(R.id.groove_tv2);
		tv3 = (TextView) view.findViewById(R.id.groove_tv3);
		tv4 = (TextView) view.findViewById(R.id.groove_tv4);
		tv5 = (TextView) view.findViewById(R.id.groove_tv5);
		
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				com.norveza.controller.R.styleable.groove);
		String texts = a.getString(0);
		a.recycle();
		
		setTexts(texts);
		addView(view);
	}

	/**
	 * 根据描述性字符串设置显示的文字内容，用"_"（下划线）分割
	 * 只支持最多5个文字描述
	 * @param texts
	 */
	public void setTexts(String texts){
		// Fills tabs in order from the "_"-separated parts and hides the tabs past the count. For
		// example, "A_B_C" sets tv1 to tv3 and hides tv4 and tv5; six or more parts fill all five
		// tabs and drop the rest. The string needs at least two parts, because a single part falls
		// into the last branch, which reads s[1] through s[4].
		String s[] = texts.split("_");
		
		if(s.length == 2){
			tv1.setText(s[0]);
			tv2.setText(s[1]);
			tv3.setVisibility(View.GONE);
			tv4.setVisibility(View.GONE);
			tv5.setVisibility(View.GONE);
		}else if(s.length == 3){
			tv1.setText(s[0]);
			tv2.setText(s[1]);
			tv3.setText(s[2]);
			tv4.setVisibility(View.GONE);
			tv5.setVisibility(View.GONE);
		}else if(s.length == 4){
			tv1.setText(s[0]);
			tv2.setText(s[1]);
			tv3.setText(s[2]);
			tv4.setText(s[3]);
			tv5.setVisibility(View.GONE);
		}else {
			tv1.setText(s[0]);
			tv2.setText(s[1]);
			tv3.setText(s[2]);
			tv4.setText(s[3]);
			tv5.setText(s[4]);
		}
	}
	
	public void setOnSelectedListener(OnSelectedListener listener){
		this.listener = listener;
	}

	// 实现PageIndicator
	private PagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	
    @Override
	public void setViewPager(ViewPager view) {
        if (mViewPager != view) {
            if (mViewPager != null) {
                mViewPager.setOnPageChangeListener(null);
            }
            mPagerAdapter = view.getAdapter();
            if (mPagerAdapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }

            mViewPager = view;
            mViewPager.setOnPageChangeListener(this);
            invalidate();
        }
	}
    
    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
    	setViewPager(view);
        setCurrentItem(initialPosition);
    }
	
    @Override
    public void setCurrentItem(int item) {
    	// 拒绝手动
    }
	
    // 因为已经被ViewPager.OnPageChangeListener绑定，所以接收不了其他的OnPageChangeListener
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    	
    }
    
    @Override 
    public void notifyDataSetChanged() {
    	
    }
	
	@Override
	public void onClick(View v) {
		if(mViewPager == null){
			return ;
		}
		switch (v.getId()) {
		case R.id.groove_tv1:
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.groove_tv2:
			mViewPager.setCurrentItem(1, true);
			break;
		case R.id.groove_tv3:
			mViewPager.setCurrentItem(2, true);
			break;
		case R.id.groove_tv4:
			mViewPager.setCurrentItem(3, true);
			break;
		case R.id.groove_tv5:
			mViewPager.setCurrentItem(4, true);
			break;
		}
	}

	// 实现OnPageChangeListener
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 控制animation的位置
		int width = tv1.getWidth();//取得一块view的宽度
		// The groove is created lazily and inserted at index 0 so it draws under the tab texts.
		// Its size comes from tv1, so every tab is taken to be as wide as tv1. Every tab's own
		// background is cleared so the highlight is not shown twice.
		if(animation == null){
			animation = new View(view.getContext());
			animation.setBackgroundResource(R.drawable.bg_grooveitem);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, tv1.getHeight());
			RelativeLayout groove = (RelativeLayout) view.findViewById(R.id.groove);
			groove.addView(animation, 0, rl);
			tv1.setBackgroundColor(0);
			tv2.setBackgroundColor(0);
			tv3.setBackgroundColor(0);
			tv4.setBackgroundColor(0);
			tv5.setBackgroundColor(0);
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animation.getLayoutParams();
		// The margin follows the finger between pages: with width 120, position 1 and offset 0.5,
		// the left margin is 120 + 60 = 180.
		lp.leftMargin = (int) (position * width  + width * positionOffset);
		animation.setLayoutParams(lp);
		
		
		// Both offsets are zero only when the pager rests exactly on a page. The text colours then
		// use the 1-based index, while the listener receives the zero-based position.
		if(positionOffset == 0 && positionOffsetPixels == 0){
			setBackground(position+1);
			if (listener!=null) {
				listener.onSelected(position);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only a MainFragmentAdapter is notified, with whether page index 3 (the fourth tab) is
		// the selected page; the instanceof test also excludes null.
		if (mPagerAdapter != null && mPagerAdapter instanceof MainFragmentAdapter) {
			((MainFragmentAdapter) mPagerAdapter).notifyHotCmtIsShow(position == 3);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	/**
	 * Resolves the ids groove_tv1 to groove_tv5 by reflection, then makes the tab at the 1-based
	 * index white and every other tab grey, all at size 15. An index outside 1..5 turns every tab
	 * grey. If a lookup throws, the trace is printed and the loop stops, leaving later tabs
	 * unchanged.
	 */
	private void setBackground(int index){
		Class<com.norveza.controller.R.id> cls = com.norveza.controller.R.id.class;
		for(int i = 1; i <= 5; i++){
			try {
				int resId = cls.getField("groove_tv" + i).getInt(cls);
				if (i == index) {
					TextView tv = (TextView) view.findViewById(resId);
					tv.setTextColor(0xffffffff);
					tv.setTextSize(15);
				}else {
					((TextView) view.findViewById(resId)).setTextColor(0xff737373);
					((TextView) view.findViewById(resId)).setTextSize(15);
				}
				continue;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			// 出错后不再处理后面的tab
			break;
		}
	}
	
	
	/**
	 * @param site 从1开始
	 */
	public void setSite(int site){
		// Takes a 1-based site. Before the highlight exists, it clears every tab background and
		// gives only the chosen tab the groove drawable. Afterwards it moves the highlight at once
		// to (site-1) times tv1's width.
		setBackground(site);
		initPosition = site -1;
		if(animation == null){
			tv1.setBackgroundColor(0);
			tv2.setBackgroundColor(0);
			tv3.setBackgroundColor(0);
			tv4.setBackgroundColor(0);
			tv5.setBackgroundColor(0);
			switch (site) {
			case 1:
				tv1.setBackgroundResource(R.drawable.bg_grooveitem);
				break;
			case 2:
				tv2.setBackgroundResource(R.drawable.bg_grooveitem);
				break;
			case 3:
				tv3.setBackgroundResource(R.drawable.bg_grooveitem);
				break;
			case 4:
				tv4.setBackgroundResource(R.drawable.bg_grooveitem);
				break;
			case 5:
				tv5.setBackgroundResource(R.drawable.bg_grooveitem);
				break;
			}
		} else{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animation.getLayoutParams();
			lp.leftMargin = (site -1) * tv1.getWidth();
			animation.setLayoutParams(lp);
		}
	}
	
	public void setOnClickListener(int site,OnClickListener listener){
		switch (site) {
		case 1:
			tv1.setOnClickListener(listener);
			break;
		case 2:
			tv2.setOnClickListener(listener);
			break;
		case 3:
			tv3.setOnClickListener(listener);
			break;
		case 4:
			tv4.setOnClickListener(listener);
			break;
		case 5:
			tv5.setOnClickListener(listener);
			break;
		}
	}
	
	/**
	 * 移动凹槽
	 * @param site 第几个tab，0,1,...
	 * @param b 是否带有动画效果
	 */
	public void moveAnim(final int site,boolean b){
		
		final int width = tv1.getWidth();//取得一块view的宽度
		if(animation == null){
			// 如果已经有了，加上一个没有需要的animation背景就容易出现问题
			animation = new View(view.getContext());
			animation.setBackgroundResource(R.drawable.bg_grooveitem);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, tv1.getHeight());
			// Starts the new highlight at the tab recorded by setSite or by the previous move, so
			// the first animation begins from the right place.
			rl.leftMargin = initPosition*width;
			RelativeLayout groove = (RelativeLayout) view.findViewById(R.id.groove);
			groove.addView(animation, 0, rl);
			tv1.setBackgroundColor(0);
			tv2.setBackgroundColor(0);
			tv3.setBackgroundColor(0);
			tv4.setBackgroundColor(0);
			tv5.setBackgroundColor(0);
		}
		final int target = site*width;
		if(b){
			final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animation.getLayoutParams();
			final int last = lp.leftMargin;
			new Thread(){
				@Override
				public void run() {
					final int count = 35;
					// Posts 34 steps about 10 ms apart, each a linear fraction t/35 of the
					// distance; for example, from 0 to a target of 240, step 17 gives 0 +
					// 240*17/35 = 116.
					for (int i = 1; i < count; i++) {
						try {
							sleep(10);
						} catch (Exception e) {}
						final int t = i;
						((Activity) getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Multiplying before dividing keeps the integer steps even;
								// dividing first would give zero for every step whenever the
								// distance is less than count.
								lp.leftMargin = last + (target-last)*t/count;
								animation.setLayoutParams(lp);
							}
						});
						
					}
					// 进行校正
					try {
						// The loop stops at 34/35 of the distance, so this final post snaps to the
						// exact target and only then recolours the tab texts.
						sleep(20);
					} catch (Exception e) {}
					((Activity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							lp.leftMargin = target;
							animation.setLayoutParams(lp);
							setBackground(site+1);
						}
					});
				}
			}.start();
		}else{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animation.getLayoutParams();
			lp.leftMargin = target;
			animation.setLayoutParams(lp);
		}
		// Updated immediately rather than when the animation ends, so a call made mid-animation
		// starts the next move from the new target index.
		initPosition = site; //更新动画点位
	}

}
