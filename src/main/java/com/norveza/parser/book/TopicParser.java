/*
 * Builds a ProjectDetailsInfo for a topic from XML. The Topic element creates the result with its
 * id and total count, and each Book element adds a BookInfo to the result's book list. Text inside
 * BookName, Author, BookType, Description and TopicDes is handled by characters according to the
 * state field. The result is created in startElement rather than startDocument, so Book elements
 * and topic text need a preceding Topic element.
 */
package com.norveza.parser.book;

import com.norveza.book.data.ProjectDetailsInfo;
import com.norveza.parser.BaseSaxHandler;
import com.norveza.database.model.BookInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 专题列表数据的解析handler
 */
public final class TopicParser extends BaseSaxHandler {

    /** 解析结果 */
    private ProjectDetailsInfo result2;

    /** 当前处理的书籍 */
    private BookInfo bookInfo;

    /**
     * 当前标签种类
     * 1，书名
     * 2，作者
     * 3，类型
     * 4，简介
     * 5，专题文本
     */
    private int state;

    @Override
    public Object getResult() {
        return result2;
    }

    /**
     * 获取xml的字符数据，进行处理
     *
     * @param ch xml文件的字符数据
     * @param start 字符中的偏移位置
     * @param length 从start开始的字符长度
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        
        String vlaue = new String(ch, start, length);

        // Only non-blank chunks are appended, untrimmed, so text that the parser delivers in
        // pieces is joined in order.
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
            case 5: { // 专题文本
                result2.setPageCount((result2.getPageCount() == null ? "" : result2.getPageCount())
                        + vlaue);
            }
            break;
            default:
                break;
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void startDocument() throws SAXException {
        // Does nothing beyond the base handler; the result is not reset here.
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        if (localName.equals("Topic")) { // 处理topic 标签
            result2 = new ProjectDetailsInfo();
            result2.setTopicId(getAttribute(attributes, "topicId"));
            result2.setTotalCount(getAttribute(attributes, "totalCount"));
        } else if (localName.equals("TopicDes")) { // 处理专题描述
            state = 5;
        } else if (localName.equals("Book")) { // 处理book
            bookInfo = new BookInfo();
            bookInfo.setBookId(getAttribute(attributes, "bookId"));
            bookInfo.setBookCoverImgUrl(getAttribute(attributes, "imgUrl"));
            bookInfo.setBookHideState(getAttribute(attributes, "hide"));

            String isHide = getAttribute(attributes, "cr_cover_isopen");
            // A non-numeric cr_cover_isopen value is swallowed, and the cover state keeps its
            // default.
            if (isHide != null) {
                try {
                    bookInfo.setCoverHideState(Integer.valueOf(isHide));
                } catch (Exception e) {
                }
            }

            // The book is added before its child elements, whose text then reaches this same
            // object through the bookInfo field.
            result2.getBookList().add(bookInfo);
        } else if (localName.equals("BookName")) { // 处理book name
            state = 1;
        } else if (localName.equals("Author")) { // 处理author
            state = 2;
        } else if (localName.equals("BookType")) { // 处理book type
            state = 3;
        } else if (localName.equals("Description")) { // 处理description
            state = 4;
        } else {
            // Elements not named above set state to 0 so their text is ignored. Topic and Book
            // leave state unchanged.
            state = 0;
        }

        super.startElement(uri, localName, qName, attributes);
    }
}
