/*
 * Bottom function bar of the BookContent reader that switches a container among catalog, label and
 * comment fragments. Its button views are looked up on the first pre-draw, and a click maps to a
 * fragment class chosen by the book's params type. changeFragment removes the current fragment,
 * creates a new one with arguments and highlights the matching button. refresh recovers the
 * fragment already in the container or opens the catalog by default, then reloads the current
 * fragment's data from the activity's state. beforeOpen and beforeClose are hooks the host calls
 * around showing the bar.
 */
package com.norveza.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveza.common.PVCount;
import com.norveza.cont3.R;
import com.norveza.controller.BookContent;
import com.norveza.fragment.BookCatalogBagFragment;
import com.norveza.fragment.BookCatalogFragment;
import com.norveza.fragment.BookCatalogLocalFragment;
import com.norveza.fragment.BookCommentFragment;
import com.norveza.fragment.BookLabelFragment;

public class BookContentFuncs extends RelativeLayout implements View.OnClickListener {
	private BookContent bookContent;
	private Fragment curFragment;
	private FragmentManager fragmentManager;
	private TextView catalogBtn, labelBtn, commentBtn;

	public BookContentFuncs(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The layout must be inflated inside a BookContent activity; with any other context this
		// cast throws.
		bookContent = (BookContent) context;
		fragmentManager = bookContent.getSupportFragmentManager();

		// Setup is deferred to the first pre-draw so that the activity's views can be found. The
		// listener then removes itself, so setup runs only once, and refresh depends on that
		// having happened because it uses catalogBtn.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				initFuncs();
				getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is forced to exactly the width of the parent AutoScrollView's first child, so
		// the parent must be an AutoScrollView.
		super.onMeasure(MeasureSpec.makeMeasureSpec(((AutoScrollView) getParent()).getChildWidth(0),
				MeasureSpec.EXACTLY), heightMeasureSpec);
	}

	private void initFuncs() {
		// 目录
		catalogBtn = (TextView) bookContent.findViewById(R.id.bookcontent_funcs_catalog);
		labelBtn = (TextView) bookContent.findViewById(R.id.bookcontent_funcs_label);
		commentBtn = (TextView) bookContent.findViewById(R.id.bookcontent_funcs_comment);

		catalogBtn.setOnClickListener(this);

		// 标签
		labelBtn.setOnClickListener(this);
		// 评论
		commentBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without params no fragment type can be chosen, so clicks are ignored.
		if (bookContent.params == null) {
			return;
		}
		Class<?> clz = null;
		switch (v.getId()) {
		case R.id.bookcontent_funcs_catalog:
			// Type "net" picks the network catalog, "bag" the bag catalog, and any other value the
			// local catalog; each button also records a page-view count under its own fixed id.
			if ("net".equals(bookContent.params.getType())) {
				clz = BookCatalogFragment.class;
			} else if ("bag".equals(bookContent.params.getType())) {
				clz = BookCatalogBagFragment.class;
			} else {
				clz = BookCatalogLocalFragment.class;
			}
			PVCount.setPV(bookContent.getApplicationContext(), 258);
			break;

		case R.id.bookcontent_funcs_label:
			clz = BookLabelFragment.class;
			PVCount.setPV(bookContent.getApplicationContext(), 260);
			break;

		case R.id.bookcontent_funcs_comment:
			clz = BookCommentFragment.class;
			PVCount.setPV(bookContent.getApplicationContext(), 261);
			break;
		}

		// An id with no case leaves clz null, and changeFragment returns at once.
		changeFragment(clz);
	}

	private void changeFragment(Class<?> c) {
		if (c == null) {
			return;
		}
		// The window flag is added before the same-class check, so it is set even when no switch
		// follows.
		if (bookContent.settings != null && bookContent.settings.isFullScreen()) {// 全屏模式下，为窗口添加FLAG_LAYOUT_NO_LIMITS
			bookContent.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		if (curFragment != null) {
			// Choosing the class that is already shown returns without committing, and the
			// transaction that was begun is dropped.
			if (curFragment.getClass() == c) {
				return;
			} else {
				transaction.remove(curFragment);// 每次都重新new一个replace过去的fragment，所以需要把旧的也删除了
			}
		}

		Bundle bundle = new Bundle();

		if (c == BookCatalogFragment.class) {
			curFragment = new BookCatalogFragment();
		} else if (c == BookCatalogBagFragment.class) {
			curFragment = new BookCatalogBagFragment();
		} else if (c == BookCatalogLocalFragment.class) {
			curFragment = new BookCatalogLocalFragment();
		} else if (c == BookLabelFragment.class) {
			curFragment = new BookLabelFragment();
			bundle.putString("bookId", bookContent.params.getBookid());
			// Label fragments get show="all" for network books and show="bag" for every other
			// type.
			bundle.putString("show", "net".equals(bookContent.params.getType()) ? "all" : "bag");
		} else if (c == BookCommentFragment.class) {
			curFragment = new BookCommentFragment();
			bundle.putString("bookId", bookContent.params.getBookid());
		}

		// The activity's getBundle fills the same bundle before it becomes the fragment's
		// arguments.
		bookContent.getBundle(bundle);
		curFragment.setArguments(bundle);
		transaction.replace(R.id.bookcontent_func, curFragment);
		transaction.commit();
		changeNavBottom(c);
	}

	private void changeNavBottom(Class<?> c) {
		// All three buttons are cleared first so that exactly one stays highlighted; all three
		// catalog variants share the catalog highlight.
		catalogBtn.setBackgroundResource(android.R.color.transparent);
		labelBtn.setBackgroundResource(android.R.color.transparent);
		commentBtn.setBackgroundResource(android.R.color.transparent);
		if (c == BookCatalogFragment.class || c == BookCatalogBagFragment.class || c == BookCatalogLocalFragment.class) {
			catalogBtn.setBackgroundResource(R.drawable.bg_bookcontent_navbottom_catalog);
		} else if (c == BookLabelFragment.class) {
			labelBtn.setBackgroundResource(R.drawable.bg_bookcontent_navbottom_label);
		} else if (c == BookCommentFragment.class) {
			commentBtn.setBackgroundResource(R.drawable.bg_bookcontent_navbottom_comment);
		}
	}

	public void beforeOpen() {
		if (bookContent.params != null) {
			// The bar is shown only for "net" and "bag" books; with null params its visibility is
			// left unchanged.
			if ("net".equals(bookContent.params.getType()) || "bag".equals(bookContent.params.getType())) {
				bookContent.findViewById(R.id.bookcontent_funcs_bottombar).setVisibility(View.VISIBLE);
			} else {
				bookContent.findViewById(R.id.bookcontent_funcs_bottombar).setVisibility(View.GONE);
			}
		}
		refresh();
	}

	public void beforeClose() {
		if (curFragment instanceof BookCommentFragment) {
			((BookCommentFragment) curFragment).forceCloseCommentArea();
		}
	}

	public BookCommentFragment getFragment() {
		return curFragment instanceof BookCommentFragment ? (BookCommentFragment) curFragment : null;
	}

	public void refresh() {
		// On the first call curFragment is still null, so it is taken from whatever fragment
		// already sits in the container, and the highlight is restored to match.
		if (curFragment == null && fragmentManager != null) {
			curFragment = fragmentManager.findFragmentById(R.id.bookcontent_func);
			if (curFragment != null) {
				changeNavBottom(curFragment.getClass());
			}
		}
		if (curFragment == null) {
			// With nothing in the container, the catalog click goes through onClick and
			// changeFragment, which does nothing when params is null.
			catalogBtn.performClick();// 设置默认fragment
		} else if (curFragment instanceof BookCatalogFragment) {
			// The network catalog reloads from the activity's catalog volume and current page,
			// plus the "cid" entry that getBundle writes.
			Bundle bundle = new Bundle();
			bookContent.getBundle(bundle);
			((BookCatalogFragment) curFragment).refresh(bookContent.catalogData.getVid(),
					bookContent.catalogData.getCurPage(), bundle.getString("cid"));
		} else if (curFragment instanceof BookCatalogBagFragment) {
			Bundle bundle = new Bundle();
			bookContent.getBundle(bundle);
			((BookCatalogBagFragment) curFragment).refresh(bundle, bookContent);
		} else if (curFragment instanceof BookCatalogLocalFragment) {
			((BookCatalogLocalFragment) curFragment).loadPage(bookContent);
		} else if (curFragment instanceof BookLabelFragment) {
			if (bookContent.params != null) {
				((BookLabelFragment) curFragment).loadPage(bookContent);
			}
		} else if (curFragment instanceof BookCommentFragment) {
			((BookCommentFragment) curFragment).refresh();
		}
	}
}
