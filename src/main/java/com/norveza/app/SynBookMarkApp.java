/*
 * Parses the bookmark sync reply with SAX into a list of BookMarkInfo. A result element becomes a
 * status item that holds only its value as the flag, and it is placed at the front of the list.
 * Each bookmark element becomes a full bookmark, appended in document order. SynMarkBagApp relies
 * on this layout: it takes element 0 as the status and saves the rest.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.BookMarkInfo;
import com.sq.sdk.log.Log4an;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 同步书签
 *
 */
public class SynBookMarkApp extends AppBase<BookMarkInfo>{

	@Override
	public HandlerBase<BookMarkInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<BookMarkInfo>{
		/**
		 * Created in the constructor and never reset, so parsing twice with one handler keeps the
		 * first run's items.
		 */
		private List<BookMarkInfo> list;
		private BookMarkInfo info;
		
		public MyHandler(){
			list=new ArrayList<BookMarkInfo>();
		}
		
		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attributes) throws SAXException {
			if(localName.equals("result")){
				info=new BookMarkInfo();
				Log4an.d("synbookmark", "resultCode="+getAttribute(attributes, "value"));
				info.setFlag(getAttribute(attributes, "value"));
				// Inserting at index 0 keeps the status first even when bookmarks come before it.
				// For example, bookmarks A and B followed by result give [result, A, B]. A second
				// result element would go ahead of the first.
				list.add(0, info);
			}else if(localName.equals("bookmark")){
				info=new BookMarkInfo();
				info.setBookId(getAttribute(attributes, "book_id"));
				info.setChapterId(getAttribute(attributes, "chapter_id"));
				info.setMarkTitle(getAttribute(attributes, "mark_title"));
				info.setMarkContent(getAttribute(attributes, "mark_content"));
				info.setNumchapter(getAttribute(attributes, "numchapter"));
				info.setParam1(getAttribute(attributes, "param1"));
				info.setParam2(getAttribute(attributes, "param2"));
				info.setCreateTime(getAttribute(attributes, "create_time"));
				info.setPercent(getAttribute(attributes, "percent"));
				info.setImgurl(getAttribute(attributes, "imgurl"));
				//retain another two key
				info.setChapterFileName(getAttribute(attributes, "src"));
				info.setFileName(getAttribute(attributes, "copyright"));	
				Log4an.i("synbookmark", "返回的书签；book_id="+info.getBookId()+";chapter_id="+info.getChapterId()+";numchapter="+info.getNumchapter()
						+";\np1="+info.getParam1()+";p2="+info.getParam2()+";\ncreatetime="+info.getCreateTime()+";percent="+info.getPercent()
						+";\nmarktitle="+info.getMarkTitle()+";markcontent="+info.getMarkContent()+";\nimgurl="+info.getImgurl());
				list.add(info);
			}
		}

		@Override
		public List<BookMarkInfo> getParsedData() {
			return list;
		}
		
	}
}
