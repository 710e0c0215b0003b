/*
 * Builds the title bar entirely in code: a left button with a hint dot stacked in a FrameLayout,
 * followed by a weighted title. The constructor sets defaults from the hosting context: inside an
 * Activity the left button finishes it, and inside MainActivityGroup the title gets fixed text and
 * a click passed to the current child activity. setLeft later replaces the left button's text and
 * click, and setTitle and setTitleTextSize change the title.
 */
package com.norveza.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveza.common.Util;
import com.norveza.cont3.R;
import com.norveza.controller.Loading;
import com.norveza.controller.Main;
import com.norveza.controller.MainActivityGroup;
import com.norveza.controller.Zone;

/**
 * 通用navtop: 左侧按钮 + 标题
 * 左侧按钮默认为返回(关闭当前Activity)，setLeft可改为其它功能
 */
public class NavTop extends LinearLayout {
	/** 左侧按钮: 个人空间，带留言提示 */
	public static final int LEFT_ZONE = 6;
	/** 左侧按钮: 书架 */
	public static final int LEFT_SHELF = 9;

	private TextView left;
	private View leftHint;
	private TextView title;

	public NavTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xff2c9f0e);
		setMinimumHeight(Util.dip2px(context, 48));

		FrameLayout leftLayout = new FrameLayout(context);
		left = new TextView(context);
		// Ids from R let other code find these children with findViewById even though they are
		// created in code.
		left.setId(R.id.navtop_left);
		left.setGravity(Gravity.CENTER);
		left.setTextColor(0xffffffff);
		left.setTextSize(15);
		left.setMinWidth(Util.dip2px(context, 56));
		left.setPadding(Util.dip2px(context, 8), 0, Util.dip2px(context, 8), 0);
		leftLayout.addView(left, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// 未读留言的红点，由ZoneMsgCountNotify控制显示
		leftHint = new View(context);
		leftHint.setId(R.id.navtop_hasurdmsg_left);
		leftHint.setBackgroundColor(0xffff0000);
		leftHint.setVisibility(View.GONE);
		FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(Util.dip2px(context, 8), Util.dip2px(context, 8), Gravity.TOP | Gravity.RIGHT);
		hintParams.topMargin = Util.dip2px(context, 6);
		leftLayout.addView(leftHint, hintParams);
		addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		title = new TextView(context);
		title.setId(R.id.navtop_title);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(0xffffffff);
		title.setTextSize(20);
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.END);
		// Width 0 with weight 1: the title takes all the space left after the left button and
		// ellipsizes within it.
		LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		// 右侧留出与左侧按钮同宽的空白，使标题居中
		titleParams.rightMargin = Util.dip2px(context, 56);
		addView(title, titleParams);

		// Other contexts leave the left button blank, with no listener.
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			left.setText("返回");
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
		// Checked after the Activity branch, and both may apply to the same context.
		if (context instanceof MainActivityGroup) {
			final MainActivityGroup group = (MainActivityGroup) context;
			title.setText("海纳小说");
			// 点击标题交给当前页: 首页回到列表顶部，其它页自行处理(如分类展开类别)
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resolved at click time, so the title follows whichever child is current; a
					// child that is neither Main nor a click listener ignores the tap.
					Activity current = group.getCurrentActivity();
					if (current instanceof Main) {
						((Main) current).scrollToTop();
					} else if (current instanceof View.OnClickListener) {
						((View.OnClickListener) current).onClick(v);
					}
				}
			});
		}
	}

	/**
	 * 设置左侧按钮
	 * @param type LEFT_ZONE 或 LEFT_SHELF
	 */
	public void setLeft(final Activity activity, int type) {
		// Any other type changes nothing and keeps the current text and click.
		switch (type) {
		case LEFT_ZONE:
			left.setText("空间");
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, Zone.class));
				}
			});
			break;
		case LEFT_SHELF:
			left.setText("书架");
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, Loading.class);
					intent.putExtra("showloading", false);
					intent.putExtra("open", 1);
					// FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing Loading in the
					// task instead of stacking a new one, and the showloading and open extras go
					// with the intent.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}
			});
			break;
		}
	}

	public void setTitle(String str) {
		title.setText(str);
	}

	/** 标题字号，单位dip */
	public void setTitleTextSize(Context context, int size) {
		// setTextSize(float) would treat the number as sp, which follows the font-scale setting.
		// Here the dip value is turned into pixels by Util.dip2px and applied as raw px.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.dip2px(context, size));
	}
}
