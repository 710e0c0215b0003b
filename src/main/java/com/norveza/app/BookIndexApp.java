/*
 * Turns one book-detail XML response into a single BookIndexInfo, using the SAX handler that
 * getHandler supplies. startElement either copies attributes straight into beans (Book, KeyWord,
 * Chapter, OtherBook, SCBL, SCBLItem) or records in inWhich which field the following text belongs
 * to. characters then appends each non-blank text chunk to that field of the one shared info
 * object. startDocument must run first, because it creates info and every list. endDocument puts
 * the finished record into the result list, which getParsedData returns with one element after a
 * full parse.
 */
package com.norveza.app;

import android.text.TextUtils;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.BookIndexInfo;
import com.norveza.beans.BookListInfo;
import com.norveza.beans.KeyWordInfo;
import com.norveza.beans.MainInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BookIndexApp extends AppBase<BookIndexInfo> {

	/**
	 * Each call builds a new handler, so no record or list state carries over from another
	 * handler's parse.
	 */
	@Override
	public HandlerBase<BookIndexInfo> getHandler() {
		return new MyHandler();
	}
	
	static class MyHandler extends HandlerBase<BookIndexInfo>{
		
		private static final int BOOKID = 1;
		
		private static final int BOOKNAME = 2;
		
		private static final int BOOKTYPE = 3;
		
		private static final int IMAGEURL = 4;
		
		private static final int AUTHOR = 5;
		
		private static final int AUTHORID = 6;
		
		private static final int CHAPTERID = 7;
		
		private static final int DESCRIPTION = 8;
		
		private static final int GROOM = 9;
		
		private static final int CHAPTERCOUNT = 10;
		
		private static final int UPDATETIME = 11;
		
		private static final int SIZE = 12;
		
		private static final int ERROR = 13;
		
		private static final int NICKNAME = 14;
		
		private static final int TINGSHU_BID = 15;
		
		private static final int COLLECTION = 16;
		
		private static final int COLLECTION_ID = 17;
		
		private static final int SEARCHURL = 19;
		
		private static final int BBSTOTALCOUNT = 20;
		
		private static final int BOOKTAG = 21;
		
		private static final int ISSESS = 22;
		
		private static final int MYSCORE = 23;
		
		private static final int POPULARITY = 24;
		
		private static final int NICKID = 25;
		
		private static final int SHORTNICKNAME = 26;
		
		private static final int COLTIME = 27;
		
		private static final int DISCLAIMEMORESRC = 28;
		
		private static final int DISCLAIMECHAPTERFIRSTURL = 29;
		
		private static final int DISCLAIMECONTENT = 30;
		
		/**
		 * Code of the element whose text is being collected. It is set only by startElement, and 0
		 * matches no case in characters, so text under unknown tags is dropped.
		 */
		private int inWhich;
		
		/**
		 * Result list; endDocument adds info to it, and it stays null until startDocument runs.
		 */
		private List<BookIndexInfo> list;
		
		/**
		 * The single record filled during the whole document, both from attributes and from
		 * element text.
		 */
		private BookIndexInfo info;
		
		/**
		 * One inner list per Chapter element, in document order: title, id and, when present, a
		 * decoded chapter URL.
		 */
		private List<List<String>> lastedList;
		
		private List<KeyWordInfo> keywordList;
		
		private List<MainInfo> otherBooks;
		
		private List<BookListInfo> bookList;
		
		/**
		 * Only used inside the SCBLItem branch of startElement.
		 */
		private BookListInfo bookInfo;
		
		/**
		 * Count from the most recent SCBL element, copied into every SCBLItem that follows it.
		 * startDocument does not clear it.
		 */
		private String listCount;
		
		/**
		 * Only used inside the OtherBook branch of startElement.
		 */
		private MainInfo mainInfo;
		
		/**
		 * Adds the accumulated record only after the parser reaches the end, so getParsedData has
		 * nothing to return for a parse that stops early.
		 */
		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
			list.add(info);
		}

		/**
		 * SAX may deliver one element's text in several chunks, so every branch appends to the
		 * existing value rather than replacing it.
		 */
		@Override
		public void characters(char[] ch, int start, int length) {
			String temp  = new String(ch, start, length);
			// Skipping whitespace-only chunks keeps the indentation between tags out of the field
			// that inWhich still points at.
			if(temp==null||temp.trim().equals("")){
				return;
			}
			switch(inWhich){
			case BOOKID:
				// The first chunk is stored as it is and later chunks are concatenated, so "12"
				// followed by "34" gives a book id of "1234".
				if(info.getBookid()!=null){
					info.setBookid(info.getBookid() + temp);
				}else{
					info.setBookid(temp);
				}
				break;
			case BOOKNAME:
				if(info.getBookname()!=null){
					info.setBookname(info.getBookname() + temp);
				}else{
					info.setBookname(temp);
				}
				break;
			case BOOKTYPE:
				if(info.getBooktype()!=null){
					info.setBooktype(info.getBooktype() + temp);
				}else{
					info.setBooktype(temp);
				}
				break;
			// Text of the ImageExists element is what ends up in the image URL field.
			case IMAGEURL:
				if(info.getImgurl()!=null){
					info.setImgurl(info.getImgurl() + temp);
				}else{
					info.setImgurl(temp);
				}
				break;
			case AUTHOR:
				if(info.getAuthor()!=null){
					info.setAuthor(info.getAuthor() + temp);
				}else{
					info.setAuthor(temp);
				}
				break;
			case AUTHORID:
				if(info.getAuthorid()!=null){
					info.setAuthorid(info.getAuthorid() + temp);
				}else{
					info.setAuthorid(temp);
				}
				break;
			case CHAPTERID:
				if(info.getChapterid()!=null){
					info.setChapterid(info.getChapterid() + temp);
				}else{
					info.setChapterid(temp);
				}
				break;
			case DESCRIPTION:
				if(info.getDescription()!=null){
					info.setDescription(info.getDescription() + temp);
				}else{
					info.setDescription(temp);
				}
				break;
			case GROOM:
				if(info.getGroom()!=null){
					info.setGroom(info.getGroom() + temp);
				}else{
					info.setGroom(temp);
				}
				break;
			case CHAPTERCOUNT:
				if(info.getChapterCount()!=null){
					info.setChapterCount(info.getChapterCount() + temp);
				}else{
					info.setChapterCount(temp);
				}
				break;
			case UPDATETIME:
				if(info.getUpdatetime()!=null){
					info.setUpdatetime(info.getUpdatetime() + temp);
				}else{
					info.setUpdatetime(temp);
				}
				break;
				
			case SIZE:
				if(info.getSize()!=null){
					info.setSize(info.getSize() + temp);
				}else{
					info.setSize(temp);
				}
				break;
			case ERROR:
				if(info.getError()!=null){
					info.setError(info.getError() + temp);
				}else{
					info.setError(temp);
				}
				break;
			case NICKNAME:
				if(info.getNickname()!=null){
					info.setNickname(info.getNickname() + temp);
				}else{
					info.setNickname(temp);
				}
				break;
				
			case TINGSHU_BID:
				if(info.getTingshu_bid()!=null){
					info.setTingshu_bid(info.getTingshu_bid() + temp);
				}else{
					info.setTingshu_bid(temp);
				}
				break;
			case COLLECTION:
				if(info.getCollection()!=null){
					info.setCollection(info.getCollection() + temp);
				}else{
					info.setCollection(temp);
				}
				break;
			case COLLECTION_ID:
				if(info.getCollectionId()!=null){
					info.setCollectionId(info.getCollectionId() + temp);
				}else{
					info.setCollectionId(temp);
				}
				break;
				
			case SEARCHURL:
				if(info.getSearchUrl()!=null){
					info.setSearchUrl(info.getSearchUrl() + temp);
				}else{
					info.setSearchUrl(temp);
				}
				break;	
				
			case BBSTOTALCOUNT:
				if(info.getBbsTotalCount() != null){
					info.setBbsTotalCount(info.getBbsTotalCount() + temp);
				}else{
					info.setBbsTotalCount(temp);
				}
				break;	
			case BOOKTAG:
				if(info.getBookTag() != null){
					info.setBookTag(info.getBookTag() + temp);
				}else{
					info.setBookTag(temp);
				}
				break;	
			case ISSESS:
				if(info.getIsSee() != null){
					info.setIsSee(info.getIsSee() + temp);
				}else{
					info.setIsSee(temp);
				}
				break;	
			case MYSCORE:
				if(info.getMyscore() != null){
					info.setMyscore(info.getMyscore() + temp);
				}else{
					info.setMyscore(temp);
				}
				break;	
			case POPULARITY:
				if(info.getPopularity()!= null){
					info.setPopularity(info.getPopularity() + temp);
				}else{
					info.setPopularity(temp);
				}
				break;	
			case NICKID:
				if(info.getNickid() != null){
					info.setNickid(info.getNickid() + temp);
				}else{
					info.setNickid(temp);
				}
				break;	
			case SHORTNICKNAME:
				if(info.getShortnickname() != null){
					info.setShortnickname(info.getShortnickname() + temp);
				}else{
					info.setShortnickname(temp);
				}
				break;	
			case COLTIME:
				if(info.getColTime() != null){
					info.setColTime(info.getColTime() + temp);
				}else{
					info.setColTime(temp);
				}
				break;	
			// Each chunk is URL-decoded on its own before appending, so "a%20b+c" is stored as "a
			// b c". If decoding throws, that chunk is skipped and only a stack trace is printed.
			case DISCLAIMEMORESRC:
				try {
					temp = URLDecoder.decode(temp,"UTF-8");
					if(info.getDisclaimeMoreSrc() != null){
						info.setDisclaimeMoreSrc(info.getDisclaimeMoreSrc() + temp);
					}else{
						info.setDisclaimeMoreSrc(temp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
			case DISCLAIMECHAPTERFIRSTURL:
				try {
					temp = URLDecoder.decode(temp,"UTF-8");
					if(info.getDisclaimeChapterFirstUrl()!= null){
						info.setDisclaimeChapterFirstUrl(info.getDisclaimeChapterFirstUrl() + temp);
					}else{
						info.setDisclaimeChapterFirstUrl(temp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
			// Unlike the two fields above, this content is stored without URL-decoding.
			case DISCLAIMECONTENT:
				if(info.getDisclaimeContent() != null){
					info.setDisclaimeContent(info.getDisclaimeContent() + temp);
				}else{
					info.setDisclaimeContent(temp);
				}
				break;	
			}
		}

		@Override
		public List<BookIndexInfo> getParsedData() {
			return list;
		}

		/**
		 * Creates the record and all collection lists that the other callbacks write into; calling
		 * characters or startElement before this throws a NullPointerException on info or the
		 * lists.
		 */
		@Override
		public void startDocument() throws SAXException {
			list=new ArrayList<BookIndexInfo>();
			info=new BookIndexInfo();
			inWhich = 0;
			lastedList=new ArrayList<List<String>>();
			keywordList=new ArrayList<KeyWordInfo>();
			otherBooks=new ArrayList<MainInfo>();
			bookList=new ArrayList<BookListInfo>();
		}

		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) {
			// Book carries flags as attributes only. inWhich is left unchanged here, so it keeps
			// whatever value it already had.
			if(localName.equals("Book")){
				info.setIsOpen(getAttribute(attrs, "isopen"));
				info.setHidden(getAttribute(attrs, "hide"));
				info.setCopyright(getAttribute(attrs, "copyright"));
				info.setIsOpenRead(getAttribute(attrs, "sr_read_isopen"));
			}else if(localName.equals("BookId")){
				inWhich = BOOKID;
			}else if(localName.equals("BookName")){
				inWhich = BOOKNAME;
			}else if(localName.equals("BookType")){
				inWhich = BOOKTYPE;
			}else if(localName.equals("ImageExists")){
				inWhich = IMAGEURL;
			}else if(localName.equals("Author")){
				inWhich = AUTHOR;
			}else if(localName.equals("AuthorId")){
				inWhich = AUTHORID;
			}else if(localName.equals("ChapteridFirst")){
				inWhich = CHAPTERID;
			}else if(localName.equals("Description")){
				inWhich = DESCRIPTION;
			}else if(localName.equals("Groom")){
				inWhich = GROOM;
			}else if(localName.equalsIgnoreCase("NumChapter")){
				inWhich = CHAPTERCOUNT;
			}else if(localName.equalsIgnoreCase("UpdateTime")){
				inWhich = UPDATETIME;
			}else if(localName.equalsIgnoreCase("Size")){
				inWhich = SIZE;
			}else if(localName.equalsIgnoreCase("error")){
				inWhich = ERROR;
			}else if(localName.equalsIgnoreCase("NickName")){
				inWhich = NICKNAME;
			}else if(localName.equals("ts_bookid")){
				inWhich = TINGSHU_BID;
			}else if(localName.equals("collection")){
				inWhich = COLLECTION;
			}else if(localName.equals("ColId")){
				inWhich = COLLECTION_ID;
			}else if(localName.equals("SearchUrl")){
				inWhich = SEARCHURL;
			}else if(localName.equals("KeyWord")){
				// Each KeyWord is added to the shared list, and the same list is passed to info
				// again on every keyword.
				KeyWordInfo key=new KeyWordInfo();
				key.setKeywordId(getAttribute(attrs, "KeyWordId"));
				key.setKeyword(getAttribute(attrs, "KeyWordName"));
				keywordList.add(key);
				info.setKeywordList(keywordList);
			}else if(localName.equals("Chapter")){
				// Title and id are always added, even when the attributes are missing, so the
				// inner list has two entries, or three when a chapter URL decodes to a non-empty
				// string.
				List<String> mlist=new ArrayList<String>();
				mlist.add(getAttribute(attrs, "chaptertitle"));
				mlist.add(getAttribute(attrs, "chapterid"));
				try {
					// The attribute is looked up once for the empty check and again for decoding.
					// A malformed value is caught, and the chapter is still added with just title
					// and id.
					if(!TextUtils.isEmpty(getAttribute(attrs, "disclaimeChapterUrl"))){
						String moreSource = URLDecoder.decode(getAttribute(attrs, "disclaimeChapterUrl"),"UTF-8");
						if(!TextUtils.isEmpty(moreSource)){
							mlist.add(moreSource);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				lastedList.add(mlist);
				info.setLastedList(lastedList);
			}else if(localName.equals("OtherBook")){
				// Each OtherBook is built entirely from attributes and added to otherBooks, which
				// info receives at the OtherBooks tag.
				mainInfo=new MainInfo();
				mainInfo.setAuthor(getAttribute(attrs, "artist"));
				mainInfo.setBookType(getAttribute(attrs, "BookType"));
				mainInfo.setId(getAttribute(attrs, "BookId"));
				mainInfo.setType(getAttribute(attrs, "ParentTypeName"));
				mainInfo.setName(getAttribute(attrs, "BookName"));
				mainInfo.setDescription(getAttribute(attrs, "BookDescribe"));
				mainInfo.setCopyright(getAttribute(attrs, "copyright"));
				mainInfo.setIsOpenSOcover(getAttribute(attrs, "so_app_cover_isopen"));
				otherBooks.add(mainInfo);
			}else if(localName.equals("OtherBooks")){
				// The list object is handed over at the container tag, and the OtherBook children
				// add to that same list object afterwards.
				info.setOtherBooks(otherBooks);
			}else if(localName.equals("SCBL")){
				// The count is read before bookList is attached, so SCBLItem elements that follow
				// can copy it.
				listCount=getAttribute(attrs, "BookListCount");
				info.setBookList(bookList);
			}else if(localName.equals("SCBLItem")){
				// Each item takes its fields from attributes plus the shared listCount. If no SCBL
				// element came earlier, that count is null.
				bookInfo=new BookListInfo();
				bookInfo.setId(getAttribute(attrs, "SCBLItmeId"));
				bookInfo.setBookName(getAttribute(attrs, "SCBLItemName"));
				bookInfo.setItemCount(getAttribute(attrs, "SCBLItemCount"));
				bookInfo.setBookMapDescribe(getAttribute(attrs, "SCBLItemBookdes"));
				bookInfo.setTotalCount(listCount);
				bookList.add(bookInfo);
				
			}else if(localName.equals("bbsTotalCount")){
				inWhich = BBSTOTALCOUNT;
			}else if(localName.equals("bookTag")){
				inWhich = BOOKTAG;
			}else if(localName.equals("isSee")){
				inWhich = ISSESS;
			}else if(localName.equals("myscore")){
				inWhich = MYSCORE;
			}else if(localName.equals("popularity")){
				inWhich = POPULARITY;
			}else if(localName.equals("NickId")){
				inWhich = NICKID;
			}else if(localName.equals("ShortNickName")){
				inWhich = SHORTNICKNAME;
			}else if(localName.equals("ColTime")){
				inWhich = COLTIME;
			}else if(localName.equals("DisclaimeMoreSrc")){
				inWhich = DISCLAIMEMORESRC;
			}else if(localName.equals("DisclaimeChapterFirstUrl")){
				inWhich = DISCLAIMECHAPTERFIRSTURL;
			}else if(localName.equals("Disclaime")){
				inWhich = DISCLAIMECONTENT;
			}else{
				// Any other tag resets inWhich to 0, so its text is ignored.
				inWhich = 0;
			}
		}
		
	}
	
}
