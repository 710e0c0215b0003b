/*
 * Parses the category list: each Category element becomes a CategoryTypeInfo holding its name,
 * type and id attributes, and the entries are collected in document order.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.CategoryTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/***
 * 解析分类列表
 * 
 */
public class CategoryTypeApp extends AppBase<CategoryTypeInfo> {

	@Override
	public HandlerBase<CategoryTypeInfo> getHandler() {
		return new CategoryTypeHandler();
	}

	static class CategoryTypeHandler extends HandlerBase<CategoryTypeInfo> {

		/**
		 * Created with the handler, and startDocument does not clear it, so one instance gathers
		 * items from every document it parses; getHandler hands out a new one per call.
		 */
		private List<CategoryTypeInfo> list = new ArrayList<CategoryTypeInfo>();

		private CategoryTypeInfo info;

		@Override
		public void startDocument() throws SAXException {

		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if (localName.equals("Category")) {
				info = new CategoryTypeInfo();
				// The name attribute is stored as the classification.
				info.setClassify(getAttribute(attributes, "name"));
				info.setType(getAttribute(attributes, "type"));
				info.setId(getAttribute(attributes, "id"));
				list.add(info);
			}
		}

		@Override
		public List<CategoryTypeInfo> getParsedData() {
			return list;
		}
	}
}
