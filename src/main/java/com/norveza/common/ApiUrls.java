/*
 * Builds the request addresses for the app's API and web pages. Most methods return a path with no
 * host, ending in the shared statistics query from StatParams.buildQuery(). The two search page
 * methods instead return full http addresses. Their base comes from SoftConfigManager, falls back
 * to a built-in base when none is configured, and is replaced by a fixed demo host when
 * UrlManager.isWebYisouEnabled is true. Parameters are joined as given; only keywords and bookmark
 * data are URL-encoded.
 */
package com.norveza.common;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.chapter.SoftConfigManager;
import com.norveza.domain.UrlManager;
import com.norveza.controller.BookListAction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @Description:用于记录api接口对应的URL，所有的实现细节需要配合具体的业务逻辑实现
 */
public final class ApiUrls {
	/**
	 * 根据手机的IMEI等信息获取用户ID
	 */
	public static String getImeiUserIdUrl() {
		// The query carries only the statistics parameters; the caller supplies the host.
		final StringBuilder sb = new StringBuilder();
		sb.append("/appapi/ppuser/ppuser_app_imeisn2userid.php?");
		sb.append(StatParams.buildQuery());
		return sb.toString();
	}
	
	/**
	 * 搜索获取
	 * 
	 * @param context
	 * @param keyword
	 * @return
	 */
	public static String getSearchUrl(final Context context, String keyword) {
		try {
			// Uses UTF-8 form encoding, so "a b" becomes "a+b"; if encoding throws, the raw
			// keyword is used.
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String mDownurl = SoftConfigManager.getWebUrl(context, 9);
		if (TextUtils.isEmpty(mDownurl)) {
			mDownurl = "bookt.sm.cn/i.php?ct=sch&ac=app";
		}
		String url = "http://" + mDownurl + "&keyword=" + keyword;
		// Checked last, so when enabled it replaces the configured base entirely.
		if (UrlManager.isWebYisouEnabled(context)) {
			url = "http://search-demo.example/i.php?ct=sch&ac=app&keyword=" + keyword;
		}
		return url;
	}
	
	/**
	 * 联想词接口地址
	 */
	public static String getCapacityWordUrl(String keyword) {
		String param = "";
		try {
			// If encoding fails, param stays empty and the result begins with "&" followed by the
			// statistics query.
			param = "/ppso_capacityword.php?key=" + URLEncoder.encode(keyword, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		final StringBuilder sb = new StringBuilder();
		sb.append(param);
		sb.append("&");
		sb.append(StatParams.buildQuery());
		return sb.toString();
	}
	
	/**
	 * 获取封面图书
	 */
	public static String getBookCoverUrl(String bookId, String userId) {
		final StringBuilder sb = new StringBuilder();
		// bookId and userId are appended without encoding, so callers must pass URL-safe values.
		sb.append("/app/bc_app_book_cover.php?bookId=" + bookId);
		sb.append("&user_id=" + userId);
		sb.append("&");
		sb.append(StatParams.buildQuery());
		return sb.toString();
	}
	
	/**
	 * 搜索结果展示页地址
	 */
	public static String getSearchDisplayUrl(String bookId, String sourceId, final Context context) {
		// Follows the same scheme as getSearchUrl, but reads web address slot 2 and appends the
		// book and source ids unencoded.
		String mDownurl = SoftConfigManager.getWebUrl(context, 2);

		if (TextUtils.isEmpty(mDownurl)) {
			mDownurl = "bookt.sm.cn/i.php?ct=def&ac=show";
		}
		String url = "http://" + mDownurl + "&appaction=1&bid=" + bookId + "&sourceid=" + sourceId;
		if (UrlManager.isWebYisouEnabled(context)) {
			url = "http://search-demo.example/i.php?ct=def&ac=show&appaction=1&bid=" + bookId + "&sourceid=" + sourceId;
		}
		return url;
	}
	
	/**
	 * 收藏操作接口地址
	 */
	public static String getCollectUrl(String userId, String bookId, BookListAction action) {
		// action.name() sends the enum constant's name as the action value.
		return String.format("/app/bc_app_user_collect.php?user_id=%s&action=%s&dataType=xml&&bookId=%s&%s", userId,
				action.name(), bookId, StatParams.buildQuery());
	}
	
	/**
	 * 购买章节接口地址
	 */
	public static String getBuyChapterUrl(String userId, String book_id, String act, String chapterId, String price) {
		final StringBuilder sb = new StringBuilder();
		sb.append("/app/bc_app_buy_chapter.php?");
		sb.append("user_id=" + userId);
		sb.append("&bookId=" + book_id);		
		// A null act buys the given chapterId; otherwise act is sent and chapterId is left out.
		if (act == null) {
			sb.append("&chapters=" + chapterId);
		} else {
			sb.append("&act=" + act);
		}
		sb.append("&buy=true");
		sb.append("&price=" + price);
		sb.append("&" + StatParams.buildQuery());
		return sb.toString();
	}

	/**
	 * 取得购买书籍列表
	 * 
	 * @param pageIndex
	 * @param pageCount
	 */
	public static String getBuyRecordUrl(String userId, int pageIndex, int pageCount) {
		final StringBuilder sb = new StringBuilder();
		sb.append("/app/bc_app_buy_record.php?user_id=" + userId);
		sb.append("&pageIndex=" + pageIndex);
		sb.append("&pageCount=" + pageCount);
		sb.append("&" + StatParams.buildQuery());
		return sb.toString();
	}
	
	/**
	 * 交易记录接口地址
	 */
	public static String getPayLogUrl(boolean getRecharge, String pageIndex) {
		// Only the recharge listing is paged, at a fixed 20 per page. For example, getRecharge
		// true with pageIndex "2" gives is_charge=1&pageCount=20&pageIndex=2&getRecharge=true&.
		// When getRecharge is false, pageIndex is ignored.
		String user_id=getRecharge?"is_charge=1&pageCount="+20+"&pageIndex="+pageIndex+"&getRecharge="+getRecharge+"&":("is_charge=1&getRecharge="+getRecharge+"&");
		return "/appapi/pppay/pppay_ppdou_log.php?" + user_id + StatParams.buildQuery();
	}
	
    /**
     * 书签同步
     * 
     * @param sendData
     *            增量更新的参数
     * @return
     */
	public static String getBookMarkUrl(String sendData) {
        final StringBuilder sb = new StringBuilder();
        sb.append("/app/bc_app_book_mark.php?");
        // sendData is URL encoded; if encoding fails, the raw data is used.
        String data = sendData;
        try {
            data = URLEncoder.encode(sendData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("&sendData=" + data);
        sb.append("&" + StatParams.buildQuery());
        return sb.toString();
    }
}
