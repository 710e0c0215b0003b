/*
 * Parses a book-detail XML document from an InputStream that the caller supplies, instead of one
 * fetched by the base class. It uses a smaller handler that fills a single BookIndexInfo from
 * element text only. startElement picks the target field in inWhich, characters appends each
 * non-blank chunk to it, and getParsedData wraps the record in a list. This handler has no
 * attribute, keyword, chapter or related-book handling, and several tag names and cases differ
 * from the network parser's.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase;
import com.norveza.base.ISAppBase;
import com.norveza.beans.BookIndexInfo;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BookIndexLocalApp extends ISAppBase<BookIndexInfo> {

	/**
	 * Stream passed in at construction and returned on every request for input.
	 */
	private InputStream is;
	
	public BookIndexLocalApp(InputStream is) {
		this.is=is;
	}

	@Override
	public HandlerBase<BookIndexInfo> getHandler() {
		return new MyHandler();
	}

	/**
	 * The params are ignored; every call returns the same stream given to the constructor.
	 */
	@Override
	public InputStream getInputStream(String[] params) {
		return is;
	}
	
	static class MyHandler extends HandlerBase<BookIndexInfo>{
		
		private final int BOOKID = 1;
		
		private final int BOOKNAME = 2;
		
		private final int AUTHOR = 3;
		
		private final int NUMCHAPTER = 4;
		
		private final int AUTHORID = 5;
		
		private final int DESCRIPTION = 6;
		
		private final int GROOM=7;
		
		private final int UPDATETIME=8;
		
		private final int BOOKTYPE=9;
		
		private final int SIZE=10;
		
		private final int NICKNAME=11;
		
		private final int TSID=12;
		
		private static final int DISCLAIMEMORESRC = 13;
		
		private static final int DISCLAIMECHAPTERFIRSTURL = 14;
		
		private static final int DISCLAIMECONTENT = 15;
		
		/**
		 * Code of the element whose text is collected; 0 matches no case, so the text is dropped.
		 */
		private int inWhich;
		
		/**
		 * Created once with the handler and never cleared.
		 */
		private List<BookIndexInfo> list = new ArrayList<BookIndexInfo>();
		
		private BookIndexInfo info;

		/**
		 * Empty text chunks are skipped. Other chunks are appended, with null treated as "", so
		 * "Ab" followed by "c" gives "Abc".
		 */
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			String temp  = new String(ch, start, length);
			if(temp==null||temp.trim().equals("")){
				return;
			}
			switch(inWhich){
				case BOOKID:
					info.setBookid((info.getBookid()==null?"":info.getBookid())+temp);
					break;
				case BOOKNAME:
					info.setBookname((info.getBookname()==null?"":info.getBookname())+temp);
					break;
				case AUTHOR:
					info.setAuthor((info.getAuthor()==null?"":info.getAuthor())+temp);
					break;
				case NUMCHAPTER:
					info.setChapterCount((info.getChapterCount()==null?"":info.getChapterCount())+temp);
					break;
				case AUTHORID:
					info.setAuthorid((info.getAuthorid()==null?"":info.getAuthorid())+temp);
					break;
				case DESCRIPTION:
					if(info.getDescription()!=null){
						info.setDescription(info.getDescription() + temp);
					}else{
						info.setDescription(temp);
					}
					break;
				case GROOM:
					info.setGroom((info.getGroom()==null?"":info.getGroom())+temp);
					break;
				case UPDATETIME:
					info.setUpdatetime((info.getUpdatetime()==null?"":info.getUpdatetime())+temp);
					break;
				case BOOKTYPE:
					info.setBooktype((info.getBooktype()==null?"":info.getBooktype())+temp);
					break;
				case SIZE:
					info.setSize((info.getSize()==null?"":info.getSize())+temp);
					break;
				case NICKNAME:
					info.setNickname((info.getNickname()==null?"":info.getNickname())+temp);
					break;
				case TSID:
					info.setTingshu_bid((info.getTingshu_bid()==null?"":info.getTingshu_bid())+temp);
					break;
				// Each chunk is URL-decoded separately; a chunk that fails to decode is dropped
				// and only a stack trace is printed.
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
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			// BookType and the tag for the audiobook id are matched here ignoring case, and the id
			// tag is TsBookId rather than ts_bookid.
			if(localName.equals("BookId")){
				inWhich = BOOKID;
			}else if(localName.equals("BookName")){
				inWhich = BOOKNAME;
			}else if(localName.equals("Author")){
				inWhich = AUTHOR;
			}else if(localName.equals("NumChapter")){
				inWhich = NUMCHAPTER;
			}else if(localName.equals("AuthorId")){
				inWhich = AUTHORID;
			}else if(localName.equals("Description")){
				inWhich = DESCRIPTION;
			}else if(localName.equals("Groom")){
				inWhich = GROOM;
			}else if(localName.equalsIgnoreCase("UpdateTime")){
				inWhich = UPDATETIME;
			}else if(localName.equalsIgnoreCase("BookType")){
				inWhich = BOOKTYPE;
			}else if(localName.equalsIgnoreCase("Size")){
				inWhich = SIZE;
			}else if(localName.equalsIgnoreCase("NickName")){
				inWhich = NICKNAME;
			}else if(localName.equalsIgnoreCase("TsBookId")){
				inWhich = TSID;
			}else if(localName.equals("DisclaimeMoreSrc")){
				inWhich = DISCLAIMEMORESRC;
			}else if(localName.equals("DisclaimeChapterFirstUrl")){
				inWhich = DISCLAIMECHAPTERFIRSTURL;
			}else if(localName.equals("Disclaime")){
				inWhich = DISCLAIMECONTENT;
			}else{
				inWhich = 0;
			}
		}

		/**
		 * Creates the record that characters writes into, so it has to run before any text
		 * arrives.
		 */
		@Override
		public void startDocument() throws SAXException {
			info=new BookIndexInfo();
			inWhich = 0;
		}

		@Override
		public List<BookIndexInfo> getParsedData() {
			// Each call appends info again, so calling this twice returns a list holding the same
			// record twice.
			list.add(info);
			return list;
		}
		
	}
	

}
