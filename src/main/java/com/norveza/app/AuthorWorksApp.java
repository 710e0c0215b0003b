/*
 * Parses an author's works listing. The Books element supplies the author name, the page total and
 * the count, which are cached in fields and copied onto every later Book's MainInfo. Element order
 * matters: a Book seen before any Books element gets null for these values, and a later Books
 * element changes them for the Book entries that follow.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.MainInfo;
import com.norveza.tool.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
 * 作者作品
 */
public class AuthorWorksApp extends AppBase<MainInfo> {
	@Override
	public HandlerBase<MainInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<MainInfo> {

		private List<MainInfo> list = new ArrayList<MainInfo>();
		private MainInfo info;
		private String authorName;
		private String totalCount;
		private String totalPage;
		public List<MainInfo> getParsedData() {
			return list;
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
				if(localName.equals("Books")){
					// These values are only held here; they reach the beans when each Book element
					// is read.
					authorName=getAttribute(attrs, "authorName");
					totalPage=getAttribute(attrs, "totalPage");
					totalCount=getAttribute(attrs, "totalCount");
				}else if (localName.equals("Book")) {
					info = new MainInfo();
					info.setId(getAttribute(attrs, "id"));
					info.setCopyright(getAttribute(attrs,"copyright"));
					info.setIsOpenSOcover(getAttribute(attrs, "so_app_cover_isopen"));//封面是否可以大图查看
					info.setBookType(getAttribute(attrs, "type"));//作品的正式分类
					info.setName(getAttribute(attrs, "name"));
					info.setDescription(getAttribute(attrs, "des"));
					info.setType(getAttribute(attrs, "status")); // 作品的类型（连载、出版）
					info.setSrc(getAttribute(attrs, "src"));
					// Page total and author come from the enclosing Books element, not from the
					// Book's own attributes.
					info.setPageCount(totalPage);
					info.setAuthor(authorName);
					info.setImgUrl(totalCount);
					info.setJumpTarget(Utils.isNull(attrs.getValue("jumpTarget")));
					info.setJumpUrl(getAttribute(attrs, "owUrl"));
					list.add(info);
				}
		}
		
	}
	
}
