/*
 * Parses a topic page into a RecommendInfo holding topics and book columns. Each Topic element
 * goes to the topic list, and each Books element opens a new BooksInfo column in the books list.
 * Every Book is added to the most recently opened column, so a Book before any Books throws
 * NullPointerException. startElement remembers the last opened name, author, type or description
 * element in currentTag, and characters appends non-blank text to the matching field of the
 * current book.
 */
package com.norveza.parser.book;

import com.norveza.book.data.BooksInfo;
import com.norveza.book.data.RecommendInfo;
import com.norveza.book.data.TopicInfo;
import com.norveza.database.model.BookInfo;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 专区解析器
 *
 */
public final class TopicBookParser extends BaseSaxHandler {// 专区解析
    private final int nameTag = 1; // 书名
    private final int authorTag = 2; // 作者
    private final int typeTag = 3; // 分类
    private final int introTag = 4; // 简介
    /**
     * Set to 0 after any element other than the four text elements, so text inside it is ignored.
     */
    private int currentTag;
    private BookInfo book;
    /**
     * The current column; each Book element is appended to it.
     */
    private BooksInfo bookColumn; // 专栏
    private TopicInfo topic;
    private RecommendInfo topicList;

    @Override
    public final Object getResult() {
        return this.topicList;
    }

	@Override
	public final void characters(char[] ch, int start, int length) throws SAXException {
		// Whitespace-only chunks are dropped. Other chunks are appended, because one text node may
		// arrive over several calls.
		String content = new String(ch, start, length);
		if (!content.trim().equals("")) {
			switch (currentTag) {
			case nameTag:
				book.setBookName((book.getBookName() == null ? "" : book.getBookName())
						+ content);
				break;
			case authorTag:
				book.setBookAuthorName((book.getBookAuthorName() == null ? "" : book.getBookAuthorName())
						+ content);
				break;
			case typeTag:
				book.setBookType((book.getBookType() == null ? "" : book.getBookType())
						+ content);
				break;
			case introTag:
				book.setBookIntro((book.getBookIntro() == null ? "" : book.getBookIntro())
						+ content);
				break;
			default:
				break;
			}
		}
		super.characters(ch, start, length);
	}

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public final void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
        // The result exists only after startDocument, so startElement depends on that call coming
        // first.
        this.topicList = new RecommendInfo();
    }

    @Override
	public final void startElement(String uri,  String localName, String qName,
			Attributes attributes) {
        if (localName.equals("Topic")) {
            topic = new TopicInfo();
            topic.setTopicId(getAttribute(attributes, "topicId"));
            topic.setTopicName(getAttribute(attributes, "topicName"));
            topic.setImgUrl(getAttribute(attributes, "imgUrl"));
            topicList.getTopicInfoList().add(topic);
        } else if (localName.equals("Books")) {
            bookColumn = new BooksInfo();

            bookColumn.setColumnId(getAttribute(attributes, "columnId"));
            bookColumn.setTitle(getAttribute(attributes, "title"));
            bookColumn.setPageCount(getAttribute(attributes, "pageCount"));
            bookColumn.setTotalCount(getAttribute(attributes, "totalCount"));
            // The column description is taken from the "color" attribute.
            bookColumn.setDescription(getAttribute(attributes, "color"));
            topicList.getBooksList().add(bookColumn);
        } else if (localName.equals("Book")) {
            book = new BookInfo();
            book.setBookId(getAttribute(attributes, "bookId"));
            book.setBookCoverImgUrl(getAttribute(attributes, "imgUrl"));
            book.setBookHideState(getAttribute(attributes, "hide"));
            String attrValue = getAttribute(attributes, "cr_cover_isopen");
            // A cr_cover_isopen that is not an integer is ignored.
            if (attrValue != null) {
                try {
                    book.setCoverHideState(Integer.valueOf(attrValue));
                } catch (Exception ex) {
                }
            }
            // Books on a topic page always get an empty discount.
            book.setDiscount("");
            bookColumn.getBookInfos().add(book);

        } else if (localName.equals("BookName")) {
            currentTag = nameTag;
        } else if (localName.equals("Author")) {
            currentTag = authorTag;
        } else if (localName.equals("BookType")) {
            currentTag = typeTag;
        } else if (localName.equals("Description")) {
            currentTag = introTag;
        } else {
            currentTag = 0;
        }

    }
}
