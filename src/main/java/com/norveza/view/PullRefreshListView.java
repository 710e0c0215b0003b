/*
 * A ListView with a hidden header row that a downward drag at the top of the list pulls into view.
 * Releasing once the header is fully shown starts a refresh. onTouchEvent turns finger movement
 * into the header's top padding and a state, and setState maps each state to padding and tip text.
 * refresh runs the listener's doBackground off the UI thread, then hides the header and calls
 * onRefresh on it. Touch handling is skipped while a refresh runs, so a second drag cannot restart
 * it until onPostExecute returns the state to done.
 */
package com.norveza.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.common.Util;

/**
 * 下拉刷新的ListView
 * 在列表顶部下拉超过头部高度后松手即刷新：后台线程执行doBackground，完成后在UI线程执行onRefresh
 */
public class PullRefreshListView extends ListView {

	public interface OnRefreshListener {
		/** 刷新完成后在UI线程调用 */
		public void onRefresh();

		/** 刷新时在后台线程调用 */
		public void doBackground();
	}

	/**
	 * Header states: done hides the header; pull and release only change the tip, because the
	 * padding follows the finger; refreshing pins the header fully shown.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;

	private LinearLayout header;
	private TextView headerTip;
	/**
	 * Height of the tip row in pixels. A top padding of minus this value hides the header exactly.
	 */
	private int headerHeight;
	private int state = STATE_DONE;
	/**
	 * Set once a drag starts with the list at its first row. startY is then the y from which the
	 * drag offset is measured.
	 */
	private boolean isRecorded = false;
	private float startY;
	private OnRefreshListener refreshListener;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		headerTip = new TextView(context);
		headerTip.setTextColor(0xff5b5b5b);
		headerTip.setTextSize(14);
		headerTip.setGravity(Gravity.CENTER);
		headerHeight = Util.dip2px(context, 50);
		header.addView(headerTip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		// A negative top padding equal to the row height pushes the tip above the header's bounds,
		// so the header starts hidden.
		header.setPadding(0, -headerHeight, 0, 0);
		// Added as a non-selectable header, so it is position 0 and getFirstVisiblePosition() is 0
		// only while it is laid out.
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, touches go straight to the list, and the header stays shown until
		// onPostExecute.
		if (state == STATE_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				isRecorded = true;
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 列表滚动到顶部后才开始记录下拉
			if (!isRecorded && getFirstVisiblePosition() == 0) {
				isRecorded = true;
				startY = ev.getY();
			}
			if (isRecorded) {
				// Example: a finger 160 px below startY gives an offset of 80. With a 100 px
				// header the padding is -20 and the state is pull; at 200 px the offset reaches
				// 100 and the state becomes release.
				int offset = (int) (ev.getY() - startY) / RATIO;
				if (offset > 0) {
					header.setPadding(0, offset - headerHeight, 0, 0);
					setState(offset >= headerHeight ? STATE_RELEASE : STATE_PULL);
					// Holds the list at its top while the header grows. Returning true keeps the
					// list from also scrolling on this move.
					setSelection(0);
					return true;
				} else if (state != STATE_DONE) {
					// Dragging back up past startY hides the header again.
					setState(STATE_DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The next drag must start over from the top of the list.
			isRecorded = false;
			if (state == STATE_RELEASE) {
				refresh();
			} else if (state == STATE_PULL) {
				setState(STATE_DONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Only done and refreshing set the padding; for pull and release the caller has already set it
	 * from the finger's offset.
	 */
	private void setState(int newState) {
		state = newState;
		switch (state) {
		case STATE_DONE:
			header.setPadding(0, -headerHeight, 0, 0);
			break;
		case STATE_PULL:
			headerTip.setText("下拉可以刷新");
			break;
		case STATE_RELEASE:
			headerTip.setText("松开即可刷新");
			break;
		case STATE_REFRESHING:
			header.setPadding(0, 0, 0, 0);
			headerTip.setText("正在刷新...");
			break;
		}
	}

	/**
	 * 显示刷新头部并刷新
	 */
	public void refresh() {
		setState(STATE_REFRESHING);
		// Scrolls back so the fully shown header is visible, even when refresh() is called from
		// code with the list scrolled down.
		setSelection(0);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (refreshListener != null) {
					refreshListener.doBackground();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The header is hidden before onRefresh runs, so the listener sees the done state
				// and may call refresh() again.
				setState(STATE_DONE);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
		}.execute();
	}
}
