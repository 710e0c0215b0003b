/*
 * Keeps the lists behind a four-page main screen. putData sorts one fetched list into list0 to
 * list3 by each item's type string, and putOneList later replaces a single page. Pages 1 to 3 also
 * carry a current page index, a total page count and a loading flag, chosen by a position
 * argument. Their network-error states share one bit mask. Unknown positions read as 0, null or
 * false, except in isLoadingNext, which returns true.
 */
package com.norveza.beans;

import com.sq.sdk.log.Log4an;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MainViewPagerData {
	/**
	 * list0 has no paging fields; only positions 1 to 3 track page index, total and loading state.
	 */
	private List<MainInfo> list0 = new ArrayList<MainInfo>(),
			list1 = new ArrayList<MainInfo>();
	private int currentPageIndex1 = 1;
	private int totalPage1 = 1;
	private boolean isLoadingNext1 = false;
	private List<MainInfo> list2 = new ArrayList<MainInfo>();
	private int currentPageIndex2 = 1;
	private int totalPage2 = 1;
	private boolean isLoadingNext2 = false;
	private List<MainInfo> list3 = new ArrayList<MainInfo>();
	private int currentPageIndex3 = 1;
	private int totalPage3 = 1;
	private boolean isLoadingNext3 = false;
	private String from;
	/**
	 * true：列表显示图片；false：列表显示文本
	 */
	private boolean isShowListImgs;
	private boolean isAddedAds;
	public LinkedList<BbsInfo> hotComments = new LinkedList<BbsInfo>();
	public LinkedList<BbsInfo> hotCommentCache = new LinkedList<BbsInfo>();

	// bit flags: 1 = list1, 2 = list2, 4 = list3
	private int netError = 0;

	/**
	 * With null input only isAddedAds is reset; the lists and page counts keep their old values.
	 * Items whose type matches none of the four strings are dropped.
	 */
	public synchronized void putData(List<MainInfo> infos) {
		this.isAddedAds = false;
		if (infos != null) {
			list0.clear();
			list1.clear();
			list2.clear();
			list3.clear();
			for (int i = 0; i < infos.size(); i++) {
				if ("推荐书单".equals(infos.get(i).getType())) {
					list0.add(infos.get(i));
				} else if ("最具人气".equals(infos.get(i).getType())) {
					list2.add(infos.get(i));
				} else if ("最新连载".equals(infos.get(i).getType())) {
					list3.add(infos.get(i));
				} else if ("最新上架".equals(infos.get(i).getType())) {
					list1.add(infos.get(i));

				}
			}
			// Each refill restarts paging at page 1.
			currentPageIndex1 = 1;
			currentPageIndex2 = 1;
			currentPageIndex3 = 1;

			// The page total comes from the first item of each list. An empty list
			// (IndexOutOfBoundsException) or an unparseable count falls back to 1; a first item
			// with page count "5" gives totalPage1 = 5.
			try {
				totalPage1 = Integer.valueOf(list1.get(0).getPageCount());
			} catch (Exception e) {
				totalPage1 = 1;
			}
			try {
				totalPage2 = Integer.valueOf(list2.get(0).getPageCount());
			} catch (Exception e) {
				totalPage2 = 1;
			}
			try {
				totalPage3 = Integer.valueOf(list3.get(0).getPageCount());
			} catch (Exception e) {
				totalPage3 = 1;
			}
		}

	}

	/**
	 * After the refill, clears the error bit of this page. Position 0 or any other value changes
	 * neither the lists nor the bits.
	 */
	public synchronized void putOneList(int position, List<MainInfo> list) {
		switch (position) {
		case 1:
			list1.clear();
			list1.addAll(list);
			currentPageIndex1 = 1;
			try {
				totalPage1 = Integer.valueOf(list.get(0).getPageCount());
			} catch (Exception e) {
				totalPage1 = 1;
			}
			break;
		case 2:
			list2.clear();
			list2.addAll(list);
			currentPageIndex2 = 1;
			try {
				totalPage2 = Integer.valueOf(list.get(0).getPageCount());
			} catch (Exception e) {
				totalPage2 = 1;
			}
			break;
		case 3:
			list3.clear();
			list3.addAll(list);
			currentPageIndex3 = 1;
			try {
				totalPage3 = Integer.valueOf(list.get(0).getPageCount());
			} catch (Exception e) {
				totalPage3 = 1;
			}
			break;

		default:
			break;
		}
		setNetError(position, false);
	}

	/**
	 * Unlike putData and getList, this method and the other index, loading and error accessors
	 * take no lock.
	 */
	public int getCurrentPageIndex(int position) {
		int n = 0;
		switch (position) {
		case 1:
			n = currentPageIndex1;
			Log4an.d("demo.MainFragment", "get " + position + " currentIndex "
					+ currentPageIndex1);
			break;
		case 2:
			n = currentPageIndex2;
			Log4an.d("demo.MainFragment", "get " + position + " currentIndex "
					+ currentPageIndex2);
			break;
		case 3:
			n = currentPageIndex3;
			Log4an.d("demo.MainFragment", "get " + position + " currentIndex "
					+ currentPageIndex3);
			break;
		default:
			break;
		}
		return n;
	}

	public void setCurrentPageIndex(int position, int index) {
		switch (position) {
		case 1:

			currentPageIndex1 = index;
			break;
		case 2:
			currentPageIndex2 = index;
			break;
		case 3:
			currentPageIndex3 = index;
			break;
		default:
			break;
		}
		Log4an.d("demo.MainFragment", "set " + position + " currentIndex "
				+ index);
	}

	/**
	 * Returns the live internal list, not a copy, so callers that add to it or clear it change
	 * this object's data.
	 */
	public synchronized List<MainInfo> getList(int position) {
		List<MainInfo> list = null;
		switch (position) {
		case 0:
			list = list0;
			break;
		case 1:
			list = list1;
			break;
		case 2:
			list = list2;
			break;
		case 3:
			list = list3;
			break;
		default:
			break;
		}
		return list;
	}

	public synchronized int getTotalPage(int position) {
		int n = 0;
		switch (position) {
		case 1:
			n = totalPage1;
			break;
		case 2:
			n = totalPage2;
			break;
		case 3:
			n = totalPage3;
			break;
		default:
			break;
		}
		return n;
	}

	/**
	 * Defaults to true, so an unknown position reports a load already in progress.
	 */
	public boolean isLoadingNext(int position) {
		boolean n = true;
		switch (position) {
		case 1:
			n = isLoadingNext1;
			break;
		case 2:
			n = isLoadingNext2;
			break;
		case 3:
			n = isLoadingNext3;
			break;
		default:
			break;
		}
		return n;
	}

	public void setLoadingNext(int position, boolean isLoadingNext) {
		switch (position) {
		case 1:
			this.isLoadingNext1 = isLoadingNext;
			break;
		case 2:
			this.isLoadingNext2 = isLoadingNext;
			break;
		case 3:
			this.isLoadingNext3 = isLoadingNext;
			break;
		default:
			break;
		}
	}

	public boolean isShowListImgs() {
		return isShowListImgs;
	}

	public void setShowListImgs(boolean isShowListImgs) {
		this.isShowListImgs = isShowListImgs;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * Page 1 maps to bit 1, page 2 to bit 2 and page 3 to bit 4. For example, netError 5 gives
	 * true for pages 1 and 3 and false for page 2.
	 */
	public boolean isNetError(int what) {
		boolean temp = false;
		switch (what) {
		case 1:
			temp = (netError & 1) > 0 ? true : false;
			break;
		case 2:
			temp = (netError & 2) > 0 ? true : false;
			break;
		case 3:
			temp = (netError & 4) > 0 ? true : false;
			break;

		default:
			break;
		}
		return temp;
	}

	/**
	 * Overwrites the whole mask at once; for example, 0 clears the errors of all three pages.
	 */
	public void setNetError(int what) {
		this.netError = what;
	}

	/**
	 * True if any one of the four lists is empty, not only when all of them are.
	 */
	public boolean isEmpty() {
		return list0.isEmpty() || list1.isEmpty() || list2.isEmpty()
				|| list3.isEmpty();
	}

	/**
	 * Clearing ANDs with the other two bits: for page 2, 7 & 5 = 5 keeps pages 1 and 3 set.
	 */
	public void setNetError(int what, boolean n) {
		switch (what) {
		case 1:
			if (n)
				netError = netError | 1;
			else
				netError = netError & 6;
			break;
		case 2:
			if (n)
				netError = netError | 2;
			else
				netError = netError & 5;
			break;
		case 3:
			if (n)
				netError = netError | 4;
			else
				netError = netError & 3;
			break;

		default:
			break;
		}
	}

	public boolean isAddedAds() {
		return isAddedAds;
	}

	public void setAddedAds(boolean isAddedAds) {
		this.isAddedAds = isAddedAds;
	}

}
