/*
 * Turns a book list XML into a TopicBooksInfo through SAX callbacks. startDocument creates the
 * result and an empty book list, and startElement fills the result from the Books attributes and
 * creates one BookInfo per Book element from its attributes. characters appends the text of the
 * BookName, Author, BookType and Description children to the most recent BookInfo. The state
 * field, set in startElement, is what lets characters know which element it is inside.
 * startDocument must run before any element arrives, because the list and the result are both
 * created there.
 */
package com.norveza.parser.book;

import com.norveza.book.data.TopicBooksInfo;
import com.norveza.parser.BaseSaxHandler;
import com.norveza.database.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 书籍列表数据的解析handler
 */
public final class BookListParser2 extends BaseSaxHandler {

    /** 解析结果 */
    private TopicBooksInfo result2;

    /** 所有书籍 */
     private List<BookInfo> bookInfos;
    /** 当前处理的书籍 */
    private BookInfo bookInfo;
    /**
     * 当前标签种类
     * 0，无效状态
     * 1，书名
     * 2，作者
     * 3，类型
     * 4，简介
     */
    private final int stateBookName = 1;
    private final int stateAuthor = 2;
    private final int stateBookType = 3;
    private final int stateDescription = 4;
    
    /**
     * Set by the last element start: 1 to 4 pick the BookInfo field that characters appends to,
     * and 0 stops appending. Elements other than Books and Book that are not listed set 0; Books
     * and Book leave the value unchanged.
     */
    private int state;

    @Override
    public Object getResult() {
        return result2;
    }

   
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        
        String vlaue = new String(ch, start, length);

        // Whitespace-only chunks, such as indentation between tags, are skipped. Non-blank chunks
        // are appended untrimmed, because a parser may split one text node across several calls;
        // for example "Hello " then "World" gives "Hello World".
        if (!vlaue.trim().equals("")) {
            switch (state) {
                case 1: { // 书名
                    bookInfo.setBookName((bookInfo.getBookName() == null ? "" : bookInfo.getBookName()) + vlaue);
                }
                    break;
                case 2: { // 作者
                    bookInfo.setBookAuthorName((bookInfo.getBookAuthorName() == null ? ""
                            : bookInfo.getBookAuthorName())
                            + vlaue);
                }
                    break;
                case 3: { // 类型
                    bookInfo.setBookType((bookInfo.getBookType() == null ? "" : bookInfo.getBookType())
                            + vlaue);
                }
                    break;
                case 4: { // 简介
                    bookInfo.setBookIntro((bookInfo.getBookIntro() == null ? "" : bookInfo.getBookIntro())
                            + vlaue);
                }
                    break;
                default:
                    break;
            }
        }
        super.characters(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void startDocument() throws SAXException {
        bookInfos = new ArrayList<BookInfo>();
        result2 = new TopicBooksInfo();
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (localName.equals("Books")) { // 处理books 标签
            result2.setTopicId(getAttribute(attributes, "rankId"));
            result2.setPageCount(getAttribute(attributes, "pageCount"));
            result2.setTopicName(getAttribute(attributes, "totalCount"));
            // The list object itself is stored, so Book elements parsed later still appear in the
            // result.
            result2.setBookList(bookInfos);

        } else if (localName.equals("Book")) { // 处理book
            bookInfo = new BookInfo();
            bookInfo.setBookId(getAttribute(attributes, "bookId"));
            bookInfo.setBookCoverImgUrl(getAttribute(attributes, "imgUrl"));
            bookInfo.setDiscount(getAttribute(attributes, "discount"));
            bookInfo.setBookHideState(getAttribute(attributes, "hide"));

            String isHide = getAttribute(attributes, "cr_cover_isopen");
            // cr_cover_isopen is optional. A non-numeric value makes Integer.valueOf throw, the
            // exception is swallowed, and the cover state is left unchanged.
            if (isHide != null) {
                try {
                    bookInfo.setCoverHideState(Integer.valueOf(isHide));
                } catch (Exception e) {
                }
            }
            // The book is added before its child elements are read, and characters then fills this
            // same object through the bookInfo field.
            bookInfos.add(bookInfo);
        } else if (localName.equals("BookName")) { // 处理book name
            state = stateBookName;
        } else if (localName.equals("Author")) { // 处理author
            state = stateAuthor;
        } else if (localName.equals("BookType")) { // 处理book type
            state = stateBookType;
        } else if (localName.equals("Description")) { // 处理description
            state = stateDescription;
        } else {
            state = 0;
        }

        super.startElement(uri, localName, qName, attributes);
    }

}
