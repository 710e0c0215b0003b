/*
 * Factory that maps integer type codes to controllers: each call to create builds a new controller
 * bound to the given context and returns it as a BaseController. Callers then set a listener, send
 * request codes through dispatchMessage, and call release when done. getInstance lazily creates
 * one shared MainManager, though create itself is static and needs no instance.
 */
package com.norveza.controller;

import android.content.Context;

import java.util.Stack;

/**
 * 按类型创建对应的控制器
 */
public final class MainManager {

	private static MainManager instance = null;
	private String tag = "MainManager";
	private volatile Stack<BaseController> controllers = new Stack<BaseController>();

	private MainManager() {
	}

	/**
	 * Type codes are sparse, running 2 to 15 with gaps and then groups in the 20s to 70s, 100s and
	 * 410s. A code without a case, such as 1 or 7, leaves controller null, and null is returned,
	 * so callers must check. Several controllers cast the context to one activity type, so the
	 * code chosen must match the calling screen.
	 */
	public static BaseController create(int type, Context context) {
		BaseController controller = null;
		switch (type) {
			case 2: {
				controller = new Type2Controller(context);
				break;
			}
			case 3: {
				controller = new BookSquareController2(context);
				break;
			}
			case 4: {
				controller = new Type4Controller(context);
				break;
			}
			// Types 5 and 105 both wrap SearchRecommendModel, but type 5 also requires a
			// BookSearchParentActivity context.
			case 5: {
				controller = new BookSearchController(context);
				break;
			}
			case 6: {
				controller = new Type6Controller(context);
				break;
			}
			case 8: {
				controller = new Type8Controller(context);
				break;
			}
			case 9: {
				controller = new Type9Controller(context);
				break;
			}
			case 10: {
				controller = new Type10Controller(context);
				break;
			}
			case 11: {
				controller = new MoreRecommendController(context);
				break;
			}
			case 12: {
				controller = new BookLoaderController(context);
				break;
			}
			case 13: {
				controller = new BookCoverController(context);
				break;
			}
			case 14: {
				controller = new BookCatalogController(context);
				break;
			}
			case 15: {
				controller = new BookShelfController(context);
				break;
			}
			case 20: {
				controller = new Type20Controller(context);
				break;
			}
			case 30: {
				controller = new Type30Controller(context);
				break;
			}
			case 35: {
				controller = new Type35Controller(context);
				break;
			}
			case 36: {
				controller = new Type36Controller(context);
				break;
			}
			case 37: {
				controller = new Type37Controller(context);
				break;
			}
			case 38: {
				controller = new Type38Controller(context);
				break;
			}
			case 40: {
				controller = new LabelListController(context);
				break;
			}
			case 41: {
				controller = new AccountLoaderController(context);
				break;
			}
			case 42: {
				controller = new Type42Controller(context);
				break;
			}
			case 45: {
				controller = new ShelfDataController(context);
				break;
			}
			case 47: {
				controller = new Type47Controller(context);
				break;
			}
			case 48: {
				controller = new Type48Controller(context);
				break;
			}
			case 50: {
				controller = new Type50Controller(context);
				break;
			}
			// Type 60 yields a controller whose own dispatch codes are 100 and 101, not 0.
			case 60: {
				controller = new DualLoaderController(context);
				break;
			}
			case 70: {
				controller = new Type70Controller(context);
				break;
			}
			case 71: {
				controller = new Type71Controller(context);
				break;
			}
			// Type 72 yields ReaderLoaderController, which reacts only to dispatch codes 209 and
			// 210.
			case 72: {
				controller = new ReaderLoaderController(context);
				break;
			}
			case 100: {
				controller = new BookSquareListController(context);
				break;
			}
			case 101: {
				controller = new Type101Controller(context);
				break;
			}
			case 105: {
				controller = new SearchLoaderController(context);
				break;
			}
			case 410: {
				controller = new AuthorListController(context);
				break;
			}
			case 411: {
				controller = new AccountDataController(context);
				break;
			}
			case 412: {
				controller = new Type412Controller(context);
				break;
			}
			case 413: {
				controller = new Type413Controller(context);
				break;
			}
		}
		return controller;
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static MainManager getInstance() {
		if (instance == null)
			instance = new MainManager();
		return instance;
	}
}
