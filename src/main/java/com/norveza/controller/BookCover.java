/*
 * Shows one book's cover page inside the hosting Book activity, taking the book either from the
 * network (types 0 and 2) or from a packed local bag file (type 1). onAttach captures the
 * activity, and onCreateView restores type, bookId and fileName and shows the loading view.
 * onResume then calls onPageSelected, which on its first run takes the type from the activity and
 * calls onChange. onChange arranges the panels and calls loadPage. doTask fills biInfo and myCol,
 * or info and bookimg, or sets err on failure, and initPage renders those fields through
 * setNetContent or setBagContent. One onClick dispatches every tap by view id, using the bookmark
 * that checkBookMark keeps in bmInfo for the network and bminfo for the bag.
 */
package com.norveza.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norveza.app.BookContentBagApp;
import com.norveza.app.BookIndexApp;
import com.norveza.app.BookIndexLocalApp;
import com.norveza.base.ActivityBase;
import com.norveza.base.FragmentBase;
import com.norveza.beans.BookContentDisclaimerInfo;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookIndexInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.ColInfo;
import com.norveza.beans.MainInfo;
import com.norveza.beans.MyColInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.AsyncImageLoader;
import com.norveza.common.BookBagUtil;
import com.norveza.common.Config;
import com.norveza.common.ErrorInfo;
import com.norveza.common.Move2ContentTools;
import com.norveza.common.PVCount;
import com.norveza.common.UcTools;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.database.BookMarkHelper;
import com.norveza.fragment.ShelfCollection;
import com.norveza.view.BookContentDisclaimerController;
import com.norveza.view.MarqueeTextView;
import com.sq.sdk.ad.ADView;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * The fragment is its own click listener, so initPage and setNetContent register this on many
 * views and onClick tells them apart by view id; a newly wired view needs a matching case there.
 */
public class BookCover extends FragmentBase implements View.OnClickListener {

	/**
	 * Root view inflated in onCreateView; every findViewById below goes through it, so onChange,
	 * initPage and checkBookMark may only run after onCreateView has returned a view.
	 */
	private View layout;
	/**
	 * Host activity, cast to Book in onAttach and used for resources, messages, navigation and
	 * bag-read state.
	 */
	private Book book;

	/**
	 * Book id read from the bundle in dealBundle and written back in onSaveInstanceState; it is
	 * used in URLs, bookmark lookups and collection entries.
	 */
	private String bookId;

	/**
	 * Leaves book null so that onAttach assigns it on the first attach.
	 */
	public BookCover() {
		book = null;
	}

	/**
	 * 相关书单展开状态
	 */
	private boolean[] listsOpen = { false, false, false };

	/**
	 * Restores the saved fields, inflates the cover layout and leaves the loading view visible
	 * until initPage hides it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container no view is created, and the method returns null.
		if (container == null) {
			return null;
		}
		// A null inflater is replaced by one built from the host activity, which onAttach has
		// already stored.
		if (inflater == null) {
			inflater = LayoutInflater.from(book);
		}
		// Saved state takes priority over the fragment arguments, so a recreated fragment keeps
		// the type, bookId and fileName it last saved rather than the ones it was first opened
		// with.
		dealBundle(savedInstanceState == null ? getArguments()
				: savedInstanceState, true);
		layout = inflater.inflate(R.layout.layout_bookcover, container, false);
		layout.findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
		return layout;
	}

	/**
	 * Source mode: 0 and 2 load from the network and 1 reads the local bag. It is set by
	 * dealBundle, onPageSelected, the failure fallback in initPage and the bag-to-online click.
	 */
	private int type;
	/**
	 * Package number derived from fileName in dealBundle and copied into info after the bag is
	 * parsed; it stays "1" when it cannot be derived.
	 */
	private String packageid = "1";
	/**
	 * Bag file name under Config.BOOKBAG_PATH; its part before the first underscore is the id used
	 * for bag bookmarks.
	 */
	private String fileName = "";
	/**
	 * Network cover data; doTask sets it to null on any failure, and initPage treats null as the
	 * signal to show err.
	 */
	private BookIndexInfo biInfo;
	/**
	 * Collection state for non-type-2 network books, built in doTask, saved in onPause and updated
	 * in onDestroyView.
	 */
	private MyColInfo myCol;
	/**
	 * Stays null until a type 1 doTask parses bookcover.xml, and it gates the second switch in
	 * onClick.
	 */
	private BookIndexInfo info;// 书包的信息
	/**
	 * Cover bitmap decoded from the bag's image entry; setBagContent falls back to the default
	 * image while it is null.
	 */
	private Bitmap bookimg;
	/**
	 * Message chosen by doTask's catch blocks and shown by initPage when biInfo is null.
	 */
	private String err;
	/**
	 * Advertising view, created at most once in onChange and released in onDestroyView.
	 */
	private ADView myADView;

	/**
	 * Sets the visible panel for the current type and then reloads. It is called on the first page
	 * selection and again whenever type changes at runtime.
	 */
	public void onChange() {
		// For host type 2 the web-source button is hidden; initPage also removes its listener in
		// that mode.
		if (book.getType() == 2) {
			// 免流型
			layout.findViewById(R.id.bookcover_btn_websrc).setVisibility(
					View.GONE);
		}
		// Network modes may create the ad view and swap the bag panel for the network panel.
		if (type == 0 || type == 2) {
			try {
				// The ad is built only once, and only when Util.isWebViewProbablyCorrupt reports
				// false for this activity.
				if (myADView == null && !Util.isWebViewProbablyCorrupt(book)) {
					// 检测异常注册
					if (WebViewDatabase.getInstance(book) != null) {
						// When a WebViewDatabase instance is available the ad is created,
						// initialised and checked for display; otherwise the WebView cache is
						// cleared instead.
						myADView = new ADView(book, 0, R.id.ads,
								2,
								Urls.getAdvertisingURL(new String[0]),
								ConfigVersion.getVersion(),
								-1);
						myADView.initADIDAdapter();
						myADView.checkIsAdShown();
					} else {
						new WebView(book).clearCache(true);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Hides the bag panel and a stale error view so that a reload starts from a clean
			// network layout.
			layout.findViewById(R.id.bookcover_bag).setVisibility(View.GONE);
			layout.findViewById(R.id.bookcover_net).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.include_error).setVisibility(View.GONE);
			PVCount.setPV(book.getApplicationContext(), 165);
		} else if (type == 1) {
			layout.findViewById(R.id.bookcover_bag).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.bookcover_net).setVisibility(View.GONE);
		}
		// Every branch ends in loadPage, which puts the loading view back in front of the content.
		loadPage(book);
	}

	/**
	 * Shows the loading view, and in network modes hides the error view, before handing over to
	 * the base class.
	 */
	@Override
	public void loadPage(Activity activity) {
		layout.findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
		if (type == 0 || type == 2) {
			layout.findViewById(R.id.include_error).setVisibility(View.GONE);
		}
		super.loadPage(activity);
	}

	/**
	 * Fills the fields that initPage reads: biInfo, myCol and err for network types, or info and
	 * bookimg for the bag. It renders nothing itself.
	 */
	@Override
	public void doTask() {
		if (type == 0 || type == 2) {
			// The stored network bookmark (type "1") supplies the chapter id passed to the index
			// URL, or an empty string if there is none.
			bmInfo = BookMarkHelper.getBookMarkByArgs(book, bookId,
					"1", UserInfo.getInstance(book)
							.getUid());
			BookIndexApp biapp = new BookIndexApp();
			try {
				String url = Urls.getBookIndexURL(bookId,
						bmInfo == null ? "" : bmInfo.getChapterId(),
						UserInfo.getInstance(book).getUid(), true);
				// Type 2 discards the index URL and uses the separate cover URL for the same book.
				if (type == 2) {
					url = Urls.getBookCoverUnCr(bookId);
				}
				// Only the first parsed entry is used; an empty result throws
				// IndexOutOfBoundsException, which shows the empty-index message.
				biInfo = biapp.getInfos(book, url, biapp.getHandler()).get(0);
				// Type 2 builds no myCol; refreshCol reads its collection state from local storage
				// instead.
				if (type != 2) {
					ColInfo colInfo = new ColInfo();
					colInfo.setAuthor(biInfo == null ? "" : biInfo.getAuthor());
					colInfo.setBookId(bookId);
					colInfo.setCopyright(biInfo == null ? "" : biInfo
							.getCopyright());
					colInfo.setBookName(biInfo == null ? "" : biInfo
							.getBookname());
					colInfo.setBookType(biInfo == null ? "" : biInfo
							.getBooktype());
					colInfo.setColid(biInfo == null ? "" : biInfo
							.getCollectionId());
					colInfo.setTime(biInfo == null ? "" : biInfo.getColTime());
					colInfo.setImgUrl(biInfo == null ? "" : biInfo.getImgurl());
					// The collected flag is true only when the server's collection field equals
					// "1".
					myCol = MyColInfo.getInstance(book,
							UserInfo.getInstance(book).getUid(), "1"
									.equals(biInfo == null ? "" : biInfo
											.getCollection()), colInfo);
				}
			} catch (IOException e) {
				biInfo = null;
				err = book.getResources().getString(R.string.err_ioexception);
			} catch (SAXException e) {
				biInfo = null;
				err = ErrorInfo.getInstance(book).getError(604, e);
			} catch (IndexOutOfBoundsException e) {
				// Each catch sets biInfo to null, so initPage always sees either a full result or
				// a message in err.
				biInfo = null;
				err = book.getResources()
						.getString(R.string.err_empty_bookindex);
			} catch (Exception e) {
				biInfo = null;
				err = book.getResources().getString(R.string.err_other);
			}

		} else if (type == 1) {
			// Bag mode decodes the bag file with ConfigVersion.SN into a zip, then reads the
			// bookcover.xml and image entries from it.
			InputStream is = null;
			try {
				is = BookBagUtil.unzip2(BookBagUtil.decode2Zip3(Config.BOOKBAG_PATH
						+ "/" + fileName, ConfigVersion.SN), "bookcover.xml");
				// A missing entry or an empty parse result only logs, which leaves info null so
				// that initPage shows the may-be-deleted message.
				if (is != null) {
					BookIndexLocalApp bila = new BookIndexLocalApp(is);
					List<BookIndexInfo> list = bila.getInfos(null);
					// An empty list makes list.get(0) throw, and the generic catch below only
					// prints the exception.
					if (list != null && list.get(0) != null) {
						info = list.get(0);
						info.setPackageid(packageid);
					} else {
						Log4an.e("anna bookindexlocal", "info is null");
					}
				} else {
					Log4an.e("anna bookindexlocal", "is is null");
				}
				// The image is read only after the metadata parsed, because the cached file is
				// named by info.getBookid().
				if (info != null) {
					InputStream is_image = BookBagUtil.unzip2(
							BookBagUtil.decode2Zip3(Config.BOOKBAG_PATH + "/"
									+ fileName, ConfigVersion.SN),
							"image");
					// Marks the start of the stream so that reset() can rewind it after
					// decodeStream has consumed it, letting the same bytes be copied to disk.
					is_image.mark(Integer.MAX_VALUE);
					bookimg = BitmapFactory.decodeStream(is_image);
					// Creates the cover cache directory before the file write, which would
					// otherwise fail on a fresh install.
					File file = new File(Config.DEFAULT_BOOKBAGCOVER_PATH);
					if (!file.exists()) {
						file.mkdirs();
					}
					File imgFIle = new File(file, info.getBookid());
					// An existing cached cover is never rewritten; the first copy written stays in
					// place.
					if (!imgFIle.exists()) {
						// 创建本地文件
						FileOutputStream fos = new FileOutputStream(imgFIle);
						byte[] bytes = new byte[1024];
						int len = 0;
						// Copies in 1024-byte chunks until read returns -1.
						is_image.reset();
						while ((len = is_image.read(bytes)) != -1) {
							fos.write(bytes, 0, len);
						}
						fos.flush();
						is_image.close();
						fos.close();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Only the bookcover.xml stream is closed here; the image stream is closed inside
				// the copy branch.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Renders whatever doTask left behind and always hides the loading view at the end, whatever
	 * the branch.
	 */
	@Override
	public void initPage() {
		Log4an.e("bookcover",
				"initpage() type:"
						+ type
						+ (biInfo == null ? ",info==null" : ",isopen:"
								+ biInfo.getIsOpen()));
		// Type 0 either shows the error state, falls back to the bag, redirects, or wires the
		// clicks and fills the network page.
		if (type == 0) {
			try {
				// A failed network load while the book is in bag-read mode switches to type 1,
				// clears bag-read and reruns onChange, so the bag page is shown instead of an
				// error.
				if (biInfo == null) {
					book.showMsg(err);
					if (book.isBagRead()) {
						type = 1;
						book.setBagRead(false);
						onChange();
					} else {
						// The retry button reruns loadPage with the same type.
						layout.findViewById(R.id.include_error).setVisibility(
								View.VISIBLE);
						layout.findViewById(R.id.retry).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										loadPage(book);
									}
								});
					}
				} else {
					// A book hidden as "Y" closes the screen unless it is being read from a bag.
					if ("Y".equals(biInfo.getHidden())) {
						if (!book.isBagRead()) {
							book.showMsg(getString(R.string.c_bc_hide_tip));
							book.finish();
							return;
						}
					}
					// When isOpen is "0", a new cover with Book.TYPE_UNCR is opened for the same
					// book and this one is finished.
					if ("0".equals(biInfo.getIsOpen())) {
						// 封停
						Intent intent = new Intent(book, Book.class);
						intent.putExtra("action", Book.ACT_COVER);
						intent.putExtra("bookId", bookId);
						intent.putExtra("bookName", biInfo.getBookname());
						intent.putExtra("type", Book.TYPE_UNCR);
						ActivityBase.startActivity(intent, book);
						book.finish();
						return;
					}
					// Each view registered here is handled by a case in onClick.
					layout.findViewById(R.id.book_list_3)
							.setOnClickListener(this);
					layout.findViewById(R.id.txt_biheader_category)
							.setOnClickListener(this);
					layout.findViewById(R.id.include_error).setVisibility(
							View.GONE);
					layout.findViewById(R.id.bt_boobcover_mylook)
							.setOnClickListener(this);
					layout.findViewById(R.id.bookcover_btn_websrc)
							.setOnClickListener(this);
					layout.findViewById(R.id.txt_biheader_author)
							.setOnClickListener(this);
					layout.findViewById(R.id.txt_biheader_read)
							.setOnClickListener(this);
					// The latest-chapter row is clickable only when a latest list exists;
					// setNetContent also disables it when that list is empty.
					if (biInfo.getLastedList() != null) {
						layout.findViewById(R.id.ll_biheader_lasted)
								.setOnClickListener(this);
					}
					setNetContent();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type == 2) {
			try {
				// Type 2 has no bag fallback, so a failure always shows the error view with retry.
				if (biInfo == null) {
					book.showMsg(err);
					layout.findViewById(R.id.include_error).setVisibility(
							View.VISIBLE);
					layout.findViewById(R.id.retry).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									loadPage(book);
								}
							});
				} else {
					if ("Y".equals(biInfo.getHidden())) {
						if (!book.isBagRead()) {
							book.showMsg(getString(R.string.c_bc_hide_tip));
							book.finish();
							return;
						}
					}
					// For type 2, when isOpen is "0", the web page for the book opens through
					// UcTools and this screen closes.
					if ("0".equals(biInfo.getIsOpen())) {
						// 封停
						UcTools.jumpToUc(book,
								Urls.getWebBook(bookId,
										"160",book), true);
						book.finish();
						return;
					}
					layout.findViewById(R.id.book_list_3)
							.setOnClickListener(this);
					layout.findViewById(R.id.txt_biheader_category)
							.setOnClickListener(this);
					layout.findViewById(R.id.include_error).setVisibility(
							View.GONE);
					layout.findViewById(R.id.bt_boobcover_mylook)
							.setOnClickListener(this);
					// In type 2 the web-source button gets no listener, and the latest-chapter row
					// below is disabled.
					layout.findViewById(R.id.bookcover_btn_websrc)
							.setOnClickListener(null);
					layout.findViewById(R.id.txt_biheader_author)
							.setOnClickListener(this);
					layout.findViewById(R.id.txt_biheader_read)
							.setOnClickListener(this);
					layout.findViewById(R.id.ll_biheader_lasted).setEnabled(
							false);
					setNetContent();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type == 1) {
			try {
				// A missing info means the bag could not be read, and only a message is shown.
				if (info != null) {
					layout.findViewById(R.id.txt_bilocal_read)
							.setOnClickListener(this);
					setBagContent();
					checkBookMark(1);
				} else {
					book.showMsg(book.getString(R.string.c_bc_maybedel_tip));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs after every branch that does not return early, including the error branches.
		layout.findViewById(R.id.include_loading).setVisibility(View.GONE);
	}

	/**
	 * 刷新订阅UI
	 */
	private void refreshCol() {
		// Type 2 reads the collected flag from BookMarkHelper's local store; other types use
		// myCol, which stays null after a failed load, so the button is then left as it is.
		if (type == 2) {
			setColUI(BookMarkHelper.getMyLocalColInfo(book, UserInfo
					.getInstance(book).getUid(), bookId));
		} else {
			if (myCol != null) {
				setColUI(myCol.isCol());
			}
		}
	}

	/**
	 * 刷新订阅UI
	 * 
	 * @param isCol
	 */
	private void setColUI(boolean isCol) {
		// The icon and colour are set first; the visibility rules below then decide whether the
		// button shows at all.
		layout.findViewById(R.id.bt_boobcover_mylook).setVisibility(View.VISIBLE);
		// A collected book gets the filled icon and the pink text colour, and an uncollected one
		// gets the grey pair.
		if (isCol) {
			((TextView) layout.findViewById(R.id.bt_boobcover_mylook))
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_bookcover_col_y, 0, 0, 0);
			((TextView) layout.findViewById(R.id.bt_boobcover_mylook))
					.setTextColor(0xFFFC5882);
		} else {
			((TextView) layout.findViewById(R.id.bt_boobcover_mylook))
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_bookcover_col_n, 0, 0, 0);
			((TextView) layout.findViewById(R.id.bt_boobcover_mylook))
					.setTextColor(0xFF7F7F7F);
		}
		// Users who are not VIP never see the button; VIP users see it only when the book has a
		// first chapter id. onResume repeats this rule.
		if (UserInfo.getInstance(book).isNotVIP()) {
			layout.findViewById(R.id.bt_boobcover_mylook).setVisibility(View.GONE);
		} else {
			if (biInfo != null && !TextUtils.isEmpty(biInfo.getChapterid())) {
				layout.findViewById(R.id.bt_boobcover_mylook).setVisibility(View.VISIBLE);
			} else {
				layout.findViewById(R.id.bt_boobcover_mylook).setVisibility(View.GONE);
			}
		}
		
	}

	// 设置网络书架的内容
	private void setNetContent() {
		// Fills the network panel from biInfo; nothing is drawn when it is null.
		if (biInfo != null) {
			refreshCol();
			// Also sets the activity title to the book name.
			book.setTitle(biInfo.getBookname()); // 设标题

			ImageView iv = (ImageView) layout
					.findViewById(R.id.imgView_biheader_bookcover);
			iv.setImageResource(R.drawable.default_img);// 设默认图片
			// Tapping the cover opens BookRecommend with this book's id, name and image URL.
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(book, BookRecommend.class);
					intent.putExtra("bookid", bookId);
					intent.putExtra("bookname", biInfo.getBookname());
					intent.putExtra("imgurl", biInfo.getImgurl());
					ActivityBase.startActivity(intent, book);
				}
			});
			// The default image set above stays in place until the loader supplies a drawable.
			asyncLoadImg(iv);

			// Empty fields hide their views rather than show blank text.
			if (!TextUtils.isEmpty(biInfo.getAuthor()))
				((TextView) layout.findViewById(R.id.txt_biheader_author))
						.setText(biInfo.getAuthor()); // 设作者名
			else
				layout.findViewById(R.id.txt_biheader_author).setVisibility(
						View.GONE);// 没有作者的情况,隐藏

			if (!TextUtils.isEmpty(biInfo.getNickname()))
				((TextView) layout.findViewById(R.id.txt_biheader_category))
						.setText(biInfo.getNickname()); // 设作品类别
			else
				layout.findViewById(R.id.txt_biheader_category).setVisibility(
						View.GONE);// 没有作品类别的情况,隐藏

			if (!TextUtils.isEmpty(biInfo.getNickname()))
				((TextView) layout.findViewById(R.id.bookcover_bookstatus))
						.setText(biInfo.getBooktype()); // 设连载状态
			else
				layout.findViewById(R.id.bookcover_bookstatus).setVisibility(
						View.GONE);// 没有作品类别的情况,隐藏

			// Only the exact value "完结" gets the finished background; any other value, empty
			// included, gets the serialized background.
			if ("完结".equals(biInfo.getBooktype())) {
				((TextView) layout.findViewById(R.id.bookcover_bookstatus))
						.setBackgroundResource(R.drawable.bg_bookcover_finish);
			} else {
				((TextView) layout.findViewById(R.id.bookcover_bookstatus))
						.setBackgroundResource(R.drawable.bg_bookcover_serialized);
			}

			// 设文件大小
			if (TextUtils.isEmpty(biInfo.getSize())) {
				layout.findViewById(R.id.txt_biheader_size_ll).setVisibility(
						View.GONE);
			} else {
				((TextView) layout.findViewById(R.id.txt_biheader_size))
						.setText(biInfo.getSize());
				layout.findViewById(R.id.txt_biheader_size_ll).setVisibility(
						View.VISIBLE);
			}

			// 设关键词
			LinearLayout keyLy = (LinearLayout) layout
					.findViewById(R.id.ll_biheader_keyword);
			// Screen density turns the keyword chip size from dp into pixels.
			DisplayMetrics dm = new DisplayMetrics();
			book.getWindowManager().getDefaultDisplay().getMetrics(dm);

			// One marquee chip is added per keyword; with no keywords the whole keyword row is
			// hidden.
			if (biInfo.getKeywordList() != null
					&& biInfo.getKeywordList().size() > 0) {
				for (int i = 0; i < biInfo.getKeywordList().size(); i++) {
					MarqueeTextView keyItem = new MarqueeTextView(book);
					keyItem.setBackgroundResource(R.drawable.btn_bookcover_bookinfo);
					keyItem.setGravity(Gravity.CENTER);
					keyItem.setText(biInfo.getKeywordList().get(i).getKeyword());
					keyItem.setTextColor(0xFF575757);
					keyItem.setTextSize(13.32f);
					keyItem.setSingleLine(true);
					keyItem.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					keyItem.setShadowLayer(0.4f, 0.25f, 0.5f, 0xDBF5BF);
					final String keywordId = biInfo.getKeywordList().get(i)
							.getKeywordId();
					final String keywordName = biInfo.getKeywordList().get(i)
							.getKeyword();
					// Type 2 opens a tag search and other types open a keyword listing; both
					// receive the keyword id and name captured for this chip.
					keyItem.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent;
							if (type == 2) {
								intent = new Intent(book,
										SearchBooksFromTag.class);
								// 标签检索
								PVCount.setPV(
										book.getApplicationContext(),
										501);
							} else {
								intent = new Intent(book,
										BooksFromKeyWord.class);
								PVCount.setPV(book.getApplicationContext(),
										169);
							}
							intent.putExtra("keywordId", keywordId);
							intent.putExtra("keywordName", keywordName);
							ActivityBase.startActivity(intent, book);
						}
					});
					// Each chip is 42 by 25 dp; at density 2.0 that is 84 by 50 pixels.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) (42 * dm.density), (int) (25
									* dm.density)); // 指定宽高
					// Only chips after the first get a 5-pixel left margin, so the row starts
					// flush.
					if (i >= 1)
						params.leftMargin = 5;
					keyLy.addView(keyItem, params);
				}
			} else {
				// 没有关键词的情况,隐藏
				layout.findViewById(R.id.ll_biheader_keyworditem).setVisibility(
						View.GONE);
			}
			// Reloads the network bookmark and sets the read button text before the rest of the
			// page.
			checkBookMark(0);

			layout.findViewById(R.id.ll_biheader_lasted).setBackgroundResource(
					R.drawable.bg_item_common2);

			// 简介
			final TextView description = (TextView) layout
					.findViewById(R.id.txt_biheader_description);
			final ImageView status = (ImageView) layout
					.findViewById(R.id.bookcover_intro_status);
			String bookdescription = biInfo.getDescription();
			if (TextUtils.isEmpty(bookdescription))
				bookdescription = "暂无简介";// 没有简介的情况
			// A reload always shows the description collapsed, matching the 3-line clamp the
			// pre-draw listener applies.
			isOpen = false;
			// The listener runs once, before the first draw after the text is set, then removes
			// itself. With 1 to 3 lines the expand toggle and its divider are hidden; with more
			// lines, or a count of 0 before layout, the text is clamped to 3 lines.
			description.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {

						@Override
						public boolean onPreDraw() {
							// 根据行数显示隐藏展开观察按钮
							if (description.getLineCount() <= 3
									&& description.getLineCount() != 0) {
								layout.findViewById(R.id.bookcover_intro_status)
										.setVisibility(View.GONE);
								layout.findViewById(R.id.bookcover_intro_line2)
										.setVisibility(View.GONE);
							} else {
								description.setMaxLines(3);
							}
							try {
								description.getViewTreeObserver()
										.removeOnPreDrawListener(this);
							} catch (Exception e) {
							}
							return true;
						}
					});
			// The text is set after the listener is added, so the first layout with the real text
			// is the one the listener measures.
			description.setText(bookdescription);

			description.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each tap flips between 3 lines and unlimited lines, swaps the arrow icon and
					// records a view count whose code depends on type.
					if (isOpen) {
						description.setMaxLines(3);
						status.setImageResource(R.drawable.icon_text_open);
						isOpen = false;
					} else {
						// 设置最大行数为Integer.MAX_VALUE，相当于line="-1"
						description.setMaxLines(Integer.MAX_VALUE);
						status.setImageResource(R.drawable.icon_text_close);
						isOpen = true;
					}
					// 书籍描述展开收起
					if (type == 2) {
						PVCount.setPV(
								book.getApplicationContext(),
								502);
					} else {
						PVCount.setPV(
								book.getApplicationContext(),
								174);
					}
				}
			});

			// 最新
			if (biInfo.getLastedList() != null
					&& biInfo.getLastedList().size() > 0) {
				// Each latest-list entry is itself a list: index 0 is the chapter title shown
				// here, index 1 the chapter id and index 2 the source URL used in onClick. Only
				// the last entry is shown.
				TextView bi_lasted1 = (TextView) layout
						.findViewById(R.id.txt_biheader_lasted1);
				bi_lasted1.setText((CharSequence) ((List) biInfo.getLastedList()
						.get(biInfo.getLastedList().size() - 1)).get(0));

				TextView bi_lasted2 = (TextView) layout
						.findViewById(R.id.txt_biheader_lasted2);
				bi_lasted2.setText(biInfo.getUpdatetime());
			} else {
				// With no latest chapter the row is made unclickable and a placeholder title is
				// shown.
				layout.findViewById(R.id.ll_biheader_lasted).setClickable(false);
				((TextView) layout.findViewById(R.id.bookcover_title2))
						.setText("暂无最新章节");
			}
			Log4an.e("book", "type:" + type);
			// In type 2 the latest row is disabled and the read button reads as an offline-novel
			// search, a text checkBookMark also sets.
			if (type == 2) {
				layout.findViewById(R.id.ll_biheader_lasted).setEnabled(false);
				((TextView) layout.findViewById(R.id.txt_biheader_read))
						.setText("搜离线小说");
			}

			// 相关书单
			if (biInfo.getBookList() != null && biInfo.getBookList().size() > 0) {
				// Rows are found by names built from the index, such as book_list0 and
				// book_list0_title; an index with no matching view is skipped, so extra entries
				// are ignored.
				layout.findViewById(R.id.bookcover_title3).setVisibility(View.VISIBLE);
				for (int i = 0; i < biInfo.getBookList().size(); i++) {
					View listInfo = Util.findViewByIdName("book_list" + i,
							layout);
					if (listInfo == null)
						continue;
					listInfo.setVisibility(View.VISIBLE);
					TextView tv_name = (TextView) Util.findViewByIdName(
							"book_list" + i + "_title", listInfo);
					tv_name.setText(biInfo.getBookList().get(i).getBookName());
					final TextView listinfo = (TextView) Util.findViewByIdName(
							"book_list" + i + "_des", listInfo);
					final int j = i;
					// Same single-run pre-draw rule as the description, with a limit of 2 lines:
					// at most 2 lines hides that row's toggle, and more lines clamp it to 2.
					listinfo.getViewTreeObserver().addOnPreDrawListener(
							new ViewTreeObserver.OnPreDrawListener() {

								@Override
								public boolean onPreDraw() {
									int linecount = listinfo.getLineCount();
									if (linecount <= 2 && linecount != 0) {
										Util.findViewByIdName("book_list" + j
												+ "_status", layout)
												.setVisibility(View.GONE);
									} else {
										listinfo.setMaxLines(2);
									}
									try {
										listinfo.getViewTreeObserver()
												.removeOnPreDrawListener(this);
									} catch (Exception e) {
									}
									return true;
								}
							});
					// The review text is shown after a grey label rendered from HTML.
					listinfo.setText(Html
							.fromHtml("<font color='#838483'>本书点评 : </font>"
									+ biInfo.getBookList().get(i)
											.getBookMapDescribe()));
					Util.findViewByIdName("book_list" + i + "_click", listInfo)
							.setOnClickListener(this);
					Util.findViewByIdName("book_list" + i + "_des", listInfo)
							.setOnClickListener(this);
				}
				// The total count is read from the first list entry; a parse failure leaves 0,
				// which keeps the more-lists entry hidden.
				int bookcount = 0;
				try {
					bookcount = Integer.parseInt(biInfo.getBookList().get(0)
							.getTotalCount());
				} catch (Exception e) {
				}
				// The more-lists entry appears only when more than 3 lists exist, since at most
				// three rows are shown here.
				if (bookcount > 3) {
					layout.findViewById(R.id.book_list_3).setVisibility(
							View.VISIBLE);
					layout.findViewById(R.id.book_list2_line_bottom)
							.setVisibility(View.VISIBLE);
				}

			}

			// 书友再看
			if (biInfo.getOtherBooks() != null
					&& biInfo.getOtherBooks().size() > 0) {
				// Other-book rows follow the same name pattern, book_other_i; their click targets
				// book_other_i_0 map to go2OtherBook(i) in onClick.
				layout.findViewById(R.id.bookcover_title4).setVisibility(View.VISIBLE);
				for (int i = 0; i < biInfo.getOtherBooks().size(); i++) {
					View listInfo = Util.findViewByIdName(
							"book_other_" + i + "", layout);
					if (listInfo == null)
						continue;
					listInfo.setVisibility(View.VISIBLE);
					MainInfo otherBook = biInfo.getOtherBooks().get(i);
					TextView tv1 = (TextView) Util.findViewByIdName(
							"book_other_tv" + i + "_1", listInfo);
					tv1.setText(otherBook.getName() + "("
							+ otherBook.getBookType() + ")");
					TextView tv2 = (TextView) Util.findViewByIdName(
							"book_other_tv" + i + "_2", listInfo);
					// A description that is empty or only whitespace shows the no-intro
					// placeholder.
					tv2.setText(TextUtils.isEmpty(otherBook
							.getDescription())
							|| TextUtils.isEmpty(otherBook
									.getDescription().trim()) ? "暂无简介" : otherBook
							.getDescription());
					TextView tv3 = (TextView) Util.findViewByIdName(
							"book_other_tv" + i + "_3", listInfo);
					tv3.setText(otherBook.getType());
					Util.findViewByIdName("book_other_" + i + "_0", listInfo)
							.setOnClickListener(this);
				}
			}

			// 评星
			if (TextUtils.isEmpty(biInfo.getGroom()))
				((RatingBar) layout.findViewById(R.id.rb_boobcover_star))
						.setRating(0);
			else {
				// Keeps the leading digits of the score: a trimmed length of 2 keeps one
				// character, otherwise two. For example "85" becomes "8", giving 8/2 = 4 stars,
				// and "7.5" becomes "7.", giving 7/2 = 3.5 stars.
				String groom = biInfo.getGroom();
				if (groom.trim().length() == 2) {
					groom = groom.substring(0, 1);
				} else {
					groom = groom.substring(0, 2);
				}
				// Formatting with "#" rounds to a whole number before the value is halved for the
				// five-star bar.
				DecimalFormat df = new DecimalFormat("#");
				try {
					final float popularity = Float
							.parseFloat(df.format(Double.valueOf(groom)));
					// A zero score, or any parse or substring failure, shows no stars.
					if (popularity != 0) {
						((RatingBar) layout
								.findViewById(R.id.rb_boobcover_star))
								.setRating(popularity / 2);
					} else {
						((RatingBar) layout
								.findViewById(R.id.rb_boobcover_star))
								.setRating(0);
					}
				} catch (Exception e) {
					((RatingBar) layout.findViewById(R.id.rb_boobcover_star))
							.setRating(0);
					Log4an.d("dora.BookCover", "评星转换异常");
				}
			}

			// Type 2 disables the category link, the cover tap and the rating display.
			if (type == 2) {
				layout.findViewById(R.id.txt_biheader_category).setEnabled(
						false);
				layout.findViewById(R.id.txt_biheader_category).setBackgroundColor(
						0x00000000);
				layout.findViewById(R.id.tv_biheader_bottom).setVisibility(
						View.GONE);
				((RatingBar) layout.findViewById(R.id.rb_boobcover_star))
						.setVisibility(View.INVISIBLE);
				iv.setEnabled(false);
			}
			// Without a first chapter id the collect button is hidden; this lookup goes through
			// the activity rather than layout.
			if (TextUtils.isEmpty(biInfo.getChapterid())) {
				book.findViewById(R.id.bt_boobcover_mylook).setVisibility(View.GONE);
			}
		}
	}

	// 设置书包内容
	private void setBagContent() {
		// 封面
		ImageView iv = (ImageView) layout
				.findViewById(R.id.imgView_bilocal_bookcover);
		// A null bitmap means the bag had no decodable image, so the default image is shown.
		if (bookimg != null) {
			iv.setImageBitmap(bookimg);
		} else {
			iv.setImageResource(R.drawable.default_img);
		}
		layout.findViewById(R.id.progress_bilocal_middle).setVisibility(View.GONE);

		// 作者
		((TextView) layout.findViewById(R.id.txt_bilocal_author)).setText(info
				.getAuthor());

		// 类别
		((TextView) layout.findViewById(R.id.txt_bilocal_category)).setText(info
				.getNickname());

		// 完结
		if ("完结".equals(info.getBooktype())) {
			((ImageView) layout.findViewById(R.id.bookcoverbag_img_type))
					.setBackgroundResource(R.drawable.bookcover_end);
		}
		// 连载
		else {
			((ImageView) layout.findViewById(R.id.bookcoverbag_img_type))
					.setBackgroundResource(R.drawable.bookcover_serialize);
		}
		// The bag-to-online button is handled in the second switch of onClick.
		layout.findViewById(R.id.bookcover_bag2online).setOnClickListener(this);
	}

	/**
	 * Loads the network cover only for URLs starting with "http"; anything else just hides the
	 * spinner.
	 */
	private void asyncLoadImg(final ImageView iv) {
		// 封面
		if (iv == null || biInfo == null || biInfo.getImgurl() == null
				|| !biInfo.getImgurl().startsWith("http")) {
			layout.findViewById(R.id.progress_biheader_middle).setVisibility(View.GONE);
			return;
		}
		// The callback replaces the image whenever the loader delivers it; a non-null return value
		// is used at once.
		Drawable cachedImage = new AsyncImageLoader().loadDrawable(biInfo
				.getImgurl(), new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				iv.setImageDrawable(imageDrawable);
				layout.findViewById(R.id.progress_biheader_middle).setVisibility(
						View.GONE);
			}
		}, 1, book.getApplicationContext());
		if (cachedImage != null) {
			iv.setImageDrawable(cachedImage);
		}
		// The spinner is hidden right away even when the image is still loading in the background.
		layout.findViewById(R.id.progress_biheader_middle).setVisibility(View.GONE);
	}

	/**
	 * Opens the cover of the other book at this index. Failures are logged rather than thrown.
	 */
	private void go2OtherBook(int id) {
		try {
			// An index equal to the list size passes this check; the resulting get failure is
			// caught and logged below.
			if (biInfo != null && biInfo.getOtherBooks() != null
					&& biInfo.getOtherBooks().size() >= id
					&& biInfo.getOtherBooks().get(id) != null) {
				MainInfo otherBook = biInfo.getOtherBooks().get(id);
				Intent intent = new Intent(book, Book.class);
				intent.putExtra("action", Book.ACT_COVER);
				intent.putExtra("bookId", otherBook
						.getId());
				intent.putExtra("bookName", otherBook
						.getName());
				if ("1".equals(otherBook.getCopyright())) {
					intent.putExtra("type", Book.TYPE_NET);
					ActivityBase.startActivity(intent, book);
				} else {
					if ("0".equals(otherBook
							.getIsOpenSOcover())) {
						UcTools.jumpToUc(book,
								Urls.getWebBook(otherBook.getId(),
										"160",book), true);
					} else {
						// 非版权的显示bookcover型
						intent.putExtra("type", Book.TYPE_UNCR);
						ActivityBase.startActivity(intent, book);
					}
				}
				// The view count is recorded even in the web-page branch, with a code that depends
				// on type.
				if (type == 2) {
					PVCount.setPV(book.getApplicationContext(),
							505);
				} else {
					PVCount.setPV(book.getApplicationContext(),
							176);
				}
			}
		} catch (Exception e) {
			Log4an.w("carl.BookCover", "跳转书友再看第" + id + "本失败，" + e.toString());
		}
	}

	/**
	 * Two independent switches: the first needs network data in biInfo, the second bag data in
	 * info. One tap can match only ids handled in the block whose data is present.
	 */
	@Override
	public void onClick(View v) {
		// A single Intent is shared by the cases, and each case sets its own target class.
		Intent intent = new Intent();

		if (biInfo != null) {
			switch (v.getId()) {

			case R.id.txt_biheader_author:
				if (biInfo != null) {
					intent.setClass(book, AuthorWorks.class);
					intent.putExtra("authorId", biInfo.getAuthorid() + "");
					intent.putExtra("fromClassName", BookCover.class
							.getSimpleName());
					ActivityBase.startActivity(intent, book);
					if (type == 2) {
						PVCount.setPV(book.getApplicationContext(),
								499);
					} else {
						PVCount.setPV(book.getApplicationContext(),
								166);
					}
				}
				break;
			// Opens the category screen through Loading with FLAG_ACTIVITY_CLEAR_TOP and the
			// category id, short name and title.
			case R.id.txt_biheader_category:
				intent.setClass(book, Loading.class);
				intent.putExtra("showloading", false);
				intent.putExtra("open", 0);
				intent.putExtra("action", 1);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("cgyType", biInfo.getNickid());
				intent.putExtra("cgyTypeName", biInfo.getShortnickname());
				intent.putExtra("cgyTitle", biInfo.getNickname());
				ActivityBase.startActivity(intent, book);
				PVCount.setPV(book.getApplicationContext(),
						168);
				break;
			case R.id.txt_biheader_read:
				// The network read path runs only when not in bag-read mode; in bag-read mode the
				// else branch opens the bag bookmark instead.
				if (biInfo != null && !book.isBagRead()) {
					// Without a first chapter id the book cannot be read, and the message differs
					// by type.
					if (TextUtils.isEmpty(biInfo.getChapterid())) {
						if (type == 2) {
							book.showMsg(book.getResources().getString(
									R.string.c_bc_maybedel2_tip));
						} else {
							book.showMsg(book.getResources().getString(
									R.string.c_bc_maybedel_tip));
						}
						break;
					}
					// Type 2 never reads in-app; it opens a web search for the book name with the
					// user's session.
					if (type == 2) {
						UcTools.jumpToUc(book, Urls.getWebSearch(
								biInfo.getBookname(),
								UserInfo.getInstance(book).getSession()), true); // 搜索
						PVCount.setPV(book.getApplicationContext(),
								495);
						break;
					}
					// Hidden books open their search URL, and books with isOpenRead "0" open the
					// web page, before any bookmark is used.
					if ("Y".equals(biInfo.getHidden())) {
						UcTools.jumpToUc(book, biInfo.getSearchUrl(), true); // 搜索
						break;
					}
					if ("0".equals(biInfo.getIsOpenRead())) {
						UcTools.jumpToUc(book,
								Urls.getWebBook(biInfo.getBookid(),
										"160",book), true);
						break;
					}
					// Refreshes bmInfo so it points at the stored bookmark or at a new one for the
					// first chapter.
					checkBookMark(0);

					// 在线阅读时的批中相关参数设置
					try {
						// Attaches the disclaimer details to the bookmark for the content screen;
						// any failure is only printed, and reading goes ahead without them.
						BookContentDisclaimerInfo disclaimerInfo = new BookContentDisclaimerInfo();

						disclaimerInfo.setBookName(biInfo.getBookname());
						disclaimerInfo.setAuthor(biInfo.getAuthor());
						disclaimerInfo.setImgUrl(biInfo.getImgurl());
						disclaimerInfo.setChapterSourceUrl(biInfo
								.getDisclaimeChapterFirstUrl());
						disclaimerInfo.setMoreSourcesUrl(biInfo
								.getDisclaimeMoreSrc());
						disclaimerInfo.setDisclaimerText(biInfo
								.getDisclaimeContent());

						bmInfo.setDisclaimerInfo(disclaimerInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}

					Move2ContentTools.move2Content(book, bmInfo);
					PVCount.setPV(book.getApplicationContext(),
							170);
				} else if (book.isBagRead()) {
					// Bag-read mode opens content with the bag bookmark set by checkBookMark.
					Move2ContentTools.move2Content(book, bminfo);
					PVCount.setPV(book.getApplicationContext(),
							216);
				}
				break;

			case R.id.bt_boobcover_mylook:
				// 无章节时不可收藏
				if (biInfo == null || TextUtils.isEmpty(biInfo.getChapterid())) {
					break;
				}
				// Type 2 keeps the collection in local storage through BookMarkHelper and updates
				// the button from each call's success or failure.
				if (type == 2) {// 免流
					UserInfo userInfo = UserInfo.getInstance(book);
					String uid = userInfo.getUid();
					// An existing local entry is removed; otherwise a new one is added.
					if (BookMarkHelper.getMyLocalColInfo(book, uid, bookId)) {
						if (BookMarkHelper.deleteCollection(book, bookId, uid,
								false)) {
							setColUI(false);
						} else {
							setColUI(true);
							Log4an.e("ben.bookcover", "取消本地收藏失败");
						}
					} else {
						ColInfo colInfo = new ColInfo();
						colInfo
								.setAuthor(biInfo == null ? "" : biInfo
										.getAuthor());
						colInfo.setBookId(bookId);
						colInfo.setCopyright(biInfo == null ? "" : biInfo
								.getCopyright());
						colInfo.setBookName(biInfo == null ? "" : biInfo
								.getBookname());
						colInfo.setBookType(biInfo == null ? "" : biInfo
								.getBooktype());
						colInfo.setColid(biInfo == null ? "" : biInfo
								.getCollectionId());
						// The collection time is the current time in whole seconds, for example
						// 1700000000123 ms becomes 1700000000.
						colInfo.setTime(String.valueOf(System
								.currentTimeMillis() / 1000));
						colInfo.setImgUrl(biInfo == null ? "" : biInfo
								.getImgurl());
						if (BookMarkHelper.addLocalCol(book, colInfo, uid)) {
							setColUI(true);
						} else {
							setColUI(false);
							Log4an.e("ben.bookcover", "添加本地收藏失败");
						}
					}
					// Tells the shelf collection to reload the next time it is shown.
					ShelfCollection.isMustLoadPage = true;
					PVCount.setPV(book.getApplicationContext(),
							498);
				} else {
					// Other network types toggle myCol in memory and redraw; onPause and
					// onDestroyView persist the change. The view count code depends on the state
					// before the toggle.
					if (myCol != null) {
						if (myCol.isCol()) {
							PVCount.setPV(book.getApplicationContext(),
									173);
						} else {
							PVCount.setPV(book.getApplicationContext(),
									172);
						}
						myCol.changeCol();
						refreshCol();
					}
				}
				break;
			case R.id.bookcover_btn_websrc:
				UcTools.jumpToUc(book, Urls.getWebBook(bookId,
						"160",book), true);
				PVCount.setPV(book.getApplicationContext(),
						171);
				break;
			case R.id.ll_biheader_lasted:
				// Host type 2 ignores taps on the latest-chapter row.
				if (book.getType() == 2)
					break;
				// Jumps straight to the newest chapter only when a latest list exists and hidden
				// is exactly "N".
				if (biInfo != null && biInfo.getLastedList() != null
						&& biInfo.getLastedList().size() > 0
						&& "N".equals(biInfo.getHidden())) {
					if ("0".equals(biInfo.getIsOpenRead())) {
						UcTools.jumpToUc(book,
								Urls.getWebBook(biInfo.getBookid(),
										"160",book), true);
						break;
					}
					// 在有最新章节的情况下，指定到最新的章节
					int lastedCount = biInfo.getLastedList().size();

					// The content screen receives the last latest entry's chapter id (index 1) and
					// source URL (index 2), starting at position "0" of "1".
					Bundle params = new Bundle();

					BookContentInfo bcInfo = new BookContentInfo();
					bcInfo.setBookid(biInfo.getBookid());
					bcInfo.setChapterid((String) ((List) biInfo.getLastedList()
							.get(lastedCount - 1)).get(1));
					bcInfo.setPercent1("0");
					bcInfo.setPercent2("1");
					bcInfo.setType("net");
					BookContentDisclaimerInfo disclaimerInfo = null;
					try {
						disclaimerInfo = new BookContentDisclaimerInfo();
						disclaimerInfo.setBookName(biInfo.getBookname());
						disclaimerInfo.setAuthor(biInfo.getAuthor());
						disclaimerInfo.setImgUrl(biInfo.getImgurl());
						disclaimerInfo.setChapterSourceUrl((String) ((List) biInfo
								.getLastedList().get(lastedCount - 1)).get(2));
						disclaimerInfo.setMoreSourcesUrl(biInfo
								.getDisclaimeMoreSrc());
						// Every "contentsite=" in the disclaimer text gets the latest chapter's
						// source URL added right after it.
						disclaimerInfo.setDisclaimerText(biInfo
								.getDisclaimeContent().replaceAll(
										"contentsite=",
										"contentsite="
												+ (String) ((List) biInfo.getLastedList()
														.get(lastedCount - 1))
														.get(2)));
						params.putSerializable(
								"disclaimer",
								disclaimerInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}

					params.putSerializable("params", bcInfo);
					intent.putExtras(params);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(book, BookContent.class);
					// Started for a result with request code 1, so onActivityResult can refresh
					// the bookmark and source URL on return.
					startActivityForResult(intent, 1);
					PVCount.setPV(book.getApplicationContext(),
							175);
				}
				break;

			// Each of the three description rows toggles between 2 lines and unlimited, keeping
			// its state in listsOpen at the same index.
			case R.id.book_list0_des:
				TextView listinfo = (TextView) layout
						.findViewById(R.id.book_list0_des);
				ImageView status = (ImageView) layout
						.findViewById(R.id.book_list0_status);
				if (listsOpen[0]) {
					listinfo.setMaxLines(2);
					status.setImageResource(R.drawable.icon_text_open);
					listsOpen[0] = false;
				} else {
					// 设置最大行数为Integer.MAX_VALUE，相当于line="-1"
					listinfo.setMaxLines(Integer.MAX_VALUE);
					status.setImageResource(R.drawable.icon_text_close);
					listsOpen[0] = true;
				}

				break;

			// Each list row opens that list by its id and name; a missing entry is caught and
			// logged.
			case R.id.book_list0_click:
				try {
					intent.setClass(book, BookListItem.class);
					intent.putExtra("booklistId", biInfo.getBookList().get(0)
							.getId());
					intent.putExtra("bookName", biInfo.getBookList().get(0)
							.getBookName());
					ActivityBase.startActivity(intent, book);
				} catch (Exception e) {
					Log4an.w("carl.BookCover", "相关书单1跳转失败，" + e.toString());
				}
				break;

			case R.id.book_list1_des:
				TextView listinfo1 = (TextView) layout
						.findViewById(R.id.book_list1_des);
				ImageView status1 = (ImageView) layout
						.findViewById(R.id.book_list1_status);
				if (listsOpen[1]) {
					listinfo1.setMaxLines(2);
					status1.setImageResource(R.drawable.icon_text_open);
					listsOpen[1] = false;
				} else {
					// 设置最大行数为Integer.MAX_VALUE，相当于line="-1"
					listinfo1.setMaxLines(Integer.MAX_VALUE);
					status1.setImageResource(R.drawable.icon_text_close);
					listsOpen[1] = true;
				}

				break;

			case R.id.book_list1_click:
				try {
					intent.setClass(book, BookListItem.class);
					intent.putExtra("booklistId", biInfo.getBookList().get(1)
							.getId());
					intent.putExtra("bookName", biInfo.getBookList().get(1)
							.getBookName());
					ActivityBase.startActivity(intent, book);
				} catch (Exception e) {
					Log4an.w("carl.BookCover", "相关书单1跳转失败，" + e.toString());
				}
				break;
			case R.id.book_list2_des:
				TextView listinfo2 = (TextView) layout
						.findViewById(R.id.book_list2_des);
				ImageView status2 = (ImageView) layout
						.findViewById(R.id.book_list2_status);
				if (listsOpen[2]) {
					listinfo2.setMaxLines(2);
					status2.setImageResource(R.drawable.icon_text_open);
					listsOpen[2] = false;
				} else {
					// 设置最大行数为Integer.MAX_VALUE，相当于line="-1"
					listinfo2.setMaxLines(Integer.MAX_VALUE);
					status2.setImageResource(R.drawable.icon_text_close);
					listsOpen[2] = true;
				}
				break;
			case R.id.book_list2_click:
				try {
					intent.setClass(book, BookListItem.class);
					intent.putExtra("booklistId", biInfo.getBookList().get(2)
							.getId());
					intent.putExtra("bookName", biInfo.getBookList().get(2)
							.getBookName());
					ActivityBase.startActivity(intent, book);
				} catch (Exception e) {
					Log4an.w("carl.BookCover", "相关书单1跳转失败，" + e.toString());
				}
				break;
			// Opens every list that contains this book.
			case R.id.book_list_3:
				if (biInfo != null) {
					intent.setClass(book, BookListsFromBid.class);
					intent.putExtra("bookId", biInfo.getBookid());
					intent.putExtra("bookName", biInfo.getBookname());
					ActivityBase.startActivity(intent, book);
					PVCount.setPV(book.getApplicationContext(),
							183);
				}
				break;
			// The five other-book rows map to indices 0 to 4.
			case R.id.book_other_0_0:
				go2OtherBook(0);
				break;
			case R.id.book_other_1_0:
				go2OtherBook(1);
				break;
			case R.id.book_other_2_0:
				go2OtherBook(2);
				break;
			case R.id.book_other_3_0:
				go2OtherBook(3);
				break;
			case R.id.book_other_4_0:
				go2OtherBook(4);
				break;
			default:
				break;
			}

		}
		if (info != null) {
			switch (v.getId()) {

			case R.id.txt_bilocal_read:// 开始阅读

				// Sets bminfo and isFirstRead before the disclaimer is built from them.
				checkBookMark(1);
				BookIndexInfo bcInfo = info;
				try {
					BookContentDisclaimerInfo disclaimerInfo = new BookContentDisclaimerInfo();
					disclaimerInfo.setBookName(bcInfo.getBookname());
					disclaimerInfo.setAuthor(bcInfo.getAuthor());
					disclaimerInfo.setImgUrl(bcInfo.getImgurl());

					String chapterSrcUrl;
					// On a first read the bag's first-chapter URL is used; otherwise the source
					// URL of the bookmarked chapter file, read through BookContentBagApp.
					if (isFirstRead) {
						chapterSrcUrl = bcInfo.getDisclaimeChapterFirstUrl();
					} else {
						BookContentInfo params = new BookContentInfo();
						params.setType("bag");
						params.setFileName(fileName);
						params.setChapterid(bminfo.getChapterFileName());
						BookContentBagApp contentBagApp = new BookContentBagApp();
						chapterSrcUrl = contentBagApp.getCurInfos(book, params)
								.getChapterSrcUrl();
					}

					// The chosen URL is used both as the chapter source and after each
					// "contentsite=" in the disclaimer text.
					disclaimerInfo.setChapterSourceUrl(chapterSrcUrl);
					disclaimerInfo.setMoreSourcesUrl(bcInfo
							.getDisclaimeMoreSrc());
					// 设置 "更多相关内容" 的URL
					disclaimerInfo.setDisclaimerText(bcInfo
							.getDisclaimeContent().replaceAll(
									"contentsite=",
									"contentsite="
											+ chapterSrcUrl));
					Log4an.e("eva", bcInfo.getBookname());
					Log4an.e("eva", bcInfo.getAuthor());
					Log4an.e("eva", bcInfo.getImgurl());
					Log4an.e("eva", bcInfo.getDisclaimeChapterFirstUrl());
					Log4an.e("eva", bcInfo.getDisclaimeMoreSrc());
					Log4an.e("eva", bcInfo.getDisclaimeContent());

					// A failure while building the disclaimer leaves the bookmark without it, and
					// content still opens.
					bminfo.setDisclaimerInfo(disclaimerInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Move2ContentTools.move2Content(book, bminfo);
				PVCount.setPV(book.getApplicationContext(),
						216);

				break;
			// Switching to online needs a non-empty network type; it then sets type 0 and bag-read
			// mode and reruns onChange, so a failed load falls back to the bag.
			case R.id.bookcover_bag2online:
				if (TextUtils.isEmpty((Config.getNetType(book)))) {
					book.showMsg(book.getString(R.string.err_ioexception));
				} else {
					type = 0;
					book.setBagRead(true);
					onChange();
				}
				PVCount.setPV(book.getApplicationContext(),
						217);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Network bookmark (type "1"), either loaded by BookMarkHelper or built fresh by checkBookMark
	 * for the first chapter.
	 */
	private BookMarkInfo bmInfo;

	/**
	 * 书包的批中书签
	 */
	private BookMarkInfo bminfo;

	/**
	 * After returning from content, reloads the network bookmark and updates the first-chapter
	 * disclaimer URL. It uses the returned "contentsite" extra, or the default source URL for the
	 * bookmarked or first chapter when that extra is empty.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && biInfo != null) {
			bmInfo = BookMarkHelper.getBookMarkByArgs(book, bookId,
					"1", UserInfo.getInstance(book)
							.getUid());
			// The bookmark's chapter wins over the book's first chapter when one is stored.
			String chapId = bmInfo != null ? bmInfo.getChapterId() : biInfo
					.getChapterid();
			String disclaimeUrl = data
					.getStringExtra("contentsite");
			biInfo.setDisclaimeChapterFirstUrl(TextUtils
					.isEmpty(disclaimeUrl) ? BookContentDisclaimerController
					.getDefaultSourceUrl(bookId, chapId) : disclaimeUrl);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Saves type, bookId and fileName through dealBundle in write mode.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		dealBundle(outState, false);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Releases the ad view in network modes and writes the collection state back through myCol.
	 */
	@Override
	public void onDestroyView() {
		if (type == 0 || type == 2) {
			if (myADView != null) {
				myADView.onDestroy();
			}
		}
		if (myCol != null) {
			myCol.update(book.getApplicationContext());
		}
		super.onDestroyView();
	}

	/**
	 * Saves the collection state each time the fragment pauses.
	 */
	@Override
	public void onPause() {
		if (myCol != null)
			myCol.save(book);
		super.onPause();
	}

	/**
	 * Stores the host activity only on the first attach; the cast assumes the host is a Book.
	 */
	@Override
	public void onAttach(Activity activity) {
		if (book == null) {
			book = (Book) activity;
		}
		super.onAttach(activity);
	}

	/**
	 * Handles the first page selection, refreshes the bookmark text, and in network modes either
	 * retries a failed load or reapplies the collect-button visibility rule.
	 */
	@Override
	public void onResume() {
		onPageSelected();
		// 重新设置批中章节信息
		checkBookMark(type);
		if (type == 0 || type == 2) {
			// A visible error view means the last load failed, so resuming retries it.
			if (layout.findViewById(R.id.include_error).getVisibility() == View.VISIBLE)
				loadPage(book);
			else {
				if (UserInfo.getInstance(book).isNotVIP()) {// 非VIP不显示
					layout.findViewById(R.id.bt_boobcover_mylook).setVisibility(View.GONE);
				} else {
					if (biInfo != null
							&& !TextUtils.isEmpty(biInfo.getChapterid())) {// VIP，且有章节可以订阅
						layout.findViewById(R.id.bt_boobcover_mylook).setVisibility(
								View.VISIBLE);
					} else {
						layout.findViewById(R.id.bt_boobcover_mylook).setVisibility(
								View.GONE);
					}
				}
			}
		}
		super.onResume();
	}

	/**
	 * Reads type, bookId and fileName from the bundle when isRead is true, and writes them when it
	 * is false; a null bundle is ignored.
	 */
	private void dealBundle(Bundle bundle, boolean isRead) {
		if (bundle != null) {
			if (isRead) {
				// In bag-read mode the type comes from connectivity: 1 with no network type and 0
				// otherwise. Outside that mode the bundle's type is used, defaulting to 0.
				if (book != null && book.isBagRead()) {
					if (TextUtils.isEmpty(Config.getNetType(book))) {// 计算本地 批中等的
						type = 1;
					} else {// 如果是计算网络的批中 则将类型至为网络状态
						type = 0;
					}
				} else {
					type = bundle.getInt("type", 0);
				}
				bookId = bundle.getString("bookId");
				fileName = bundle.getString("fileName");

				try {
					// Takes the number between the first and last underscore and maps each run of
					// 30 to one package. For example "123_45_x" gives 45/30+1 = 2. A null name or
					// one with fewer than two underscores throws and falls back to "1".
					packageid = String.valueOf(Integer.parseInt(fileName
							.substring(fileName.indexOf('_') + 1, fileName
									.lastIndexOf('_'))) / 30 + 1);
				} catch (Exception e) {
					packageid = "1";
				}
			} else {
				bundle.putInt("type", type);
				bundle.putString("bookId", bookId);
				bundle.putString("fileName", fileName);
			}
		}

	}

	/**
	 * Whether the description is expanded; setNetContent resets it to false whenever it refills
	 * the page.
	 */
	private boolean isOpen;
	/**
	 * True when checkBookMark found no stored bookmark, which makes the bag read path use the
	 * first-chapter URL.
	 */
	private boolean isFirstRead;
	/**
	 * Makes onPageSelected initialise only once, even though onResume calls it every time.
	 */
	private boolean isInited = false;

	@Override
	public void onPageSelected() {
		// Initialises only when the host is on position 0; the type is then taken from the
		// activity and replaces any restored value.
		if (!isInited && book.getCurPosition() == 0) {
			isInited = true;
			type = book.getType();
			onChange();
		}
	}

	/**
	 * 检查书签，并设置按钮上的文字信息
	 */
	private void checkBookMark(int type) {
		// The parameter shadows the field; callers pass 0 or 1 for a specific panel, or the
		// current type from onResume.
		if (type == 2) {
			if (biInfo != null) {
				((TextView) layout.findViewById(R.id.txt_biheader_read))
						.setText("搜离线小说");
			}

		} else if (type == 0 && !book.isBagRead()) {
			// Network mode outside bag-read: loads the type "1" bookmark, or builds one at the
			// first chapter with position "0" of "1" for the current user.
			if (biInfo != null) {
				bmInfo = BookMarkHelper.getBookMarkByArgs(book, biInfo
						.getBookid(), "1", UserInfo
						.getInstance(book).getUid());
				if (bmInfo != null) {
					// 有书签, 显示按钮文字为 "继续阅读"
					((TextView) layout.findViewById(R.id.txt_biheader_read))
							.setText("继续阅读");
					isFirstRead = false;
				} else {
					// 无书签, 显示按钮文字为 "在线阅读"
					((TextView) layout.findViewById(R.id.txt_biheader_read))
							.setText("在线阅读");
					isFirstRead = true;
					bmInfo = new BookMarkInfo();
					bmInfo.setBookId(biInfo.getBookid());
					bmInfo.setChapterId(biInfo.getChapterid());
					bmInfo.setParam1("0");
					bmInfo.setParam2("1");
					bmInfo.setType("1");
					bmInfo.setMarkUid(UserInfo.getInstance(book).getUid());
				}
			}
		} else if ((type == 1 || book.isBagRead())
				&& !TextUtils.isEmpty(fileName)) {
			// The bag book id is the file name up to the first underscore, for example "123" from
			// "123_45_x".
			String bagBookId = fileName.substring(0, fileName.indexOf("_"));
			// Bag bookmarks are stored as type "3" and keyed by that id.
			bminfo = BookMarkHelper.getBookMarkByArgs(book, bagBookId,
					"3", UserInfo
							.getInstance(book).getUid());
			if (bminfo != null) {
				// 有书签, 显示按钮文字为 "继续阅读"
				((TextView) layout.findViewById(R.id.txt_biheader_read))
						.setText("继续阅读");
				((TextView) layout.findViewById(R.id.txt_bilocal_read))
						.setText("继续阅读");
				isFirstRead = false;
			} else {
				// 无书签, 显示按钮文字为 "阅读书包"
				((TextView) layout.findViewById(R.id.txt_biheader_read))
						.setText("阅读书包");
				((TextView) layout.findViewById(R.id.txt_bilocal_read))
						.setText("阅读书包");
				isFirstRead = true;
				// A new bag bookmark takes its title from info, then biInfo, then the activity's
				// book name, and starts at position "0" of "1".
				bminfo = new BookMarkInfo();
				bminfo.setBookId(bookId);
				if (info != null)
					bminfo.setMarkTitle(info.getBookname());
				else if (biInfo != null)
					bminfo.setMarkTitle(biInfo.getBookname());
				else
					bminfo.setMarkTitle(book.getBookName());
				bminfo.setFileName(fileName);
				bminfo.setParam1("0");
				bminfo.setParam2("1");
				bminfo.setType("3");
				bminfo.setMarkUid(UserInfo.getInstance(book).getUid());
			}
		}
	}

}
