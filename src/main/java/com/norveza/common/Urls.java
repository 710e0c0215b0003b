/*
 * Builds the request addresses the app sends to its back-end services, with one static method per
 * endpoint. Each method joins a fixed base address with the caller's values and, in most methods,
 * the string from ConfigVersion.getVersion(). Nothing is kept between calls, so the methods are
 * independent and can be called in any order. Some return full http addresses, while others return
 * only a path and query with no scheme or host. Only a few methods URL-encode their inputs (UTF-8
 * in most of these, GBK for feedback), and the rest insert values exactly as given.
 */
package com.norveza.common;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.beans.CgyData;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The class holds only static builders and no fields, so it needs no instance and keeps no state
 * between calls.
 */
public class Urls {
	public static String getPPSearchUrl(Context context) {
		// Returns a constant base address with no query and no version part, whatever context is
		// passed.
		return "http://book.booksearch.example";
	}

	/**
	 * 跳转个人中心的接口地址
	 * @param goto_str 跳转目标
	 * @param ownerId 用户ID
	 */
	public static String getGoToTpsWeb(String goto_str, String ownerId) {
		// goto_str and ownerId go into the query unencoded, so callers must pass values without &
		// or =, or they would split into extra parameters. The version string follows the last &.
		return "http://api.novelapp.example/reader/zone/bc_reader_zone_api.php"
				+ "?goTo="
				+ goto_str + "&" + "ownerId=" + ownerId + "&"
				+ ConfigVersion.getVersion();
	}

	/**
	 * Web版的更新地址
	 */
	public static String getWebUpdateUrl() {
		// Unlike most builders here, this one adds no version part, so the address is the same on
		// every call.
		String url = "http://oe.novelsite.example/i.php?v=3&ct=noti&ac=sma&appfunction=an_upd,1";
		return url;
	}

	/**
	 * 全网搜索接口
	 *
	 * @param keyword 搜索关键字
	 * @param session 会话参数
	 */
	public static String getWebSearch(String keyword, String session) {
		// keyword and session are joined in as given with no encoding, so a keyword with spaces or
		// non-ASCII characters has to be encoded before it is passed in.
		return "http://bookt4.booksearch.example/i.php?v=3&v=3&ct=sch&ac=in" 
				+ "&keyword=" + keyword 
				+ "&session=" + session;
	}

	/**
	 * Web版书籍地址
	 */
	public static String getWebBook(String bookid, String sourceid,
			Context context) {
		// The result depends only on bookid and sourceid, and no version part is added.
		return "http://bookt.booksearch.example/i.php?appaction=1&ct=def&ac=show"
				+ "&bid=" + bookid + "&sourceid=" + sourceid;
	}

	/**
	 * Web版书籍章节内容地址
	 */
	public static String getWebBookContentUrl (String bid, String  sourceid, String chapterid) {
		// The chapter address always ends with the fixed type=1 and carries no version part.
		return "http://bookt.booksearch.example/i.php?v=3&ct=book&ac=in"
				+ "&bid=" + bid + "&sourceid=" + sourceid + "&chapterid=" + chapterid + "&type=1";
	}

	/**
	 * Web版首页地址
	 */
	public static String getWebIndexUrl() {
		return "http://t.novelweb.example";
	}

	/**
	 * 刷新评论墙
	 * @param starttime
	 * @param pagesize
	 * @return
	 */

	public static String getHotCmtUrl(long starttime, int pagesize) {
		// starttime is written as its decimal long value. For example, starttime 1500 and pagesize
		// 20 give ?starttime=1500&pagesize=20& followed by the version.
		String url = "http://api.novelapp.example/reader/comment/bc_reader_comment_wall.php"
				+ "?starttime="
				+ starttime
				+ "&"
				+ "pagesize=" + pagesize + "&" + ConfigVersion.getVersion();

		return url;
	}

	/**
	 * 获取登陆之前的信息
	 */
	public static String getMainLoadingUrl() {
		// The version string comes straight after the ?, because this endpoint takes no other
		// parameters.
		String url = "http://account.novelapp.example/appapi/login_server/app_member_login_server.php"
				+ "?" + ConfigVersion.getVersion();
		return url;
	}

	/**
	 * 首页推荐地址
	 *
	 * @param params
	 *            0:页码 1:附加参数 2:条数
	 */
	public static String getMainUrl(String[] params) {
		// The array is read out of order: params[0] becomes pageIndex, params[2] becomes num, and
		// params[1] is inserted raw as a whole query fragment between two &, so it should already
		// be in key=value form. For example, {"2","sex=1","10"} gives
		// pageIndex=2&num=10&sex=1&appid=1&addr=rec& and then the version. Fewer than three
		// elements throws ArrayIndexOutOfBoundsException.
		String url = "http://api.novelapp.example/reader/bc_reader_new_index.php?" + "pageIndex=" + params[0]
				+ "&num=" + params[2] + "&" + params[1] + "&" + "appid=1" + "&addr=rec&"
				+ ConfigVersion.getVersion();
		return url;
	}

	public static String getBUGSubmit(String actname) {
		// actname is sent unencoded as the error_class value, ahead of the version.
		String url = "http://api.novelapp.example/reader/crash_info_log.php?error_class="
				+ actname + "&" + ConfigVersion.getVersion();
		return url;
	}

	public static String getNetErroeSubmit(String errorcode) {
		String url = "http://api.novelapp.example/reader/crash_info_log.php?"
				+ ConfigVersion.getVersion();
		// TextUtils.isEmpty treats null and "" alike, so either one leaves the address ending with
		// the version. Any other code is appended as &errorcode=.
		if (TextUtils.isEmpty(errorcode)) {
			url += "";
		} else {
			url += "&errorcode=" +errorcode;
		}
		return url;
	}

	/**
	 * 分类排行榜
	 * 
	 * @param pageIndex
	 *            页码
	 * @param item
	 *            排行类型
	 * @param cid
	 *            排行分类类型
	 * @param pagesize
	 *            返回的条目数
	 */

	public static String getRankUrl(int pageIndex, String item, String cid,
			String pagesize) {
		// Only an empty-string cid triggers the swap; a null cid does not. With cid "" and item
		// equal to the dayclick item name from CgyData, item becomes "allclick" before it goes
		// into the address. With any non-empty cid, the item is sent unchanged.
		if ("".equals(cid)) {
			if (CgyData.CgyState.dayclick.getItemName().equals(item)) {
				item = "allclick";
			}
		}

		// pagesize, item and cid are inserted as given, pageIndex is written as its int value, and
		// need_more=2 and appid=1 are always present.
		String url = "http://api.novelapp.example/reader/"
				+ "bc_storylist.php?" + "pagesize=" + pagesize
				+ "&PageType=rank" + "&item=" + item + "&pageIndex="
				+ pageIndex + "&cid=" + cid + "&need_more=2"
				+ "&appid=1" + "&"
				+ ConfigVersion.getVersion();

		return url;
	}

	/**
	 * 返回书籍介绍地址
	 * 
	 * @param bookId
	 *            书籍ID
	 * @param disclaimeCId
	 *            免责声明版本号
	 * @param user_id
	 *            用户ID
	 * @param isShowDisclaimer
	 *            是否需要免责声明
	 * @return 地址
	 */
	public static String getBookIndexURL(String bookId, String disclaimeCId,
			String user_id, boolean isShowDisclaimer) {

		// Two optional pieces are inserted. &Disclaime=true appears only when isShowDisclaimer is
		// set. disclaimeCId=...& appears only when disclaimeCId is non-empty, and it sits after
		// the fixed block so the string still ends in & before the version. For example, bookId 7,
		// user_id 3, flag false and an empty id give
		// ?bookId=7&user_id=3&book=same&...&keyword_num=3& and then the version.
		String bookIndexURL = 
				"http://api.novelapp.example/reader/bc_cover.php"
			    + "?" + "bookId=" + bookId 
			    +(isShowDisclaimer ? "&Disclaime=true" : "") 
			    +"&user_id="+user_id
			    +"&book=same&book_num=1&otherbooks=5&lastchaps=1&keyword=keyword&keyword_num=3&"
				+ (TextUtils.isEmpty(disclaimeCId) ? "" 
						: ("disclaimeCId=" + disclaimeCId + "&"))
				+ ConfigVersion.getVersion();

		return bookIndexURL;
	}

	/**
	 * 获取书籍标签地址
	 * 
	 */
	public static String getBookTag(String bid) {
		String url = 
					"http://api2.novelapp.example/reader/tag/bc_book_alttag.php"
				+ "?" + "bid=" + bid + "&" + ConfigVersion.getVersion();
		return url;
	}
	
	/*
	 * 推荐书籍接口地址
	 */
	public static String getBookRecomment(String[] param){
		// param[0]: bookId
		// param[1]: dimension，可为空
		// param[2]: bookPath
		try {
			// When param[1] is null or empty, the dimension parameter is left out. Otherwise
			// param[1] is UTF-8 encoded, as param[2] always is, while param[0] goes in raw. The
			// array needs three elements even when the dimension is empty.
			String url = "http://api.novelapp.example/reader/book_mining/bc_book_mining.php"
					+"?"
					+"bookId=" + param[0]
					+ (TextUtils.isEmpty(param[1]) ? "" 
								  : ("&dimension="+URLEncoder.encode(param[1], "UTF-8")))
					+"&bookPath="+URLEncoder.encode(param[2], "UTF-8")
					+"&"
					+ ConfigVersion.getVersion();
			return url;
		} catch (UnsupportedEncodingException e) {
			// Returns null when the charset name is rejected, unlike the search-suggestion
			// builder, which returns an empty string in the same case.
			return null;
		}
	}

	/**
	 * 热门分类
	 * 
	 */
	public static String getCategoryTypeURL() {
		String url = "http://api.novelapp.example/reader/"
				+ "bc_category.php?" + ConfigVersion.getVersion();

		return url;
	}

	/**
	 * 搜索联想词地址
	 * 
	 * @param key
	 * @return
	 */
	public static String getSearchAssociateURL(String key) {
		// Starts as the empty string, so a failed encoding hands the caller "" rather than null.
		String url = "";

		try {
			// test=test is a fixed parameter, and only key is URL-encoded.
			url = "http://api3.novelapp.example/ppso_capacityword.php?" + "test=test" + "&key="
					+ URLEncoder.encode(key, "utf-8") + "&" + ConfigVersion.getVersion();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * 搜索接口地址
	 * 
	 * @param type
	 * @return
	 */
	public static String getSearchUrl(String type) {
		StringBuilder url = new StringBuilder();

		url.append("http://").append("api.novelapp.example")
				.append("/reader/bc_search_interface.php?");

		// equals is called on type itself, so a null type throws NullPointerException. Any
		// unrecognized type falls through to the last branch, which appends the same parameters as
		// sHot.
		if (type.equals("sHot")) {
			url.append("search_author=search_author&key_book=key_book&search_num=100");
		} else if (type.equals("sTag")) {
			url.append("booktag=booktag&booktag_num=200");
		} else if (type.equals("sAuthor")) {
			url.append("key_author=key_author&search_num=200");
		} else if (type.equals("sBList")) {
			url.append("qi_tag=qi_tag&qi_tag_num=200");
		} else {
			url.append("search_author=search_author&key_book=key_book&search_num=100");
		}

		// The version is joined with its own &, because none of the branch fragments end with one.
		url.append("&" + ConfigVersion.getVersion());

		return url.toString();
	}

	/**
	 * 搜索进入的二级界面
	 * 
	 * @param param
	 *            0:页码 1:作者ID或关键词 2:条数
	 * @param action
	 *            works:作者作品，其他为搜索类型
	 * @return
	 */
	public static String getSearchIntoUrl(String[] param, String action) {
		// Both strings start empty. If encoding fails in the search branch, query stays "" and the
		// address is still built, with an empty keyword.
		String url = "";
		String query = "";

		// For "works", param[1] is used unencoded as the author ID and pageindex comes before
		// pagesize. Every other action URL-encodes param[1] as the keyword and puts pagesize
		// before pageindex. A null action throws, because equals is called on it.
		if (action.equals("works")) {
			url = "http://api3.novelapp.example/ppso_author_production.php?authorid="
					+ param[1]
					+ "&pageindex=" + param[0] + "&pagesize=" + param[2] + "&"
					+ ConfigVersion.getVersion();
		} else {
			try {
				query = URLEncoder.encode(param[1], "utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			url = "http://api3.novelapp.example/ppso_search_interface.php?action=" + action + "&keyword=" + query
					+ "&pagesize=" + param[2] + "&pageindex=" + param[0] + "&" + ConfigVersion.getVersion();
		}

		return url;
	}

	/**
	 * 返回书籍的目录
	 * 
	 * @param bookId
	 * @param pageIndex
	 * @param vid
	 * @param chapterId
	 * @param isShowCdnUrl
	 * @param isShowDisclaime
	 *            是否需要免责声明
	 * @return
	 */
	public static String getBookCatalogUrl(String bookId, String pageIndex,
			String vid, String chapterId, boolean isShowCdnUrl,
			boolean isShowDisclaime) {
		// All three forms share pagesize=60. With no pageIndex, only chapterId is sent. With a
		// pageIndex, vid is added only when non-empty. For example, pageIndex "2" and vid "" give
		// pagesize=60&bookId=B&pageIndex=2, then the optional flags and the version.
		String url = "http://api.novelapp.example/reader/"
				+ "bc_chapter.php?";
		if (TextUtils.isEmpty(pageIndex)) {// 无页码时通过章节id定位
			url += "pagesize=60&bookId=" + bookId + "&chapterId=" + chapterId;

		} else {
			if (TextUtils.isEmpty(vid)) {
				url += "pagesize=60&bookId=" + bookId + "&pageIndex="
						+ pageIndex;
			} else {
				url += "pagesize=60&bookId=" + bookId + "&pageIndex="
						+ pageIndex + "&vid=" + vid;
			}
		}
		// Each optional flag carries its own leading &, so the & before the version is present
		// whichever flags are set.
		url += (isShowCdnUrl ? "&isShowChapterInfo=true" : "")
				+ (isShowDisclaime ? "&Disclaime=true" : "") + "&"
				+ ConfigVersion.getVersion();

		return url;
	}

	public static String getBookBagFileDownloadURL(String[] params) {
		// The assert is checked only when Java assertions are enabled. Otherwise a shorter array
		// fails later, with ArrayIndexOutOfBoundsException, when a missing index is read.
		assert params.length == 3;

		// params map to bid, zid and znum in that order. key is always sent with an empty value,
		// and vs is fixed at 1.0.
		String url = "http://api2.novelapp.example/reader/bc_chapter_download.php?"
				+ "bid="
				+ params[0]
				+ "&zid="
				+ params[1]
				+ "&znum="
				+ params[2]
				+ "&key=&vs=1.0&"
				+ ConfigVersion.getVersion();
		return url;
	}

	/**
	 * 获取下载章节目录的URL
	 * 
	 * @param bid
	 *            书籍Id
	 * @param page
	 *            页数
	 * @return
	 */
	public static String getDownloadCatalogURL(String bid, int page) {

		// page is written as its int value. The bookId is sent as given.
		String url = "http://api.novelapp.example/reader/"
				+ "bc_down_chapters.php?" + "bookId=" + bid + "&pageIndex="
				+ page + "&" + ConfigVersion.getVersion();

		return url;
	}

	/**
	 * 获取书籍更新的 url
	 * 
	 * @return
	 */
	public static String getBookUpdateURL() {
		// Uses the same endpoint as getBookOpenStateURL but with no bookId, so only the version
		// follows the ?.
		String url = "http://api.novelapp.example/reader/"
				+ "bc_get_bookinfos.php?" + ConfigVersion.getVersion();

		return url;
	}

	/**
	 * 获取书籍的状态信息
	 * 
	 * @param bookids
	 * @return
	 */
	public static String getBookOpenStateURL(String bookids) {
		// bookids is passed as a single raw value, so any list it holds must already be joined
		// into one string.
		String url = "http://api.novelapp.example/reader/"
				+ "bc_get_bookinfos.php?" + "bookId=" + bookids + "&"
				+ ConfigVersion.getVersion();

		return url;
	}

	/**
	 * 导入书签url
	 * 
	 * @return
	 */
	public static String getImportMark() {
		// The version follows the ? directly, because the import endpoint takes no other
		// parameters here.
		String url = "http://api2.novelapp.example/reader/sreader/book_mark/import_bookmark.php?"
				+ ConfigVersion.getVersion();

		return url;
	}

	/**
	 * 云书签url
	 * 
	 * @return
	 */
	public static String getSynBookMark() {
		String url = "http://api2.novelapp.example/reader/bc_reader_book_mark.php?"
				+ ConfigVersion.getVersion();
		return url;
	}
	
	/*
	 * 获取我的书单地址
	 */
	public static String getZoneMyColsUrl(String plcOwnerId) {
		// Returns only a path and query. plcOwnerId is sent as bktOwner.
		return "/reader/bc_user_collection.php?action=batch_plus_minus&bktOwner=" + plcOwnerId + "&" + ConfigVersion.getVersion();
	}

	/**
	 * 书单item地址
	 * 
	 * @param params
	 *            0:书单ID
	 * @return
	 */
	public static String getBookMapItemURL(String[] params) {
		// Only params[0] is read, so a longer array has no effect on the result.
		String url = "http://api.novelapp.example/reader/" + "bc_qilist.php?"
				+ "act=info&qilistid=" + params[0] + "&"
				+ ConfigVersion.getVersion();

		return url;
	}

	/**
	 * 书单(标签)列表
	 * 
	 * @param params
	 *            0:标签ID 1:页码
	 * @return
	 */
	public static String getBookMapTagItemUrl(String[] params) {
		// ItemCount is fixed at 30, and params[1] supplies the page.
		String url = "http://api.novelapp.example/reader/"
				+ "bc_qilist.php?act=getlist&tagid=" + params[0]
				+ "&ItemCount=30&pageIndex=" + params[1] + "&"
				+ ConfigVersion.getVersion();
		return url;
	}

	/**
	 * 书单列表
	 * 
	 * @param params
	 *            0:书籍ID 1:页码 2:条数
	 * @return
	 */
	public static String getBookMapListURL(String[] params) {
		// All three elements are read, so the array needs at least three.
		String url = "http://api.novelapp.example/reader/" + "bc_qilist.php?"
				+ "bookId=" + params[0] + "&pageIndex=" + params[1]
				+ "&ItemCount=" + params[2] + "&" + ConfigVersion.getVersion();
		return url;
	}

	/**
	 * 获取书评列表信息url
	 * 
	 * @param bid
	 *            书籍ID
	 * @param bbsid
	 *            书评ID
	 * @param pageIndex
	 *            页数
	 * @return
	 */
	public static String getBbsListURL(String bid, String bbsid, int pageIndex) {
		// bbs_num is fixed at 40, and pageIndex is sent under the bbs_rand_num key.
		String url = "http://api2.novelapp.example/reader/" + "bc_bbs.php?"
				+ "bid=" + bid + "&" + "bbs=see&bbs_num=40" + "&bbsid=" + bbsid
				+ "&bbs_rand_num=" + pageIndex + "&" + ConfigVersion.getVersion();
		return url;
	}

	/**
	 * 发表书评url
	 * 
	 * @param bid
	 *            书籍ID
	 * @param content
	 *            发表评论的内容
	 * @param userid
	 *            用户ID
	 * @return
	 */
	public static String getCommentURL(String bid, String content, String userid) {
		String url = "";
		try {
			// Only content is UTF-8 encoded; bid and userid are inserted raw. If encoding fails,
			// the result stays "".
			url = "http://api2.novelapp.example/reader/"
					+ "bc_bbs.php?" + "platform=an&bbs=pinglun" + "&bid=" + bid
					+ "&content=" + URLEncoder.encode(content, "utf-8")
					+ "&userid=" + userid + "&"
					+ ConfigVersion.getVersion();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 获取书单评论列表信息url
	 * 
	 * @param listid
	 *            书单ID
	 * @param pageIndex
	 *            页数
	 * @return
	 */
	public static String getBlsListURL(String listid, int pageIndex) {
		// pagesize is fixed at 30, and pageIndex is written as its int value.
		String url = "http://api2.novelapp.example/reader/qilist/"
				+ "bc_qilist_comment_list.php?" + "qi_list_id=" + listid + "&"
				+ "pagesize=30" + "&pageindex=" + pageIndex + "&"
				+ ConfigVersion.getVersion();
		return url;
	}

	/**
	 * (书单)发表评论url
	 * 
	 * @param listid
	 *            书单ID
	 * @param content
	 *            发表评论的内容
	 * @param userid
	 *            用户ID
	 * @return
	 */
	public static String getBookListCommentURL(String listid,
											   String content, String userid) {
		String url = "";
		try {
			// Only comm_content is UTF-8 encoded. If encoding fails, the empty string is returned.
			url = "http://api2.novelapp.example/reader/qilist/"
					+ "bc_qilist_comment.php?" + "qi_list_id=" + listid
					+ "&comm_content=" + URLEncoder.encode(content, "utf-8")
					+ "&user_id=" + userid + "&" + ConfigVersion.getVersion();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * params: 0->bookid, 1->chapterid, 2->chapterCount
	 * 
	 * @return
	 */
	public static String getBookContentUrl(String[] params,
			String session, boolean isShowDisclaime) {

		// encrypt=1 and tag=np are always sent. session is appended after the version, so here the
		// version is not the last part, and the disclaimer key is lowercase disclaime.
		String url = "http://api.novelapp.example/reader/"
				+ "bc_showchapter.php?" + "encrypt=1&tag=np&bookId="
				+ params[0] + "&" + "chapterid=" + params[1]
				+ "&chapterCount=" + params[2]
				+ (isShowDisclaime ? "&disclaime=true" : "") + "&"
				+ ConfigVersion.getVersion() + "&session=" + session;

		return url;
	}

	/**
	 * 章节纠错提交接口
	 * 
	 * @param bookid
	 *            书籍ID
	 * @param chapterid
	 *            章节ID
	 * @param insidetype
	 *            纠错类型
	 * @param message
	 *            纠错描述
	 * @return
	 */
	public static String getChapterErrorCommitURL(String bookid,
			String chapterid, String insidetype, String message) {
		// url starts as null and the catch ignores every Exception, so any failure while building,
		// including one from encoding message, returns null.
		String url = null;
		try {
			url = "http://api2.novelapp.example/reader/bc_chapter_error.php?bookid="
					+ bookid
					+ "&chapterid="
					+ chapterid
					+ "&type="
					+ insidetype
					+ "&message="
					+ URLEncoder.encode(message, "UTF-8")
					+ "&"
					+ ConfigVersion.getVersion();
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * 获取反馈意见列表信息接口
	 * 
	 * @return
	 */
	public static String getFeedBackListURL() {
		// PageType is sent with an empty value, and bbs_num is fixed at 10.
		String url = "http://api.novelapp.example/reader/"
				+ "bc_bbs_fankui_interface.php?"
				+ "bbs=see&bbs_num=10&PageType=&"
				+ ConfigVersion.getVersion();
		return url;

	}

	/**
	 * 发表意见与建议的接口
	 * 
	 * @param content
	 * @param contact
	 * @return
	 */
	public static String getFeedBackInsertURL(String content, String contact) {
		String url = "";
		try {
			// content and contact are encoded as GBK rather than UTF-8, so non-ASCII text is sent
			// as different bytes than in the other comment builders. If encoding fails, "" is
			// returned.
			url = "http://api2.novelapp.example/reader/"
					+ "bc_bbs_fankui_interface.php?" + "bbs=fankui&content="
					+ URLEncoder.encode(content, "gbk") + "&contact="
					+ URLEncoder.encode(contact, "gbk")
					+ "&PageType=&" + ConfigVersion.getVersion();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return url;

	}

   /**
    * 获取软件相关url
    */
	public static String getAllDataURL() {
		String url = "http://app.appstore.example/android/appinfo.php";
		// No other parameter is present here, so the version is joined with ?; the two builders
		// below join it with & after req_type.
		url += "?" + ConfigVersion.getVersion();
		return url;
	}

	/**
	 * 软件升级接口url
	 * 
	 * @return
	 */
	public static String getAppUpdateUrl() {
		String url = "http://app.appstore.example/android/appinfo.php?req_type=update";
		// Same appinfo endpoint as getAllDataURL, with req_type=update ahead of the version.
		url += "&" + ConfigVersion.getVersion();
		return url;
	}

	/**
	 * 积分墙是否开启 URL
	 * */
	public static String getOffWallIsShow() {
		String url = "http://app.appstore.example/android/appinfo.php?req_type=is_ofw_open";
		// Same endpoint again, with req_type=is_ofw_open ahead of the version.
		url += "&" + ConfigVersion.getVersion();
		return url;
	}

	/**
	 * 广告地址，banner 由 params 决定
	 * 
	 * @param params
	 * @return
	 */
	public static String getAdvertisingURL(String[] params) {
		String url = "";
		// The banner number depends only on the array's shape, not its contents: null gives 1, an
		// empty array gives 2, and one element gives 3. For two or more elements no branch runs,
		// url stays "", and the result is just & followed by the version.
		if (null == params) {
			url = "http://app.appstore.example/android/ad.php?banner=1";
		} else if (params.length == 0) {
			url = "http://app.appstore.example/android/ad.php?banner=2";
		} else if (1 == params.length) {
			url = "http://app.appstore.example/android/ad.php?banner=3";
		}
		url += "&" + ConfigVersion.getVersion();
		return url;
	}

	public static String getOfferWallUrl(String pageindex, String ofw_type) {
		// pagesize is fixed at 30. pageindex and ofw_type are inserted as given.
		String url = "http://app.appstore.example/android/ofw.php?pagesize=30"
				+ "&pageindex=" + pageindex + "&ofw_type=" + ofw_type + "&"
				+ ConfigVersion.getVersion();
		return url;
	}

	public static String getOfferWallItemUrl(String id, String sd) {
		// id and sd are inserted raw, ahead of the version.
		String url = "http://app.appstore.example/android/ofwview.php" + "?id=" + id
				+ "&sd=" + sd + "&" + ConfigVersion.getVersion();
		return url;
	}

	public static String getNoticeUrl() {
		// pagesize=10 and type=25 are fixed, so only the version varies between calls.
		String url = "http://api.novelapp.example/reader/bc_callboard_info.php?pagesize=10&type=25";
		url += "&" + ConfigVersion.getVersion();
		return url;
	}

	/**
	 * PV统计地址
	 */
	public static String getPVUrl(String url, Context context) {
		// The url argument is treated as a raw query fragment. It is wrapped with the statistics
		// endpoint and the version, then passed to XMLHelper.getUrlStr with 0 and the context. The
		// method returns whatever that helper returns, after logging it under the stat.debug tag.
		url = XMLHelper.getUrlStr(
				"http://api2.novelapp.example/reader/reader_log.php?" + url
						+ "&" + ConfigVersion.getVersion(), 0, context);

		Log4an.d("stat.debug", "统计:" + url);

		return url;
	}

	/**
	 * 登陆URL
	 * 
	 * @param type
	 * @return
	 */
	public static String getLoginUrl(String type) {
		// type is inserted unencoded, ahead of the version.
		String url = "http://account.novelapp.example/appapi/login_server/app_login_server.php?"
				+ "type=" + type + "&" + ConfigVersion.getVersion();
		return url;
	}

	/**
	 * 第三方登陆
	 * 
	 * @param tptype
	 * @return
	 */
	public static String getOtherLoginUrl(String tptype) {
		// tptype goes in raw. The address differs from getLoginUrl only in path and parameter
		// name.
		String url = "http://account.novelapp.example/appapi/login_server/app_three_login_server.php?"
				+ "tptype=" + tptype + "&" + ConfigVersion.getVersion();
		return url;
	}

	/**
	 * 绑定第三方登陆
	 * */
	public static String getOtherBind(String tptype) {
		// Binding uses the same tptype parameter as the third-party login builder, but a different
		// path.
		String url = "http://account.novelapp.example/appapi/ppuser/ppuser_three_bd_server.php?"
				+ "tptype=" + tptype + "&" + ConfigVersion.getVersion();
		return url;
	}

	/**
	 * 绑定第三方登陆-换绑
	 * */
	public static String getOtherBindSolution() {
		String url = "http://account.novelapp.example/appapi/ppuser/ppuser_three_jb_server.php?"
				+ ConfigVersion.getVersion();
		return url;
	}

	/**
	 * 签到接口
	 * */
	public static String getCheckUrl() {
		String url = "http://api2.novelapp.example/reader/bc_reader_get_dailypoint.php?"
				+ ConfigVersion.getVersion();
		return url;
	}

	/**
	 * 提交个人资料
	 * */
	public static String commitGoldAccount() {
		// Returns only a path and query with no host, although the account endpoints above return
		// full addresses.
		String url = "/appapi/ppuser/ppuser_edit_info_server.php?"
				+ ConfigVersion.getVersion();
		return url;
	}

		/**
		 * 账号详情
		 */
	public static String getAccountDetails(boolean isshow, String ownerId) {
			// isshow is written as an explicit showTPInfo=true or false, so the parameter is
			// always present.
			return "/appapi/private_chat/chat_three_info.php?"
					+ (isshow ? "showTPInfo=true" : "showTPInfo=false" )
					+ "&ownerId=" + ownerId + "&" + ConfigVersion.getVersion();
		}

	/**
	 * 设置第三方信息开关
	 */
	public static String setTpsSwitchUrl (boolean is_open) {
		// is_open is joined as a boolean, so it appears as the text true or false.
		return "/appapi/private_chat/chat_three_open_close.php"
				+ "?openTP=" + is_open
				+ "&" + ConfigVersion.getVersion();
	}

	/**
	 * 设置接收圈子消息的开关
	 */
	public static String setPlcMsgSwitchUrl(boolean is_open) {
		// Returns a host-less path. The boolean appears as true or false.
		return "/reader/zone/bc_reader_zone_modify_user.php?" + "openPlcMsg="
				+ is_open + "&" + ConfigVersion.getVersion();
	}

	/**
	 * 获取接收圈子消息开关
	 */
	public static String getPlcMsgSwitchUrl(String ownerId) {
		return "/reader/zone/bc_reader_zone_index.php?"
				+ "showPlcMsgSwitch=true" + "&ownerId=" + ownerId + "&"
				+ ConfigVersion.getVersion();
	}

	/**
	 * 获取接收私信开关
	 */
	public static String getPteMsgSwitchUrl(String ownerId) {
		return "/appapi/private_chat/chat_mail_list_server.php"
				+ "?showPteMsgSwitch=true" + "&ownerId=" + ownerId + "&"
				+ ConfigVersion.getVersion();
	}

	/**
	 * 设置接收私信开关
	 */
	public static String setPteMsgSwitchUrl(boolean is_open) {
		return "/appapi/private_chat/chat_open_close.php?"
				+ "openPteMsg=" + is_open + "&" + ConfigVersion.getVersion();
	}

	/**
	 * 查询黑名单
	 */
	public static String getBlackListUrl() {
		return "/appapi/private_chat/chat_black_list.php?"
				+ ConfigVersion.getVersion();
	}

	/**
	 * 添加/删除黑名单
	 */
	public static String getAddOrDelBlackListUrl(boolean isAdd,
			String blackUserId) {
		// isAdd picks action=add and false picks delete. blackUserId is inserted raw.
		return "/appapi/private_chat/chat_black_action.php?blackUserId="
				+ blackUserId + "&action=" + (isAdd ? "add" : "delete")
				+ "&" + ConfigVersion.getVersion();
	}

	/**
	 * 修改用户密码
	 */
	public static String updataPassWord() {
		return "http://account.novelapp.example/appapi/ppuser/ppuser_upd_pwd_server.php?"
				+ ConfigVersion.getVersion();
	}

	/**
	 * 激活码/取消激活码
	 */
	public static String getAct_codeUrl(boolean isActive) {
		// isActive sends act=1. false sends act=2.
		return "http://account.novelapp.example/appapi/ppuser/ppuser_user_actcode_server.php?act="
				+ (isActive ? "1" : "2") + "&" + ConfigVersion.getVersion();
	}

	/**
	 * 通过邮箱激活
	 */
	public static String getActivateByEmailUrl() {
		return "http://account.novelapp.example/appapi/ppuser/ppuser_user_email_server.php?"
				+ ConfigVersion.getVersion();
	}

	/**
	 * 通过邮箱绑定
	 */
	public static String getBindByEmailUrl() {
		return "http://account.novelapp.example/appapi/ppuser/ppuser_email_bd_server.php?"
				+ ConfigVersion.getVersion();
	}

	/**
	 * 通过邮箱找回密码
	 */
	public static String getPwdBackByEmailUrl() {
		return "http://account.novelapp.example/appapi/ppuser/ppuser_email_upd_pwd_server.php?"
				+ ConfigVersion.getVersion();
	}

	/**
	 * 广场页面地址
	 */
	public static String getSquareUrl() {
		// A fixed address with no version part.
		return "http://m.novelweb.example/plugins/appplaza/plaza.php";
	}

	/**
	 * 获取我的收藏地址
	 * 
	 */
	public static String getMyColsUrl() {
		return "http://api2.novelapp.example/reader/bc_user_collection.php?action=batch_plus_minus&"
				+ ConfigVersion.getVersion();
	}

	/**
	 * 增加或删除收藏
	 * 
	 * @param flag
	 *            1增加 2删除
	 * @param bidOrCid
	 *            增加时：bid 删除时:cid
	 * @return
	 */
	public static String getUpdateColUrl(int flag, String bidOrCid) {
		String url = "";
		// flag 1 adds by book ID and flag 2 removes by collection ID. Any other flag leaves url as
		// "", which is what the caller gets.
		if (flag == 1) {// 增加
			url = "http://api2.novelapp.example/reader/bc_user_collection.php?action=plus&bookcase=&bookid="
					+ bidOrCid + "&" + ConfigVersion.getVersion();
		} else if (flag == 2) {
			url = "http://api2.novelapp.example/reader/bc_user_collection.php?action=minus&col_id="
					+ bidOrCid + "&" + ConfigVersion.getVersion();// 删除
		}
		return url;
	}

	/**
	 * 标签书籍列表
	 * 
	 * @param keywordId
	 * @param pageIndex
	 * @return
	 */

	public static String getBooksFromKeyWordURL(String keywordId, int pageIndex) {
		// pageSize is fixed at 30, and keywordId is inserted raw.
		String url = "http://api.novelapp.example/reader/bc_labelbooks_list.php?keywordId="+keywordId+"&pageIndex="+pageIndex+"&pageSize=30&"
				            +ConfigVersion.getVersion();
		return url;
	}

	public static String getMessageInboxURL() {
		return "http://account.novelapp.example/appapi/ppuser/ppuser_app_send.php?"
				+ ConfigVersion.getVersion();
	}

	public static String getMessageInboxNewURL(int type) {

		// type 0 picks the new-send path. Every other value, not only 1, picks the mobile binding
		// path.
		return "http://account.novelapp.example"
				+ ((type == 0) ? "/appapi/ppuser/ppuser_app_new_send.php?"
						: "/appapi/ppuser/ppuser_mobile_bd_server.php?")
				+ ConfigVersion.getVersion();
	}

	/**
	 * 圈子模块地址
	 * 
	 */
	public static String getZoneNorvezaUrl(String ownerId, boolean showPlcMsg,
			String msgPageIndex, String msgPageCount, boolean showZoneEntry,
			boolean readPlcMsg, boolean showPlcMsgSwitch) {
		// Each optional segment ends with its own &, so the version can be appended last whichever
		// segments came before. msgPageIndex and msgPageCount are looked at only when showPlcMsg
		// is true, and are skipped when empty. For example, ownerId "5", showPlcMsg true,
		// msgPageIndex "1", msgPageCount "" and readPlcMsg true give
		// ownerId=5&showPlcMsg=true&msgPageIndex=1&readPlcMsg=true& and then the version.
		StringBuilder url = new StringBuilder();
		url.append("/reader/zone/bc_reader_zone_index.php?");
		if (!TextUtils.isEmpty(ownerId)) {
			url.append("ownerId=").append(ownerId).append("&");
		}
		if (showPlcMsg) {
			url.append("showPlcMsg=true").append("&");
			if (!TextUtils.isEmpty(msgPageIndex)) {
				url.append("msgPageIndex=").append(msgPageIndex).append("&");
			}
			if (!TextUtils.isEmpty(msgPageCount)) {
				url.append("msgPageCount=").append(msgPageCount).append("&");
			}
		}
		if (showZoneEntry) {
			url.append("showZoneEntry=true").append("&");
		}
		if (readPlcMsg) {
			url.append("readPlcMsg=true").append("&");
		}
		if (showPlcMsgSwitch) {
			url.append("showPlcMsgSwitch=true").append("&");
		}
		url.append(ConfigVersion.getVersion());
		return url.toString();
	}

	/**
	 * 私信模块地址
	 */
	public static String getZonePPUrl(String ownerId,
			boolean showPteMsgSwitch, boolean showPteMsgEntry,
			boolean showPteMsg, String msgPageIndex, String msgPageCount) {
		StringBuilder url = new StringBuilder();
		url.append("/appapi/private_chat/chat_mail_list_server.php?");
		// Built the same way as getZoneNorvezaUrl: every optional segment carries its own trailing
		// "&" before the version.
		if (!TextUtils.isEmpty(ownerId)) {
			url.append("ownerId=").append(ownerId).append("&");
		}
		if (showPteMsgSwitch) {
			url.append("showPteMsgSwitch=true").append("&");
		}
		if (showPteMsgEntry) {
			url.append("showPteMsgEntry=true").append("&");
		}
		// The paging values are added only together with showPteMsg. When it is false, they are
		// skipped even if they are non-empty.
		if (showPteMsg) {
			url.append("showPteMsg=true").append("&");
			if (!TextUtils.isEmpty(msgPageIndex)) {
				url.append("msgPageIndex=").append(msgPageIndex).append("&");
			}
			if (!TextUtils.isEmpty(msgPageCount)) {
				url.append("msgPageCount=").append(msgPageCount).append("&");
			}
		}
		url.append(ConfigVersion.getVersion());
		return url.toString();
	}

	/**
	 * 发送圈子消息
	 */
	public static String getSendPlcMsgUrl() {
		// Two appends into a StringBuffer give the same text as joining the path and the version
		// directly.
		StringBuffer url = new StringBuffer();
		url.append("/reader/zone/bc_reader_zone_add_msg.php?");
		url.append(ConfigVersion.getVersion());
		return url.toString();
	}

	/**
	 * 删除圈子消息
	 */
	public static String getDelPlcMsgUrl() {
		StringBuffer url = new StringBuffer();
		url.append("/reader/zone/bc_reader_zone_del_msg.php?");
		url.append(ConfigVersion.getVersion());
		return url.toString();
	}

	/**
	 * 删除圈子入口
	 */
	public static String getDelZoneEntryUrl() {
		// Gives exactly the same path as getDownUCUrl.
		return "/reader/zone/bc_reader_zone_del_index.php?"
				+ ConfigVersion.getVersion();
	}

	/**
	 * 回复用户
	 */
	public static String getReplyUrl(String user_id, String guestId,
			String showPlcMsg, String msgPageIndex, String msgPageCount,
			String readPlcMsg, String showPlcMsgSwitch) {
		// Every argument is appended whether or not it is set. An empty one is sent as key=, and a
		// null one becomes the text null through string joining. guestId is sent under the ownerId
		// key.
		StringBuffer url = new StringBuffer();
		url.append("/reader/zone/bc_reader_zone_index.php?");
		url.append("user_id=" + user_id);
		url.append("&");
		url.append("ownerId=" + guestId);
		url.append("&");
		url.append("showPlcMsg=" + showPlcMsg);
		url.append("&");
		url.append("msgPageIndex=" + msgPageIndex);
		url.append("&");
		url.append("msgPageCount=" + msgPageCount);
		url.append("&");
		url.append("readPlcMsg=" + readPlcMsg);
		url.append("&");
		url.append("showPlcMsgSwitch=" + showPlcMsgSwitch);
		url.append("&");
		url.append(ConfigVersion.getVersion());
		return url.toString();
	}

	/**
	 * 发送私信
	 */
	public static String getSendChatUrl(String user_id, String ownerId) {
		StringBuffer url = new StringBuffer();
		url.append("/appapi/private_chat/chat_send_server.php?");
		url.append("user_id=" + user_id);
		url.append("&");
		url.append(ConfigVersion.getVersion());
		return url.toString();
	}

	/**
	 * 删除私信会话
	 */
	public static String getDelChatUrl(String pteMsgUserId, String pteMsgId) {
		StringBuilder url = new StringBuilder();
		// Logs the pteMsgId value before the path is built.
		Log4an.d("getDelChatUrl----->", "isshow:" + pteMsgId);
		url.append("/appapi/private_chat/chat_delete_mail_server.php?");
		// pteMsgUserId wins. pteMsgId is added only when pteMsgUserId is null or empty, and when
		// both are empty the path carries only the version.
		if (!TextUtils.isEmpty(pteMsgUserId)) {
			url.append("pteMsgUserId=").append(pteMsgUserId).append("&");
		} else if (!TextUtils.isEmpty(pteMsgId)) {
			url.append("pteMsgId=").append(pteMsgId).append("&");
		}
		url.append(ConfigVersion.getVersion());
		return url.toString();
	}
	/**
	 * 新建书单
	 */
	public static String getMakeBookListUrl() {
		// A fixed address with no version part.
		return "http://oe.novelsite.example/i.php?v=3&ct=oder&ac=crea";
	}

	/**
	 * 用户书单地址
	 */
	public static String getBookMarketUrl(String ownerId) {
		// ownerId is sent under the bookListUserId key.
		StringBuffer url = new StringBuffer();
		url.append("/reader/zone/bc_reader_my_qilist.php?");
		url.append("bookListUserId=" + ownerId);
		url.append("&" + ConfigVersion.getVersion());
		return url.toString();
	}

	/**
	 * 刷新私信列表
	 */
	public static String getChatUrl(String user_id, String ownerId,
			String showPteMsgSwitch, String showPteMsgEntry,
			String msgEntryCount, String showPteMsg, String msgPageCount) {
		// As in getReplyUrl, all seven values are appended whether or not they are set, each
		// followed by &, with the version last.
		StringBuffer url = new StringBuffer();
		url.append("/appapi/private_chat/chat_mail_list_server.php?");
		url.append("user_id=" + user_id);
		url.append("&");
		url.append("ownerId=" + ownerId);
		url.append("&");
		url.append("showPteMsgSwitch=" + showPteMsgSwitch);
		url.append("&");
		url.append("showPteMsgEntry=" + showPteMsgEntry);
		url.append("&");
		url.append("msgEntryCount=" + msgEntryCount);
		url.append("&");
		url.append("showPteMsg=" + showPteMsg);
		url.append("&");
		url.append("msgPageCount=" + msgPageCount);
		url.append("&");
		url.append(ConfigVersion.getVersion());
		return url.toString();
	}

	/**
	 * 删除私信
	 */
	public static String delChat(String user_id, String pteMsgUserId,
			String pteMsgId) {
		StringBuffer url = new StringBuffer();
		url.append("/appapi/private_chat/chat_delete_mail_server.php?");
		url.append("user_id=" + user_id);
		url.append("&");
		url.append("pteMsgUserId=" + pteMsgUserId);
		url.append("&");
		// Only the exact empty string leaves pteMsgId out. Any other value, including null, is
		// appended, while pteMsgUserId is always appended.
		if(!"".equals(pteMsgId)) {
			url.append("pteMsgId=" + pteMsgId);
			url.append("&");
		}
		url.append(ConfigVersion.getVersion());
		return url.toString();
	}

	/**
	 * 删除用户在圈子列表的入口
	 */
	public static String getDownUCUrl() {
		return "/reader/zone/bc_reader_zone_del_index.php?"
				+ ConfigVersion.getVersion();
	}

	/**
	 * 未缓存书籍的目录
	 */
	public static String getCatalogUnCr (String bookId) {
		// Always asks for the first page of 20 chapters. There is no paging argument.
		return "http://api3.novelapp.example/ppso_chapter.php"
				+ "?bookId="	+ bookId
				+ "&pageIndex=1&pagesize=20&"
				+ ConfigVersion.getVersion();
	}

	/**
	 * 未缓存书籍的详情
	 */
	public static String getBookCoverUnCr(String bookId) {
		// bookId is inserted raw, ahead of the version.
		return "http://api3.novelapp.example/ppso_cover.php?bookId=" + bookId
				+ "&" + ConfigVersion.getVersion();
	}
}
