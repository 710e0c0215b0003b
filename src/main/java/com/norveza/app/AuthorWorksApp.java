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
					authorName=isNull(attrs, "authorName");
					totalPage=isNull(attrs, "totalPage");
					totalCount=isNull(attrs, "totalCount");
				}else if (localName.equals("Book")) {
					info = new MainInfo();
					info.setId(isNull(attrs, "id"));
					info.setCopyright(isNull(attrs,"copyright"));
					info.setIsOpenSOcover(isNull(attrs, "so_app_cover_isopen"));//封面是否可以大图查看
					info.setBookType(isNull(attrs, "type"));//作品的正式分类
					info.setName(isNull(attrs, "name"));
					info.setDescription(isNull(attrs, "des"));
					info.setType(isNull(attrs, "status")); // 作品的类型（连载、出版）
					info.setSrc(isNull(attrs, "src"));
					info.setPageCount(totalPage);
					info.setAuthor(authorName);
					info.setImgUrl(totalCount);
					info.setJumpTarget(Utils.isNull(attrs.getValue("jumpTarget")));
					info.setJumpUrl(isNull(attrs, "owUrl"));
					list.add(info);
				}
		}
		
	}
	
}
