/*
 * Parses a book catalog response into BookCatalogInfo entries, one per Book (chapter) element.
 * BookInfos carries book-wide values that are cached in fields and copied onto each chapter.
 * DisclaimeMoreSrc and Disclaime carry text content, which characters accumulates. The which field
 * links the two callbacks: startElement sets it to the element whose text is being read, and
 * characters appends to the matching field. Values are copied when a Book starts, so a chapter
 * only gets book-wide data and disclaimer text seen before it.
 */
package com.norveza.app;

import android.text.TextUtils;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.BookCatalogInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
 * 目录更新
 */
public class BookCatalogApp extends AppBase<BookCatalogInfo> {
	@Override
	public HandlerBase<BookCatalogInfo> getHandler() {
		return new MyHandler();
	}

	public static class MyHandler extends HandlerBase<BookCatalogInfo> {

		private List<BookCatalogInfo> list = new ArrayList<BookCatalogInfo>();
		private String isopen;// 可否修改编排
		private String isOpenRead;// 可否阅读
		private String isHide;// 隐藏论坛等
		private String copyright;// 是否是书旗独家
		private String pageType;// 书籍类型
		private String vid;
		private String gatherId;
		private String bookId;
		private String bookName;
		private String author;// 作者
		private String imgurl;// 封面地址
		private String numchapter;// 书籍总章节数
		private String pageIndex;// 页索引
		private String totalCount;
		private String disclaimeMoreSrc;
		private String disclaimeContent;
		/**
		 * Holds one of the three constants below; it starts as OTHER, so text before any
		 * recognised element is ignored.
		 */
		private int which = -1;
		private final int DISCLAIMEMORESRC = 0;
		private final int DISCLAIMECONTENT = 1;
		private final int OTHER = -1;
		public List<BookCatalogInfo> getParsedData() {
			return list;
		}

		/**
		 * SAX may deliver one text node in several chunks, so each chunk is appended rather than
		 * assigned; for example chunks "ab" and "cd" give "abcd". which is only reset in
		 * startElement, never at end tags, so text after a closing DisclaimeMoreSrc or Disclaime
		 * tag, such as whitespace, is also appended until the next element starts.
		 */
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			String str = new String(ch, start, length);
			switch (which) {
			case DISCLAIMEMORESRC:
				try {
					// Each chunk is URL-decoded on its own before it is appended; if decoding
					// throws, that chunk is dropped and the text gathered so far is kept.
					str = URLDecoder.decode(str, "UTF-8");
					if (disclaimeMoreSrc != null) {
						disclaimeMoreSrc = disclaimeMoreSrc + str;
					} else {
						disclaimeMoreSrc = str;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISCLAIMECONTENT:
				if (disclaimeContent != null) {
					disclaimeContent = disclaimeContent + str;
				} else {
					disclaimeContent = str;
				}
				break;
			case OTHER:
				break;
			default:
				break;
			}
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			if (localName.equals("BookInfos")) {
				// Setting which back to OTHER here and in the other branches stops later text from
				// landing in the disclaimer fields.
				which = OTHER;
				isopen = getAttribute(attrs, "isopen");
				isHide = getAttribute(attrs, "hide");
				isOpenRead = getAttribute(attrs, "sr_read_isopen");// 可否阅读
				copyright = getAttribute(attrs, "copyright");

				pageType = getAttribute(attrs, "PageType");
				vid = getAttribute(attrs, "Vid");
				gatherId = getAttribute(attrs, "GatherId");
				bookId = getAttribute(attrs, "BookId");
				bookName = getAttribute(attrs, "BookName");
				author = getAttribute(attrs, "Author");
				imgurl = getAttribute(attrs, "ImageUrl");
				numchapter = getAttribute(attrs, "NumChapter");
				pageIndex = getAttribute(attrs, "PageIndex");
				totalCount = getAttribute(attrs, "TotalCount");
			} else if (localName.equals("DisclaimeMoreSrc")) {
				which = DISCLAIMEMORESRC;
			} else if (localName.equals("Disclaime")) {// 免责声明
				which = DISCLAIMECONTENT;
			} else if (localName.equals("Book")) {
				which = OTHER;
				BookCatalogInfo info = new BookCatalogInfo();
				info.setChapterId(getAttribute(attrs, "ChapterId"));
				info.setBookChapter(getAttribute(attrs, "BookChapter"));
				// A non-empty chapter URL is URL-decoded; if decoding fails, the undecoded value
				// is stored. A null or empty value is stored unchanged.
				String disUrl = getAttribute(attrs, "disclaimeChapterUrl");// 留下章节URL,为了免责声明的显示
				if (!TextUtils.isEmpty(disUrl)) {
					try {
						disUrl = URLDecoder.decode(disUrl, "UTF-8");
					} catch (Exception e) {
						// 解码失败时保留原始URL
					}
				}
				info.setChapterSrcUrl(disUrl);
				info.setContentUrl(getAttribute(attrs, "ContentURL"));
				info.setPrecid(getAttribute(attrs, "PreChapterId"));
				info.setNextcid(getAttribute(attrs, "NextChapterId"));
				info.setPercent(getAttribute(attrs, "Percent")); // 百分比
				info.setIsOpen(isopen); // 可否修改编排
				info.setIsHide(isHide); // 用识隐藏论坛等
				info.setIsOpenRead(isOpenRead);
				info.setCopyright(copyright);

				info.setPageType(pageType);
				info.setVid(vid);
				info.setGatherId(gatherId);
				info.setBookId(bookId);
				info.setBookName(bookName);
				info.setAuthor(author);
				info.setImgurl(imgurl);
				info.setNumchapter(numchapter);
				info.setPageIndex(pageIndex);
				info.setTotalCount(totalCount);
				// Disclaimer text is copied as it stands at this moment, so a chapter only sees
				// text that arrived before its Book element.
				info.setDisclaimeMoreSrc(disclaimeMoreSrc);
				info.setDisclaimeContent(disclaimeContent);
				list.add(info);

			} else {
				which = OTHER;
			}
		}

	}
}
