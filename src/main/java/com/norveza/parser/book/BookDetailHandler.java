/*
 * Builds one BookCoverInfo from a SAX stream of a book-detail document. startDocument creates the
 * book and clears the state. startElement copies attributes and records in parseState which field
 * the coming text belongs to, and characters appends non-blank text to that field. endElement
 * attaches the collected tag list, latest chapter and recommended-book list to the book. Nested
 * objects are held in fields between callbacks, so a container element must open before the
 * children that fill it; getResult and getCurrentBook return the same book.
 */
package com.norveza.parser.book;

import com.norveza.book.data.BookCoverInfo;
import com.norveza.book.data.BookDownloadState;
import com.norveza.book.data.ChapterRef;
import com.norveza.book.data.NewChapterInfo;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 书籍详情信息解析
 */
public final class BookDetailHandler extends BaseSaxHandler {
	// 当前解析状态
	private int parseState;
	// 书籍信息
	private BookCoverInfo currentBook;
	// 当前解析状态值
	private final int stateBookId = 1;
	/**
	 * These must stay compile-time constants because characters uses them as switch case labels;
	 * each value must be distinct and nonzero, since parseState 0 means the text is ignored.
	 */
	private final int stateBookName = 2;
	private final int stateAuthor = 3;
	private final int stateBookType = 4;
	private final int stateBookState = 5;
	private final int stateWords = 6;
	private final int stateChapterCount = 7;
	private final int stateFirstChapterId = 8;
	private final int stateImageUrl = 9;
	private final int stateDiscount = 10;
	private final int stateDiscountPrice = 11;
	private final int statePrice = 12;
	private final int stateDescription = 13;
	// 标签
	private final int stateTags = 14;
	/**
	 * stateTags, stateTag, stateNewChapter, stateOtherBooks and stateOtherBook have no case in
	 * characters, so text placed directly inside those elements is dropped.
	 */
	private final int stateTag = 15;
	// 最新章节
	private final int stateNewChapter = 16;
	private final int stateChapterId = 17;
	private final int stateChapterName = 18;
	private final int stateUpdateTime = 19;
	// 相关推荐
	private final int stateOtherBooks = 20;
	private final int stateOtherBook = 21;
	private final int stateOBookName = 22;
	private final int stateOAuthor = 23;
	private final int stateOBookType = 24;
	private final int stateODescription = 25;
	
	private final int stateMaxOid = 26;

	/**
	 * Created when NewChapter opens and handed to the book when it closes; ChapterId, ChapterName
	 * and UpdateTime text is written into it, so those elements must follow a NewChapter start or
	 * the write dereferences null.
	 */
	private NewChapterInfo newChapter;
	/**
	 * A fresh list per Tags element; each Tag is added as it opens, and the whole list is set on
	 * the book when Tags closes.
	 */
	private List<ChapterRef> tags;
	private ChapterRef tag;
	/**
	 * Filled at each OtherBook close, then set on the book at the OtherBooks close and again at
	 * the Book close.
	 */
	private List<BookDownloadState> otherBooks;
	private BookDownloadState otherBook;

	@Override
	public Object getResult() {
		// Null until startDocument has run.
		return currentBook;
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attrs) {
		// Book-level flags: hide is true only for the exact value Y, and the two cr_ flags only
		// for exactly 1; any other value gives false.
		if (localName.equals("Book")) {			
			currentBook.setHide("Y".equals(getAttribute(attrs, "hide")));
			currentBook.setCoverOpen("1".equals(getAttribute(attrs, "cr_cover_isopen")));
			currentBook.setReadOpen("1".equals(getAttribute(attrs, "cr_read_isopen")));
			// payMode must be a decimal integer string. Otherwise it is left unset and the parse
			// goes on.
			try {
				currentBook.setPayMode(Integer.parseInt(getAttribute(attrs, "payMode")));
			} catch (NumberFormatException e) {
				// payMode keeps its default value
			}
			currentBook.setPaid(getAttribute(attrs, "paid"));
			// Read with SAX getValue directly, so an absent collected attribute yields null.
			currentBook.setExtraInfo(attrs.getValue("collected"));
		} else if (localName.equals("BookId")) {
			parseState = stateBookId;
		} else if (localName.equals("BookName")) {
			parseState = stateBookName;
		} else if (localName.equals("Author")) {
			// The author id comes from the attribute, while the author name comes from the text of
			// the same element.
			currentBook.setAuthorId(getAttribute(attrs,
					"authorId"));
			parseState = stateAuthor;
		} else if (localName.equals("BookType")) {
			currentBook.setBookTypeId(getAttribute(attrs,
					"typeId"));
			parseState = stateBookType;
		} else if (localName.equals("BookState")) {
			parseState = stateBookState;
		} else if (localName.equals("Words")) {
			parseState = stateWords;
		} else if (localName.equals("ChapterCount")) {
			parseState = stateChapterCount;
		} else if (localName.equals("FirstChapterId")) {
			parseState = stateFirstChapterId;
		} else if (localName.equals("Discount")) {
			parseState = stateDiscount;
		} else if (localName.equals("ImageUrl")) {
			parseState = stateImageUrl;
		} else if (localName.equals("Price")) {
			parseState = statePrice;
		} else if (localName.equals("DiscountPrice")) {
			parseState = stateDiscountPrice;
		} else if (localName.equals("Description")) {
			parseState = stateDescription;
		} else if (localName.equals("Tags")) {
			// A new list per Tags element replaces any earlier one.
			tags = new ArrayList<ChapterRef>();
			parseState = stateTags;
		} else if (localName.equals("Tag")) {
			// Tags must already be open, because the tag goes straight into tags. keyWordId is
			// stored as bookId and keyWordName as chapterId.
			tag = new ChapterRef();
			tag.setBookId(getAttribute(attrs,
					"keyWordId"));
			tag.setChapterId(getAttribute(attrs,
					"keyWordName"));
			tags.add(tag);
			parseState = stateTag;
		} else if (localName.equals("NewChapter")) {
			newChapter = new NewChapterInfo();
			parseState = stateNewChapter;
		} else if (localName.equals("ChapterId")) {
			parseState = stateChapterId;
		} else if (localName.equals("ChapterName")) {
			parseState = stateChapterName;
		} else if (localName.equals("UpdateTime")) {
			parseState = stateUpdateTime;
		} else if (localName.equals("OtherBooks")) {
			otherBooks = new ArrayList<BookDownloadState>();
			parseState = stateOtherBooks;
		} else if (localName.equals("OtherBook")) {
			// Attributes are stored as follows: imgUrl in bookName, hide equal to Y in autoBuy,
			// cr_cover_isopen equal to 1 in downloaded, cr_read_isopen equal to 1 in hidden. The
			// object joins otherBooks only when the element closes.
			otherBook = new BookDownloadState();
			otherBook.setBookId(getAttribute(attrs, "bookId"));
			otherBook.setBookName(getAttribute(attrs, "imgUrl"));
			otherBook.setAutoBuy("Y".equals(getAttribute(attrs, "hide")));
			otherBook.setDownloaded("1".equals(getAttribute(attrs, "cr_cover_isopen")));
			otherBook.setHidden("1".equals(getAttribute(attrs, "cr_read_isopen")));
			parseState = stateOtherBook;
		} else if (localName.equals("OBookName")) {
			parseState = stateOBookName;
		} else if (localName.equals("OAuthor")) {
			parseState = stateOAuthor;
		} else if (localName.equals("OBookType")) {
			parseState = stateOBookType;
		} else if (localName.equals("ODescription")) {
			parseState = stateODescription;
		} else if (localName.equals("MaxOid")) {
			parseState = stateMaxOid;
		} else {
			// Any other element, wrappers included, sets state 0 so its text is ignored.
			// parseState is not cleared on a closing tag, so non-blank text after a close still
			// goes to the last field until the next element opens.
			parseState = 0;
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		// Tags and NewChapter are handed to the book only when they close.
		if (localName.equals("Tags")) {
			currentBook.setTagList(tags);
		} else if (localName.equals("NewChapter")) {
			currentBook.setNewChapter(newChapter);
		} else if (localName.equals("OtherBook")) {
			// Adds the finished recommendation; OtherBooks must have opened first, or otherBooks
			// is null here.
			otherBooks.add(otherBook);
		} else if (localName.equals("OtherBooks")) {
			currentBook.setOtherList(otherBooks);
		} else if (localName.equals("Book")) {
			// Re-assigns whatever otherBooks holds; if no OtherBooks element has ever opened, the
			// book gets null.
			currentBook.setOtherList(otherBooks);
		}
		// Delegates to the base handler after the local handling.
		super.endElement(uri, localName, name);
	}

	@Override
	public void startDocument() {
		// Must run before any startElement, since every branch writes into currentBook; a new
		// object per document keeps each parse's result separate.
		currentBook = new BookCoverInfo();
		parseState = 0;
	}

	@Override
	public void characters(char[] ch, int offset, int length) {
		// SAX may split one text node over several calls, so every case appends to the value
		// already stored: "Hello" delivered as "Hel" then "lo" ends as "Hello". Chunks made only
		// of whitespace are dropped, while other chunks keep their spaces untrimmed.
		String temp = new String(ch, offset, length);
		if (temp.trim().equals("")) {
			return;
		}

		switch (parseState) {
		case stateBookId:
			if (currentBook.getBookId() != null) {
				currentBook.setBookId(new StringBuilder(currentBook.getBookId()).
				        append(temp).toString());
			} else {
				currentBook.setBookId(temp);
			}
			break;
		case stateBookName:
			if (currentBook.getBookName() != null) {
				currentBook.setBookName(new StringBuilder(currentBook.getBookName()).
				        append(temp).toString());
			} else {
				currentBook.setBookName(temp);
			}
			break;
		case stateAuthor:
			if (currentBook.getAuthor() != null) {
				currentBook.setAuthor(new StringBuilder(currentBook.getAuthor()).
				        append(temp).toString());
			} else {
				currentBook.setAuthor(temp);
			}
			break;
		case stateBookType:
			if (currentBook.getBookType() != null) {
				currentBook.setBookType(new StringBuilder(currentBook.getBookType()).
				        append(temp).toString());
			} else {
				currentBook.setBookType(temp);
			}
			break;
		case stateBookState:
			if (currentBook.getBookState() != null) {
				currentBook.setBookState(new StringBuilder(currentBook.getBookState()).
				        append(temp).toString());
			} else {
				currentBook.setBookState(temp);
			}
			break;
		case stateWords:
			if (currentBook.getBookWords() != null) {
				currentBook.setBookWords(new StringBuilder(currentBook.getBookWords()).
				        append(temp).toString());
			} else {
				currentBook.setBookWords(temp);
			}
			break;
		case stateChapterCount:
			if (currentBook.getChapterCount() != null) {
				currentBook.setChapterCount(new StringBuilder(currentBook.getChapterCount()).
				        append(temp).toString());
			} else {
				currentBook.setChapterCount(temp);
			}
			break;
		case stateFirstChapterId:
			if (currentBook.getFirstChapterId() != null) {
				currentBook.setFirstChapterId(new StringBuilder(currentBook.getFirstChapterId()).
				        append(temp).toString());
			} else {
				currentBook.setFirstChapterId(temp);
			}
			break;
		case stateImageUrl:
			if (currentBook.getImageUrl() != null) {
				currentBook.setImageUrl(new StringBuilder(currentBook.getImageUrl()).
				        append(temp).toString());
			} else {
				currentBook.setImageUrl(temp);
			}
			break;
		case stateDiscount:
			if (currentBook.getDiscount() != null) {
				currentBook.setDiscount(new StringBuilder(currentBook.getDiscount()).
				        append(temp).toString());
			} else {
				currentBook.setDiscount(temp);
			}
			break;
		// DiscountPrice text is stored as oldPrice.
		case stateDiscountPrice:
			if (currentBook.getOldPrice() != null) {
				currentBook.setOldPrice(new StringBuilder(currentBook.getOldPrice()).
				        append(temp).toString());
			} else {
				currentBook.setOldPrice(temp);
			}
			break;
		case statePrice:
			if (currentBook.getPrice() != null) {
				currentBook.setPrice(new StringBuilder(currentBook.getPrice()).
				        append(temp).toString());
			} else {
				currentBook.setPrice(temp);
			}
			break;
		case stateDescription:
			if (currentBook.getDescription() != null) {
				currentBook.setDescription(new StringBuilder(currentBook.getDescription()).
				        append(temp).toString());
			} else {
				currentBook.setDescription(temp);
			}
			break;
		// These three cases write into newChapter, so they need an open NewChapter element.
		case stateChapterId:
			if (newChapter.getChapterId() != null) {
				newChapter.setChapterId(new StringBuilder(newChapter.getChapterId()).
				        append(temp).toString());
			} else {
				newChapter.setChapterId(temp);
			}
			break;
		case stateChapterName:
			if (newChapter.getChapterName() != null) {
				newChapter.setChapterName(new StringBuilder(newChapter.getChapterName()).
				        append(temp).toString());
			} else {
				newChapter.setChapterName(temp);
			}
			break;
		case stateUpdateTime:
			if (newChapter.getUpdateTime() != null) {
				newChapter.setUpdateTime(new StringBuilder(newChapter.getUpdateTime()).
				        append(temp).toString());
			} else {
				newChapter.setUpdateTime(temp);
			}
			break;
		// Recommended-book text lands in these fields: OBookName in author, OAuthor in
		// chapterName, OBookType in cover, ODescription in url. otherBook must have been created
		// by an OtherBook start.
		case stateOBookName:
			if (otherBook.getAuthor() != null) {
				otherBook.setAuthor(new StringBuilder(otherBook.getAuthor()).
				        append(temp).toString());
			} else {
				otherBook.setAuthor(temp);
			}
			break;
		case stateOAuthor:
			if (otherBook.getChapterName() != null) {
				otherBook.setChapterName(new StringBuilder(otherBook.getChapterName()).
				        append(temp).toString());
			} else {
				otherBook.setChapterName(temp);
			}
			break;
		case stateOBookType:
			if (otherBook.getCover() != null) {
				otherBook.setCover(new StringBuilder(otherBook.getCover()).
				        append(temp).toString());
			} else {
				otherBook.setCover(temp);
			}
			break;
		case stateODescription:
			if (otherBook.getUrl() != null) {
				otherBook.setUrl(new StringBuilder(otherBook.getUrl()).
				        append(temp).toString());
			} else {
				otherBook.setUrl(temp);
			}
			break;
		case stateMaxOid:
			if (currentBook.getMaxOid() != null) {
				currentBook.setMaxOid(new StringBuilder(currentBook.getMaxOid()).
				        append(temp).toString());
			} else {
				currentBook.setMaxOid(temp);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds nothing to the base behavior; the book is already fully populated by endElement.
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * 获取当前书籍对象
	 */
	public BookCoverInfo getCurrentBook() {
		// Same object as getResult, typed as BookCoverInfo so callers need no cast.
		return currentBook;
	}
}
