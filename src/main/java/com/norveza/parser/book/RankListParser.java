/*
 * Builds a RankListInfo from ranking XML. Rank and RankTop elements each create a RankInfo and add
 * it to one of two lists in the result. Book elements create a BookInfo attached to the most
 * recent RankInfo, and text from the BookName, Author, BookType and Description children is
 * appended to the most recent BookInfo. The state field, set in startElement, tells characters
 * which field to extend. Books must therefore follow the Rank or RankTop they belong to.
 */
package com.norveza.parser.book;

import android.text.TextUtils;

import com.norveza.book.data.RankInfo;
import com.norveza.book.data.RankListInfo;
import com.norveza.parser.BaseSaxHandler;
import com.norveza.database.model.BookInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 排行榜列表数据的解析handler
 */
public final class RankListParser extends BaseSaxHandler {

    /** 解析结果 */
    private RankListInfo result;

    /** 当前处理的榜单 */
    private RankInfo curRankInfo;

    /** 当前处理的书籍 */
    private BookInfo curBookInfo;

    /**
     * 当前标签种类<br>
     * 0，无效状态<br>
     * 1，书名<br>
     * 2，作者<br>
     * 3，类型<br>
     * 4，简介<br>
     */
    private final int stateBookName = 1;
    private final int stateAuthor = 2;
    private final int stateBookType = 3;
    private final int stateDescription = 4;

    /**
     * 0 stops text collection, and 1 to 4 choose the field to append to, matching the constants
     * above. Rank, RankTop and Book leave the value unchanged; other unlisted elements set 0.
     */
    private int state;

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        String vlaue = new String(ch, start, length);
        // Blank chunks are skipped and the others are appended as they are, so a name split across
        // callbacks is joined; for example "Top" then " Ten" gives "Top Ten".
        if (!vlaue.trim().equals("")) {
            switch (state) {
            case 1: { // 书名
                curBookInfo.setBookName((curBookInfo.getBookName() == null ? "" : curBookInfo.getBookName()) + vlaue);
            }
                break;
            case 2: { // 作者
                curBookInfo.setBookAuthorName((curBookInfo.getBookAuthorName() == null ? "" : curBookInfo
                        .getBookAuthorName()) + vlaue);
            }
                break;
            case 3: { // 类型
                curBookInfo.setBookType((curBookInfo.getBookType() == null ? "" : curBookInfo.getBookType()) + vlaue);
            }
                break;
            case 4: { // 简介
                curBookInfo.setBookIntro((curBookInfo.getBookIntro() == null ? "" : curBookInfo.getBookIntro()) + vlaue);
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
        super.startDocument();
        // A new result is made for each parse, and both rank lists are reached through its
        // getters.
        result = new RankListInfo();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {

        if (localName.equals("Rank")) { // 处理rank 标签
            curRankInfo = new RankInfo();
            curRankInfo.setRankId(getAttribute(attributes, "rankId"));
            curRankInfo.setRankName(getAttribute(attributes, "rankName"));
            curRankInfo.setRankUrl(getAttribute(attributes, "imgUrl"));
            result.getRankList().add(curRankInfo);
        } else if (localName.equals("RankTop")) { // 处理RANKTOP 标签
            // RankTop is read the same way as Rank but goes into the result's other list, getList
            // rather than getRankList.
            curRankInfo = new RankInfo();
            curRankInfo.setRankId(getAttribute(attributes, "rankId"));
            curRankInfo.setRankName(getAttribute(attributes, "rankName"));
            curRankInfo.setRankUrl(getAttribute(attributes, "imgUrl"));
            result.getList().add(curRankInfo);
        } else if (localName.equals("Book")) { // 处理book
            curBookInfo = new BookInfo();
            curBookInfo.setBookId(getAttribute(attributes, "bookId"));
            curBookInfo.setBookCoverImgUrl(getAttribute(attributes, "imgUrl"));
            curBookInfo.setDiscount(getAttribute(attributes, "discount"));

            curBookInfo.setBookHideState(getAttribute(attributes, "hide"));

            String isHide = getAttribute(attributes, "cr_cover_isopen");
            // TextUtils.isEmpty rejects both null and empty values. A non-numeric value is
            // swallowed and the cover state keeps its default.
            if (!TextUtils.isEmpty(isHide)) {
                try {
                    curBookInfo.setCoverHideState(Integer.valueOf(isHide));
                } catch (Exception e) {
                }
            }

            // Books here get an empty source id rather than one read from the XML.
            curBookInfo.setSourceId("");
            // The book is attached to whichever RankInfo was created last, whether from Rank or
            // RankTop.
            curRankInfo.getBookList().add(curBookInfo);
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

    }

}
