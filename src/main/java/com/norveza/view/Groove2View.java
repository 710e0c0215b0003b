/*
 * Draws a tab strip of up to five TextViews over a sliding highlight view and serves as the
 * PageIndicator for a ViewPager. Tab titles come from the "groove" styleable string split on "_".
 * Tapping a tab scrolls the pager. The pager's callbacks then slide the highlight
 * (onPageScrolled), and on selection they record page-view counts and notify the host listener and
 * the adapter (onPageSelected). The highlight is created on first pre-draw, once tab widths exist.
 * Its position is only its left margin, tab width times index. initPosition holds the wanted index
 * until the highlight exists.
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
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveza.common.PVCount;
import com.norveza.common.PageIndicator;
import com.norveza.cont3.R;
import com.norveza.controller.Main;
import com.norveza.controller.Shelf2;
import com.norveza.fragment.BookFragmentPagerAdapter;
import com.norveza.fragment.MainFragmentAdapter;
import com.norveza.fragment.Shelf2FragmentPagerAdapter;

/**
 * note: 新导航条
 */
public class Groove2View extends RelativeLayout implements View.OnClickListener,
		PageIndicator {

	private ViewPager mViewPager;
	private View view;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
	/**
	 * Zero-based index of the highlighted tab, applied when the highlight is created.
	 */
	private int initPosition;
	/**
	 * Sliding highlight, null until the first pre-draw; scrollTo does nothing before then.
	 */
	private View animation;
	private OnSelectedListener listener;
	private PagerAdapter mPagerAdapter;
	/**
	 * True while the pager is being dragged (state 1) and cleared at idle (0). onPageSelected
	 * reads it to add an extra count for swipes on the main adapter.
	 */
	private boolean isSetScrollPV=false;
	
	public Groove2View(Context context, AttributeSet attrs) {
		super(context, attrs);

		view = LayoutInflater.from(context).inflate(R.layout.view_groove2, this,
				false);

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

		// The styleable's first attribute holds the underscore-separated titles.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,com.norveza.controller.R.styleable.groove);
		String texts = typedArray.getString(0);
		typedArray.recycle();
		
		setTexts(texts);
		
		// Inflated with attachToRoot false, so it is added here explicitly, after the titles are
		// set.
		addView(view);

		initAnimationView();
	}

	public void setTexts(String titles) {
	    // The part count picks how many tabs show, e.g. "A_B_C" fills three and hides tv4 and tv5.
	    // Any count of five or more fills all five from the first five parts.
	    String[] titlelist = titles.split("_");
	    if(titlelist.length==2)
	    {
	        tv1.setText(titlelist[0]);
	        tv2.setText(titlelist[1]);
	        tv3.setVisibility(View.GONE);
	        tv4.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
	    }
	    else if(titlelist.length==3)
        {
            tv1.setText(titlelist[0]);
            tv2.setText(titlelist[1]);
            tv3.setText(titlelist[2]);
            tv4.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
        }
	    else if(titlelist.length==4)
	    {
            tv1.setText(titlelist[0]);
            tv2.setText(titlelist[1]);
            tv3.setText(titlelist[2]);
            tv4.setText(titlelist[3]);
            tv5.setVisibility(View.GONE);
	    }
	    else {
	        tv1.setText(titlelist[0]);
            tv2.setText(titlelist[1]);
            tv3.setText(titlelist[2]);
            tv4.setText(titlelist[3]);
            tv5.setText(titlelist[4]); 
        }
	}	
	
	public void setOnSelectedListener(OnSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnSelectedListener {
		public void onSelected(int selected);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if(state==0)
		{
			isSetScrollPV=false;
		}else if(state==1)
		{
			isSetScrollPV=true;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The highlight's left edge follows the pager as width*(position+offset), e.g. width 200,
		// position 1, offset 0.5 gives 300; the move is posted to run on the view's queue.
		int width = tv1.getWidth();
		final int leftMargin = (int) (width * position + width
				* positionOffset);
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(leftMargin);
			}
		});
	}

	private void scrollTo(int leftMargin) {
		if (animation == null)
			return;
		LayoutParams params = (LayoutParams) animation
				.getLayoutParams();
		params.leftMargin = leftMargin;
		animation.setLayoutParams(params);
	}

	private void setPV(int site)
	{
	    // The host activity type picks the counter set; sites 1 to 4 map to fixed ids, and any
	    // other site or host records nothing.
	    if(getContext() instanceof Shelf2)
        {
            switch (site) {
            case 1:
                PVCount.setPV(
                    getContext()
                        .getApplicationContext(),
                    102);
                break;

            case 2:
                PVCount.setPV(
                    getContext()
                        .getApplicationContext(),
                    118);
                break;
                
            case 3:
                PVCount.setPV(
                    getContext()
                        .getApplicationContext(),
                    123);
                break;
                
            case 4:
                PVCount.setPV(
                    getContext()
                        .getApplicationContext(),
                    134);
                break;

            default:
                break;
            }
        }
        else if (getContext() instanceof Main) 
        {
            switch (site) {
            case 1:
                PVCount.setPV(getContext().getApplicationContext(),
                        11);
                break;
                
            case 2:
                PVCount.setPV(getContext().getApplicationContext(),
                    13);
                break;
                
            case 3:
                PVCount.setPV(getContext().getApplicationContext(),
                    15);
                break;
                
            case 4:
                PVCount.setPV(getContext().getApplicationContext(),
                    17);
                break;

            default:
                break;
            }
        }
	}
	
	public void setSite(int site) {
	    setPV(site);
		// Site is 1-based; it is stored zero-based and applied at once only if the highlight
		// already exists.
		initPosition = site - 1;
		if (animation == null)
			return;
		scrollTo(initPosition * tv1.getWidth());
	}

	public void setOnClickListener(int site, OnClickListener onClickListener) {
		switch (site) {
		case 1:
			tv1.setOnClickListener(onClickListener);
			break;

		case 2:
			tv2.setOnClickListener(onClickListener);
			break;
		case 3:
            tv3.setOnClickListener(onClickListener);
            break;
        case 4:
            tv4.setOnClickListener(onClickListener);
            break;
        case 5:
            tv5.setOnClickListener(onClickListener);
            break;

		default:
			break;
		}
	}

	public void moveAnim(final int targetPosition, boolean animation) {
		// Before the highlight exists, this only schedules its creation and returns without
		// storing the target.
		if (this.animation == null) {
			initAnimationView();
			return;
		}
		final int width = tv1.getWidth();
		final int targetMargin = width * targetPosition;
		if (animation) {
		    LayoutParams params = (LayoutParams) this.animation.getLayoutParams();
			final int sourceMargin = params.leftMargin;
			new Thread() {
				public void run() {
					// Slides over 34 steps 10 ms apart on a worker thread, each step posted to the
					// UI thread. E.g. 0 to 400 gives 11 first and 388 last, then exactly 400 after
					// 20 ms.
					final int count = 35, interval = 10, dx = targetMargin
							- sourceMargin;
					for (int i = 1; i < count; ++i) {
						try {
							sleep(interval);
						} catch (Exception e) {
						}
						final int step = i;
						((Activity) getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								scrollTo(sourceMargin + (dx * step / count));
							}
						});
					}
					try {
						sleep(interval * 2);
					} catch (Exception e) {
					}
					post(new Runnable() {
						@Override
						public void run() {
							scrollTo(targetMargin);
                            // The page-view count for the target is recorded only in the animated
                            // path, after landing.
                            setPV(targetPosition+1);
						}
					});
				};
			}.start();
		} else {
			scrollTo(targetMargin);
		}
		// Stored immediately, even while the animation thread is still moving the highlight.
		this.initPosition = targetPosition;
	}

	@Override
	public void onPageSelected(int position) {
		// Pager positions are zero-based, while setPV sites are 1-based.
		setPV(position+1);
		
		if (listener != null) {
			listener.onSelected(position);
		}
		if (mPagerAdapter != null) {
			if (mPagerAdapter instanceof MainFragmentAdapter) {
				((MainFragmentAdapter) mPagerAdapter).notifyHotCmtIsShow(position == 3);
				if(isSetScrollPV)
				{
					PVCount.setPV(
						getContext().getApplicationContext(),
							8);
				}
			}else if(mPagerAdapter instanceof Shelf2FragmentPagerAdapter)
			{
				((Shelf2FragmentPagerAdapter)mPagerAdapter).notifyOnPageSelected(position);
			}else if(mPagerAdapter instanceof BookFragmentPagerAdapter)
			{
				((BookFragmentPagerAdapter)mPagerAdapter).notifyOnPageSelected(position);
			}
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Re-passing the current pager does nothing; a new one replaces the old registration and
		// must already have an adapter, else it throws.
		if (mViewPager != view) {
			if (mViewPager != null) {
				mViewPager.setOnPageChangeListener(null);
			}
			mPagerAdapter = view.getAdapter();
			if (mPagerAdapter == null) {
				throw new IllegalStateException(
						"ViewPager does not have adapter instance.");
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
	public void notifyDataSetChanged() {}

	/**
	 * Empty, so setViewPager(view, position) only attaches; the highlight is placed by setSite,
	 * moveAnim or pager callbacks.
	 */
	@Override
	public void setCurrentItem(int item) {}

	@SuppressWarnings("deprecation")
    @Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {}

	@Override
	public void onClick(View view) {
		if (mViewPager != null) {
		    switch (view.getId()) {
		    // Each tab smooth-scrolls the pager to its index 0 to 4; the highlight then follows
		    // through onPageScrolled.
		    case R.id.groove_tv1:
		        mViewPager.setCurrentItem(0,true);
		        break;
		    case R.id.groove_tv2:
		        mViewPager.setCurrentItem(1,true);
		        break;
		    case R.id.groove_tv3:
                mViewPager.setCurrentItem(2,true);
                break;
		    case R.id.groove_tv4:
                mViewPager.setCurrentItem(3,true);
                break;
		    case R.id.groove_tv5:
                mViewPager.setCurrentItem(4,true);
                break;
            default:
                break;
            }
		}
	}
	
	private void initAnimationView(){
	    if (animation == null) {
	        // Tab widths are zero before layout, so creation waits for the first pre-draw. The
	        // highlight is sized like tv1 and inserted at child index 0 so it draws beneath the
	        // tabs.
	        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	            @Override
	            public boolean onPreDraw() {
	                final int width = tv1.getWidth();
	                if (animation == null) {
	                    animation = new View(view.getContext());
	                    animation.setBackgroundResource(R.drawable.bg_groove2item);
	                    LayoutParams layoutParams = new LayoutParams(
	                        width, tv1.getHeight());
	                    addView(animation, 0, layoutParams);
	                    scrollTo(initPosition * width);
	                }
	                getViewTreeObserver().removeOnPreDrawListener(this);
	                return true;
	            }
	        });
	    }
	}

}
